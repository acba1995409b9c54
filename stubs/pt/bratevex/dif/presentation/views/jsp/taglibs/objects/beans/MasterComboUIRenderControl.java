// Stand-in for the DIF framework: a combo that other combos of the page depend on, and their ids.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans;

import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;

public class MasterComboUIRenderControl {

    private final String id;
    private final String[] childIDs;

    public MasterComboUIRenderControl(IDIF2TagExecutionContext tag, String id, String[] childIDs) {
        this.id = id;
        this.childIDs = childIDs.clone();
    }
}
