package pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The address of an institution in a Ci&ecirc;ncia Vitae answer: its country ("code", "value").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstitutionAddress {

    public Object country;

    public Object getCountry() {
        return country;
    }

}
