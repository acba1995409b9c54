/*
 * Holds one service record as a mutable bean that Gson reads from and writes to JSON. Each private
 * field carries a hyphenated JSON key in its @SerializedName. Fields change through fluent methods
 * that return this for chaining, or through plain JavaBean setters, and are read through matching
 * getters. The nested PrivacyLevelEnum has its own Gson TypeAdapter that turns the privacy level
 * into a bare string and back. equals, hashCode and toString all cover the same 25 fields, so a
 * new field has to be added to all three as well as declared.
 */
package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Objects;

import org.threeten.bp.OffsetDateTime;

/**
 * Every field starts as null and nothing is checked on assignment, so an instance can be empty,
 * partly filled or fully filled. Under Gson's default settings, null fields are left out of the
 * written JSON, and keys missing from the input stay null.
 */
public class Service {
  /**
   * Boxed Integer, so a record with no id keeps null rather than 0.
   */
  @SerializedName("id")
  private Integer id = null;

  /**
   * Gets or Sets privacyLevel
   */
  @JsonAdapter(PrivacyLevelEnum.Adapter.class)
  public enum PrivacyLevelEnum {
    /**
     * Each constant's wire string equals its own name, so the JSON text and the Java constant read
     * the same.
     */
    PRIVADO("PRIVADO"),
    PUBLICO("PUBLICO"),
    SEMI_PUBLICO("SEMI_PUBLICO");

    /**
     * The exact string written to and matched from JSON; fromValue compares against this, not
     * against name().
     */
    private String value;

    PrivacyLevelEnum(String value) {
      this.value = value;
    }

    /**
     * Called by Adapter.write, so this string is what appears in the JSON output.
     */
    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      // String.valueOf gives "null" for a null value, though every constant here is built from a
      // non-null literal.
      return String.valueOf(value);
    }

