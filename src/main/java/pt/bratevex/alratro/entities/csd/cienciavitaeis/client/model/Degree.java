package pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model;

import java.util.Date;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One degree of a Ci&ecirc;ncia Vitae curriculum, identified by its id. Dates, degree code and
 * status are typed Object, so Jackson fills them with maps ("day", "month", "year"; "code", "value").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Degree {

    public Long id;
    @JsonProperty("last-modified-date")
    public Date lastModifiedDate;
    @JsonProperty("degree-name")
    public String degreeName;
    @JsonProperty("start-date")
    public Object startDate;
    @JsonProperty("end-date")
    public Object endDate;
    public String description;
    @JsonProperty("degree-type")
    public DegreeType degreeType;
    @JsonProperty("degree-code")
    public Object degreeCode;
    @JsonProperty("degree-status")
    public Object degreeStatus;
    public String classification;
    /** The "institution" list of the degree's institutions. */
    public Map<String, List<Institution>> institutions;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public Object getStartDate() {
        return startDate;
    }

    public Object getEndDate() {
        return endDate;
    }

    public String getDescription() {
        return description;
    }

    public DegreeType getDegreeType() {
        return degreeType;
    }

    public Object getDegreeCode() {
        return degreeCode;
    }

    public Object getDegreeStatus() {
        return degreeStatus;
    }

    public String getClassification() {
        return classification;
    }

    public Map<String, List<Institution>> getInstitutions() {
        return institutions;
    }

}
