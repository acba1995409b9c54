package pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The type of a Ci&ecirc;ncia Vitae degree: its code and its description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DegreeType {

    public String code;
    public String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

}
