/*
 * Connects a browser-hosted pipeline editor to the desktop. Page JavaScript calls the public
 * methods marked JsAccessible, and some of them answer back by running window.__doSuccessHandle__
 * or window.__doFailHandle__ in the browser's main frame. Pipelines travel as JSON strings: they
 * are saved to a user-chosen file through JsonEncryptor.compressAndEncrypt and read back through
 * decryptAndDecompress. A token is kept in a serialized map at PipelineEditor.DataSer. The frame
 * and browser fields must be set before the page calls in, because the load dialog is parented on
 * the frame and the callbacks go through the browser.
 */
package brasalor.GUIexcutors.WebGuiApp.PipelineProcess;

import PlusMode.utils.JsonEncryptor;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.js.JsAccessible;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

import toolsKit.DevTools;

public final class JsBridgePipeline {

    /**
     * Parent window for the load dialog; while this is null, the dialog has no owner.
     */
    private JFrame curJFrame = null;
    /**
     * Runs the success and fail callbacks. Export and start use it without a null check, so it
     * must be set before the page calls either of them.
     */
    private Browser browser = null;

    public JFrame getCurJFrame() {
        return curJFrame;
    }

    public void setCurJFrame(JFrame curJFrame) {
        this.curJFrame = curJFrame;
    }

    public Browser getBrowser() {
        return browser;
    }

    public void setBrowser(Browser browser) {
        this.browser = browser;
    }

    /**
     * Returns the token written by setToken. Gives an empty string when the data file does not
     * exist or cannot be read as a serialized object, and null when the map has no token key.
     */
    @JsAccessible
    public String getToken() {

        if (!PipelineEditor.DataSer.exists()) {
            return "";
        }
        try (FileInputStream fileIn = new FileInputStream(PipelineEditor.DataSer);
                ObjectInputStream in = new ObjectInputStream(fileIn)) {
            Map<String, String> loadedMap = (Map<String, String>) in.readObject();
            return loadedMap.get("token");
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    @JsAccessible
    public void setToken(String token) {
        DevTools.recordLog("[JsBridge]: Set Token. Dataser");
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // Creates the settings directory first, so opening the output stream does not fail on a
        // fresh home directory. The file is rewritten with this one-entry map on every call.
        PipelineEditor.HomeDir.mkdirs();
        try (FileOutputStream fileOut = new FileOutputStream(PipelineEditor.DataSer);
                ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
            out.writeObject(map);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a confirmed save, the JSON is compressed and encrypted and the bytes are written to the
     * chosen file; on cancel, the fail callback runs. If encryption or writing throws, the
     * exception reaches the caller and neither callback runs.
     */
    @JsAccessible
    public void exportPipeline(String json) throws Exception {
        DevTools.recordLog("Js Invoking ExportPipeline...");
        DevTools.recordLog("Export Json:\n" + json);

        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Save Curr. Pipeline");
        fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        int result = fileChooser.showSaveDialog(null);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            byte[] compressByte = JsonEncryptor.compressAndEncrypt(json);
            try (FileOutputStream fos = new FileOutputStream(selectedFile)) {
                fos.write(compressByte);
            }
            DevTools.recordLog("Process Finished!");
            browser.mainFrame().ifPresent(frame -> {
                frame.executeJavaScript("window.__doSuccessHandle__()");
            });

        } else {
            DevTools.recordLog("Process Failed!");
            browser.mainFrame().ifPresent(frame -> {
                frame.executeJavaScript("window.__doFailHandle__()");
            });
        }
    }

    /**
     * Parses the JSON into a list of nodes and has the parser build one Swing panel from them. The
     * panel is shown in a new window that is disposed when closed, without exiting the program.
     */
    @JsAccessible
    public void startPipeline(String json) {
        DevTools.recordLog("Js Invoking startPipeline...");
        DevTools.recordLog("Doing something....");

        System.err.println("json:" + json);

        boolean isSuccess = true;
        JsonParser jp = new JsonParser();
        List<JsonData> jsonDataList = jp.parseJsonStr(json);
        JPanel curJPanel = jp.paraMap2GuiPanel(jsonDataList);
        JFrame curJf = new JFrame();
        curJf.setTitle("Quick Demo");
        curJf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        curJf.setLayout(new BorderLayout());
        curJf.add(curJPanel, BorderLayout.CENTER);
        curJf.pack();
        curJf.setVisible(true);

        // 使用JxBrowser更新页面（可选）
        if (isSuccess) {
            DevTools.recordLog("Process Finished!");
            browser.mainFrame().ifPresent(frame -> {
                frame.executeJavaScript("window.__doSuccessHandle__()");
            });
        } else {
            DevTools.recordLog("Process Failed!");
            browser.mainFrame().ifPresent(frame -> {
                frame.executeJavaScript("window.__doFailHandle__()");
            });
        }
        DevTools.recordLog("Loop Out of startPipeline.");
    }

    /**
     * Returns an empty string when the dialog is cancelled and the decrypted, decompressed JSON on
     * success. When reading or decoding throws, the catches log the error and the method falls
     * through to return null.
     */
    @JsAccessible
    public String loadPipeline() {
        DevTools.recordLog("Js Invoking loadPipeline...");
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Load Prev. Pipeline");
        int result = fileChooser.showOpenDialog(curJFrame);
        if (result != JFileChooser.APPROVE_OPTION) {
            return "";
        }
        File inFile = fileChooser.getSelectedFile();
        System.err.println("inFile:" + inFile.getAbsolutePath());

        try {
            try (FileInputStream fis = new FileInputStream(inFile)) {
                String json = JsonEncryptor.decryptAndDecompress(fis.readAllBytes());
                DevTools.recordLog("json:" + json);
                return json;
            }
        } catch (IOException | RuntimeException ex) {
            Logger.getLogger(JsBridgePipeline.class.getName()).log(Level.SEVERE, "Error loading pipeline", ex);
        } catch (Exception ex) {
            Logger.getLogger(JsBridgePipeline.class.getName()).log(Level.SEVERE, null, ex);
        }
        System.err.println("Final Directly Return...");
        return null;
    }

}
