/*
 * Holds the data of one preface or postface entry as a bean that Gson maps to JSON. Each of the 19
 * private fields has a @SerializedName giving its hyphenated JSON key, so Gson reads and writes
 * the fields directly. Java callers use the getters, the void setters, or the same-named fluent
 * setters that return this for chaining. Every field starts as null, and no method checks the
 * @ApiModelProperty required flags, so a required value that was never supplied stays null.
 * equals, hashCode and toString each walk all 19 fields in declaration order, and toString uses
 * toIndentedString to indent the text of nested objects.
 */
package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * The implicit no-argument constructor leaves every field null until a setter, a fluent method or
 * Gson assigns it.
 */
public class PrefacePostfaceCtype {
  @SerializedName("preface-postface-type")
  private PrefacePostfaceTypeCtype prefacePostfaceType = null;

  @SerializedName("preface-postface-title")
  private String prefacePostfaceTitle = null;

  @SerializedName("book-title")
  private String bookTitle = null;

  @SerializedName("book-volume")
  private String bookVolume = null;

  @SerializedName("book-edition")
  private String bookEdition = null;

  /**
   * Both page bounds are free text. Nothing parses them as numbers or checks that from is not
   * after to, so a range such as "xii" to "xv" is stored exactly as given.
   */
  @SerializedName("preface-postface-page-range-from")
  private String prefacePostfacePageRangeFrom = null;

  @SerializedName("preface-postface-page-range-to")
  private String prefacePostfacePageRangeTo = null;

  /**
   * The boxed Boolean keeps three states: null when the key is absent or never set, plus true and
   * false.
   */
  @SerializedName("refereed")
  private Boolean refereed = null;

  @SerializedName("publication-status")
  private PublicationStatusCtype publicationStatus = null;

  /**
   * The year is held as a String and never checked as a number. Its getter is marked required, yet
   * nothing here rejects a null or non-numeric value.
   */
  @SerializedName("publication-year")
  private String publicationYear = null;

  @SerializedName("publication-location")
  private PublicationLocationCtype publicationLocation = null;

  @SerializedName("book-publisher")
  private String bookPublisher = null;

  @SerializedName("authoring-role")
  private PublicationRoleCtype authoringRole = null;

  @SerializedName("url")
  private String url = null;

  @SerializedName("identifiers")
  private IdentifiersCtype identifiers = null;

  /**
   * authors and editors share the AuthorsCtype type but map to separate JSON keys, and they are
   * compared, hashed and printed independently.
   */
  @SerializedName("authors")
  private AuthorsCtype authors = null;

  @SerializedName("editors")
  private AuthorsCtype editors = null;

  @SerializedName("research-classifications")
  private ResearchClassificationsCtype researchClassifications = null;

  @SerializedName("keywords")
  private KeywordsCtype keywords = null;

  /**
   * Fluent setter: it stores the value and returns this so calls chain. For example, new
   * PrefacePostfaceCtype().bookTitle("b").bookVolume("2") yields one object with those two fields
   * set and the other 17 still null.
   */
  public PrefacePostfaceCtype prefacePostfaceType(PrefacePostfaceTypeCtype prefacePostfaceType) {
    this.prefacePostfaceType = prefacePostfaceType;
    return this;
  }

   /**
   * Get prefacePostfaceType
   * @return prefacePostfaceType
  **/
  @ApiModelProperty(required = true, value = "")
  public PrefacePostfaceTypeCtype getPrefacePostfaceType() {
    // required = true on this getter only describes the API model. The value is returned as
    // stored, and it is null if never set.
    return prefacePostfaceType;
  }

  /**
   * This setter has the same effect as the fluent form but returns void, which matches the setX
   * convention that bean-style code expects.
   */
  public void setPrefacePostfaceType(PrefacePostfaceTypeCtype prefacePostfaceType) {
    this.prefacePostfaceType = prefacePostfaceType;
  }

  public PrefacePostfaceCtype prefacePostfaceTitle(String prefacePostfaceTitle) {
    this.prefacePostfaceTitle = prefacePostfaceTitle;
    return this;
  }

