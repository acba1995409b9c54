// Stand-in for the DIF framework: the tag around a workflow instance's page; holds the auxiliary stage shown beside it.
package pt.bratevex.dif.presentation.views.jsp.taglibs.workflow;

import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;

public class WorkflowContext extends AbstractInnerDIFTag {

    private String auxiliaryStageID;

    private String auxiliaryStageParameters;

    public void setAuxiliaryStageID(String auxiliaryStageID) {
        this.auxiliaryStageID = auxiliaryStageID;
    }

    public void setAuxiliaryStageParameters(String auxiliaryStageParameters) {
        this.auxiliaryStageParameters = auxiliaryStageParameters;
    }
}
