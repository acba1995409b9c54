package pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One degree of a Ci&ecirc;ncia Vitae curriculum, identified by its id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Degree {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