   /**
   * Get prefacePostfaceTitle
   * @return prefacePostfaceTitle
  **/
  @ApiModelProperty(required = true, value = "")
  public String getPrefacePostfaceTitle() {
    return prefacePostfaceTitle;
  }

  public void setPrefacePostfaceTitle(String prefacePostfaceTitle) {
    this.prefacePostfaceTitle = prefacePostfaceTitle;
  }

  public PrefacePostfaceCtype bookTitle(String bookTitle) {
    this.bookTitle = bookTitle;
    return this;
  }

   /**
   * Get bookTitle
   * @return bookTitle
  **/
  @ApiModelProperty(value = "")
  public String getBookTitle() {
    return bookTitle;
  }

  public void setBookTitle(String bookTitle) {
    this.bookTitle = bookTitle;
  }

  public PrefacePostfaceCtype bookVolume(String bookVolume) {
    this.bookVolume = bookVolume;
    return this;
  }

   /**
   * Get bookVolume
   * @return bookVolume
  **/
  @ApiModelProperty(value = "")
  public String getBookVolume() {
    return bookVolume;
  }

  public void setBookVolume(String bookVolume) {
    this.bookVolume = bookVolume;
  }

  public PrefacePostfaceCtype bookEdition(String bookEdition) {
    this.bookEdition = bookEdition;
    return this;
  }

   /**
   * Get bookEdition
   * @return bookEdition
  **/
  @ApiModelProperty(value = "")
  public String getBookEdition() {
    return bookEdition;
  }

  public void setBookEdition(String bookEdition) {
    this.bookEdition = bookEdition;
  }

  public PrefacePostfaceCtype prefacePostfacePageRangeFrom(String prefacePostfacePageRangeFrom) {
    this.prefacePostfacePageRangeFrom = prefacePostfacePageRangeFrom;
    return this;
  }

   /**
   * Get prefacePostfacePageRangeFrom
   * @return prefacePostfacePageRangeFrom
  **/
  @ApiModelProperty(value = "")
  public String getPrefacePostfacePageRangeFrom() {
    return prefacePostfacePageRangeFrom;
  }

  public void setPrefacePostfacePageRangeFrom(String prefacePostfacePageRangeFrom) {
    this.prefacePostfacePageRangeFrom = prefacePostfacePageRangeFrom;
  }

  public PrefacePostfaceCtype prefacePostfacePageRangeTo(String prefacePostfacePageRangeTo) {
    this.prefacePostfacePageRangeTo = prefacePostfacePageRangeTo;
    return this;
  }

   /**
   * Get prefacePostfacePageRangeTo
   * @return prefacePostfacePageRangeTo
  **/
  @ApiModelProperty(value = "")
  public String getPrefacePostfacePageRangeTo() {
    return prefacePostfacePageRangeTo;
  }

  public void setPrefacePostfacePageRangeTo(String prefacePostfacePageRangeTo) {
    this.prefacePostfacePageRangeTo = prefacePostfacePageRangeTo;
  }

  public PrefacePostfaceCtype refereed(Boolean refereed) {
    this.refereed = refereed;
    return this;
  }

   /**
   * Get refereed
   * @return refereed
  **/
  @ApiModelProperty(value = "")
  public Boolean isRefereed() {
    // This returns the boxed value. A caller writing if (x.isRefereed()) gets a
    // NullPointerException from auto-unboxing when the field is null.
    return refereed;
  }

  public void setRefereed(Boolean refereed) {
    this.refereed = refereed;
  }

  public PrefacePostfaceCtype publicationStatus(PublicationStatusCtype publicationStatus) {
    this.publicationStatus = publicationStatus;
    return this;
  }

   /**
   * Get publicationStatus
   * @return publicationStatus
  **/
  @ApiModelProperty(value = "")
  public PublicationStatusCtype getPublicationStatus() {
    return publicationStatus;
  }

  public void setPublicationStatus(PublicationStatusCtype publicationStatus) {
    this.publicationStatus = publicationStatus;
  }

  public PrefacePostfaceCtype publicationYear(String publicationYear) {
    this.publicationYear = publicationYear;
    return this;
  }

   /**
   * Get publicationYear
   * @return publicationYear
  **/
  @ApiModelProperty(required = true, value = "")
  public String getPublicationYear() {
    return publicationYear;
  }

