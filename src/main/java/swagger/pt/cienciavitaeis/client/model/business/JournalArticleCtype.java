/*
 * Holds a journal article as Gson reads and writes it, with each of its seventeen fields bound to
 * a JSON key by @SerializedName. Titles, volume, issue, page range and URL stay plain strings, the
 * two flags are nullable Booleans, and the remaining fields are nested model objects. Fields are
 * set through fluent methods returning this or through void setters, and read through getters, the
 * flags through is-methods. Title, publication date and authors are marked required only in the
 * Swagger annotations; nothing here enforces them. equals, hashCode and toString each cover all
 * seventeen fields, and toString indents nested objects through toIndentedString.
 */
package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * JournalArticleCtype
 */

public class JournalArticleCtype {
  /**
   * The JSON key is hyphenated while the field is camel case; only the annotation value decides
   * the wire name.
   */
  @SerializedName("article-title")
  private String articleTitle = null;

  @SerializedName("journal")
  private String journal = null;

  /**
   * Volume and issue are strings, so a value such as "S1" or "3-4" is kept as given, with no
   * numeric parsing.
   */
  @SerializedName("volume")
  private String volume = null;

  @SerializedName("issue")
  private String issue = null;

  /**
   * The page range is two separate strings; nothing checks that the start comes before the end or
   * that either is numeric.
   */
  @SerializedName("page-range-from")
  private String pageRangeFrom = null;

  @SerializedName("page-range-to")
  private String pageRangeTo = null;

  /**
   * A Boolean wrapper, so the flag has three states: true, false, or null when the JSON left it
   * out or it was never set.
   */
  @SerializedName("refereed")
  private Boolean refereed = null;

  @SerializedName("open-access")
  private Boolean openAccess = null;

  /**
   * Status, date, location and role are nested model types, so their comparison and printing come
   * from their own classes.
   */
  @SerializedName("publication-status")
  private PublicationStatusCtype publicationStatus = null;

  @SerializedName("publication-date")
  private DateCtype publicationDate = null;

  @SerializedName("publication-location")
  private PublicationLocationCtype publicationLocation = null;

  @SerializedName("authoring-role")
  private PublicationRoleCtype authoringRole = null;

  @SerializedName("url")
  private String url = null;

  /**
   * Identifiers, authors, classifications and keywords are wrapper objects rather than Java lists,
   * so each holds its own collection.
   */
  @SerializedName("identifiers")
  private IdentifiersCtype identifiers = null;

  @SerializedName("authors")
  private AuthorsCtype authors = null;

  @SerializedName("research-classifications")
  private ResearchClassificationsCtype researchClassifications = null;

  @SerializedName("keywords")
  private KeywordsCtype keywords = null;

  /**
   * Returns this so calls chain, e.g. new
   * JournalArticleCtype().articleTitle("T").journal("J").volume("5") fills three fields on one
   * object.
   */
  public JournalArticleCtype articleTitle(String articleTitle) {
    this.articleTitle = articleTitle;
    return this;
  }

   /**
   * Get articleTitle
   * @return articleTitle
  **/
  @ApiModelProperty(required = true, value = "")
  public String getArticleTitle() {
    // May be null despite the required flag, because fields start null and setters accept any
    // value.
    return articleTitle;
  }

  /**
   * Void counterpart of articleTitle(String); both write the same field.
   */
  public void setArticleTitle(String articleTitle) {
    this.articleTitle = articleTitle;
  }

  public JournalArticleCtype journal(String journal) {
    this.journal = journal;
    return this;
  }

   /**
   * Get journal
   * @return journal
  **/
  @ApiModelProperty(value = "")
  public String getJournal() {
    return journal;
  }

  public void setJournal(String journal) {
    this.journal = journal;
  }

  public JournalArticleCtype volume(String volume) {
    this.volume = volume;
    return this;
  }

   /**
   * Get volume
   * @return volume
  **/
  @ApiModelProperty(value = "")
  public String getVolume() {
    return volume;
  }

