// Stand-in for the DIF framework: one report made from a template for one business object (its key).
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
@Table(name = "T_REPORT_INSTANCE", schema = "DIF")
public class ReportInstance extends AbstractBeanAttributes {

    public static IDataSet<ReportInstance> getDataSetInstance() {
        return ALRATROFactory.getDataSet(ReportInstance.class);
    }

    private Long id;
    private ReportTemplate reportTemplate;
    private String businessKey;

    @Id
    @GeneratedValue
    @Column(name = "ID")
    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "REPORT_TEMPLATE_ID")
    public ReportTemplate getReportTemplate() { return reportTemplate; }

    public void setReportTemplate(ReportTemplate reportTemplate) { this.reportTemplate = reportTemplate; }

    @Column(name = "BUSINESS_KEY")
    public String getBusinessKey() { return businessKey; }

    public void setBusinessKey(String businessKey) { this.businessKey = businessKey; }
}
