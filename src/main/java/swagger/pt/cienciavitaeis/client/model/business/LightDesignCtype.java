/*
 * Holds one light-design credit for a show as a mutable bean that Gson maps to and from JSON by
 * the hyphenated key on each field. The chainable methods and the void setters both assign the
 * given reference, and the chainable ones return this so calls can be strung together. equals,
 * hashCode and toString all cover the same nine fields in the same order, so each of the three
 * must change together when a field is added. Fields start null, and no method refuses null.
 */
package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Light design of a show by the researcher
 */
public class LightDesignCtype {
  /**
   * The SerializedName string is the JSON key, and changing it changes what Gson reads and writes.
   * Renaming the field alone does not.
   */
  @SerializedName("show-title")
  private String showTitle = null;

  /**
   * Held as a single free-text String, so no structure is imposed on the value.
   */
  @SerializedName("writer-producer")
  private String writerProducer = null;

  @SerializedName("opening-date")
  private DateCtype openingDate = null;

  @SerializedName("identifiers")
  private IdentifiersCtype identifiers = null;

  /**
   * authors and keyCollaborators share the AuthorsCtype type and differ only by field and JSON
   * key, so swapping them compiles without complaint.
   */
  @SerializedName("authors")
  private AuthorsCtype authors = null;

  @SerializedName("key-collaborators")
  private AuthorsCtype keyCollaborators = null;

  @SerializedName("venues")
  private VenuesCtype venues = null;

  @SerializedName("research-classifications")
  private ResearchClassificationsCtype researchClassifications = null;

  @SerializedName("keywords")
  private KeywordsCtype keywords = null;

  /**
   * Assigns and returns this, so new LightDesignCtype().showTitle(s).openingDate(d).authors(a)
   * fills the three required-tagged values in one expression.
   */
  public LightDesignCtype showTitle(String showTitle) {
    this.showTitle = showTitle;
    return this;
  }

  /**
   * Show title
   * @return showTitle
   **/
  @ApiModelProperty(required = true, value = "")
  public String getShowTitle() {
    return showTitle;
  }

  /**
   * No check for null or blank, because the required tag on the getter is Swagger documentation
   * only.
   */
  public void setShowTitle(String showTitle) {
    this.showTitle = showTitle;
  }

  public LightDesignCtype writerProducer(String writerProducer) {
    this.writerProducer = writerProducer;
    return this;
  }

  /**
   * Writer producer
   * @return writerProducer
   **/
  @ApiModelProperty(value = "")
  public String getWriterProducer() {
    return writerProducer;
  }

  public void setWriterProducer(String writerProducer) {
    this.writerProducer = writerProducer;
  }

  public LightDesignCtype openingDate(DateCtype openingDate) {
    this.openingDate = openingDate;
    return this;
  }

  /**
   * Get openingDate
   * @return openingDate
   **/
  @ApiModelProperty(required = true, value = "")
  public DateCtype getOpeningDate() {
    return openingDate;
  }

  /**
   * The opening date is required-tagged but, like every field here, can be left or set to null.
   */
  public void setOpeningDate(DateCtype openingDate) {
    this.openingDate = openingDate;
  }

  public LightDesignCtype identifiers(IdentifiersCtype identifiers) {
    this.identifiers = identifiers;
    return this;
  }

  /**
   * Get identifiers
   * @return identifiers
   **/
  @ApiModelProperty(value = "")
  public IdentifiersCtype getIdentifiers() {
    return identifiers;
  }

  public void setIdentifiers(IdentifiersCtype identifiers) {
    this.identifiers = identifiers;
  }

  public LightDesignCtype authors(AuthorsCtype authors) {
    this.authors = authors;
    return this;
  }

  /**
   * Get authors
   * @return authors
   **/
  @ApiModelProperty(required = true, value = "")
  public AuthorsCtype getAuthors() {
    return authors;
  }

  public void setAuthors(AuthorsCtype authors) {
    this.authors = authors;
  }

  /**
   * Chainable like the others, so it returns this and overwrites any earlier value rather than
   * merging with it.
   */
  public LightDesignCtype keyCollaborators(AuthorsCtype keyCollaborators) {
    this.keyCollaborators = keyCollaborators;
    return this;
  }

