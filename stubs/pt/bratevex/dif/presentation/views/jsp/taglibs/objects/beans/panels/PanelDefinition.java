// Stand-in for the DIF framework: a page panel, known by its id.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.panels;

public class PanelDefinition {

    private String id;

    public PanelDefinition(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
