// Stand-in for the DIF framework: one area of a report template: title, type, content, position, survey.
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
@Table(name = "T_REPORT_TEMPLATE_AREA", schema = "DIF")
public class ReportTemplateArea extends AbstractBeanAttributes {

    public static IDataSet<ReportTemplateArea> getDataSetInstance() {
        return ALRATROFactory.getDataSet(ReportTemplateArea.class);
    }

    private Long id;
    private ReportTemplate reportTemplate;
    private String title;
    private Boolean showTitle;
    private String type;
    private String content;
    private Boolean customizable;
    private Boolean mandatory;
    private Long position;
    private Boolean private_;
    private Long surveyId;

    @Id
    @GeneratedValue
    @Column(name = "ID")
    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "REPORT_TEMPLATE_ID")
    public ReportTemplate getReportTemplate() { return reportTemplate; }

    public void setReportTemplate(ReportTemplate reportTemplate) { this.reportTemplate = reportTemplate; }

    @Column(name = "TITLE")
    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    @Column(name = "SHOW_TITLE")
    public Boolean getShowTitle() { return showTitle; }

    public void setShowTitle(Boolean showTitle) { this.showTitle = showTitle; }

    @Column(name = "CD_TYPE")
    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    @Column(name = "CONTENT", length = 1000000)
    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    @Column(name = "CUSTOMIZABLE")
    public Boolean getCustomizable() { return customizable; }

    public void setCustomizable(Boolean customizable) { this.customizable = customizable; }

    @Column(name = "MANDATORY")
    public Boolean getMandatory() { return mandatory; }

    public void setMandatory(Boolean mandatory) { this.mandatory = mandatory; }

    @Column(name = "NR_POSITION")
    public Long getPosition() { return position; }

    public void setPosition(Long position) { this.position = position; }

    @Column(name = "IS_PRIVATE")
    public Boolean getPrivate_() { return private_; }

    public void setPrivate_(Boolean private_) { this.private_ = private_; }

    @Column(name = "SURVEY_ID")
    public Long getSurveyId() { return surveyId; }

    public void setSurveyId(Long surveyId) { this.surveyId = surveyId; }
}
