/*
 * Wraps the list of ResearchClassification entries read from the research-classification key,
 * together with a separate total count.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ResearchClassifications {

    @JsonProperty("research-classification")
    public List<ResearchClassification> researchClassification = null;
    /**
     * Read on its own from the JSON and never checked against the list's size; an absent key gives
     * 0.
     */
    public int total;

    public List<ResearchClassification> getResearchClassification() {
        return researchClassification;
    }

    public void setResearchClassification(List<ResearchClassification> researchClassification) {
        this.researchClassification = researchClassification;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
