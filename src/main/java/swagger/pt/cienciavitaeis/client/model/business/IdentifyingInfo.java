/*
 * Groups the identifying parts of a person's record (person info, citation names, author
 * identifiers, emails, phones, mailing and web addresses, activity domains, language competencies
 * and a resume) into one Gson-mapped object keyed by the hyphenated JSON names in its annotations.
 * Each of the ten fields is set either through a void setter or through a chainable method named
 * after the field that returns this, and is read back through a getter. Nothing here checks input,
 * so a field stays null until it is assigned. equals, hashCode and toString each cover all ten
 * fields and must be kept in step when fields change.
 */
package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class IdentifyingInfo {
  /**
   * Maps the JSON key "person-info"; this field and citationNames, authorIdentifiers and emails
   * are the four marked required in the metadata, and the remaining six are optional.
   */
  @SerializedName("person-info")
  private PersonInfo personInfo = null;

  @SerializedName("citation-names")
  private CitationNames citationNames = null;

  @SerializedName("author-identifiers")
  private AuthorIdentifiers authorIdentifiers = null;

  @SerializedName("emails")
  private Emails emails = null;

  @SerializedName("phone-numbers")
  private PhoneNumbers phoneNumbers = null;

  @SerializedName("mailing-addresses")
  private MailingAddresses mailingAddresses = null;

  @SerializedName("web-addresses")
  private WebAddresses webAddresses = null;

  @SerializedName("domains-activity")
  private DomainsActivity domainsActivity = null;

  @SerializedName("language-competencies")
  private LanguageCompetencies languageCompetencies = null;

  @SerializedName("resume")
  private Resume resume = null;

  /**
   * Sets the value and returns this same instance, so a whole record can be built in one
   * expression; passing null simply clears the field.
   */
  public IdentifyingInfo personInfo(PersonInfo personInfo) {
    this.personInfo = personInfo;
    return this;
  }

   /**
   * Get personInfo
   * @return personInfo
  **/
  @ApiModelProperty(required = true, value = "")
  public PersonInfo getPersonInfo() {
    // Returns the held reference directly with no copy, and returns null when the field was never
    // set, since the required marking is not enforced anywhere in this class.
    return personInfo;
  }

  public void setPersonInfo(PersonInfo personInfo) {
    this.personInfo = personInfo;
  }

  public IdentifyingInfo citationNames(CitationNames citationNames) {
    this.citationNames = citationNames;
    return this;
  }

   /**
   * Get citationNames
   * @return citationNames
  **/
  @ApiModelProperty(required = true, value = "")
  public CitationNames getCitationNames() {
    return citationNames;
  }

  public void setCitationNames(CitationNames citationNames) {
    this.citationNames = citationNames;
  }

  public IdentifyingInfo authorIdentifiers(AuthorIdentifiers authorIdentifiers) {
    this.authorIdentifiers = authorIdentifiers;
    return this;
  }

   /**
   * Get authorIdentifiers
   * @return authorIdentifiers
  **/
  @ApiModelProperty(required = true, value = "")
  public AuthorIdentifiers getAuthorIdentifiers() {
    return authorIdentifiers;
  }

  public void setAuthorIdentifiers(AuthorIdentifiers authorIdentifiers) {
    this.authorIdentifiers = authorIdentifiers;
  }

  public IdentifyingInfo emails(Emails emails) {
    this.emails = emails;
    return this;
  }

   /**
   * Get emails
   * @return emails
  **/
  @ApiModelProperty(required = true, value = "")
  public Emails getEmails() {
    return emails;
  }

  public void setEmails(Emails emails) {
    this.emails = emails;
  }

  public IdentifyingInfo phoneNumbers(PhoneNumbers phoneNumbers) {
    this.phoneNumbers = phoneNumbers;
    return this;
  }

   /**
   * Get phoneNumbers
   * @return phoneNumbers
  **/
  @ApiModelProperty(value = "")
  public PhoneNumbers getPhoneNumbers() {
    return phoneNumbers;
  }

  public void setPhoneNumbers(PhoneNumbers phoneNumbers) {
    this.phoneNumbers = phoneNumbers;
  }

  public IdentifyingInfo mailingAddresses(MailingAddresses mailingAddresses) {
    this.mailingAddresses = mailingAddresses;
    return this;
  }

   /**
   * Get mailingAddresses
   * @return mailingAddresses
  **/
  @ApiModelProperty(value = "")
  public MailingAddresses getMailingAddresses() {
    return mailingAddresses;
  }

  public void setMailingAddresses(MailingAddresses mailingAddresses) {
    this.mailingAddresses = mailingAddresses;
  }

  public IdentifyingInfo webAddresses(WebAddresses webAddresses) {
    this.webAddresses = webAddresses;
    return this;
  }

   /**
   * Get webAddresses
   * @return webAddresses
  **/
  @ApiModelProperty(value = "")
  public WebAddresses getWebAddresses() {
    return webAddresses;
  }

  public void setWebAddresses(WebAddresses webAddresses) {
    this.webAddresses = webAddresses;
  }

  public IdentifyingInfo domainsActivity(DomainsActivity domainsActivity) {
    this.domainsActivity = domainsActivity;
    return this;
  }

   /**
   * Get domainsActivity
   * @return domainsActivity
  **/
  @ApiModelProperty(value = "")
  public DomainsActivity getDomainsActivity() {
    return domainsActivity;
  }

  public void setDomainsActivity(DomainsActivity domainsActivity) {
    this.domainsActivity = domainsActivity;
  }

  public IdentifyingInfo languageCompetencies(LanguageCompetencies languageCompetencies) {
    this.languageCompetencies = languageCompetencies;
    return this;
  }

   /**
   * Get languageCompetencies
   * @return languageCompetencies
  **/
  @ApiModelProperty(value = "")
  public LanguageCompetencies getLanguageCompetencies() {
    return languageCompetencies;
  }

  public void setLanguageCompetencies(LanguageCompetencies languageCompetencies) {
    this.languageCompetencies = languageCompetencies;
  }

  public IdentifyingInfo resume(Resume resume) {
    this.resume = resume;
    return this;
  }

   /**
   * Get resume
   * @return resume
  **/
  @ApiModelProperty(value = "")
  public Resume getResume() {
    return resume;
  }

  public void setResume(Resume resume) {
    this.resume = resume;
  }


  /**
   * Equality holds only for objects of exactly the same class whose ten fields all match under
   * Objects.equals, where null matches null. The identity check is a shortcut for the same
   * instance, and a null argument or a different class returns false before any cast is made.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentifyingInfo identifyingInfo = (IdentifyingInfo) o;
    return Objects.equals(this.personInfo, identifyingInfo.personInfo) &&
        Objects.equals(this.citationNames, identifyingInfo.citationNames) &&
        Objects.equals(this.authorIdentifiers, identifyingInfo.authorIdentifiers) &&
        Objects.equals(this.emails, identifyingInfo.emails) &&
        Objects.equals(this.phoneNumbers, identifyingInfo.phoneNumbers) &&
        Objects.equals(this.mailingAddresses, identifyingInfo.mailingAddresses) &&
        Objects.equals(this.webAddresses, identifyingInfo.webAddresses) &&
        Objects.equals(this.domainsActivity, identifyingInfo.domainsActivity) &&
        Objects.equals(this.languageCompetencies, identifyingInfo.languageCompetencies) &&
        Objects.equals(this.resume, identifyingInfo.resume);
  }

  /**
   * Uses the same ten fields, in the same order, as equals so that records which compare equal
   * also hash equally; this matters when instances are used as keys in hash-based maps or sets.
   */
  @Override
  public int hashCode() {
    return Objects.hash(personInfo, citationNames, authorIdentifiers, emails, phoneNumbers, mailingAddresses, webAddresses, domainsActivity, languageCompetencies, resume);
  }


  /**
   * Produces a header line, one indented "name: value" line for each field, and a closing brace;
   * nested objects are passed through toIndentedString so that their multi-line output nests one
   * level deeper.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentifyingInfo {\n");
    
    sb.append("    personInfo: ").append(toIndentedString(personInfo)).append("\n");
    sb.append("    citationNames: ").append(toIndentedString(citationNames)).append("\n");
    sb.append("    authorIdentifiers: ").append(toIndentedString(authorIdentifiers)).append("\n");
    sb.append("    emails: ").append(toIndentedString(emails)).append("\n");
    sb.append("    phoneNumbers: ").append(toIndentedString(phoneNumbers)).append("\n");
    sb.append("    mailingAddresses: ").append(toIndentedString(mailingAddresses)).append("\n");
    sb.append("    webAddresses: ").append(toIndentedString(webAddresses)).append("\n");
    sb.append("    domainsActivity: ").append(toIndentedString(domainsActivity)).append("\n");
    sb.append("    languageCompetencies: ").append(toIndentedString(languageCompetencies)).append("\n");
    sb.append("    resume: ").append(toIndentedString(resume)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Prints unset fields as null rather than calling toString on a null reference.
    if (o == null) {
      return "null";
    }
    // Inserting four spaces after each newline shifts every line of the nested value except the
    // first, which already follows its label, so a nested brace block ends up indented under the
    // field that holds it.
    return o.toString().replace("\n", "\n    ");
  }

}
