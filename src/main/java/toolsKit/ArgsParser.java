package toolsKit;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads "--name value" pairs from a command line into the options declared with addArgs.
 */
public class ArgsParser {

    private final Map<String, String> descriptions = new LinkedHashMap<>();
    private final Map<String, String> values = new HashMap<>();
    private String errInfo = "";

    public void addArgs(String name, String description) {
        descriptions.put(name, description);
    }

    public void setValue(String name, String value) {
        values.put(name, value);
    }

    public String getValue(String name) {
        return values.get(name);
    }

    public String getErrInfo() {
        return errInfo;
    }

    /**
     * Returns false, and sets errInfo, on an unknown option, an option without a value, or a
     * declared option that still has no value.
     */
    public boolean parseArgs(String[] args) {
        for (int i = 0; i < args.length; i += 2) {
            if (!descriptions.containsKey(args[i])) {
                errInfo = "Unknown option: " + args[i];
                return false;
            }
            if (i + 1 >= args.length || args[i + 1].startsWith("--")) {
                errInfo = "No value for option: " + args[i];
                return false;
            }
            values.put(args[i], args[i + 1]);
        }
        for (String name : descriptions.keySet()) {
            if (values.get(name) == null) {
                errInfo = "Option not set: " + name;
                return false;
            }
        }
        return true;
    }

    public String getHelpinfo() {
        StringBuilder sb = new StringBuilder("Options:");
        for (Map.Entry<String, String> entry : descriptions.entrySet()) {
            sb.append("\n  ").append(entry.getKey()).append("\t").append(entry.getValue());
        }
        return sb.toString();
    }
}
