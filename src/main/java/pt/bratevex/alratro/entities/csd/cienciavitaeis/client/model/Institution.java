/*
 * Holds one institution entry bound by Jackson from JSON. @JsonProperty maps hyphenated keys such
 * as "institution-name" onto the camel-case fields. Jackson merges each field with its matching
 * getter and setter into one property under that hyphenated key, for both reading and writing.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Institution {

    @JsonProperty("institution-address")
    public InstitutionAddress institutionAddress;
    /**
     * Declared as Object, so Jackson stores whatever JSON shape arrives: a map for an object, a
     * list for an array, or a scalar. Callers must check the runtime type before casting.
     */
    @JsonProperty("institution-identifier")
    public Object institutionIdentifier;
    @JsonProperty("institution-name")
    public String institutionName;
    @JsonProperty("institution-other-identifiers")
    public Object institutionOtherIdentifiers;
    @JsonProperty("institution-sector")
    public InstitutionSector institutionSector;

    public InstitutionAddress getInstitutionAddress() {
        return institutionAddress;
    }

    public void setInstitutionAddress(InstitutionAddress institutionAddress) {
        this.institutionAddress = institutionAddress;
    }

    public Object getInstitutionIdentifier() {
        return institutionIdentifier;
    }

    public void setInstitutionIdentifier(Object institutionIdentifier) {
        this.institutionIdentifier = institutionIdentifier;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public Object getInstitutionOtherIdentifiers() {
        return institutionOtherIdentifiers;
    }

    public void setInstitutionOtherIdentifiers(Object institutionOtherIdentifiers) {
        this.institutionOtherIdentifiers = institutionOtherIdentifiers;
    }

    public InstitutionSector getInstitutionSector() {
        return institutionSector;
    }

    public void setInstitutionSector(InstitutionSector institutionSector) {
        this.institutionSector = institutionSector;
    }

}