  public void setPublicationYear(String publicationYear) {
    this.publicationYear = publicationYear;
  }

  public PrefacePostfaceCtype publicationLocation(PublicationLocationCtype publicationLocation) {
    this.publicationLocation = publicationLocation;
    return this;
  }

   /**
   * Get publicationLocation
   * @return publicationLocation
  **/
  @ApiModelProperty(value = "")
  public PublicationLocationCtype getPublicationLocation() {
    return publicationLocation;
  }

  public void setPublicationLocation(PublicationLocationCtype publicationLocation) {
    this.publicationLocation = publicationLocation;
  }

  public PrefacePostfaceCtype bookPublisher(String bookPublisher) {
    this.bookPublisher = bookPublisher;
    return this;
  }

   /**
   * Get bookPublisher
   * @return bookPublisher
  **/
  @ApiModelProperty(value = "")
  public String getBookPublisher() {
    return bookPublisher;
  }

  public void setBookPublisher(String bookPublisher) {
    this.bookPublisher = bookPublisher;
  }

  public PrefacePostfaceCtype authoringRole(PublicationRoleCtype authoringRole) {
    this.authoringRole = authoringRole;
    return this;
  }

   /**
   * Get authoringRole
   * @return authoringRole
  **/
  @ApiModelProperty(value = "")
  public PublicationRoleCtype getAuthoringRole() {
    return authoringRole;
  }

  public void setAuthoringRole(PublicationRoleCtype authoringRole) {
    this.authoringRole = authoringRole;
  }

  public PrefacePostfaceCtype url(String url) {
    this.url = url;
    return this;
  }

