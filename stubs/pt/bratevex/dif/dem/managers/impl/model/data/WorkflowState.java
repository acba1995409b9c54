// Stand-in for the DIF framework: the stored record of one state of a defined workflow.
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
@Table(name = "T_WORKFLOW_STATE", schema = "DIF")
public class WorkflowState extends AbstractBeanAttributes {

    public static class FK {
        protected final String path;

        public FK(String path) {
            this.path = path;
        }

        public Workflow.FK workflow() {
            return new Workflow.FK(path == null ? "workflow" : path + ".workflow");
        }
    }

    public static FK FK() {
        return new FK(null);
    }

    public static IDataSet<WorkflowState> getDataSetInstance() {
        return ALRATROFactory.getDataSet(WorkflowState.class);
    }

    private Long id;

    private String keyword;

    private String name;

    private Workflow workflow;

    @Id
    @GeneratedValue
    @Column(name = "ID")
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Column(name = "KEYWORD")
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Column(name = "NAME")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "WORKFLOW_ID")
    public Workflow getWorkflow() {
        return workflow;
    }

    public void setWorkflow(Workflow workflow) {
        this.workflow = workflow;
    }
}