  public void setVolume(String volume) {
    this.volume = volume;
  }

  public JournalArticleCtype issue(String issue) {
    this.issue = issue;
    return this;
  }

   /**
   * Get issue
   * @return issue
  **/
  @ApiModelProperty(value = "")
  public String getIssue() {
    return issue;
  }

  public void setIssue(String issue) {
    this.issue = issue;
  }

  /**
   * Sets only the start of the range; the end is set separately through pageRangeTo.
   */
  public JournalArticleCtype pageRangeFrom(String pageRangeFrom) {
    this.pageRangeFrom = pageRangeFrom;
    return this;
  }

   /**
   * Get pageRangeFrom
   * @return pageRangeFrom
  **/
  @ApiModelProperty(value = "")
  public String getPageRangeFrom() {
    return pageRangeFrom;
  }

  public void setPageRangeFrom(String pageRangeFrom) {
    this.pageRangeFrom = pageRangeFrom;
  }

  public JournalArticleCtype pageRangeTo(String pageRangeTo) {
    this.pageRangeTo = pageRangeTo;
    return this;
  }

   /**
   * Get pageRangeTo
   * @return pageRangeTo
  **/
  @ApiModelProperty(value = "")
  public String getPageRangeTo() {
    return pageRangeTo;
  }

  public void setPageRangeTo(String pageRangeTo) {
    this.pageRangeTo = pageRangeTo;
  }

  /**
   * Accepts null, which resets the flag to its unset state.
   */
  public JournalArticleCtype refereed(Boolean refereed) {
    this.refereed = refereed;
    return this;
  }

   /**
   * Get refereed
   * @return refereed
  **/
  @ApiModelProperty(value = "")
  public Boolean isRefereed() {
    // Returns the wrapper; assigning an unset value to a primitive boolean unboxes null and throws
    // NullPointerException.
    return refereed;
  }

  public void setRefereed(Boolean refereed) {
    this.refereed = refereed;
  }

  public JournalArticleCtype openAccess(Boolean openAccess) {
    this.openAccess = openAccess;
    return this;
  }

   /**
   * Get openAccess
   * @return openAccess
  **/
  @ApiModelProperty(value = "")
  public Boolean isOpenAccess() {
    // Same three-state result as isRefereed: true, false or null.
    return openAccess;
  }

  public void setOpenAccess(Boolean openAccess) {
    this.openAccess = openAccess;
  }