   /**
   * Get url
   * @return url
  **/
  @ApiModelProperty(value = "")
  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public PrefacePostfaceCtype identifiers(IdentifiersCtype identifiers) {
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

  public PrefacePostfaceCtype authors(AuthorsCtype authors) {
    this.authors = authors;
    return this;
  }

   /**
   * Get authors
   * @return authors
  **/
  @ApiModelProperty(required = true, value = "")
  public AuthorsCtype getAuthors() {
    // Like the other required fields, this is returned as-is and can be null if neither Gson nor a
    // setter supplied it.
    return authors;
  }

  public void setAuthors(AuthorsCtype authors) {
    this.authors = authors;
  }

  public PrefacePostfaceCtype editors(AuthorsCtype editors) {
    this.editors = editors;
    return this;
  }

   /**
   * Get editors
   * @return editors
  **/
  @ApiModelProperty(value = "")
  public AuthorsCtype getEditors() {
    return editors;
  }

  public void setEditors(AuthorsCtype editors) {
    this.editors = editors;
  }

  public PrefacePostfaceCtype researchClassifications(ResearchClassificationsCtype researchClassifications) {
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

  public PrefacePostfaceCtype keywords(KeywordsCtype keywords) {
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
   * Two instances are equal only when they have exactly the same runtime class and all 19 fields
   * match. Because the test uses getClass rather than instanceof, a subclass instance never equals
   * a plain PrefacePostfaceCtype.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // Identity short-circuit: an object equals itself without any field comparison.
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PrefacePostfaceCtype prefacePostfaceCtype = (PrefacePostfaceCtype) o;
    // Objects.equals treats two nulls as equal and hands nested types such as AuthorsCtype to
    // their own equals. The && chain stops at the first field that differs.
    return Objects.equals(this.prefacePostfaceType, prefacePostfaceCtype.prefacePostfaceType) &&
        Objects.equals(this.prefacePostfaceTitle, prefacePostfaceCtype.prefacePostfaceTitle) &&
        Objects.equals(this.bookTitle, prefacePostfaceCtype.bookTitle) &&
        Objects.equals(this.bookVolume, prefacePostfaceCtype.bookVolume) &&
        Objects.equals(this.bookEdition, prefacePostfaceCtype.bookEdition) &&
        Objects.equals(this.prefacePostfacePageRangeFrom, prefacePostfaceCtype.prefacePostfacePageRangeFrom) &&
        Objects.equals(this.prefacePostfacePageRangeTo, prefacePostfaceCtype.prefacePostfacePageRangeTo) &&
        Objects.equals(this.refereed, prefacePostfaceCtype.refereed) &&
        Objects.equals(this.publicationStatus, prefacePostfaceCtype.publicationStatus) &&
        Objects.equals(this.publicationYear, prefacePostfaceCtype.publicationYear) &&
        Objects.equals(this.publicationLocation, prefacePostfaceCtype.publicationLocation) &&
        Objects.equals(this.bookPublisher, prefacePostfaceCtype.bookPublisher) &&
        Objects.equals(this.authoringRole, prefacePostfaceCtype.authoringRole) &&
        Objects.equals(this.url, prefacePostfaceCtype.url) &&
        Objects.equals(this.identifiers, prefacePostfaceCtype.identifiers) &&
        Objects.equals(this.authors, prefacePostfaceCtype.authors) &&
        Objects.equals(this.editors, prefacePostfaceCtype.editors) &&
        Objects.equals(this.researchClassifications, prefacePostfaceCtype.researchClassifications) &&
        Objects.equals(this.keywords, prefacePostfaceCtype.keywords);
  }

  @Override
  public int hashCode() {
    // This hashes the same 19 fields that equals compares, so equal objects get equal hashes. A
    // field added to one method must be added to the other. A null field contributes 0 inside
    // Objects.hash.
    return Objects.hash(prefacePostfaceType, prefacePostfaceTitle, bookTitle, bookVolume, bookEdition, prefacePostfacePageRangeFrom, prefacePostfacePageRangeTo, refereed, publicationStatus, publicationYear, publicationLocation, bookPublisher, authoringRole, url, identifiers, authors, editors, researchClassifications, keywords);
  }


  @Override
  public String toString() {
    // The result is multi-line: a header, one "    name: value" line per field in declaration
    // order, then a closing brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class PrefacePostfaceCtype {\n");
    
    // Each value goes through toIndentedString so that a nested object's multi-line text stays
    // indented under its label, and an unset field prints as null.
    sb.append("    prefacePostfaceType: ").append(toIndentedString(prefacePostfaceType)).append("\n");
    sb.append("    prefacePostfaceTitle: ").append(toIndentedString(prefacePostfaceTitle)).append("\n");
    sb.append("    bookTitle: ").append(toIndentedString(bookTitle)).append("\n");
    sb.append("    bookVolume: ").append(toIndentedString(bookVolume)).append("\n");
    sb.append("    bookEdition: ").append(toIndentedString(bookEdition)).append("\n");
    sb.append("    prefacePostfacePageRangeFrom: ").append(toIndentedString(prefacePostfacePageRangeFrom)).append("\n");
    sb.append("    prefacePostfacePageRangeTo: ").append(toIndentedString(prefacePostfacePageRangeTo)).append("\n");
    sb.append("    refereed: ").append(toIndentedString(refereed)).append("\n");
    sb.append("    publicationStatus: ").append(toIndentedString(publicationStatus)).append("\n");
    sb.append("    publicationYear: ").append(toIndentedString(publicationYear)).append("\n");
    sb.append("    publicationLocation: ").append(toIndentedString(publicationLocation)).append("\n");
    sb.append("    bookPublisher: ").append(toIndentedString(bookPublisher)).append("\n");
    sb.append("    authoringRole: ").append(toIndentedString(authoringRole)).append("\n");
    sb.append("    url: ").append(toIndentedString(url)).append("\n");
    sb.append("    identifiers: ").append(toIndentedString(identifiers)).append("\n");
    sb.append("    authors: ").append(toIndentedString(authors)).append("\n");
    sb.append("    editors: ").append(toIndentedString(editors)).append("\n");
    sb.append("    researchClassifications: ").append(toIndentedString(researchClassifications)).append("\n");
    sb.append("    keywords: ").append(toIndentedString(keywords)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the literal text null instead of failing on o.toString().
    if (o == null) {
      return "null";
    }
    // Example: nested text made of the lines "class X {", "    a: 1" and "}" comes back with its
    // second and third lines shifted four more spaces, so they sit under this object's labels. The
    // first line is not shifted because it follows the label on the same output line.
    return o.toString().replace("\n", "\n    ");
  }

}
