/*
 * Opens the editor, checks that its window shows the browser on the editor page, and checks that
 * closing the window disposes the frame.
 */
package brasalor.GUIexcutors.WebGuiApp.PipelineProcess;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class PipelineEditorTest {

    @Test
    void editorOpensOnItsPageAndClosesItsBrowser() {
        PipelineEditor.openEditor();

        // The cast to JFrame assumes that every showing frame is a JFrame.
        JFrame frame = (JFrame) Arrays.stream(Frame.getFrames())
                .filter(f -> f.isShowing() && ((JFrame) f).getContentPane().getComponent(0) instanceof BrowserView)
                .findFirst().orElseThrow();
        BrowserView view = (BrowserView) frame.getContentPane().getComponent(0);
        // A BrowserView shows its browser's current url, so this checks the loaded url.
        assertTrue(view.getText().startsWith(PipelineEditor.EditorLink + "?="));

        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        // A frame that is no longer displayable has been disposed.
        assertFalse(frame.isDisplayable());
    }
}
