/*
 * Holds one license record (title, status, three dates, country, identifiers, authors,
 * classifications, keywords) as a mutable bean that Gson maps to and from JSON through the
 * hyphenated key on each field. Values go in either through the chainable methods, which assign
 * and return this, or through the void setters. Both kinds store the reference passed, not a copy.
 * equals, hashCode and toString each walk the same ten fields, so a new field has to be added to
 * all three to keep them consistent. Every field starts null, and nothing here rejects null, even
 * for getters tagged required.
 */
package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Patent, Trademark, Copyright or Service mark under the responsibility or guidance of the researcher that are or have been protected. It can be a patent or a copyright
 */
public class LicenseCtype {
  /**
   * The string in SerializedName is the JSON key Gson reads and writes for this field. Renaming
   * the Java field leaves the wire format unchanged, while editing the string changes it.
   */
  @SerializedName("license-title")
  private String licenseTitle = null;

  /**
   * Stays null when a payload omits the key, because Gson only assigns fields whose keys it finds.
   */
  @SerializedName("license-status")
  private LicenseStatusCtype licenseStatus = null;

  /**
   * The three date fields share DateCtype, so whether a date is the application, issue or end date
   * comes only from which field and key hold it.
   */
  @SerializedName("application-date")
  private DateCtype applicationDate = null;

  @SerializedName("date-issued")
  private DateCtype dateIssued = null;

  @SerializedName("end-date")
  private DateCtype endDate = null;

  @SerializedName("country")
  private Iso3166CountryCtype country = null;

  @SerializedName("identifiers")
  private IdentifiersCtype identifiers = null;

  @SerializedName("authors")
  private AuthorsCtype authors = null;

  @SerializedName("research-classifications")
  private ResearchClassificationsCtype researchClassifications = null;

  @SerializedName("keywords")
  private KeywordsCtype keywords = null;

  /**
   * Same assignment as setLicenseTitle but returns this, so new
   * LicenseCtype().licenseTitle(t).dateIssued(d) sets two fields on one instance.
   */
  public LicenseCtype licenseTitle(String licenseTitle) {
    this.licenseTitle = licenseTitle;
    return this;
  }

  /**
   * Title of the license
   * @return licenseTitle
   **/
  @ApiModelProperty(required = true, value = "")
  public String getLicenseTitle() {
    return licenseTitle;
  }

  /**
   * Accepts null even though the getter is tagged required, because that Swagger tag only
   * documents the schema.
   */
  public void setLicenseTitle(String licenseTitle) {
    this.licenseTitle = licenseTitle;
  }

  public LicenseCtype licenseStatus(LicenseStatusCtype licenseStatus) {
    this.licenseStatus = licenseStatus;
    return this;
  }

  /**
   * The status of the license
   * @return licenseStatus
   **/
  @ApiModelProperty(value = "")
  public LicenseStatusCtype getLicenseStatus() {
    return licenseStatus;
  }

  public void setLicenseStatus(LicenseStatusCtype licenseStatus) {
    this.licenseStatus = licenseStatus;
  }

  public LicenseCtype applicationDate(DateCtype applicationDate) {
    this.applicationDate = applicationDate;
    return this;
  }

  /**
   * Get applicationDate
   * @return applicationDate
   **/
  @ApiModelProperty(value = "")
  public DateCtype getApplicationDate() {
    return applicationDate;
  }

  public void setApplicationDate(DateCtype applicationDate) {
    this.applicationDate = applicationDate;
  }

  /**
   * dateIssued is one of three required-tagged values, with licenseTitle and authors, and none of
   * them is checked when set.
   */
  public LicenseCtype dateIssued(DateCtype dateIssued) {
    this.dateIssued = dateIssued;
    return this;
  }

  /**
   * Get dateIssued
   * @return dateIssued
   **/
  @ApiModelProperty(required = true, value = "")
  public DateCtype getDateIssued() {
    return dateIssued;
  }

  public void setDateIssued(DateCtype dateIssued) {
    this.dateIssued = dateIssued;
  }

  public LicenseCtype endDate(DateCtype endDate) {
    this.endDate = endDate;
    return this;
  }

  /**
   * Get endDate
   * @return endDate
   **/
  @ApiModelProperty(value = "")
  public DateCtype getEndDate() {
    return endDate;
  }

  public void setEndDate(DateCtype endDate) {
    this.endDate = endDate;
  }

  public LicenseCtype country(Iso3166CountryCtype country) {
    this.country = country;
    return this;
  }

  /**
   * Get country
   * @return country
   **/
  @ApiModelProperty(value = "")
  public Iso3166CountryCtype getCountry() {
    return country;
  }

  public void setCountry(Iso3166CountryCtype country) {
    this.country = country;
  }

  public LicenseCtype identifiers(IdentifiersCtype identifiers) {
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

  public LicenseCtype authors(AuthorsCtype authors) {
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

  public LicenseCtype researchClassifications(ResearchClassificationsCtype researchClassifications) {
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

  public LicenseCtype keywords(KeywordsCtype keywords) {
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
   * Two licenses are equal when they are exactly the same class and all ten fields match under
   * Objects.equals, which treats two nulls as equal. Nested types decide their own equality.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so a subclass instance never equals a plain
    // LicenseCtype, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LicenseCtype licenseCtype = (LicenseCtype) o;
    return Objects.equals(this.licenseTitle, licenseCtype.licenseTitle) &&
        Objects.equals(this.licenseStatus, licenseCtype.licenseStatus) &&
        Objects.equals(this.applicationDate, licenseCtype.applicationDate) &&
        Objects.equals(this.dateIssued, licenseCtype.dateIssued) &&
        Objects.equals(this.endDate, licenseCtype.endDate) &&
        Objects.equals(this.country, licenseCtype.country) &&
        Objects.equals(this.identifiers, licenseCtype.identifiers) &&
        Objects.equals(this.authors, licenseCtype.authors) &&
        Objects.equals(this.researchClassifications, licenseCtype.researchClassifications) &&
        Objects.equals(this.keywords, licenseCtype.keywords);
  }

  /**
   * Hashes the same ten fields that equals compares, so equal objects get equal hashes. Because
   * the fields are mutable, changing one after using the object as a HashMap key or HashSet
   * element strands it in the wrong bucket.
   */
  @Override
  public int hashCode() {
    return Objects.hash(licenseTitle, licenseStatus, applicationDate, dateIssued, endDate, country, identifiers, authors, researchClassifications, keywords);
  }


  /**
   * Builds a multi-line debug dump with one "name: value" line per field and the closing brace on
   * its own line.
   */
  @Override
  public String toString() {

    StringBuilder sb = new StringBuilder();
    sb.append("class LicenseCtype {\n");
    
    sb.append("    licenseTitle: ").append(toIndentedString(licenseTitle)).append("\n");
    sb.append("    licenseStatus: ").append(toIndentedString(licenseStatus)).append("\n");
    sb.append("    applicationDate: ").append(toIndentedString(applicationDate)).append("\n");
    sb.append("    dateIssued: ").append(toIndentedString(dateIssued)).append("\n");
    sb.append("    endDate: ").append(toIndentedString(endDate)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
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
    // A null field prints as the word null instead of failing on toString.
    if (o == null) {
      return "null";
    }
    // Inserts four spaces after each newline, so "a\nb" becomes "a\n    b". The first line stays
    // where the caller placed it, and the later lines of a nested object sit one level deeper.
    return o.toString().replace("\n", "\n    ");
  }
}
