// Stand-in for the DIF framework: the stored log line of an action executed on a workflow instance.
package pt.bratevex.dif.dem.managers.impl.model.data;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

@Entity
@Table(name = "T_WORKFLOW_STATE_ACTION_LOG", schema = "DIF")
public class WorkflowStateActionLog extends AbstractBeanAttributes {

    public static IDataSet<WorkflowStateActionLog> getDataSetInstance() {
        return ALRATROFactory.getDataSet(WorkflowStateActionLog.class);
    }

    private Long id;

    private Long workflowInstanceId;

    private String stateKeyword;

    private String actionName;

    private String userId;

    private Date actionDate;

    @Id
    @GeneratedValue
    @Column(name = "ID")
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Column(name = "WORKFLOW_INSTANCE_ID")
    public Long getWorkflowInstanceId() {
        return workflowInstanceId;
    }

    public void setWorkflowInstanceId(Long workflowInstanceId) {
        this.workflowInstanceId = workflowInstanceId;
    }

    @Column(name = "STATE_KEYWORD")
    public String getStateKeyword() {
        return stateKeyword;
    }

    public void setStateKeyword(String stateKeyword) {
        this.stateKeyword = stateKeyword;
    }

    @Column(name = "ACTION_NAME")
    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    @Column(name = "USER_ID")
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Column(name = "ACTION_DATE")
    public Date getActionDate() {
        return actionDate;
    }

    public void setActionDate(Date actionDate) {
        this.actionDate = actionDate;
    }
}
