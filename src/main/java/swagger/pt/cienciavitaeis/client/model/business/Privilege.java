/*
 * Holds one entry linking a ciencia-id string to an effective privacy level and an effective role,
 * as a Gson-mapped bean. All three fields are flagged required, but they start null and nothing
 * validates them. Fluent setters, void setters and getters give access to the fields. equals,
 * hashCode and toString each cover all three fields.
 */
package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class Privilege {
  @SerializedName("ciencia-id")
  private String cienciaId = null;

  @SerializedName("effective-privacy-level")
  private PrivacyLevelCtype effectivePrivacyLevel = null;

  @SerializedName("effective-role")
  private RoleCtype effectiveRole = null;

  public Privilege cienciaId(String cienciaId) {
    this.cienciaId = cienciaId;
    return this;
  }

   /**
   * Get cienciaId
   * @return cienciaId
  **/
  @ApiModelProperty(required = true, value = "")
  public String getCienciaId() {
    return cienciaId;
  }

  public void setCienciaId(String cienciaId) {
    this.cienciaId = cienciaId;
  }

  public Privilege effectivePrivacyLevel(PrivacyLevelCtype effectivePrivacyLevel) {
    this.effectivePrivacyLevel = effectivePrivacyLevel;
    return this;
  }

   /**
   * Get effectivePrivacyLevel
   * @return effectivePrivacyLevel
  **/
  @ApiModelProperty(required = true, value = "")
  public PrivacyLevelCtype getEffectivePrivacyLevel() {
    return effectivePrivacyLevel;
  }

  public void setEffectivePrivacyLevel(PrivacyLevelCtype effectivePrivacyLevel) {
    this.effectivePrivacyLevel = effectivePrivacyLevel;
  }

  public Privilege effectiveRole(RoleCtype effectiveRole) {
    this.effectiveRole = effectiveRole;
    return this;
  }

   /**
   * Get effectiveRole
   * @return effectiveRole
  **/
  @ApiModelProperty(required = true, value = "")
  public RoleCtype getEffectiveRole() {
    return effectiveRole;
  }

  public void setEffectiveRole(RoleCtype effectiveRole) {
    this.effectiveRole = effectiveRole;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Privilege privilege = (Privilege) o;
    // All three fields must match under null-safe Objects.equals, and both objects must have
    // exactly the same runtime class.
    return Objects.equals(this.cienciaId, privilege.cienciaId) &&
        Objects.equals(this.effectivePrivacyLevel, privilege.effectivePrivacyLevel) &&
        Objects.equals(this.effectiveRole, privilege.effectiveRole);
  }

  @Override
  public int hashCode() {
    // This uses the same three fields as equals, so equal instances hash alike.
    return Objects.hash(cienciaId, effectivePrivacyLevel, effectiveRole);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Privilege {\n");
    
    sb.append("    cienciaId: ").append(toIndentedString(cienciaId)).append("\n");
    sb.append("    effectivePrivacyLevel: ").append(toIndentedString(effectivePrivacyLevel)).append("\n");
    sb.append("    effectiveRole: ").append(toIndentedString(effectiveRole)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Newlines inside a nested value such as the role object gain four spaces, so its lines stay
    // indented under the label.
    return o.toString().replace("\n", "\n    ");
  }

}
