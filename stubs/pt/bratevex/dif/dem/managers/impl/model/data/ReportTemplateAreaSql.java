// Stand-in for the DIF framework: a named SQL query whose rows an area of a report template shows.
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
@Table(name = "T_REPORT_TEMPLATE_AREA_SQL", schema = "DIF")
public class ReportTemplateAreaSql extends AbstractBeanAttributes {

    public static IDataSet<ReportTemplateAreaSql> getDataSetInstance() {
        return ALRATROFactory.getDataSet(ReportTemplateAreaSql.class);
    }

    private Long id;
    private ReportTemplateArea reportTemplateArea;
    private String name;
    private String sql;
    private String sqlDataSource;

    @Id
    @GeneratedValue
    @Column(name = "ID")
    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "REPORT_TEMPLATE_AREA_ID")
    public ReportTemplateArea getReportTemplateArea() { return reportTemplateArea; }

    public void setReportTemplateArea(ReportTemplateArea reportTemplateArea) { this.reportTemplateArea = reportTemplateArea; }

    @Column(name = "NAME")
    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    @Column(name = "DS_SQL", length = 1000000)
    public String getSql() { return sql; }

    public void setSql(String sql) { this.sql = sql; }

    @Column(name = "SQL_DATA_SOURCE")
    public String getSqlDataSource() { return sqlDataSource; }

    public void setSqlDataSource(String sqlDataSource) { this.sqlDataSource = sqlDataSource; }
}
