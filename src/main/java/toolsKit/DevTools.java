package toolsKit;

/**
 * Development helpers shared by the toolkit.
 */
public class DevTools {

    /**
     * Prints a progress message to stderr.
     */
    public static void recordLog(String log) {
        System.err.println(log);
    }
}
