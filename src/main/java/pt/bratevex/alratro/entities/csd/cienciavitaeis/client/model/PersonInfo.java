package pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The person information of a Ci&ecirc;ncia Vitae curriculum ("/person-info"); a response that maps to it shows the
 * Ci&ecirc;ncia ID exists. Its content is not read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonInfo {

    /** The API's error body ({"code":404,"message":...}) is no such answer: mapping it fails. */
    @JsonProperty("code")
    private void setCode(Object code) {
        throw new IllegalArgumentException("Ciência Vitae API error " + code);
    }

}
