// Stand-in for the DIF framework: a tree item with an id, a text, a link, children, a css class and custom attributes.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.panels;

import java.util.HashMap;
import java.util.Map;

import pt.bratevex.dif.presentation.definitions.ITreeItemDefinition;

public class TreeItemDefinition implements ITreeItemDefinition {

    private String id;

    private String cssClass;

    private final Map<String, Object> customAttributes = new HashMap<String, Object>();

    private String name;

    private String stageID;

    private String stageParameters;

    private String url;

    private java.util.List<TreeItemDefinition> items;

    public TreeItemDefinition(String id) {
        this.id = id;
    }

    /** An item that opens a stage, shown with the name. */
    public TreeItemDefinition(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getStageID() {
        return stageID;
    }

    public void setStageID(String stageID) {
        this.stageID = stageID;
    }

    public String getStageParameters() {
        return stageParameters;
    }

    public void setStageParameters(String stageParameters) {
        this.stageParameters = stageParameters;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public java.util.List<TreeItemDefinition> getItems() {
        return items;
    }

    public void setItems(java.util.List<TreeItemDefinition> items) {
        this.items = items;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCssClass() {
        return cssClass;
    }

    public void setCssClass(String cssClass) {
        this.cssClass = cssClass;
    }

    public Map<String, Object> getCustomAttributes() {
        return customAttributes;
    }
}
