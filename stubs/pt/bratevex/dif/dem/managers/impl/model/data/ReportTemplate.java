// Stand-in for the DIF framework: a report template (its areas and SQL hang from it).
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
@Table(name = "T_REPORT_TEMPLATE", schema = "DIF")
public class ReportTemplate extends AbstractBeanAttributes {

    public static IDataSet<ReportTemplate> getDataSetInstance() {
        return ALRATROFactory.getDataSet(ReportTemplate.class);
    }

    private Long id;
    private String name;

    @Id
    @GeneratedValue
    @Column(name = "ID")
    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    @Column(name = "NAME")
    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
}
