// Stand-in for the DIF framework: a named SQL query of a whole report template.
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
@Table(name = "T_REPORT_TEMPLATE_SQL", schema = "DIF")
public class ReportTemplateSql extends AbstractBeanAttributes {

    public static IDataSet<ReportTemplateSql> getDataSetInstance() {
        return ALRATROFactory.getDataSet(ReportTemplateSql.class);
    }

    private Long id;
    private ReportTemplate reportTemplate;
    private String name;
    private String sql;

    @Id
    @GeneratedValue
    @Column(name = "ID")
    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "REPORT_TEMPLATE_ID")
    public ReportTemplate getReportTemplate() { return reportTemplate; }

    public void setReportTemplate(ReportTemplate reportTemplate) { this.reportTemplate = reportTemplate; }

    @Column(name = "NAME")
    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    @Column(name = "DS_SQL", length = 1000000)
    public String getSql() { return sql; }

    public void setSql(String sql) { this.sql = sql; }
}
