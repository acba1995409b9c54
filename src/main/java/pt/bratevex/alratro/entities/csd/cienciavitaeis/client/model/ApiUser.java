package pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The API user the Ci&ecirc;ncia Vitae API answers for ("/api-user"); a response that maps to it shows the
 * credentials were accepted. Its content is not read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiUser {

}
