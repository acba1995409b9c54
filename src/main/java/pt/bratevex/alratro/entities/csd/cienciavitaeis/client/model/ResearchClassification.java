package pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One research classification in a Ci&ecirc;ncia Vitae answer; its content is not read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResearchClassification {

}
