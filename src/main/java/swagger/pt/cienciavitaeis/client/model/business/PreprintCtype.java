/*
 * Holds the data of one preprint entry as a Gson-mapped bean with 10 nullable fields, each tied to
 * a JSON key by @SerializedName. Callers fill it through fluent setters that return this, or
 * through void setters, and read it back through plain getters. Three getters are flagged required
 * (title, dateSubmitted, authors), but nothing here enforces that, so those values may be null.
 * equals, hashCode and toString all cover the same 10 fields in declaration order, and toString
 * uses toIndentedString to indent nested objects.
 */
package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class PreprintCtype {
  @SerializedName("title")
  private String title = null;

  @SerializedName("volume")
  private String volume = null;

  @SerializedName("journal")
  private String journal = null;

  /**
   * The submission location and submission date are structured types rather than strings. Their
   * content, equality and printed form come from SubmissionLocationCtype and DateCtype.
   */
  @SerializedName("submission-location")
  private SubmissionLocationCtype submissionLocation = null;

  @SerializedName("date-submitted")
  private DateCtype dateSubmitted = null;

  @SerializedName("url")
  private String url = null;

  @SerializedName("identifiers")
  private IdentifiersCtype identifiers = null;

  @SerializedName("authors")
  private AuthorsCtype authors = null;

  @SerializedName("research-classifications")
  private ResearchClassificationsCtype researchClassifications = null;

  @SerializedName("keywords")
  private KeywordsCtype keywords = null;

  /**
   * Fluent setter: new PreprintCtype().title("t").journal("j") sets two fields in one chain and
   * leaves the other eight null.
   */
  public PreprintCtype title(String title) {
    this.title = title;
    return this;
  }

   /**
   * Get title
   * @return title
  **/
  @ApiModelProperty(required = true, value = "")
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public PreprintCtype volume(String volume) {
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

  public PreprintCtype journal(String journal) {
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

  public PreprintCtype submissionLocation(SubmissionLocationCtype submissionLocation) {
    this.submissionLocation = submissionLocation;
    return this;
  }

   /**
   * Get submissionLocation
   * @return submissionLocation
  **/
  @ApiModelProperty(value = "")
  public SubmissionLocationCtype getSubmissionLocation() {
    return submissionLocation;
  }

  public void setSubmissionLocation(SubmissionLocationCtype submissionLocation) {
    this.submissionLocation = submissionLocation;
  }

  public PreprintCtype dateSubmitted(DateCtype dateSubmitted) {
    this.dateSubmitted = dateSubmitted;
    return this;
  }

   /**
   * Get dateSubmitted
   * @return dateSubmitted
  **/
  @ApiModelProperty(required = true, value = "")
  public DateCtype getDateSubmitted() {
    // The required flag is documentation only, so this returns null when no date was deserialized
    // or set.
    return dateSubmitted;
  }

  public void setDateSubmitted(DateCtype dateSubmitted) {
    this.dateSubmitted = dateSubmitted;
  }

  public PreprintCtype url(String url) {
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

  public PreprintCtype identifiers(IdentifiersCtype identifiers) {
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

  public PreprintCtype authors(AuthorsCtype authors) {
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

  public PreprintCtype researchClassifications(ResearchClassificationsCtype researchClassifications) {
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

  public PreprintCtype keywords(KeywordsCtype keywords) {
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
   * Equality needs the exact same runtime class and matching values in all 10 fields. A subclass
   * instance never compares equal because of the getClass test.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PreprintCtype preprintCtype = (PreprintCtype) o;
    // Objects.equals is null-safe, so two unset fields count as equal, and nested types are
    // compared through their own equals.
    return Objects.equals(this.title, preprintCtype.title) &&
        Objects.equals(this.volume, preprintCtype.volume) &&
        Objects.equals(this.journal, preprintCtype.journal) &&
        Objects.equals(this.submissionLocation, preprintCtype.submissionLocation) &&
        Objects.equals(this.dateSubmitted, preprintCtype.dateSubmitted) &&
        Objects.equals(this.url, preprintCtype.url) &&
        Objects.equals(this.identifiers, preprintCtype.identifiers) &&
        Objects.equals(this.authors, preprintCtype.authors) &&
        Objects.equals(this.researchClassifications, preprintCtype.researchClassifications) &&
        Objects.equals(this.keywords, preprintCtype.keywords);
  }

  @Override
  public int hashCode() {
    // The field list matches the one used by equals, which keeps equal objects on equal hashes.
    // Both lists must change together when a field is added.
    return Objects.hash(title, volume, journal, submissionLocation, dateSubmitted, url, identifiers, authors, researchClassifications, keywords);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PreprintCtype {\n");
    
    // Each field is printed through toIndentedString, so a nested object's lines are indented
    // under its label and null prints as the text null.
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    volume: ").append(toIndentedString(volume)).append("\n");
    sb.append("    journal: ").append(toIndentedString(journal)).append("\n");
    sb.append("    submissionLocation: ").append(toIndentedString(submissionLocation)).append("\n");
    sb.append("    dateSubmitted: ").append(toIndentedString(dateSubmitted)).append("\n");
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
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Every newline inside a nested value gains four spaces, which shifts its inner lines one
    // level deeper than this object's "    name:" labels.
    return o.toString().replace("\n", "\n    ");
  }

}
