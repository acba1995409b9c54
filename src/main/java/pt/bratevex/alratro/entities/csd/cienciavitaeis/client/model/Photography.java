/*
 * Pairs a String value with its privacy-level text. Jackson binds privacy-level through
 * @JsonProperty and value by field name, and both stay null when absent.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Photography {

    @JsonProperty("privacy-level")
    public String privacyLevel;
    public String value;

    public String getPrivacyLevel() {
        return privacyLevel;
    }

    public void setPrivacyLevel(String privacyLevel) {
        this.privacyLevel = privacyLevel;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
