/*
 * Holds one author entry as a mutable Gson bean of five fields, a value string, a cienciaId string
 * and three Boolean flags, each read and written under the hyphenated JSON key in its
 * SerializedName. Fluent methods set a field and return this for chaining, while equals, hashCode
 * and toString all cover the five fields in the same order.
 */
package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class AuthorCtype {
    @SerializedName("value")
    private String value = null;

    @SerializedName("ciencia-id")
    private String cienciaId = null;

    /**
     * The three flags are boxed Boolean, so each has three states: true, false, or null until
     * something sets it.
     */
    @SerializedName("self")
    private Boolean self = null;

    @SerializedName("first-author")
    private Boolean firstAuthor = null;

    @SerializedName("corresponding-author")
    private Boolean correspondingAuthor = null;

    public AuthorCtype value(String value) {
        this.value = value;
        return this;
    }

   /**
     * Get value
     * @return value
    **/
    @ApiModelProperty(value = "")
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public AuthorCtype cienciaId(String cienciaId) {
        this.cienciaId = cienciaId;
        return this;
    }

   /**
     * Get cienciaId
     * @return cienciaId
    **/
    @ApiModelProperty(value = "")
    public String getCienciaId() {
        return cienciaId;
    }

    public void setCienciaId(String cienciaId) {
        this.cienciaId = cienciaId;
    }

    public AuthorCtype self(Boolean self) {
        this.self = self;
        return this;
    }

   /**
     * Get self
     * @return self
    **/
    @ApiModelProperty(value = "")
    public Boolean isSelf() {
        // Returns the boxed value as is, so it can be null; a caller that tests it directly in a
        // condition or assigns it to a boolean gets a NullPointerException from unboxing when it
        // is unset.
        return self;
    }

    public void setSelf(Boolean self) {
        this.self = self;
    }

    public AuthorCtype firstAuthor(Boolean firstAuthor) {
        this.firstAuthor = firstAuthor;
        return this;
    }

   /**
     * Get firstAuthor
     * @return firstAuthor
    **/
    @ApiModelProperty(value = "")
    public Boolean isFirstAuthor() {
        return firstAuthor;
    }

    public void setFirstAuthor(Boolean firstAuthor) {
        this.firstAuthor = firstAuthor;
    }

    public AuthorCtype correspondingAuthor(Boolean correspondingAuthor) {
        this.correspondingAuthor = correspondingAuthor;
        return this;
    }

   /**
     * Get correspondingAuthor
     * @return correspondingAuthor
    **/
    @ApiModelProperty(value = "")
    public Boolean isCorrespondingAuthor() {
        return correspondingAuthor;
    }

    public void setCorrespondingAuthor(Boolean correspondingAuthor) {
        this.correspondingAuthor = correspondingAuthor;
    }


    /**
     * Equality needs the exact class and all five fields to match under Objects.equals, so a flag
     * left null differs from one set to false.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AuthorCtype authorCtype = (AuthorCtype) o;
        return Objects.equals(this.value, authorCtype.value) &&
                Objects.equals(this.cienciaId, authorCtype.cienciaId) &&
                Objects.equals(this.self, authorCtype.self) &&
                Objects.equals(this.firstAuthor, authorCtype.firstAuthor) &&
                Objects.equals(this.correspondingAuthor, authorCtype.correspondingAuthor);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields in equals order, keeping equal authors on equal hashes;
        // changing a field after storing the author in a hash-based collection changes its hash.
        return Objects.hash(value, cienciaId, self, firstAuthor, correspondingAuthor);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class AuthorCtype {\n");

        sb.append("    value: ").append(toIndentedString(value)).append("\n");
        sb.append("    cienciaId: ").append(toIndentedString(cienciaId)).append("\n");
        // Flags print as true, false or null, the last coming from toIndentedString rather than
        // from the Boolean itself.
        sb.append("    self: ").append(toIndentedString(self)).append("\n");
        sb.append("    firstAuthor: ").append(toIndentedString(firstAuthor)).append("\n");
        sb.append("    correspondingAuthor: ").append(toIndentedString(correspondingAuthor)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Indents every inner line of a field's text by four spaces; for these strings and
        // Booleans that only matters when a string itself contains line breaks.
        return o.toString().replace("\n", "\n    ");
    }
}
