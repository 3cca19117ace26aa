/*
 * A Swing panel that embeds a JxBrowser view of a given address, with back, forward and
 * open-in-system-browser buttons above it. After each frame document finishes loading, it writes a
 * fixed paragraph into the element with id prompt-textarea and clicks the button selected by its
 * aria-label. Meanwhile a background thread polls the main frame every two seconds and prints the
 * text of every paragraph inside article elements to stderr. process must run once per panel,
 * since it sets the layout, creates the browser and adds all components.
 */
package brasalor.bioWeb.AiChat;

import brasalor.GUIexcutors.WebGuiApp.WebGuiJPanel;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.js.JsArray;
import com.teamdev.jxbrowser.navigation.Navigation;
import com.teamdev.jxbrowser.navigation.event.FrameDocumentLoadFinished;
import com.teamdev.jxbrowser.navigation.event.LoadProgressChanged;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class VisitGPT extends JPanel {

    private Browser browser;

    /**
     * Builds the window on the Swing event thread and loads a fixed address into a new panel; an
     * interrupt from process is only logged.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("JxBrowser 示例");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(800, 600);

            VisitGPT browserPanel = new VisitGPT();
            try {
                browserPanel.process("https://www.chatgpt.com");
            } catch (InterruptedException ex) {
                Logger.getLogger(VisitGPT.class.getName()).log(Level.SEVERE, null, ex);
            }
            frame.add(browserPanel);

            frame.setVisible(true);
        });
    }

    public void process(String inUrl) throws InterruptedException {
        // 设置许可证信息
        System.setProperty("jxbrowser.license.key", "YOUR_JXBROWSER_LICENSE_KEY");
        // 设置面板布局为边界布局
        setLayout(new BorderLayout());
        // 创建浏览器实例
        browser = WebGuiJPanel.getEngine().newBrowser();

        // The browser comes from the shared engine returned by WebGuiJPanel.getEngine().
        BrowserView browserView = BrowserView.newInstance(browser);

        // 将 BrowserView 添加到当前面板的中心位置
        add(browserView, BorderLayout.CENTER);

        // 创建控制面板
        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new GridLayout(1, 3));

        // 创建按钮
        JButton backButton = new JButton("<<<<<<<<<<<<");
        JButton forwardButton = new JButton(">>>>>>>>>>>>");
        JButton openOutSideButton = new JButton("Open in WebBrowser");

        // 绑定按钮事件
        backButton.addActionListener(e -> browser.navigation().goBack());
        forwardButton.addActionListener(e -> browser.navigation().goForward());
        openOutSideButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // The current page address is handed to the desktop's default browser. A
                    // malformed address or a browse failure is only logged under the WebGuiJPanel
                    // logger.
                    URL link = new URL(browser.url());
                    Desktop.getDesktop().browse(link.toURI());
                } catch (MalformedURLException ex) {
                    Logger.getLogger(WebGuiJPanel.class.getName()).log(Level.SEVERE, null, ex);
                } catch (URISyntaxException ex) {
                    Logger.getLogger(WebGuiJPanel.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(WebGuiJPanel.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });

        // 将按钮添加到控制面板
        controlPanel.add(backButton);
        controlPanel.add(forwardButton);
        controlPanel.add(openOutSideButton);

        // 将控制面板添加到主面板的顶部位置
        add(controlPanel, BorderLayout.NORTH);

        Navigation navigation = browser.navigation();

        // Runs on every document load in any frame, including later navigations, so the prompt is
        // filled and the button clicked again each time.
        navigation.on(FrameDocumentLoadFinished.class, event -> {
            event.frame().executeJavaScript("document.getElementById('prompt-textarea').innerHTML = '<p>pineapple</p>';");

            event.frame().executeJavaScript("document.querySelector('button[aria-label=\"发送提示\"]').click();");
        });
        // Prints a fixed line on every load-progress change.
        navigation.on(LoadProgressChanged.class, event -> System.err.println("Hellowaaaaaaarod"));

        // Handlers are registered before loading, so the first load already triggers them.
        navigation.loadUrl(inUrl);

        // poll the page every 2 seconds and print the paragraph texts of all articles
        new Thread() {
            public void run() {
                // 100000 passes at two seconds each keep polling for about 200000 seconds, roughly
                // 55.6 hours. An interrupt is logged and the loop goes on.
                for (int i = 1; i <= 100000; i++) {
                    try {
                        TimeUnit.SECONDS.sleep(2);
                        // A pass does nothing when the main frame is absent.
                        browser.mainFrame().ifPresent(frame -> {
                            String jsCode = "var paragraphs = [];"
                                    + "document.querySelectorAll('article').forEach(function(article) {"
                                    + "    article.querySelectorAll('p').forEach(function(p) {"
                                    + "        paragraphs.push(p.textContent);"
                                    + "    });"
                                    + "});"
                                    + "paragraphs;";
                            System.err.println("jsCode:" + jsCode);
                            // The script's last expression, the paragraphs array, is the value
                            // returned; it is cast to JsArray and each element's toString is
                            // printed.
                            JsArray paragraphs = (JsArray) frame.executeJavaScript(jsCode);

                            if (paragraphs != null) {
                                for (int j = 0; j < paragraphs.length(); j++) {
                                    System.err.println(paragraphs.get(j).toString());
                                }
                            } else {
                                System.err.println("null");
                            }
                        });

                    } catch (InterruptedException ex) {
                        Logger.getLogger(VisitGPT.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
            }

        }.start();
    }
}
