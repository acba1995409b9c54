package pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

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

}
