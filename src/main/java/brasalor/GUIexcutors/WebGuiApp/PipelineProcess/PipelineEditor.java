/*
 * Opens the pipeline editor: a Swing window hosting an embedded Chromium browser that loads the
 * editor page and sees a JsBridgePipeline as window.tbtools. Also defines the settings directory
 * and the token file that the bridge reads and writes.
 */
package brasalor.GUIexcutors.WebGuiApp.PipelineProcess;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;

import toolsKit.DevTools;

public class PipelineEditor {

    public static void main(String[] args) {
        openEditor();
    }
    /**
     * Per-user settings directory under the home directory; DataSer inside it is the token file
     * used by getToken and setToken.
     */
    public static final File HomeDir = new File(new File(System.getProperty("user.home")), ".TBtools");
    public static final File DataSer = new File(HomeDir, "data.ser");

    public static String EditorLink = "https://pipeline-editor.example/nodes";

    public static void openEditor() throws HeadlessException {
        System.setProperty("jxbrowser.license.key", "YOUR_JXBROWSER_LICENSE_KEY");

        Engine engine = Engine.newInstance(RenderingMode.HARDWARE_ACCELERATED);
        Browser browser = engine.newBrowser();

        JFrame frame = new JFrame("TBtools Pipeline Editor");

        JsBridgePipeline jb = new JsBridgePipeline();
        jb.setCurJFrame(frame);
        jb.setBrowser(browser);
        // Runs as each frame's JavaScript context is set up, before page scripts run, so the page
        // can call the bridge's JsAccessible methods through window.tbtools from the start.
        browser.set(InjectJsCallback.class, params -> {
            JsObject window = (JsObject) params.frame().executeJavaScript("window");
            window.putProperty("tbtools", jb);
            return InjectJsCallback.Response.proceed();
        });
        BrowserView view = BrowserView.newInstance(browser);

        // 添加 WindowListener 监听窗口关闭事件
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                browser.close();   // 关闭 Browser
                engine.close();    // 关闭 Engine
                System.out.println("Engine and browser resources released.");
            }
        });

        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.add(view, BorderLayout.CENTER);
        frame.setPreferredSize(new Dimension(800, 750));
        frame.setSize(new Dimension(800, 750));
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);

        // Appends a random integer from 0 to 999999 as the query, for example ?=48213, so each
        // opening requests a different URL.
        String link = EditorLink + "?=" + ((int) (Math.random() * 1_000_000));
        DevTools.recordLog("link:" + link);
        browser.navigation().loadUrl(link);
        browser.devTools().show();
    }
}
