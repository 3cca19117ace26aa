/*
 * Holds one pipeline node as parsed from the editor's JSON: a command template, display names, the
 * stdout and sterr routing fields, and a list of Parameter entries. Each field is exposed through
 * a plain getter and setter that does no checks.
 */
package brasalor.GUIexcutors.WebGuiApp.PipelineProcess;

import java.util.List;

public class JsonData {

    private String template;
    private String name;
    private String customName;
    private String label;
    private String stdout;
    private String stdoutId;
    /**
     * Ids that this node's standard output is routed to; the sample pipeline JSON leaves this list
     * empty and sets stdout to NONE.
     */
    private List<String> stdoutTo;
    private String sterr;
    private String sterrId;
    private List<String> sterrTo;
    /**
     * In the sample JSON, each entry's var name (var1 to var4) matches a {var1} to {var4}
     * placeholder in template.
     */
    private List<Parameter> parameters;

    /**
     * Left out of the toString output, unlike every other field.
     */
    private String info;

    @Override
    public String toString() {
        return "JsonData{" + "template=" + template + ", name=" + name + ", customName=" + customName + ", label=" + label + ", stdout=" + stdout + ", stdoutId=" + stdoutId + ", stdoutTo=" + stdoutTo + ", sterr=" + sterr + ", sterrId=" + sterrId + ", sterrTo=" + sterrTo + ", parameters=" + parameters + '}';
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStdout() {
        return stdout;
    }

    public void setStdout(String stdout) {
        this.stdout = stdout;
    }

    public String getStdoutId() {
        return stdoutId;
    }

    public void setStdoutId(String stdoutId) {
        this.stdoutId = stdoutId;
    }

    public List<String> getStdoutTo() {
        return stdoutTo;
    }

    public void setStdoutTo(List<String> stdoutTo) {
        this.stdoutTo = stdoutTo;
    }

    public String getSterr() {
        return sterr;
    }

    public void setSterr(String sterr) {
        this.sterr = sterr;
    }

    public String getSterrId() {
        return sterrId;
    }

    public void setSterrId(String sterrId) {
        this.sterrId = sterrId;
    }

    public List<String> getSterrTo() {
        return sterrTo;
    }

    public void setSterrTo(List<String> sterrTo) {
        this.sterrTo = sterrTo;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<Parameter> parameters) {
        this.parameters = parameters;
    }

}