  /**
   * Get keyCollaborators
   * @return keyCollaborators
   **/
  @ApiModelProperty(value = "")
  public AuthorsCtype getKeyCollaborators() {
    return keyCollaborators;
  }

  public void setKeyCollaborators(AuthorsCtype keyCollaborators) {
    this.keyCollaborators = keyCollaborators;
  }

  public LightDesignCtype venues(VenuesCtype venues) {
    this.venues = venues;
    return this;
  }

  /**
   * Get venues
   * @return venues
   **/
  @ApiModelProperty(value = "")
  public VenuesCtype getVenues() {
    return venues;
  }

  public void setVenues(VenuesCtype venues) {
    this.venues = venues;
  }

  public LightDesignCtype researchClassifications(ResearchClassificationsCtype researchClassifications) {
    this.researchClassifications = researchClassifications;
    return this;
  }

  /**
   * Get researchClassifications
   * @return researchClassifications
   **/
  @ApiModelProperty(value = "")
  public ResearchClassificationsCtype getResearchClassifications() {
    return researchClassifications;
  }

  public void setResearchClassifications(ResearchClassificationsCtype researchClassifications) {
    this.researchClassifications = researchClassifications;
  }

  public LightDesignCtype keywords(KeywordsCtype keywords) {
    this.keywords = keywords;
    return this;
  }

  /**
   * Get keywords
   * @return keywords
   **/
  @ApiModelProperty(value = "")
  public KeywordsCtype getKeywords() {
    return keywords;
  }

  public void setKeywords(KeywordsCtype keywords) {
    this.keywords = keywords;
  }


  /**
   * Equal only to another object of exactly this class whose nine fields all match under
   * Objects.equals, with two nulls counting as a match.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison makes a subclass instance unequal to a plain LightDesignCtype even
    // when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LightDesignCtype lightDesignCtype = (LightDesignCtype) o;
    return Objects.equals(this.showTitle, lightDesignCtype.showTitle) &&
        Objects.equals(this.writerProducer, lightDesignCtype.writerProducer) &&
        Objects.equals(this.openingDate, lightDesignCtype.openingDate) &&
        Objects.equals(this.identifiers, lightDesignCtype.identifiers) &&
        Objects.equals(this.authors, lightDesignCtype.authors) &&
        Objects.equals(this.keyCollaborators, lightDesignCtype.keyCollaborators) &&
        Objects.equals(this.venues, lightDesignCtype.venues) &&
        Objects.equals(this.researchClassifications, lightDesignCtype.researchClassifications) &&
        Objects.equals(this.keywords, lightDesignCtype.keywords);
  }

  /**
   * Hashes the same nine fields equals compares, keeping equal objects on equal hashes. Mutating a
   * field of an object already held as a hash key makes later lookups miss it.
   */
  @Override
  public int hashCode() {
    return Objects.hash(showTitle, writerProducer, openingDate, identifiers, authors, keyCollaborators, venues, researchClassifications, keywords);
  }


  /**
   * Produces a debug dump that opens with the class name, then one indented "name: value" line per
   * field, then a closing brace.
   */
  @Override
  public String toString() {

    StringBuilder sb = new StringBuilder();
    sb.append("class LightDesignCtype {\n");
    
    sb.append("    showTitle: ").append(toIndentedString(showTitle)).append("\n");
    sb.append("    writerProducer: ").append(toIndentedString(writerProducer)).append("\n");
    sb.append("    openingDate: ").append(toIndentedString(openingDate)).append("\n");
    sb.append("    identifiers: ").append(toIndentedString(identifiers)).append("\n");
    sb.append("    authors: ").append(toIndentedString(authors)).append("\n");
    sb.append("    keyCollaborators: ").append(toIndentedString(keyCollaborators)).append("\n");
    sb.append("    venues: ").append(toIndentedString(venues)).append("\n");
    sb.append("    researchClassifications: ").append(toIndentedString(researchClassifications)).append("\n");
    sb.append("    keywords: ").append(toIndentedString(keywords)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Prints null fields as the word null so a partly filled object still renders.
    if (o == null) {
      return "null";
    }
    // Pushes every line after the first four spaces right, so a nested object's dump lines up
    // under its field name.
    return o.toString().replace("\n", "\n    ");
  }
}
