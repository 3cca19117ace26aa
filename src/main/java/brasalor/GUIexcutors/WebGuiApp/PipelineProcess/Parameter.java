package brasalor.GUIexcutors.WebGuiApp.PipelineProcess;

import java.util.List;

/**
 * Holds one parameter of a pipeline node. Field names follow the keys in the node JSON.
 */
public class Parameter {

    private String id;
    private String description;
    /**
     * INPUT, OUTPUT or COMM.
     */
    private String mode;
    private String type;
    private String value;
    /**
     * The {varN} placeholder of the node template that this value fills.
     */
    private String var;
    /**
     * Ids of the parameters that this output feeds.
     */
    private List<String> paramsTo;
    /**
     * Ids of the outputs that feed this parameter.
     */
    private List<String> paramsFrom;

    @Override
    public String toString() {
        return "Parameter{" + "id=" + id + ", description=" + description + ", mode=" + mode + ", type=" + type + ", value=" + value + ", var=" + var + ", paramsTo=" + paramsTo + ", paramsFrom=" + paramsFrom + '}';
    }

    public String getDescription() {
        return description;
    }

    public String getMode() {
        return mode;
    }

    public String getValue() {
        return value;
    }

}
