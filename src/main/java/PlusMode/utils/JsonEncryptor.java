package PlusMode.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The pipeline file format: the JSON's UTF-8 bytes, gzip-compressed, then AES-GCM encrypted. The
 * file is a random 12-byte IV followed by the cipher text. The key is fixed, so a pipeline exported
 * on one machine loads on another.
 */
public class JsonEncryptor {

    private static final SecretKeySpec KEY = new SecretKeySpec(HexFormat.of().parseHex("9106603027fc73c949f25f22f37335e3"), "AES");
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    public static byte[] compressAndEncrypt(String json) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bos)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, KEY, new GCMParameterSpec(TAG_BITS, iv));
        byte[] cipherText = cipher.doFinal(bos.toByteArray());
        return ByteBuffer.allocate(IV_LENGTH + cipherText.length).put(iv).put(cipherText).array();
    }

    /**
     * Throws when the bytes are not such a file: too short, or failing the GCM tag check.
     */
    public static String decryptAndDecompress(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, KEY, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        byte[] compressed = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
            return new String(gzip.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
