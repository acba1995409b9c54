package pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The degrees of a Ci&ecirc;ncia Vitae curriculum ("/degree"), as the API lists them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Degrees {

    public List<Degree> degree = new ArrayList<Degree>();

    public List<Degree> getDegree() {
        return degree;
    }

    public void setDegree(List<Degree> degree) {
        this.degree = degree;
    }

    /** The API's error body ({"code":404,"message":...}) is no such answer: mapping it fails. */
    @JsonProperty("code")
    private void setCode(Object code) {
        throw new IllegalArgumentException("Ciência Vitae API error " + code);
    }

}
