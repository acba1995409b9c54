/*
 * Binds one privilege entry from JSON: a ciencia-id string plus nested effective-privacy-level and
 * effective-role objects. @JsonProperty maps each from its hyphenated key, and Jackson builds the
 * two nested ones into their own classes.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Privilege {

    @JsonProperty("ciencia-id")
    public String cienciaId;
    /**
     * Nested typed object: a missing key leaves it null, so callers must check it before reading
     * its properties.
     */
    @JsonProperty("effective-privacy-level")
    public EffectivePrivacyLevel effectivePrivacyLevel;
    @JsonProperty("effective-role")
    public EffectiveRole effectiveRole;

    public String getCienciaId() {
        return cienciaId;
    }

    public void setCienciaId(String cienciaId) {
        this.cienciaId = cienciaId;
    }

    public EffectivePrivacyLevel getEffectivePrivacyLevel() {
        return effectivePrivacyLevel;
    }

    public void setEffectivePrivacyLevel(EffectivePrivacyLevel effectivePrivacyLevel) {
        this.effectivePrivacyLevel = effectivePrivacyLevel;
    }

    public EffectiveRole getEffectiveRole() {
        return effectiveRole;
    }

    public void setEffectiveRole(EffectiveRole effectiveRole) {
        this.effectiveRole = effectiveRole;
    }

}
