/*
 * Checks that process shows the given url in a browser view at the centre of the panel's
 * BorderLayout, with a row of three buttons to the north.
 */
package brasalor.bioWeb.AiChat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class VisitGPTTest {

    @Test
    void processShowsThePageUnderItsButtons() throws Exception {
        VisitGPT panel = new VisitGPT();
        panel.process("https://chat.example/");

        BorderLayout layout = (BorderLayout) panel.getLayout();
        BrowserView view = (BrowserView) layout.getLayoutComponent(BorderLayout.CENTER);
        // The view's text is its browser's url, so this checks that the page was loaded.
        assertEquals("https://chat.example/", view.getText());
        List<String> buttons = Arrays.stream(((JPanel) layout.getLayoutComponent(BorderLayout.NORTH)).getComponents())
                .map(button -> ((JButton) button).getText()).collect(Collectors.toList());
        // The list is compared in panel order, so the order of the buttons matters as well as
        // their labels.
        assertEquals(List.of("<<<<<<<<<<<<", ">>>>>>>>>>>>", "Open in WebBrowser"), buttons);
    }
}
