package brasalor.GUIexcutors.WebGuiApp.PipelineProcess;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Reads the node JSON of the pipeline editor and shows its nodes in a panel.
 */
public class JsonParser {

    public List<JsonData> parseJsonStr(String json) {
        return new Gson().fromJson(json, new TypeToken<List<JsonData>>() {
        }.getType());
    }

    /**
     * One titled section per node, and in it one row per parameter: its description and mode,
     * and a text field holding its value.
     */
    public JPanel paraMap2GuiPanel(List<JsonData> jsonDataList) {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        for (JsonData curNode : jsonDataList) {
            JPanel nodePanel = new JPanel(new GridLayout(0, 2));
            nodePanel.setBorder(BorderFactory.createTitledBorder(curNode.getCustomName() + ": " + curNode.getLabel()));
            for (Parameter curParam : curNode.getParameters()) {
                nodePanel.add(new JLabel(curParam.getDescription() + " [" + curParam.getMode() + "]"));
                nodePanel.add(new JTextField(curParam.getValue()));
            }
            mainPanel.add(nodePanel);
        }
        return mainPanel;
    }
}
