package pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The API user the Ci&ecirc;ncia Vitae API answers for ("/api-user"); a response that maps to it shows the
 * credentials were accepted. Its content is not read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiUser {

    /** The API's error body ({"code":401,"message":...}) is no such answer: mapping it fails. */
    @JsonProperty("code")
    private void setCode(Object code) {
        throw new IllegalArgumentException("Ciência Vitae API error " + code);
    }

}
