// Stand-in for the DIF framework: the stored record of one running workflow instance (its business id and state).
package pt.bratevex.dif.dem.managers.impl.model.data;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

@Entity
@Table(name = "T_WORKFLOW_INSTANCE", schema = "DIF")
public class WorkflowInstance extends AbstractBeanAttributes {

    /** The attribute paths of an instance reached through a relation. */
    public static class FK extends pt.bratevex.alratro.model.data.Relations {
        public FK(String path) {
            super(path);
        }

        public String ID() {
            return buildPath("id");
        }
    }

    public static IDataSet<WorkflowInstance> getDataSetInstance() {
        return ALRATROFactory.getDataSet(WorkflowInstance.class);
    }

    private Long id;

    private String businessId;

    private Workflow workflow;

    private WorkflowState workflowState;

    private String stateActionKeyword;

    @Id
    @GeneratedValue
    @Column(name = "ID")
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Column(name = "BUSINESS_ID")
    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "WORKFLOW_ID")
    public Workflow getWorkflow() {
        return workflow;
    }

    public void setWorkflow(Workflow workflow) {
        this.workflow = workflow;
    }

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "WORKFLOW_STATE_ID")
    public WorkflowState getWorkflowState() {
        return workflowState;
    }

    public void setWorkflowState(WorkflowState workflowState) {
        this.workflowState = workflowState;
    }

    /** The keyword of the last action executed on the instance. */
    @Column(name = "STATE_ACTION_KEYWORD")
    public String getStateActionKeyword() {
        return stateActionKeyword;
    }

    public void setStateActionKeyword(String stateActionKeyword) {
        this.stateActionKeyword = stateActionKeyword;
    }
}
