/*
 * Tests the bridge between the pipeline editor page and Java: a saved token, pipeline export and
 * load through a file chooser, and the demo window built from the node JSON. File dialogs are
 * answered from a Swing timer that polls for a showing JDialog. Replies to the page are seen only
 * as scripts printed to stderr, because the browser frame runs no script except "window". setUp
 * gives each test a browser from a new engine, so history and listeners never carry over from one
 * test to the next.
 */
package brasalor.GUIexcutors.WebGuiApp.PipelineProcess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class JsBridgePipelineTest {

    /**
     * Two nodes with three parameters, p1, p2 and p3, whose values are in.fa, 2 and out.txt; the
     * demo test expects the fields in that order. The word "Fasta" in the names lets the export
     * test check that the saved file is not plain JSON.
     */
    private static final String PIPELINE = "[{\"template\":\"seqkit {var1} {var2}\",\"name\":\"Fasta Extract\",\"customName\":\"Fasta Extract\",\"label\":\"提取序列\","
            + "\"parameters\":[{\"id\":\"p1\",\"description\":\"输入的Fasta文件\",\"mode\":\"INPUT\",\"type\":\"File\",\"value\":\"in.fa\",\"var\":\"var1\",\"paramsTo\":[],\"paramsFrom\":[]},"
            + "{\"id\":\"p2\",\"description\":\"threads\",\"mode\":\"COMM\",\"type\":\"Choice\",\"value\":\"2\",\"var\":\"var2\",\"paramsTo\":[],\"paramsFrom\":[]}]},"
            + "{\"template\":\"stat {var1}\",\"name\":\"Fasta Stat\",\"customName\":\"Fasta Stat-2\",\"label\":\"统计\","
            + "\"parameters\":[{\"id\":\"p3\",\"description\":\"stat file\",\"mode\":\"OUTPUT\",\"type\":\"File\",\"value\":\"out.txt\",\"var\":\"var1\",\"paramsTo\":[],\"paramsFrom\":[\"p1\"]}]}]";

    private final JsBridgePipeline bridge = new JsBridgePipeline();

    @BeforeEach
    void setUp() {
        bridge.setBrowser(Engine.newInstance(RenderingMode.HARDWARE_ACCELERATED).newBrowser());
    }

    /**
     * Approves the next file dialog with the given file, or cancels it when the file is null.
     */
    private static void answerDialog(File file) {
        // The timer is built without a listener so that the lambda below can refer to it and stop
        // it. A javax.swing.Timer repeats by default and fires on the event thread, so it can act
        // while a modal dialog blocks the caller. It must be started before the call that opens
        // the dialog.
        Timer timer = new Timer(100, null);
        timer.addActionListener(e -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    // Stopping first means one call answers a single dialog; a later dialog needs
                    // a new answerDialog call.
                    timer.stop();
                    // Expects the chooser to be component 0 of the dialog's content pane; any
                    // other dialog fails this cast.
                    JFileChooser chooser = (JFileChooser) ((JDialog) window).getContentPane().getComponent(0);
                    if (file == null) {
                        chooser.cancelSelection();
                    } else {
                        chooser.setSelectedFile(file);
                        chooser.approveSelection();
                    }
                }
            }
        });
        timer.start();
    }

    /**
     * Runs the call and returns what it printed to stderr, where the stand-in browser prints the
     * scripts that the page is given.
     */
    private static String pageCalls(Executable call) throws Throwable {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The stream autoflushes and encodes as UTF-8, matching the decoding in the return below.
        System.setErr(new PrintStream(printed, true, "UTF-8"));
        try {
            call.execute();
        } finally {
            // Restored in finally, so a call that throws does not leave stderr redirected for the
            // tests that follow.
            System.setErr(err);
        }
        return printed.toString("UTF-8");
    }

    @Test
    void tokenIsKeptAcrossStarts() {
        // The data file is deleted before its directory because File.delete cannot remove a
        // directory that is not empty. With both gone, a new bridge has no saved token and reports
        // "".
        PipelineEditor.DataSer.delete();
        PipelineEditor.HomeDir.delete();
        assertEquals("", bridge.getToken());

        bridge.setToken("abc");
        // A second bridge reads "abc", so the token outlives the instance that set it.
        assertEquals("abc", new JsBridgePipeline().getToken());
    }

    @Test
    void exportedPipelineLoadsBack(@TempDir File dir) throws Throwable {
        File file = new File(dir, "saved.pipeline");
        answerDialog(file);
        assertTrue(pageCalls(() -> bridge.exportPipeline(PIPELINE)).contains("window.__doSuccessHandle__()"));
        // ISO-8859-1 maps every byte to a character, so any file content decodes without error
        // before the search.
        assertFalse(Files.readString(file.toPath(), StandardCharsets.ISO_8859_1).contains("Fasta"));

        answerDialog(file);
        // The round trip must give back the exact JSON string, character for character.
        assertEquals(PIPELINE, bridge.loadPipeline());
    }

    @Test
    void cancelledDialogsTellThePage() throws Throwable {
        answerDialog(null);
        assertTrue(pageCalls(() -> bridge.exportPipeline(PIPELINE)).contains("window.__doFailHandle__()"));

        answerDialog(null);
        // A cancelled load returns "", while a file in the wrong format returns null, as the next
        // test checks.
        assertEquals("", bridge.loadPipeline());
    }

    @Test
    void fileThatIsNoPipelineLoadsAsNull(@TempDir File dir) throws Exception {
        File file = new File(dir, "plain.json");
        Files.writeString(file.toPath(), PIPELINE);
        answerDialog(file);
        assertNull(bridge.loadPipeline());
    }

    @Test
    void startPipelineShowsEachNodeWithItsParameters() throws Throwable {
        assertTrue(pageCalls(() -> bridge.startPipeline(PIPELINE)).contains("window.__doSuccessHandle__()"));

        // orElseThrow fails the test if no showing frame has the title "Quick Demo".
        JFrame demo = (JFrame) Arrays.stream(Frame.getFrames())
                .filter(f -> f.isShowing() && f.getTitle().equals("Quick Demo")).findFirst().orElseThrow();
        List<String> values = new ArrayList<>();
        collectFieldValues(demo.getContentPane(), values);
        assertEquals(List.of("in.fa", "2", "out.txt"), values);
        // Disposed so that the frame stops showing and later searches of Frame.getFrames() cannot
        // find it.
        demo.dispose();
    }

    /**
     * Depth-first walk over the components. A JTextField is itself a Container, so it is tested
     * first and its inner children are never visited.
     */
    private static void collectFieldValues(Container container, List<String> values) {
        for (Component component : container.getComponents()) {
            if (component instanceof JTextField) {
                values.add(((JTextField) component).getText());
            } else if (component instanceof Container) {
                collectFieldValues((Container) component, values);
            }
        }
    }
}
