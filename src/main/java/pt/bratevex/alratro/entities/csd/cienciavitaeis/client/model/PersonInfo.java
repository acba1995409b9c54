package pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The person information of a Ci&ecirc;ncia Vitae curriculum ("/person-info"); a response that maps to it shows the
 * Ci&ecirc;ncia ID exists. Its content is not read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonInfo {

}
