// Stand-in for the DIF framework: the stored record of a defined workflow (business class id and version).
package pt.bratevex.dif.dem.managers.impl.model.data;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

@Entity
@Table(name = "T_WORKFLOW", schema = "DIF")
public class Workflow extends AbstractBeanAttributes {

    public static class FK {
        protected final String path;

        public FK(String path) {
            this.path = path;
        }

        protected String buildPath(String attribute) {
            return path == null ? attribute : path + "." + attribute;
        }

        public String BUSINESSCLASSID() {
            return buildPath("businessClassId");
        }

        public String BUSINESSVERSION() {
            return buildPath("businessVersion");
        }
    }

    public static FK FK() {
        return new FK(null);
    }

    public static IDataSet<Workflow> getDataSetInstance() {
        return ALRATROFactory.getDataSet(Workflow.class);
    }

    private Long id;

    private String businessClassId;

    private Long businessVersion;

    private String name;

    @Id
    @GeneratedValue
    @Column(name = "ID")
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Column(name = "BUSINESS_CLASS_ID")
    public String getBusinessClassId() {
        return businessClassId;
    }

    public void setBusinessClassId(String businessClassId) {
        this.businessClassId = businessClassId;
    }

    @Column(name = "BUSINESS_VERSION")
    public Long getBusinessVersion() {
        return businessVersion;
    }

    public void setBusinessVersion(Long businessVersion) {
        this.businessVersion = businessVersion;
    }

    @Column(name = "NAME")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
