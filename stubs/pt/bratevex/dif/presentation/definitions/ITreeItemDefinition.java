// Stand-in for the DIF framework: an item of a workflow instance's directory tree.
package pt.bratevex.dif.presentation.definitions;

public interface ITreeItemDefinition {

    String getId();

    void setId(String id);

    void setCssClass(String cssClass);
}