    /**
     * Scans the constants in declaration order and returns the first whose value matches exactly
     * and case-sensitively. For example, "PUBLICO" gives PUBLICO, but "publico" or "Publico" gives
     * null. Null text also gives null, because equals(null) is false for every constant.
     */
    public static PrivacyLevelEnum fromValue(String text) {
      for (PrivacyLevelEnum b : PrivacyLevelEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<PrivacyLevelEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final PrivacyLevelEnum enumeration) throws IOException {
        // Writes the constant's value as a JSON string, for example "SEMI_PUBLICO", never the Java
        // constant name through toString.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public PrivacyLevelEnum read(final JsonReader jsonReader) throws IOException {
        // nextString also accepts a JSON number token and returns its text, which then matches no
        // constant.
        String value = jsonReader.nextString();
        // An unrecognized string maps to null instead of raising an error, so unexpected input
        // leaves privacyLevel as null with no error raised.
        return PrivacyLevelEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * The Java name is camelCase while the JSON key is "privacy-level"; renaming the Java field is
   * safe as long as this annotation stays.
   */
  @SerializedName("privacy-level")
  private PrivacyLevelEnum privacyLevel = null;

  @SerializedName("source-name")
  private String sourceName = null;

  /**
   * A threetenbp OffsetDateTime. Gson has no built-in handling for this type, so reading or
   * writing it depends on the adapters registered with the Gson instance in use.
   */
  @SerializedName("last-modified-date")
  private OffsetDateTime lastModifiedDate = null;

  /**
   * Boxed Boolean, so there are three states: true, false and null for unset. Unboxing
   * isFavorite() into a primitive boolean throws a NullPointerException when it is null.
   */
  @SerializedName("favorite")
  private Boolean favorite = null;

  @SerializedName("service-category")
  private ServiceCategoryCtype serviceCategory = null;

  /**
   * From here down, each field holds one kind of activity as its own object type. This class
   * places no limit on how many of them are set at once.
   */
  @SerializedName("consulting-advisory")
  private ConsultingAdvisoryCtype consultingAdvisory = null;

  @SerializedName("expert-witness")
  private ExpertWitnessCtype expertWitness = null;

  @SerializedName("journal-reviewing-refereeing")
  private JournalReviewingRefereeingCtype journalReviewingRefereeing = null;

  @SerializedName("conference-reviewing-refereeing")
  private ConferenceReviewingRefereeingCtype conferenceReviewingRefereeing = null;

  @SerializedName("graduate-examination")
  private GraduateExaminationCtype graduateExamination = null;

  @SerializedName("grant-application-assessment")
  private GrantApplicationAssessmentCtype grantApplicationAssessment = null;

  @SerializedName("mentoring")
  private MentoringCtype mentoring = null;

  @SerializedName("broadcast-interview")
  private BroadcastInterviewCtype broadcastInterview = null;

  @SerializedName("text-interview")
  private TextInterviewCtype textInterview = null;

  @SerializedName("research-based-degree-supervision")
  private ResearchBasedDegreeSupervisionCtype researchBasedDegreeSupervision = null;

  @SerializedName("promotion-tenure-assessment")
  private PromotionTenureAssessmentCtype promotionTenureAssessment = null;

  @SerializedName("event-administration")
  private EventAdministrationCtype eventAdministration = null;

  @SerializedName("event-participation")
  private EventParticipationCtype eventParticipation = null;

  @SerializedName("membership")
  private MembershipCtype membership = null;

  @SerializedName("course-taught")
  private CourseTaughtCtype courseTaught = null;

  @SerializedName("non-research-presentation")
  private NonResearchPresentationCtype nonResearchPresentation = null;

  @SerializedName("committee-membership")
  private CommitteeMembershipCtype committeeMembership = null;

  @SerializedName("scientific-expedition")
  private ScientificExpeditionCtype scientificExpedition = null;

  @SerializedName("adhoc-journal-article-review")
  private AdhocJournalArticleReviewCtype adhocJournalArticleReview = null;

  /**
   * Fluent form: assigns and returns the same instance, so calls chain, as in new
   * Service().id(7).favorite(true).sourceName("x"), which sets three fields on one object.
   */
  public Service id(Integer id) {
    this.id = id;
    return this;
  }

   @ApiModelProperty("")
  public Integer getId() {
    return id;
  }

  /**
   * Same assignment as id(Integer) but returns nothing, for code that expects JavaBean setters.
   */
  public void setId(Integer id) {
    this.id = id;
  }

  /**
   * Accepts null, which clears the level. Gson then omits the key when writing under its default
   * settings.
   */
  public Service privacyLevel(PrivacyLevelEnum privacyLevel) {
    this.privacyLevel = privacyLevel;
    return this;
  }

   @ApiModelProperty("")
  public PrivacyLevelEnum getPrivacyLevel() {
    return privacyLevel;
  }

  public void setPrivacyLevel(PrivacyLevelEnum privacyLevel) {
    this.privacyLevel = privacyLevel;
  }

  public Service sourceName(String sourceName) {
    this.sourceName = sourceName;
    return this;
  }

   @ApiModelProperty("")
  public String getSourceName() {
    return sourceName;
  }

  public void setSourceName(String sourceName) {
    this.sourceName = sourceName;
  }

  /**
   * Stores the given reference as is, so the object holds the caller's instance.
   */
  public Service lastModifiedDate(OffsetDateTime lastModifiedDate) {
    this.lastModifiedDate = lastModifiedDate;
    return this;
  }

   @ApiModelProperty("")
  public OffsetDateTime getLastModifiedDate() {
    return lastModifiedDate;
  }

  public void setLastModifiedDate(OffsetDateTime lastModifiedDate) {
    this.lastModifiedDate = lastModifiedDate;
  }

  public Service favorite(Boolean favorite) {
    this.favorite = favorite;
    return this;
  }

   /**
    * Named with the "is" prefix even though it returns a nullable Boolean.
    */
   @ApiModelProperty("")
  public Boolean isFavorite() {
    return favorite;
  }

  public void setFavorite(Boolean favorite) {
    this.favorite = favorite;
  }

  /**
   * Assigns whatever is passed, null included, despite the required marking on the getter.
   */
  public Service serviceCategory(ServiceCategoryCtype serviceCategory) {
    this.serviceCategory = serviceCategory;
    return this;
  }

   /**
    * The required = true flag here is model metadata only; no code in this class reads it.
    */
   @ApiModelProperty(required = true, value = "")
  public ServiceCategoryCtype getServiceCategory() {
    return serviceCategory;
  }

  public void setServiceCategory(ServiceCategoryCtype serviceCategory) {
    this.serviceCategory = serviceCategory;
  }

  /**
   * Setting one activity field leaves all the others as they were; no setter clears the other
   * kinds.
   */
  public Service consultingAdvisory(ConsultingAdvisoryCtype consultingAdvisory) {
    this.consultingAdvisory = consultingAdvisory;
    return this;
  }

   @ApiModelProperty("")
  public ConsultingAdvisoryCtype getConsultingAdvisory() {
    return consultingAdvisory;
  }

  public void setConsultingAdvisory(ConsultingAdvisoryCtype consultingAdvisory) {
    this.consultingAdvisory = consultingAdvisory;
  }

  public Service expertWitness(ExpertWitnessCtype expertWitness) {
    this.expertWitness = expertWitness;
    return this;
  }

   @ApiModelProperty("")
  public ExpertWitnessCtype getExpertWitness() {
    return expertWitness;
  }

  public void setExpertWitness(ExpertWitnessCtype expertWitness) {
    this.expertWitness = expertWitness;
  }

  public Service journalReviewingRefereeing(JournalReviewingRefereeingCtype journalReviewingRefereeing) {
    this.journalReviewingRefereeing = journalReviewingRefereeing;
    return this;
  }

   @ApiModelProperty("")
  public JournalReviewingRefereeingCtype getJournalReviewingRefereeing() {
    return journalReviewingRefereeing;
  }

  public void setJournalReviewingRefereeing(JournalReviewingRefereeingCtype journalReviewingRefereeing) {
    this.journalReviewingRefereeing = journalReviewingRefereeing;
  }

  public Service conferenceReviewingRefereeing(ConferenceReviewingRefereeingCtype conferenceReviewingRefereeing) {
    this.conferenceReviewingRefereeing = conferenceReviewingRefereeing;
    return this;
  }

   @ApiModelProperty("")
  public ConferenceReviewingRefereeingCtype getConferenceReviewingRefereeing() {
    return conferenceReviewingRefereeing;
  }

  public void setConferenceReviewingRefereeing(ConferenceReviewingRefereeingCtype conferenceReviewingRefereeing) {
    this.conferenceReviewingRefereeing = conferenceReviewingRefereeing;
  }

  public Service graduateExamination(GraduateExaminationCtype graduateExamination) {
    this.graduateExamination = graduateExamination;
    return this;
  }

   @ApiModelProperty("")
  public GraduateExaminationCtype getGraduateExamination() {
    return graduateExamination;
  }

  public void setGraduateExamination(GraduateExaminationCtype graduateExamination) {
    this.graduateExamination = graduateExamination;
  }

  public Service grantApplicationAssessment(GrantApplicationAssessmentCtype grantApplicationAssessment) {
    this.grantApplicationAssessment = grantApplicationAssessment;
    return this;
  }

   @ApiModelProperty("")
  public GrantApplicationAssessmentCtype getGrantApplicationAssessment() {
    return grantApplicationAssessment;
  }

  public void setGrantApplicationAssessment(GrantApplicationAssessmentCtype grantApplicationAssessment) {
    this.grantApplicationAssessment = grantApplicationAssessment;
  }

  /**
   * Chaining several of these fluent methods on one instance fills several activity fields at
   * once.
   */
  public Service mentoring(MentoringCtype mentoring) {
    this.mentoring = mentoring;
    return this;
  }

   @ApiModelProperty("")
  public MentoringCtype getMentoring() {
    return mentoring;
  }

  public void setMentoring(MentoringCtype mentoring) {
    this.mentoring = mentoring;
  }

  public Service broadcastInterview(BroadcastInterviewCtype broadcastInterview) {
    this.broadcastInterview = broadcastInterview;
    return this;
  }

   @ApiModelProperty("")
  public BroadcastInterviewCtype getBroadcastInterview() {
    return broadcastInterview;
  }

  public void setBroadcastInterview(BroadcastInterviewCtype broadcastInterview) {
    this.broadcastInterview = broadcastInterview;
  }

  public Service textInterview(TextInterviewCtype textInterview) {
    this.textInterview = textInterview;
    return this;
  }

   @ApiModelProperty("")
  public TextInterviewCtype getTextInterview() {
    return textInterview;
  }

  public void setTextInterview(TextInterviewCtype textInterview) {
    this.textInterview = textInterview;
  }

  public Service researchBasedDegreeSupervision(ResearchBasedDegreeSupervisionCtype researchBasedDegreeSupervision) {
    this.researchBasedDegreeSupervision = researchBasedDegreeSupervision;
    return this;
  }

   @ApiModelProperty("")
  public ResearchBasedDegreeSupervisionCtype getResearchBasedDegreeSupervision() {
    return researchBasedDegreeSupervision;
  }

  public void setResearchBasedDegreeSupervision(ResearchBasedDegreeSupervisionCtype researchBasedDegreeSupervision) {
    this.researchBasedDegreeSupervision = researchBasedDegreeSupervision;
  }

  public Service promotionTenureAssessment(PromotionTenureAssessmentCtype promotionTenureAssessment) {
    this.promotionTenureAssessment = promotionTenureAssessment;
    return this;
  }

   @ApiModelProperty("")
  public PromotionTenureAssessmentCtype getPromotionTenureAssessment() {
    return promotionTenureAssessment;
  }

  public void setPromotionTenureAssessment(PromotionTenureAssessmentCtype promotionTenureAssessment) {
    this.promotionTenureAssessment = promotionTenureAssessment;
  }

  public Service eventAdministration(EventAdministrationCtype eventAdministration) {
    this.eventAdministration = eventAdministration;
    return this;
  }

   @ApiModelProperty("")
  public EventAdministrationCtype getEventAdministration() {
    return eventAdministration;
  }

  public void setEventAdministration(EventAdministrationCtype eventAdministration) {
    this.eventAdministration = eventAdministration;
  }

  public Service eventParticipation(EventParticipationCtype eventParticipation) {
    this.eventParticipation = eventParticipation;
    return this;
  }

   @ApiModelProperty("")
  public EventParticipationCtype getEventParticipation() {
    return eventParticipation;
  }

  public void setEventParticipation(EventParticipationCtype eventParticipation) {
    this.eventParticipation = eventParticipation;
  }

  /**
   * Stores the reference directly, so later changes made to the passed MembershipCtype object show
   * up through this Service.
   */
  public Service membership(MembershipCtype membership) {
    this.membership = membership;
    return this;
  }

   @ApiModelProperty("")
  public MembershipCtype getMembership() {
    return membership;
  }

  public void setMembership(MembershipCtype membership) {
    this.membership = membership;
  }

  public Service courseTaught(CourseTaughtCtype courseTaught) {
    this.courseTaught = courseTaught;
    return this;
  }

   @ApiModelProperty("")
  public CourseTaughtCtype getCourseTaught() {
    return courseTaught;
  }

  public void setCourseTaught(CourseTaughtCtype courseTaught) {
    this.courseTaught = courseTaught;
  }

  public Service nonResearchPresentation(NonResearchPresentationCtype nonResearchPresentation) {
    this.nonResearchPresentation = nonResearchPresentation;
    return this;
  }

   @ApiModelProperty("")
  public NonResearchPresentationCtype getNonResearchPresentation() {
    return nonResearchPresentation;
  }

  public void setNonResearchPresentation(NonResearchPresentationCtype nonResearchPresentation) {
    this.nonResearchPresentation = nonResearchPresentation;
  }

  public Service committeeMembership(CommitteeMembershipCtype committeeMembership) {
    this.committeeMembership = committeeMembership;
    return this;
  }

   @ApiModelProperty("")
  public CommitteeMembershipCtype getCommitteeMembership() {
    return committeeMembership;
  }

  public void setCommitteeMembership(CommitteeMembershipCtype committeeMembership) {
    this.committeeMembership = committeeMembership;
  }

  public Service scientificExpedition(ScientificExpeditionCtype scientificExpedition) {
    this.scientificExpedition = scientificExpedition;
    return this;
  }

   @ApiModelProperty("")
  public ScientificExpeditionCtype getScientificExpedition() {
    return scientificExpedition;
  }

  public void setScientificExpedition(ScientificExpeditionCtype scientificExpedition) {
    this.scientificExpedition = scientificExpedition;
  }

  /**
   * Last of the fluent activity setters; its field is also the last one compared in equals, hashed
   * in hashCode and printed by toString.
   */
  public Service adhocJournalArticleReview(AdhocJournalArticleReviewCtype adhocJournalArticleReview) {
    this.adhocJournalArticleReview = adhocJournalArticleReview;
    return this;
  }

   @ApiModelProperty("")
  public AdhocJournalArticleReviewCtype getAdhocJournalArticleReview() {
    return adhocJournalArticleReview;
  }

  public void setAdhocJournalArticleReview(AdhocJournalArticleReviewCtype adhocJournalArticleReview) {
    this.adhocJournalArticleReview = adhocJournalArticleReview;
  }


  /**
   * Value equality over all 25 fields. Two freshly built instances with every field null are
   * equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // Identity shortcut that skips comparing fields when both references are the same object.
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a plain
    // Service even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Service service = (Service) o;
    // Objects.equals treats two nulls as equal and otherwise defers to each field's own equals.
    // The nested activity objects therefore compare by whatever equality their classes define, and
    // the && chain stops at the first difference.
    return Objects.equals(this.id, service.id) &&
        Objects.equals(this.privacyLevel, service.privacyLevel) &&
        Objects.equals(this.sourceName, service.sourceName) &&
        Objects.equals(this.lastModifiedDate, service.lastModifiedDate) &&
        Objects.equals(this.favorite, service.favorite) &&
        Objects.equals(this.serviceCategory, service.serviceCategory) &&
        Objects.equals(this.consultingAdvisory, service.consultingAdvisory) &&
        Objects.equals(this.expertWitness, service.expertWitness) &&
        Objects.equals(this.journalReviewingRefereeing, service.journalReviewingRefereeing) &&
        Objects.equals(this.conferenceReviewingRefereeing, service.conferenceReviewingRefereeing) &&
        Objects.equals(this.graduateExamination, service.graduateExamination) &&
        Objects.equals(this.grantApplicationAssessment, service.grantApplicationAssessment) &&
        Objects.equals(this.mentoring, service.mentoring) &&
        Objects.equals(this.broadcastInterview, service.broadcastInterview) &&
        Objects.equals(this.textInterview, service.textInterview) &&
        Objects.equals(this.researchBasedDegreeSupervision, service.researchBasedDegreeSupervision) &&
        Objects.equals(this.promotionTenureAssessment, service.promotionTenureAssessment) &&
        Objects.equals(this.eventAdministration, service.eventAdministration) &&
        Objects.equals(this.eventParticipation, service.eventParticipation) &&
        Objects.equals(this.membership, service.membership) &&
        Objects.equals(this.courseTaught, service.courseTaught) &&
        Objects.equals(this.nonResearchPresentation, service.nonResearchPresentation) &&
        Objects.equals(this.committeeMembership, service.committeeMembership) &&
        Objects.equals(this.scientificExpedition, service.scientificExpedition) &&
        Objects.equals(this.adhocJournalArticleReview, service.adhocJournalArticleReview);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal instances get equal hashes. Because
    // every field is mutable, calling a setter after putting an instance into a HashSet or HashMap
    // key changes its hash, and the entry can no longer be found.
    return Objects.hash(id, privacyLevel, sourceName, lastModifiedDate, favorite, serviceCategory, consultingAdvisory, expertWitness, journalReviewingRefereeing, conferenceReviewingRefereeing, graduateExamination, grantApplicationAssessment, mentoring, broadcastInterview, textInterview, researchBasedDegreeSupervision, promotionTenureAssessment, eventAdministration, eventParticipation, membership, courseTaught, nonResearchPresentation, committeeMembership, scientificExpedition, adhocJournalArticleReview);
  }


  /**
   * Builds a multi-line dump with one "    name: value" line per field between "class Service {"
   * and "}". Unset fields print as "null".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Service {\n");

    // Each value goes through toIndentedString so that nested objects spanning several lines stay
    // indented under their label.
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    privacyLevel: ").append(toIndentedString(privacyLevel)).append("\n");
    sb.append("    sourceName: ").append(toIndentedString(sourceName)).append("\n");
    sb.append("    lastModifiedDate: ").append(toIndentedString(lastModifiedDate)).append("\n");
    sb.append("    favorite: ").append(toIndentedString(favorite)).append("\n");
    sb.append("    serviceCategory: ").append(toIndentedString(serviceCategory)).append("\n");
    sb.append("    consultingAdvisory: ").append(toIndentedString(consultingAdvisory)).append("\n");
    sb.append("    expertWitness: ").append(toIndentedString(expertWitness)).append("\n");
    sb.append("    journalReviewingRefereeing: ").append(toIndentedString(journalReviewingRefereeing)).append("\n");
    // Split across two lines only for length; it produces the same single output line as the
    // others.
    sb.append("    conferenceReviewingRefereeing: ").append(toIndentedString(conferenceReviewingRefereeing))
        .append("\n");
    sb.append("    graduateExamination: ").append(toIndentedString(graduateExamination)).append("\n");
    sb.append("    grantApplicationAssessment: ").append(toIndentedString(grantApplicationAssessment)).append("\n");
    sb.append("    mentoring: ").append(toIndentedString(mentoring)).append("\n");
    sb.append("    broadcastInterview: ").append(toIndentedString(broadcastInterview)).append("\n");
    sb.append("    textInterview: ").append(toIndentedString(textInterview)).append("\n");
    sb.append("    researchBasedDegreeSupervision: ").append(toIndentedString(researchBasedDegreeSupervision))
        .append("\n");
    sb.append("    promotionTenureAssessment: ").append(toIndentedString(promotionTenureAssessment)).append("\n");
    sb.append("    eventAdministration: ").append(toIndentedString(eventAdministration)).append("\n");
    sb.append("    eventParticipation: ").append(toIndentedString(eventParticipation)).append("\n");
    sb.append("    membership: ").append(toIndentedString(membership)).append("\n");
    sb.append("    courseTaught: ").append(toIndentedString(courseTaught)).append("\n");
    sb.append("    nonResearchPresentation: ").append(toIndentedString(nonResearchPresentation)).append("\n");
    sb.append("    committeeMembership: ").append(toIndentedString(committeeMembership)).append("\n");
    sb.append("    scientificExpedition: ").append(toIndentedString(scientificExpedition)).append("\n");
    sb.append("    adhocJournalArticleReview: ").append(toIndentedString(adhocJournalArticleReview)).append("\n");
    // The closing brace has no indentation and no trailing newline. When this text is itself
    // nested, toIndentedString of the enclosing object indents it.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Handles unset fields, so toString never calls toString on null and prints the literal "null"
    // instead.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline but not before the first line, because that line
    // follows the label on the same line. For example, "class X {\n    a: 1\n}" becomes "class X
    // {\n        a: 1\n    }", which places the nested fields at eight spaces and the closing
    // brace at four.
    return o.toString().replace("\n", "\n    ");
  }

}
