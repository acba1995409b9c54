/*
 * Holds one book chapter record as a mutable Gson bean of eighteen fields: titles, volume,
 * edition, page bounds, year, publisher and URL as strings, a refereed flag, and Ctype objects for
 * status, location, role, identifiers, authors, editors, classifications and keywords. Each field
 * is bound to its hyphenated JSON key by SerializedName and can be assigned through a void setter
 * or a fluent method that returns this. The equals, hashCode and toString methods walk the
 * eighteen fields in declaration order, with toString handing each value to toIndentedString so
 * nested Ctype text stays aligned.
 */
package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class BookChapterCtype {
  /**
   * Every field starts null; chapter-title, publication-year and authors are the ones whose
   * getters carry required = true, but that flag is Swagger model metadata and no method here
   * checks it.
   */
  @SerializedName("chapter-title")
  private String chapterTitle = null;

  @SerializedName("book-title")
  private String bookTitle = null;

  @SerializedName("book-volume")
  private String bookVolume = null;

  @SerializedName("book-edition")
  private String bookEdition = null;

  /**
   * Both page bounds are kept as strings and are never parsed or compared here, so a from of 12
   * with a to of 9, or a non-numeric label, is stored exactly as given.
   */
  @SerializedName("chapter-page-range-from")
  private String chapterPageRangeFrom = null;

  @SerializedName("chapter-page-range-to")
  private String chapterPageRangeTo = null;

  /**
   * Boxed Boolean: null means no value was set, and it stays distinct from false in equals and in
   * toString.
   */
  @SerializedName("refereed")
  private Boolean refereed = null;

  /**
   * Publication-status, publication-location and authoring-role map to Ctype objects whose content
   * this class never inspects; they take part only in equals, hashCode and toString.
   */
  @SerializedName("publication-status")
  private PublicationStatusCtype publicationStatus = null;

  /**
   * The year is a string, not a number, so a leading zero or a trailing space makes it a different
   * value to equals and hashCode.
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
   * Authors and editors share the AuthorsCtype type; only their field and JSON key tell them
   * apart, so swapping the two arguments in a chained build still compiles.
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
   * Fluent form of setChapterTitle that returns this, letting a chapter be built as new
   * BookChapterCtype().chapterTitle(t).publicationYear(y).authors(a).
   */
  public BookChapterCtype chapterTitle(String chapterTitle) {
    this.chapterTitle = chapterTitle;
    return this;
  }

   /**
   * Get chapterTitle
   * @return chapterTitle
  **/
  @ApiModelProperty(required = true, value = "")
  public String getChapterTitle() {
    return chapterTitle;
  }

  public void setChapterTitle(String chapterTitle) {
    this.chapterTitle = chapterTitle;
  }

  public BookChapterCtype bookTitle(String bookTitle) {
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

  public BookChapterCtype bookVolume(String bookVolume) {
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

  public BookChapterCtype bookEdition(String bookEdition) {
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

  public BookChapterCtype chapterPageRangeFrom(String chapterPageRangeFrom) {
    this.chapterPageRangeFrom = chapterPageRangeFrom;
    return this;
  }

   /**
   * Get chapterPageRangeFrom
   * @return chapterPageRangeFrom
  **/
  @ApiModelProperty(value = "")
  public String getChapterPageRangeFrom() {
    return chapterPageRangeFrom;
  }

  public void setChapterPageRangeFrom(String chapterPageRangeFrom) {
    this.chapterPageRangeFrom = chapterPageRangeFrom;
  }

  public BookChapterCtype chapterPageRangeTo(String chapterPageRangeTo) {
    this.chapterPageRangeTo = chapterPageRangeTo;
    return this;
  }

   /**
   * Get chapterPageRangeTo
   * @return chapterPageRangeTo
  **/
  @ApiModelProperty(value = "")
  public String getChapterPageRangeTo() {
    return chapterPageRangeTo;
  }

  public void setChapterPageRangeTo(String chapterPageRangeTo) {
    this.chapterPageRangeTo = chapterPageRangeTo;
  }

  public BookChapterCtype refereed(Boolean refereed) {
    this.refereed = refereed;
    return this;
  }

   /**
   * Get refereed
   * @return refereed
  **/
  @ApiModelProperty(value = "")
  public Boolean isRefereed() {
    // Returns the boxed flag unchanged, so a chapter with no refereed value gives null, and
    // unboxing it in a condition throws NullPointerException.
    return refereed;
  }

  public void setRefereed(Boolean refereed) {
    this.refereed = refereed;
  }

  /**
   * Stores the given reference without checking it; every fluent method and setter in this class
   * does the same, the fluent ones returning this and the setters returning nothing.
   */
  public BookChapterCtype publicationStatus(PublicationStatusCtype publicationStatus) {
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

  public BookChapterCtype publicationYear(String publicationYear) {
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

  public BookChapterCtype publicationLocation(PublicationLocationCtype publicationLocation) {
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

  public BookChapterCtype bookPublisher(String bookPublisher) {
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

  public BookChapterCtype authoringRole(PublicationRoleCtype authoringRole) {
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

  /**
   * The URL is a plain string with no format check, so any text, empty included, is accepted.
   */
  public BookChapterCtype url(String url) {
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

  public BookChapterCtype identifiers(IdentifiersCtype identifiers) {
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

  public BookChapterCtype authors(AuthorsCtype authors) {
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

  public BookChapterCtype editors(AuthorsCtype editors) {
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

  public BookChapterCtype researchClassifications(ResearchClassificationsCtype researchClassifications) {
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

  public BookChapterCtype keywords(KeywordsCtype keywords) {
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
   * A chapter equals another only if both are exactly BookChapterCtype and all eighteen fields
   * match under Objects.equals; nested fields such as authors, editors and identifiers are
   * compared through their own equals, and two nulls count as a match.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BookChapterCtype bookChapterCtype = (BookChapterCtype) o;
    return Objects.equals(this.chapterTitle, bookChapterCtype.chapterTitle) &&
        Objects.equals(this.bookTitle, bookChapterCtype.bookTitle) &&
        Objects.equals(this.bookVolume, bookChapterCtype.bookVolume) &&
        Objects.equals(this.bookEdition, bookChapterCtype.bookEdition) &&
        Objects.equals(this.chapterPageRangeFrom, bookChapterCtype.chapterPageRangeFrom) &&
        Objects.equals(this.chapterPageRangeTo, bookChapterCtype.chapterPageRangeTo) &&
        Objects.equals(this.refereed, bookChapterCtype.refereed) &&
        Objects.equals(this.publicationStatus, bookChapterCtype.publicationStatus) &&
        Objects.equals(this.publicationYear, bookChapterCtype.publicationYear) &&
        Objects.equals(this.publicationLocation, bookChapterCtype.publicationLocation) &&
        Objects.equals(this.bookPublisher, bookChapterCtype.bookPublisher) &&
        Objects.equals(this.authoringRole, bookChapterCtype.authoringRole) &&
        Objects.equals(this.url, bookChapterCtype.url) &&
        Objects.equals(this.identifiers, bookChapterCtype.identifiers) &&
        Objects.equals(this.authors, bookChapterCtype.authors) &&
        Objects.equals(this.editors, bookChapterCtype.editors) &&
        Objects.equals(this.researchClassifications, bookChapterCtype.researchClassifications) &&
        Objects.equals(this.keywords, bookChapterCtype.keywords);
  }

  @Override
  public int hashCode() {
    // Feeds the same eighteen fields to Objects.hash in equals order, so equal chapters share a
    // hash; the result changes whenever any field is reassigned, so a chapter must not be changed
    // while it sits in a hash set or serves as a map key.
    return Objects.hash(chapterTitle, bookTitle, bookVolume, bookEdition, chapterPageRangeFrom, chapterPageRangeTo, refereed, publicationStatus, publicationYear, publicationLocation, bookPublisher, authoringRole, url, identifiers, authors, editors, researchClassifications, keywords);
  }


  @Override
  public String toString() {
    // Writes a header line, then one line per field in declaration order with a four-space indent,
    // then a closing brace; a new field has to be added here as well as to equals and hashCode to
    // keep all three in step.
    StringBuilder sb = new StringBuilder();
    sb.append("class BookChapterCtype {\n");
    
    sb.append("    chapterTitle: ").append(toIndentedString(chapterTitle)).append("\n");
    sb.append("    bookTitle: ").append(toIndentedString(bookTitle)).append("\n");
    sb.append("    bookVolume: ").append(toIndentedString(bookVolume)).append("\n");
    sb.append("    bookEdition: ").append(toIndentedString(bookEdition)).append("\n");
    sb.append("    chapterPageRangeFrom: ").append(toIndentedString(chapterPageRangeFrom)).append("\n");
    sb.append("    chapterPageRangeTo: ").append(toIndentedString(chapterPageRangeTo)).append("\n");
    sb.append("    refereed: ").append(toIndentedString(refereed)).append("\n");
    sb.append("    publicationStatus: ").append(toIndentedString(publicationStatus)).append("\n");
    sb.append("    publicationYear: ").append(toIndentedString(publicationYear)).append("\n");
    sb.append("    publicationLocation: ").append(toIndentedString(publicationLocation)).append("\n");
    sb.append("    bookPublisher: ").append(toIndentedString(bookPublisher)).append("\n");
    sb.append("    authoringRole: ").append(toIndentedString(authoringRole)).append("\n");
    sb.append("    url: ").append(toIndentedString(url)).append("\n");
    sb.append("    identifiers: ").append(toIndentedString(identifiers)).append("\n");
    // Nested AuthorsCtype text for authors and editors passes through toIndentedString, so any
    // multi-line output they produce is shifted right to sit under its label.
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
  private String toIndentedString(Object o) {
    // Null fields print as the word null, which also keeps toString from calling a method on a
    // null reference.
    if (o == null) {
      return "null";
    }
    // Each line break in the value's text becomes a break plus four spaces: a nested value
    // printing a header, a field at four spaces and a closing brace comes out with the field at
    // eight and the brace at four, matching the depth of this class's own field lines.
    return o.toString().replace("\n", "\n    ");
  }
}
