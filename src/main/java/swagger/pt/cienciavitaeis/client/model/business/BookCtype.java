/*
 * Holds one book record as a mutable bean that Gson fills from JSON and writes back to JSON, with
 * each hyphenated JSON key mapped to a camel-case field through @SerializedName. Each of the 16
 * fields starts null and can be set in two ways. A chainable method returns this, so a call such
 * as new BookCtype().title(t).publicationYear(y) builds a record in one expression, and a plain
 * setter does the same assignment. equals, hashCode and toString all read the same 16 fields, so
 * adding a field means updating all three as well as the accessors.
 */
package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null, and Gson
 * can create an instance that way before assigning values by field.
 */
public class BookCtype {
  @SerializedName("title")
  private String title = null;

  @SerializedName("volume")
  private String volume = null;

  @SerializedName("edition")
  private String edition = null;

  /**
   * Boxed Integer rather than int, so an absent page count stays null instead of reading as 0, and
   * it prints and compares as null.
   */
  @SerializedName("number-of-pages")
  private Integer numberOfPages = null;

  /**
   * Boxed Boolean with three states (null, true, false), so "not stated" stays apart from "false".
   */
  @SerializedName("refereed")
  private Boolean refereed = null;

  @SerializedName("publication-status")
  private PublicationStatusCtype publicationStatus = null;

  /**
   * Kept as a String with no parsing or range check here, so whatever text the JSON holds is
   * stored unchanged.
   */
  @SerializedName("publication-year")
  private String publicationYear = null;

  @SerializedName("publication-location")
  private PublicationLocationCtype publicationLocation = null;

  @SerializedName("publisher")
  private String publisher = null;

  @SerializedName("authoring-role")
  private PublicationRoleCtype authoringRole = null;

  @SerializedName("url")
  private String url = null;

  @SerializedName("identifiers")
  private IdentifiersCtype identifiers = null;

  @SerializedName("authors")
  private AuthorsCtype authors = null;

  /**
   * Uses the same AuthorsCtype type as authors; only the JSON key "editors" tells the two lists
   * apart.
   */
  @SerializedName("editors")
  private AuthorsCtype editors = null;

  @SerializedName("research-classifications")
  private ResearchClassificationsCtype researchClassifications = null;

  @SerializedName("keywords")
  private KeywordsCtype keywords = null;

  /**
   * Assigns the argument as given, with no copy and no null check, and returns this so further
   * calls can be chained. setTitle below makes the same assignment for callers that expect void
   * bean setters.
   */
  public BookCtype title(String title) {
    this.title = title;
    return this;
  }