  public JournalArticleCtype publicationStatus(PublicationStatusCtype publicationStatus) {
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

  public JournalArticleCtype publicationDate(DateCtype publicationDate) {
    this.publicationDate = publicationDate;
    return this;
  }

   /**
   * Get publicationDate
   * @return publicationDate
  **/
  @ApiModelProperty(required = true, value = "")
  public DateCtype getPublicationDate() {
    // Required in the annotation, yet null until publicationDate or setPublicationDate runs.
    return publicationDate;
  }

  public void setPublicationDate(DateCtype publicationDate) {
    this.publicationDate = publicationDate;
  }

  public JournalArticleCtype publicationLocation(PublicationLocationCtype publicationLocation) {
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

  public JournalArticleCtype authoringRole(PublicationRoleCtype authoringRole) {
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

  public JournalArticleCtype url(String url) {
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

  public JournalArticleCtype identifiers(IdentifiersCtype identifiers) {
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

  public JournalArticleCtype authors(AuthorsCtype authors) {
    this.authors = authors;
    return this;
  }

   /**
   * Get authors
   * @return authors
  **/
  @ApiModelProperty(required = true, value = "")
  public AuthorsCtype getAuthors() {
    // Required like the title and date, but returns null until one of the two author setters runs.
    return authors;
  }

  public void setAuthors(AuthorsCtype authors) {
    this.authors = authors;
  }

  public JournalArticleCtype researchClassifications(ResearchClassificationsCtype researchClassifications) {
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

  public JournalArticleCtype keywords(KeywordsCtype keywords) {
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


  @Override
  public boolean equals(java.lang.Object o) {
    // Same reference is equal at once, which also covers an object compared with itself.
    if (this == o) {
      return true;
    }
    // Exact class match, so an instance of a subclass never equals an instance of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    JournalArticleCtype journalArticleCtype = (JournalArticleCtype) o;
    // All seventeen fields must match; Objects.equals makes two nulls equal, so two empty
    // instances compare equal, while a refereed of null and one of false differ.
    return Objects.equals(this.articleTitle, journalArticleCtype.articleTitle) &&
        Objects.equals(this.journal, journalArticleCtype.journal) &&
        Objects.equals(this.volume, journalArticleCtype.volume) &&
        Objects.equals(this.issue, journalArticleCtype.issue) &&
        Objects.equals(this.pageRangeFrom, journalArticleCtype.pageRangeFrom) &&
        Objects.equals(this.pageRangeTo, journalArticleCtype.pageRangeTo) &&
        Objects.equals(this.refereed, journalArticleCtype.refereed) &&
        Objects.equals(this.openAccess, journalArticleCtype.openAccess) &&
        Objects.equals(this.publicationStatus, journalArticleCtype.publicationStatus) &&
        Objects.equals(this.publicationDate, journalArticleCtype.publicationDate) &&
        Objects.equals(this.publicationLocation, journalArticleCtype.publicationLocation) &&
        Objects.equals(this.authoringRole, journalArticleCtype.authoringRole) &&
        Objects.equals(this.url, journalArticleCtype.url) &&
        Objects.equals(this.identifiers, journalArticleCtype.identifiers) &&
        Objects.equals(this.authors, journalArticleCtype.authors) &&
        Objects.equals(this.researchClassifications, journalArticleCtype.researchClassifications) &&
        Objects.equals(this.keywords, journalArticleCtype.keywords);
  }

  @Override
  public int hashCode() {
    // Hashes the same seventeen fields, in the same order, that equals compares; a field added to
    // one of them must be added to the other to keep equal objects hashing alike.
    return Objects.hash(articleTitle, journal, volume, issue, pageRangeFrom, pageRangeTo, refereed, openAccess, publicationStatus, publicationDate, publicationLocation, authoringRole, url, identifiers, authors, researchClassifications, keywords);
  }


  @Override
  public String toString() {
    // Produces a labelled block with one line per field, in declaration order, closed by a brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class JournalArticleCtype {\n");
    
    sb.append("    articleTitle: ").append(toIndentedString(articleTitle)).append("\n");
    sb.append("    journal: ").append(toIndentedString(journal)).append("\n");
    sb.append("    volume: ").append(toIndentedString(volume)).append("\n");
    sb.append("    issue: ").append(toIndentedString(issue)).append("\n");
    sb.append("    pageRangeFrom: ").append(toIndentedString(pageRangeFrom)).append("\n");
    sb.append("    pageRangeTo: ").append(toIndentedString(pageRangeTo)).append("\n");
    // A Boolean prints as true, false or null, so an unset flag stays distinguishable from false.
    sb.append("    refereed: ").append(toIndentedString(refereed)).append("\n");
    sb.append("    openAccess: ").append(toIndentedString(openAccess)).append("\n");
    sb.append("    publicationStatus: ").append(toIndentedString(publicationStatus)).append("\n");
    sb.append("    publicationDate: ").append(toIndentedString(publicationDate)).append("\n");
    sb.append("    publicationLocation: ").append(toIndentedString(publicationLocation)).append("\n");
    sb.append("    authoringRole: ").append(toIndentedString(authoringRole)).append("\n");
    sb.append("    url: ").append(toIndentedString(url)).append("\n");
    sb.append("    identifiers: ").append(toIndentedString(identifiers)).append("\n");
    sb.append("    authors: ").append(toIndentedString(authors)).append("\n");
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
    // Unset fields print as the text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Every line break gains four spaces, e.g. "class D {\n    year: 2\n}" becomes "class D {\n
    // year: 2\n    }", nesting the inner block under its label.
    return o.toString().replace("\n", "\n    ");
  }

}
