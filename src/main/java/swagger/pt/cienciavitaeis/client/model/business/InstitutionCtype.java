/*
 * Holds an institution as Gson reads and writes it, each field bound to a hyphenated JSON key
 * through @SerializedName. Values can be set with fluent methods that return this, so calls chain,
 * or with plain void setters; both kinds write the same field. The Swagger annotations mark name,
 * address and sector as required, but nothing in the class rejects a null. equals and hashCode
 * compare all six fields by value, and toString prints a nested block whose inner objects are
 * indented by toIndentedString.
 */
package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * InstitutionCtype
 */

public class InstitutionCtype {
  /**
   * The JSON key differs from the Java name; renaming the field keeps the wire format, while
   * changing the annotation value changes it.
   */
  @SerializedName("institution-name")
  private String institutionName = null;

  @SerializedName("institution-url")
  private String institutionUrl = null;

  /**
   * Address, sector and identifiers are nested model objects, so their equality and printed form
   * come from their own equals and toString.
   */
  @SerializedName("institution-address")
  private InstitutionAddressCtype institutionAddress = null;

  @SerializedName("institution-sector")
  private InstitutionSectorCtype institutionSector = null;

  @SerializedName("institution-identifier")
  private InstitutionIdentifierCtype institutionIdentifier = null;

  @SerializedName("institution-other-identifiers")
  private InstitutionIdentifiersCtype institutionOtherIdentifiers = null;

  /**
   * Returns the same instance for chaining, e.g. new
   * InstitutionCtype().institutionName("A").institutionUrl("B") sets both fields on one object.
   */
  public InstitutionCtype institutionName(String institutionName) {
    this.institutionName = institutionName;
    return this;
  }

   /**
   * Get institutionName
   * @return institutionName
  **/
  @ApiModelProperty(required = true, value = "")
  public String getInstitutionName() {
    // May return null even though the annotation marks the field required, since fields start null
    // and no setter checks the argument.
    return institutionName;
  }

  /**
   * Void counterpart of institutionName(String); both write the same field.
   */
  public void setInstitutionName(String institutionName) {
    this.institutionName = institutionName;
  }

  public InstitutionCtype institutionUrl(String institutionUrl) {
    this.institutionUrl = institutionUrl;
    return this;
  }

   /**
   * Get institutionUrl
   * @return institutionUrl
  **/
  @ApiModelProperty(value = "")
  public String getInstitutionUrl() {
    return institutionUrl;
  }

  public void setInstitutionUrl(String institutionUrl) {
    this.institutionUrl = institutionUrl;
  }

  public InstitutionCtype institutionAddress(InstitutionAddressCtype institutionAddress) {
    this.institutionAddress = institutionAddress;
    return this;
  }

   /**
   * Get institutionAddress
   * @return institutionAddress
  **/
  @ApiModelProperty(required = true, value = "")
  public InstitutionAddressCtype getInstitutionAddress() {
    // Marked required like the name, yet returns null until one of the two address setters runs.
    return institutionAddress;
  }

  public void setInstitutionAddress(InstitutionAddressCtype institutionAddress) {
    this.institutionAddress = institutionAddress;
  }

  public InstitutionCtype institutionSector(InstitutionSectorCtype institutionSector) {
    this.institutionSector = institutionSector;
    return this;
  }

   /**
   * Get institutionSector
   * @return institutionSector
  **/
  @ApiModelProperty(required = true, value = "")
  public InstitutionSectorCtype getInstitutionSector() {
    return institutionSector;
  }

  public void setInstitutionSector(InstitutionSectorCtype institutionSector) {
    this.institutionSector = institutionSector;
  }

  public InstitutionCtype institutionIdentifier(InstitutionIdentifierCtype institutionIdentifier) {
    this.institutionIdentifier = institutionIdentifier;
    return this;
  }

   /**
   * Get institutionIdentifier
   * @return institutionIdentifier
  **/
  @ApiModelProperty(value = "")
  public InstitutionIdentifierCtype getInstitutionIdentifier() {
    return institutionIdentifier;
  }

  public void setInstitutionIdentifier(InstitutionIdentifierCtype institutionIdentifier) {
    this.institutionIdentifier = institutionIdentifier;
  }

  public InstitutionCtype institutionOtherIdentifiers(InstitutionIdentifiersCtype institutionOtherIdentifiers) {
    this.institutionOtherIdentifiers = institutionOtherIdentifiers;
    return this;
  }

   /**
   * Get institutionOtherIdentifiers
   * @return institutionOtherIdentifiers
  **/
  @ApiModelProperty(value = "")
  public InstitutionIdentifiersCtype getInstitutionOtherIdentifiers() {
    return institutionOtherIdentifiers;
  }

  public void setInstitutionOtherIdentifiers(InstitutionIdentifiersCtype institutionOtherIdentifiers) {
    this.institutionOtherIdentifiers = institutionOtherIdentifiers;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // Same reference is equal at once, which also covers comparing an object with itself.
    if (this == o) {
      return true;
    }
    // Exact class match, so an instance of a subclass is never equal to an instance of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    InstitutionCtype institutionCtype = (InstitutionCtype) o;
    // Objects.equals treats two nulls as equal, so two freshly built instances with no fields set
    // compare equal.
    return Objects.equals(this.institutionName, institutionCtype.institutionName) &&
        Objects.equals(this.institutionUrl, institutionCtype.institutionUrl) &&
        Objects.equals(this.institutionAddress, institutionCtype.institutionAddress) &&
        Objects.equals(this.institutionSector, institutionCtype.institutionSector) &&
        Objects.equals(this.institutionIdentifier, institutionCtype.institutionIdentifier) &&
        Objects.equals(this.institutionOtherIdentifiers, institutionCtype.institutionOtherIdentifiers);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares; a field added to one method must be added
    // to the other or equal objects could hash differently.
    return Objects.hash(institutionName, institutionUrl, institutionAddress, institutionSector, institutionIdentifier, institutionOtherIdentifiers);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class InstitutionCtype {\n");
    
    // Each value goes through toIndentedString so nested objects print on indented lines under
    // their label.
    sb.append("    institutionName: ").append(toIndentedString(institutionName)).append("\n");
    sb.append("    institutionUrl: ").append(toIndentedString(institutionUrl)).append("\n");
    sb.append("    institutionAddress: ").append(toIndentedString(institutionAddress)).append("\n");
    sb.append("    institutionSector: ").append(toIndentedString(institutionSector)).append("\n");
    sb.append("    institutionIdentifier: ").append(toIndentedString(institutionIdentifier)).append("\n");
    sb.append("    institutionOtherIdentifiers: ").append(toIndentedString(institutionOtherIdentifiers)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A missing value prints as the text null rather than throwing.
    if (o == null) {
      return "null";
    }
    // Every line break gains four spaces, e.g. "class A {\n    x: 1\n}" becomes "class A {\n
    // x: 1\n    }", nesting the inner block one level deeper.
    return o.toString().replace("\n", "\n    ");
  }

}
