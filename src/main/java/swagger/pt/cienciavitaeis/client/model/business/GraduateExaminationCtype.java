/*
 * Holds one graduate examination record as a plain data object that Gson fills from, and writes
 * to, JSON whose keys are the hyphenated names in the SerializedName annotations. Each of the
 * eleven fields has a getter, a void setter and a fluent method named after the field that sets it
 * and returns the same instance, so values can be chained as new
 * GraduateExaminationCtype().date(d).theme(t). No method validates anything: fields start null and
 * stay null until set, even those the ApiModelProperty metadata marks as required. equals,
 * hashCode and toString all read the same eleven fields, so any field added later must go into all
 * three to keep equal objects hashing alike and printing in full.
 */
package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class GraduateExaminationCtype {
  /**
   * Gson binds this field to the JSON key "date"; date is one of four fields marked required in
   * the Swagger metadata, together with theme, studentName and examinationDegree, while the other
   * seven are optional.
   */
  @SerializedName("date")
  private DateCtype date = null;

  @SerializedName("tid")
  private String tid = null;

  @SerializedName("theme")
  private String theme = null;

  /**
   * A hyphen cannot appear in a Java name, so this annotation is the only link between the JSON
   * key "student-name" and the field; renaming the field leaves the JSON unchanged, but editing
   * the string changes what is read and written.
   */
  @SerializedName("student-name")
  private String studentName = null;

  @SerializedName("examination-role")
  private ExaminationRoleCtype examinationRole = null;

  @SerializedName("examination-degree")
  private ExaminationDegreeCtype examinationDegree = null;

  @SerializedName("examination-subject")
  private String examinationSubject = null;

  @SerializedName("course-code")
  private CourseCodeCtype courseCode = null;

  @SerializedName("institutions")
  private InstitutionsCtype institutions = null;

  @SerializedName("research-classifications")
  private ResearchClassificationsCtype researchClassifications = null;

  @SerializedName("keywords")
  private KeywordsCtype keywords = null;

  /**
   * Assigns the field and returns this rather than void, which is what allows chained calls;
   * setDate performs the same assignment without returning anything.
   */
  public GraduateExaminationCtype date(DateCtype date) {
    this.date = date;
    return this;
  }

   /**
   * Get date
   * @return date
  **/
  @ApiModelProperty(required = true, value = "")
  public DateCtype getDate() {
    // Returns the stored reference with no copy, and returns null if nothing was set, because the
    // required flag above is only metadata and nothing here enforces it.
    return date;
  }

  public void setDate(DateCtype date) {
    this.date = date;
  }

  public GraduateExaminationCtype tid(String tid) {
    this.tid = tid;
    return this;
  }

   /**
   * Get tid
   * @return tid
  **/
  @ApiModelProperty(value = "")
  public String getTid() {
    return tid;
  }

  public void setTid(String tid) {
    this.tid = tid;
  }

  public GraduateExaminationCtype theme(String theme) {
    this.theme = theme;
    return this;
  }

   /**
   * Get theme
   * @return theme
  **/
  @ApiModelProperty(required = true, value = "")
  public String getTheme() {
    return theme;
  }

  public void setTheme(String theme) {
    this.theme = theme;
  }

  public GraduateExaminationCtype studentName(String studentName) {
    this.studentName = studentName;
    return this;
  }

   /**
   * Get studentName
   * @return studentName
  **/
  @ApiModelProperty(required = true, value = "")
  public String getStudentName() {
    return studentName;
  }

  public void setStudentName(String studentName) {
    this.studentName = studentName;
  }

  public GraduateExaminationCtype examinationRole(ExaminationRoleCtype examinationRole) {
    this.examinationRole = examinationRole;
    return this;
  }

   /**
   * Get examinationRole
   * @return examinationRole
  **/
  @ApiModelProperty(value = "")
  public ExaminationRoleCtype getExaminationRole() {
    return examinationRole;
  }

  public void setExaminationRole(ExaminationRoleCtype examinationRole) {
    this.examinationRole = examinationRole;
  }

  public GraduateExaminationCtype examinationDegree(ExaminationDegreeCtype examinationDegree) {
    this.examinationDegree = examinationDegree;
    return this;
  }

   /**
   * Get examinationDegree
   * @return examinationDegree
  **/
  @ApiModelProperty(required = true, value = "")
  public ExaminationDegreeCtype getExaminationDegree() {
    return examinationDegree;
  }

  public void setExaminationDegree(ExaminationDegreeCtype examinationDegree) {
    this.examinationDegree = examinationDegree;
  }

  public GraduateExaminationCtype examinationSubject(String examinationSubject) {
    this.examinationSubject = examinationSubject;
    return this;
  }

   /**
   * Get examinationSubject
   * @return examinationSubject
  **/
  @ApiModelProperty(value = "")
  public String getExaminationSubject() {
    return examinationSubject;
  }

  public void setExaminationSubject(String examinationSubject) {
    this.examinationSubject = examinationSubject;
  }

  public GraduateExaminationCtype courseCode(CourseCodeCtype courseCode) {
    this.courseCode = courseCode;
    return this;
  }

   /**
   * Get courseCode
   * @return courseCode
  **/
  @ApiModelProperty(value = "")
  public CourseCodeCtype getCourseCode() {
    return courseCode;
  }

  public void setCourseCode(CourseCodeCtype courseCode) {
    this.courseCode = courseCode;
  }

  public GraduateExaminationCtype institutions(InstitutionsCtype institutions) {
    this.institutions = institutions;
    return this;
  }

   /**
   * Get institutions
   * @return institutions
  **/
  @ApiModelProperty(value = "")
  public InstitutionsCtype getInstitutions() {
    return institutions;
  }

  public void setInstitutions(InstitutionsCtype institutions) {
    this.institutions = institutions;
  }

  public GraduateExaminationCtype researchClassifications(ResearchClassificationsCtype researchClassifications) {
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

  public GraduateExaminationCtype keywords(KeywordsCtype keywords) {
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
   * Two records are equal only when they have the same runtime class and every one of the eleven
   * fields matches under Objects.equals, which treats two nulls as equal. Because the test uses
   * getClass, an instance of a subclass never equals a plain instance, and a null argument gives
   * false.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GraduateExaminationCtype graduateExaminationCtype = (GraduateExaminationCtype) o;
    return Objects.equals(this.date, graduateExaminationCtype.date) &&
        Objects.equals(this.tid, graduateExaminationCtype.tid) &&
        Objects.equals(this.theme, graduateExaminationCtype.theme) &&
        Objects.equals(this.studentName, graduateExaminationCtype.studentName) &&
        Objects.equals(this.examinationRole, graduateExaminationCtype.examinationRole) &&
        Objects.equals(this.examinationDegree, graduateExaminationCtype.examinationDegree) &&
        Objects.equals(this.examinationSubject, graduateExaminationCtype.examinationSubject) &&
        Objects.equals(this.courseCode, graduateExaminationCtype.courseCode) &&
        Objects.equals(this.institutions, graduateExaminationCtype.institutions) &&
        Objects.equals(this.researchClassifications, graduateExaminationCtype.researchClassifications) &&
        Objects.equals(this.keywords, graduateExaminationCtype.keywords);
  }

  /**
   * Hashes the same eleven fields that equals compares, so equal records always produce equal hash
   * codes; a record whose fields are all null still hashes to a fixed value instead of throwing.
   */
  @Override
  public int hashCode() {
    return Objects.hash(date, tid, theme, studentName, examinationRole, examinationDegree, examinationSubject, courseCode, institutions, researchClassifications, keywords);
  }


  /**
   * Writes a class header, then one labelled line per field, then a closing brace; every value
   * goes through toIndentedString so its own lines sit one level deeper than the labels.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GraduateExaminationCtype {\n");
    
    sb.append("    date: ").append(toIndentedString(date)).append("\n");
    sb.append("    tid: ").append(toIndentedString(tid)).append("\n");
    sb.append("    theme: ").append(toIndentedString(theme)).append("\n");
    sb.append("    studentName: ").append(toIndentedString(studentName)).append("\n");
    sb.append("    examinationRole: ").append(toIndentedString(examinationRole)).append("\n");
    sb.append("    examinationDegree: ").append(toIndentedString(examinationDegree)).append("\n");
    sb.append("    examinationSubject: ").append(toIndentedString(examinationSubject)).append("\n");
    sb.append("    courseCode: ").append(toIndentedString(courseCode)).append("\n");
    sb.append("    institutions: ").append(toIndentedString(institutions)).append("\n");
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
    // A field that was never set prints as the word null instead of causing a NullPointerException
    // from toString.
    if (o == null) {
      return "null";
    }
    // Every newline in the nested text gains four spaces after it, so "class A {\n    x: 1\n}"
    // becomes "class A {\n        x: 1\n    }" and its body lines up under the field label; the
    // first line is left as it is because it follows the label on the same line.
    return o.toString().replace("\n", "\n    ");
  }

}
