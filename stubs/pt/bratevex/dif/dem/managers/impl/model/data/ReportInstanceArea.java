// Stand-in for the DIF framework: one area of a report instance, made from a template area.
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
@Table(name = "T_REPORT_INSTANCE_AREA", schema = "DIF")
public class ReportInstanceArea extends AbstractBeanAttributes {

    public static IDataSet<ReportInstanceArea> getDataSetInstance() {
        return ALRATROFactory.getDataSet(ReportInstanceArea.class);
    }

    private Long id;
    private ReportInstance reportInstance;
    private ReportTemplateArea reportTemplateArea;
    private String content;

    @Id
    @GeneratedValue
    @Column(name = "ID")
    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "REPORT_INSTANCE_ID")
    public ReportInstance getReportInstance() { return reportInstance; }

    public void setReportInstance(ReportInstance reportInstance) { this.reportInstance = reportInstance; }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "REPORT_TEMPLATE_AREA_ID")
    public ReportTemplateArea getReportTemplateArea() { return reportTemplateArea; }

    public void setReportTemplateArea(ReportTemplateArea reportTemplateArea) { this.reportTemplateArea = reportTemplateArea; }

    @Column(name = "CONTENT", length = 1000000)
    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }
}
