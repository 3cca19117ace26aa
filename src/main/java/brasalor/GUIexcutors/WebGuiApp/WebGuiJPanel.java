package brasalor.GUIexcutors.WebGuiApp;

import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;

import javax.swing.JPanel;

/**
 * Base panel of the web GUI apps; they share one browser engine.
 */
public class WebGuiJPanel extends JPanel {

    private static Engine engine = null;

    /**
     * Creates the shared engine on the first call and returns that one afterwards.
     */
    public static synchronized Engine getEngine() {
        if (engine == null) {
            engine = Engine.newInstance(RenderingMode.HARDWARE_ACCELERATED);
        }
        return engine;
    }
}