  /**
   * required = true only feeds Swagger's generated API description. Neither this getter nor
   * setTitle rejects null, so a record without a title still builds, compares and prints.
   */
  @ApiModelProperty(required = true, value = "")
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public BookCtype volume(String volume) {
    this.volume = volume;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getVolume() {
    return volume;
  }

  public void setVolume(String volume) {
    this.volume = volume;
  }

  public BookCtype edition(String edition) {
    this.edition = edition;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getEdition() {
    return edition;
  }

  public void setEdition(String edition) {
    this.edition = edition;
  }

  public BookCtype numberOfPages(Integer numberOfPages) {
    this.numberOfPages = numberOfPages;
    return this;
  }

  @ApiModelProperty(value = "")
  public Integer getNumberOfPages() {
    return numberOfPages;
  }

  public void setNumberOfPages(Integer numberOfPages) {
    this.numberOfPages = numberOfPages;
  }

  public BookCtype refereed(Boolean refereed) {
    this.refereed = refereed;
    return this;
  }

  /**
   * isRefereed returns the boxed value, so code written as if (book.isRefereed()) throws
   * NullPointerException when refereed was never set.
   */
  @ApiModelProperty(value = "")
  public Boolean isRefereed() {
    return refereed;
  }

  public void setRefereed(Boolean refereed) {
    this.refereed = refereed;
  }

  public BookCtype publicationStatus(PublicationStatusCtype publicationStatus) {
    this.publicationStatus = publicationStatus;
    return this;
  }

  @ApiModelProperty(value = "")
  public PublicationStatusCtype getPublicationStatus() {
    return publicationStatus;
  }

  public void setPublicationStatus(PublicationStatusCtype publicationStatus) {
    this.publicationStatus = publicationStatus;
  }

  public BookCtype publicationYear(String publicationYear) {
    this.publicationYear = publicationYear;
    return this;
  }

  /**
   * Marked required like title and authors, but the requirement is documentation only and is not
   * enforced anywhere in this class.
   */
  @ApiModelProperty(required = true, value = "")
  public String getPublicationYear() {
    return publicationYear;
  }

  public void setPublicationYear(String publicationYear) {
    this.publicationYear = publicationYear;
  }

  public BookCtype publicationLocation(PublicationLocationCtype publicationLocation) {
    this.publicationLocation = publicationLocation;
    return this;
  }

  @ApiModelProperty(value = "")
  public PublicationLocationCtype getPublicationLocation() {
    return publicationLocation;
  }

  public void setPublicationLocation(PublicationLocationCtype publicationLocation) {
    this.publicationLocation = publicationLocation;
  }

  public BookCtype publisher(String publisher) {
    this.publisher = publisher;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getPublisher() {
    return publisher;
  }

  public void setPublisher(String publisher) {
    this.publisher = publisher;
  }

  public BookCtype authoringRole(PublicationRoleCtype authoringRole) {
    this.authoringRole = authoringRole;
    return this;
  }

  @ApiModelProperty(value = "")
  public PublicationRoleCtype getAuthoringRole() {
    return authoringRole;
  }

  public void setAuthoringRole(PublicationRoleCtype authoringRole) {
    this.authoringRole = authoringRole;
  }

  public BookCtype url(String url) {
    this.url = url;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public BookCtype identifiers(IdentifiersCtype identifiers) {
    this.identifiers = identifiers;
    return this;
  }

  @ApiModelProperty(value = "")
  public IdentifiersCtype getIdentifiers() {
    return identifiers;
  }

  public void setIdentifiers(IdentifiersCtype identifiers) {
    this.identifiers = identifiers;
  }

  public BookCtype authors(AuthorsCtype authors) {
    this.authors = authors;
    return this;
  }

  @ApiModelProperty(required = true, value = "")
  public AuthorsCtype getAuthors() {
    return authors;
  }

  public void setAuthors(AuthorsCtype authors) {
    this.authors = authors;
  }

  public BookCtype editors(AuthorsCtype editors) {
    this.editors = editors;
    return this;
  }

  @ApiModelProperty(value = "")
  public AuthorsCtype getEditors() {
    return editors;
  }

  public void setEditors(AuthorsCtype editors) {
    this.editors = editors;
  }

  public BookCtype researchClassifications(ResearchClassificationsCtype researchClassifications) {
    this.researchClassifications = researchClassifications;
    return this;
  }

  @ApiModelProperty(value = "")
  public ResearchClassificationsCtype getResearchClassifications() {
    return researchClassifications;
  }

  public void setResearchClassifications(ResearchClassificationsCtype researchClassifications) {
    this.researchClassifications = researchClassifications;
  }

  public BookCtype keywords(KeywordsCtype keywords) {
    this.keywords = keywords;
    return this;
  }

  @ApiModelProperty(value = "")
  public KeywordsCtype getKeywords() {
    return keywords;
  }

  public void setKeywords(KeywordsCtype keywords) {
    this.keywords = keywords;
  }

  @Override
  public boolean equals(Object o) {
    // Identity shortcut: an object equals itself without comparing the 16 fields.
    if (this == o) {
      return true;
    }
    // Compares runtime classes rather than using instanceof, so a subclass instance never equals a
    // BookCtype even with identical fields, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BookCtype bookCtype = (BookCtype) o;
    // Objects.equals counts two nulls as equal, so two fresh instances with nothing set compare
    // equal. Nested values such as authors compare through their own equals.
    return Objects.equals(title, bookCtype.title)
        && Objects.equals(volume, bookCtype.volume)
        && Objects.equals(edition, bookCtype.edition)
        && Objects.equals(numberOfPages, bookCtype.numberOfPages)
        && Objects.equals(refereed, bookCtype.refereed)
        && Objects.equals(publicationStatus, bookCtype.publicationStatus)
        && Objects.equals(publicationYear, bookCtype.publicationYear)
        && Objects.equals(publicationLocation, bookCtype.publicationLocation)
        && Objects.equals(publisher, bookCtype.publisher)
        && Objects.equals(authoringRole, bookCtype.authoringRole)
        && Objects.equals(url, bookCtype.url)
        && Objects.equals(identifiers, bookCtype.identifiers)
        && Objects.equals(authors, bookCtype.authors)
        && Objects.equals(editors, bookCtype.editors)
        && Objects.equals(researchClassifications, bookCtype.researchClassifications)
        && Objects.equals(keywords, bookCtype.keywords);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal records give equal hash codes; a null
    // field contributes 0 at its position in the array hash.
    return Objects.hash(
        title,
        volume,
        edition,
        numberOfPages,
        refereed,
        publicationStatus,
        publicationYear,
        publicationLocation,
        publisher,
        authoringRole,
        url,
        identifiers,
        authors,
        editors,
        researchClassifications,
        keywords);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Produces a block such as "class BookCtype {\n    title: X\n ... }", with one labelled line
    // per field in declaration order.
    sb.append("class BookCtype {\n");

    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    volume: ").append(toIndentedString(volume)).append("\n");
    sb.append("    edition: ").append(toIndentedString(edition)).append("\n");
    sb.append("    numberOfPages: ").append(toIndentedString(numberOfPages)).append("\n");
    sb.append("    refereed: ").append(toIndentedString(refereed)).append("\n");
    sb.append("    publicationStatus: ").append(toIndentedString(publicationStatus)).append("\n");
    sb.append("    publicationYear: ").append(toIndentedString(publicationYear)).append("\n");
    // Split across lines only for width; like every other field it goes through toIndentedString,
    // so nested output keeps its indentation.
    sb.append("    publicationLocation: ")
        .append(toIndentedString(publicationLocation))
        .append("\n");
    sb.append("    publisher: ").append(toIndentedString(publisher)).append("\n");
    sb.append("    authoringRole: ").append(toIndentedString(authoringRole)).append("\n");
    sb.append("    url: ").append(toIndentedString(url)).append("\n");
    sb.append("    identifiers: ").append(toIndentedString(identifiers)).append("\n");
    sb.append("    authors: ").append(toIndentedString(authors)).append("\n");
    sb.append("    editors: ").append(toIndentedString(editors)).append("\n");
    sb.append("    researchClassifications: ")
        .append(toIndentedString(researchClassifications))
        .append("\n");
    sb.append("    keywords: ").append(toIndentedString(keywords)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    // Prints null fields as the text "null" instead of calling toString on a null reference.
    if (o == null) {
      return "null";
    }
    // Indents each line after the first of the nested text by four extra spaces. For example,
    // "class X {\n    a: 1\n}" becomes "class X {\n        a: 1\n    }", so the nested fields sit
    // at eight spaces and the nested closing brace lines up under the parent's field labels.
    return o.toString().replace("\n", "\n    ");
  }
}
