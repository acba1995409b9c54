/*
 * Holds one research output record as a mutable bean that Gson maps to and from JSON. It has
 * shared metadata (id, privacy level, source name, last-modified time, favorite flag, category and
 * type) plus one field per kind of output, each bound to a hyphenated JSON key through
 * SerializedName. Callers can fill it with the chaining methods that return this or with the
 * get/set pairs; both forms write the same field, and no method validates or cross-checks values.
 * The nested PrivacyLevelEnum reads and writes its three wire strings through its own TypeAdapter
 * and turns unknown strings into null. equals, hashCode and toString each walk every field in
 * declaration order, so a new field must be added to all three to keep them in step.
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
 * Output
 */
public class Output {
	/**
	 * Boxed Integer, so a payload without an "id" key leaves null rather than 0. Gson uses the
	 * SerializedName string for both reading and writing, so the Java field can be renamed freely,
	 * but changing the annotation string changes the JSON key.
	 */
	@SerializedName("id")
	private Integer id = null;

	/**
	 * Gets or Sets privacyLevel
	 */
	@JsonAdapter(PrivacyLevelEnum.Adapter.class)
	public enum PrivacyLevelEnum {
		/**
		 * Each constant's wire string is spelled exactly like the constant, so JSON "PRIVADO" maps
		 * to PRIVADO. Matching in fromValue is exact and case-sensitive, so any other spelling or
		 * case of these strings does not match.
		 */
		PRIVADO("PRIVADO"),

		PUBLICO("PUBLICO"),

		SEMI_PUBLICO("SEMI_PUBLICO");

		/**
		 * The wire string for the constant. It is assigned only in the constructor and read by
		 * getValue, toString and fromValue, so the Adapter writes and reads the same text.
		 */
		private String value;

		PrivacyLevelEnum(String value) {
			this.value = value;
		}

		/**
		 * Returns the wire string that Adapter.write puts into JSON. It is not the enum's name()
		 * method, although the two match for all three constants.
		 */
		public String getValue() {
			return value;
		}

		@Override
		public String toString() {
			// String.valueOf keeps this from throwing even if value were null. For the three
			// constants it simply returns their wire strings, so logging shows the JSON form.
			return String.valueOf(value);
		}

		/**
		 * Scans values() in declaration order and returns the first constant whose wire string
		 * equals text. A text with no match, including null (since equals(null) is false), returns
		 * null instead of throwing. For example, "SEMI_PUBLICO" gives SEMI_PUBLICO, while
		 * "semi_publico" and "" both give null.
		 */
		public static PrivacyLevelEnum fromValue(String text) {
			for (PrivacyLevelEnum b : PrivacyLevelEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}

		/**
		 * Gson picks this adapter up through the JsonAdapter annotation on the enum, so every
		 * PrivacyLevelEnum value, including the privacyLevel field below, is converted here rather
		 * than by Gson's default enum handling.
		 */
		public static class Adapter extends TypeAdapter<PrivacyLevelEnum> {
			@Override
			public void write(final JsonWriter jsonWriter, final PrivacyLevelEnum enumeration) throws IOException {
				// Writes the constant's wire string as a JSON string value, so PUBLICO is written
				// as "PUBLICO".
				jsonWriter.value(enumeration.getValue());
			}

			@Override
			public PrivacyLevelEnum read(final JsonReader jsonReader) throws IOException {
				// JsonReader.nextString consumes the next token. It returns a number token in its
				// string form and throws IllegalStateException for a token that is neither a
				// string nor a number, so a malformed privacy-level value aborts parsing here.
				String value = jsonReader.nextString();
				// Any string outside the three wire strings becomes null through fromValue. An
				// unrecognised privacy level therefore reads the same as a missing one instead of
				// raising an error; check for null if that difference matters.
				return PrivacyLevelEnum.fromValue(String.valueOf(value));
			}
		}
	}

	/**
	 * Read and written under the key "privacy-level" through PrivacyLevelEnum.Adapter. It stays
	 * null when the key is absent or its value is not one of the known strings.
	 */
	@SerializedName("privacy-level")
	private PrivacyLevelEnum privacyLevel = null;

	/**
	 * Plain string stored as received under "source-name". Nothing trims or checks it, so an empty
	 * string and null are different values for equals.
	 */
	@SerializedName("source-name")
	private String sourceName = null;

	/**
	 * A threetenbp OffsetDateTime keeps its offset. Its equals compares both local date-time and
	 * offset, so two records for the same instant written with different offsets make
	 * Output.equals return false.
	 */
	@SerializedName("last-modified-date")
	private OffsetDateTime lastModifiedDate = null;

	/**
	 * Boxed Boolean with three states: true, false, or null when "favorite" was absent or never
	 * set.
	 */
	@SerializedName("favorite")
	private Boolean favorite = null;

	/**
	 * Category value read from "output-category". Nothing in this class relates it to outputType
	 * or to which kind-specific field is filled.
	 */
	@SerializedName("output-category")
	private OutputCategoryCtype outputCategory = null;

	/**
	 * The only property whose getter is annotated with required = true. That annotation only
	 * documents the property; no code here checks that the field is set before use or
	 * serialization.
	 */
	@SerializedName("output-type")
	private OutputTypeCtype outputType = null;

	/**
	 * From here to software, each field holds one kind-specific payload under its own JSON key.
	 * Nothing in this class requires that exactly one is set or that it matches outputType, so any
	 * combination, including none, can be built, compared and serialized.
	 */
	@SerializedName("journal-article")
	private JournalArticleCtype journalArticle = null;

	@SerializedName("journal-issue")
	private JournalIssueCtype journalIssue = null;

	@SerializedName("book")
	private BookCtype book = null;

	@SerializedName("edited-book")
	private EditedBookCtype editedBook = null;

	@SerializedName("book-chapter")
	private BookChapterCtype bookChapter = null;

	@SerializedName("book-review")
	private BookReviewCtype bookReview = null;

	@SerializedName("translation")
	private TranslationCtype translation = null;

	@SerializedName("dissertation")
	private DissertationCtype dissertation = null;

	/**
	 * The JSON key is "newspapper-article", and the Java names follow the same spelling. Changing
	 * the annotation string would stop this field from reading payloads that carry that key.
	 */
	@SerializedName("newspapper-article")
	private NewspapperArticleCtype newspapperArticle = null;

	@SerializedName("newsletter-article")
	private NewsletterArticleCtype newsletterArticle = null;

	@SerializedName("encyclopedia-entry")
	private EncyclopediaEntryCtype encyclopediaEntry = null;

	@SerializedName("magazine-article")
	private MagazineArticleCtype magazineArticle = null;

	@SerializedName("dictionary-entry")
	private DictionaryEntryCtype dictionaryEntry = null;

	@SerializedName("report")
	private ReportCtype report = null;

	@SerializedName("working-paper")
	private WorkingPaperCtype workingPaper = null;

	@SerializedName("manual")
	private ManualCtype manual = null;

	@SerializedName("online-resource")
	private OnlineResourceCtype onlineResource = null;

	/**
	 * Ordinary payload field under the JSON key "test". Its chaining method test(...) is a builder
	 * like the others and runs nothing.
	 */
	@SerializedName("test")
	private TestCtype test = null;

	@SerializedName("website")
	private WebsiteCtype website = null;

	@SerializedName("conference-paper")
	private ConferencePaperCtype conferencePaper = null;

	@SerializedName("conference-abstract")
	private ConferenceAbstractCtype conferenceAbstract = null;

	@SerializedName("conference-poster")
	private ConferencePosterCtype conferencePoster = null;

	@SerializedName("exhibition-catalogue")
	private ExhibitionCatalogueCtype exhibitionCatalogue = null;

	@SerializedName("preface-postface")
	private PrefacePostfaceCtype prefacePostface = null;

	@SerializedName("preprint")
	private PreprintCtype preprint = null;

	@SerializedName("artistic-exhibition")
	private ArtisticExhibitionCtype artisticExhibition = null;

	@SerializedName("audio-recording")
	private AudioRecordingCtype audioRecording = null;

	@SerializedName("musical-composition")
	private MusicalCompositionCtype musicalComposition = null;

	@SerializedName("musical-performance")
	private MusicalPerformanceCtype musicalPerformance = null;

	@SerializedName("radio-tv-program")
	private RadioTvProgramCtype radioTvProgram = null;

	@SerializedName("script")
	private ScriptCtype script = null;

	@SerializedName("short-fiction")
	private ShortFictionCtype shortFiction = null;

	@SerializedName("theatric")
	private TheatricCtype theatric = null;

	@SerializedName("video-recording")
	private VideoRecordingCtype videoRecording = null;

	@SerializedName("visual-artwork")
	private VisualArtworkCtype visualArtwork = null;

	@SerializedName("sound-design")
	private SoundDesignCtype soundDesign = null;

	/**
	 * The chaining method for this field is itself called setDesign(...) and returns Output, while
	 * the void setter is setSetDesign. Keep that pairing in mind when searching for "set" methods.
	 */
	@SerializedName("set-design")
	private SetDesignCtype setDesign = null;

	@SerializedName("light-design")
	private LightDesignCtype lightDesign = null;

	@SerializedName("choreography")
	private ChoreographyCtype choreography = null;

	@SerializedName("curatorial-museum-exhibition")
	private CuratorialMuseumExhibitionCtype curatorialMuseumExhibition = null;

	@SerializedName("performance-art")
	private PerformanceArtCtype performanceArt = null;

	@SerializedName("patent")
	private PatentCtype patent = null;

	@SerializedName("license")
	private LicenseCtype license = null;

	@SerializedName("disclosure")
	private DisclosureCtype disclosure = null;

	@SerializedName("registered-copyright")
	private RegisteredCopyrightCtype registeredCopyright = null;

	@SerializedName("trademark")
	private TrademarkCtype trademark = null;

	@SerializedName("standard-or-policy")
	private StandardOrPolicyCtype standardOrPolicy = null;

	@SerializedName("invention")
	private InventionCtype invention = null;

	@SerializedName("data-set")
	private DataSetCtype dataSet = null;

	@SerializedName("litigation")
	private LitigationCtype litigation = null;

	@SerializedName("research-technique")
	private ResearchTechniqueCtype researchTechnique = null;

	@SerializedName("spin-off-company")
	private SpinOffCompanyCtype spinOffCompany = null;

	@SerializedName("technical-standard")
	private TechnicalStandardCtype technicalStandard = null;

	/**
	 * Payload for outputs that fit none of the specific kinds above, under "other-output". Like
	 * the others, it can coexist with any other payload field.
	 */
	@SerializedName("other-output")
	private OtherOutputCtype otherOutput = null;

	@SerializedName("annotation")
	private AnnotationCtype annotation = null;

	@SerializedName("physical-object")
	private PhysicalObjectCtype physicalObject = null;

	@SerializedName("data-management-plan")
	private DataManagementPlanCtype dataManagementPlan = null;

	/**
	 * Last declared field. equals, hashCode and toString all end their field lists with software,
	 * in the same order as these declarations.
	 */
	@SerializedName("software")
	private SoftwareCtype software = null;

	/**
	 * Chaining form of setId: it assigns the field and returns this, so new
	 * Output().id(42).favorite(true) yields one object with both fields set. setId makes the same
	 * assignment but returns nothing.
	 */
	public Output id(Integer id) {
		this.id = id;
		return this;
	}

	/**
	 * Get id
	 * 
	 * @return id
	 **/
	@ApiModelProperty(value = "")
	public Integer getId() {
		// Returns null until an id is set or read from JSON, so unboxing it into an int without a
		// check throws NullPointerException.
		return id;
	}

	/**
	 * Overwrites any earlier value; passing null clears the id.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Accepts only the three constants or null. Mapping a wire string into this type goes through
	 * PrivacyLevelEnum.fromValue, which can itself return null.
	 */
	public Output privacyLevel(PrivacyLevelEnum privacyLevel) {
		this.privacyLevel = privacyLevel;
		return this;
	}

	/**
	 * Get privacyLevel
	 * 
	 * @return privacyLevel
	 **/
	@ApiModelProperty(value = "")
	public PrivacyLevelEnum getPrivacyLevel() {
		// Returns null both when no privacy level was given and when the JSON held a string the
		// Adapter did not recognise.
		return privacyLevel;
	}

	public void setPrivacyLevel(PrivacyLevelEnum privacyLevel) {
		this.privacyLevel = privacyLevel;
	}

	/**
	 * Stores the string as given, with no trimming or length check.
	 */
	public Output sourceName(String sourceName) {
		this.sourceName = sourceName;
		return this;
	}

	/**
	 * Get sourceName
	 * 
	 * @return sourceName
	 **/
	@ApiModelProperty(value = "")
	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	/**
	 * Stores the reference passed in. OffsetDateTime is immutable, so sharing it with the caller
	 * cannot change this record afterwards.
	 */
	public Output lastModifiedDate(OffsetDateTime lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
		return this;
	}

	/**
	 * Get lastModifiedDate
	 * 
	 * @return lastModifiedDate
	 **/
	@ApiModelProperty(value = "")
	public OffsetDateTime getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(OffsetDateTime lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	/**
	 * Takes a boxed Boolean, so null is accepted and restores the unset state.
	 */
	public Output favorite(Boolean favorite) {
		this.favorite = favorite;
		return this;
	}

	/**
	 * Get favorite
	 * 
	 * @return favorite
	 **/
	@ApiModelProperty(value = "")
	public Boolean isFavorite() {
		// Uses the is- prefix although it returns a boxed Boolean. It returns null when unset, and
		// using it directly in an if condition then throws NullPointerException on unboxing.
		return favorite;
	}

	public void setFavorite(Boolean favorite) {
		this.favorite = favorite;
	}

	/**
	 * Stores the category object by reference; the caller and this record share the same instance.
	 */
	public Output outputCategory(OutputCategoryCtype outputCategory) {
		this.outputCategory = outputCategory;
		return this;
	}

	/**
	 * Get outputCategory
	 * 
	 * @return outputCategory
	 **/
	@ApiModelProperty(value = "")
	public OutputCategoryCtype getOutputCategory() {
		return outputCategory;
	}

	public void setOutputCategory(OutputCategoryCtype outputCategory) {
		this.outputCategory = outputCategory;
	}

	/**
	 * Sets the property flagged required in its getter's annotation. Leaving it null is still
	 * allowed by every method in this class.
	 */
	public Output outputType(OutputTypeCtype outputType) {
		this.outputType = outputType;
		return this;
	}

	/**
	 * Get outputType
	 * 
	 * @return outputType
	 **/
	@ApiModelProperty(required = true, value = "")
	public OutputTypeCtype getOutputType() {
		// May return null despite the required flag, because nothing fills or checks the field
		// apart from the setters and Gson.
		return outputType;
	}

	public void setOutputType(OutputTypeCtype outputType) {
		this.outputType = outputType;
	}

	/**
	 * Chaining methods like this one never clear the other payload fields, so calling
	 * journalArticle(...) after book(...) leaves both set on the same Output.
	 */
	public Output journalArticle(JournalArticleCtype journalArticle) {
		this.journalArticle = journalArticle;
		return this;
	}

	/**
	 * Get journalArticle
	 * 
	 * @return journalArticle
	 **/
	@ApiModelProperty(value = "")
	public JournalArticleCtype getJournalArticle() {
		return journalArticle;
	}

	public void setJournalArticle(JournalArticleCtype journalArticle) {
		this.journalArticle = journalArticle;
	}

	public Output journalIssue(JournalIssueCtype journalIssue) {
		this.journalIssue = journalIssue;
		return this;
	}

	/**
	 * Get journalIssue
	 * 
	 * @return journalIssue
	 **/
	@ApiModelProperty(value = "")
	public JournalIssueCtype getJournalIssue() {
		return journalIssue;
	}

	public void setJournalIssue(JournalIssueCtype journalIssue) {
		this.journalIssue = journalIssue;
	}

	/**
	 * Keeps the passed object by reference. Changes the caller later makes to that object are
	 * visible through getBook, and they also affect equals and hashCode here whenever they change
	 * the nested object's own equals and hashCode.
	 */
	public Output book(BookCtype book) {
		this.book = book;
		return this;
	}

	/**
	 * Get book
	 * 
	 * @return book
	 **/
	@ApiModelProperty(value = "")
	public BookCtype getBook() {
		return book;
	}

	/**
	 * Passing null clears the field. equals then treats it like a field that was never set,
	 * because Objects.equals(null, null) is true.
	 */
	public void setBook(BookCtype book) {
		this.book = book;
	}

	public Output editedBook(EditedBookCtype editedBook) {
		this.editedBook = editedBook;
		return this;
	}

	/**
	 * Get editedBook
	 * 
	 * @return editedBook
	 **/
	@ApiModelProperty(value = "")
	public EditedBookCtype getEditedBook() {
		return editedBook;
	}

	public void setEditedBook(EditedBookCtype editedBook) {
		this.editedBook = editedBook;
	}

	public Output bookChapter(BookChapterCtype bookChapter) {
		this.bookChapter = bookChapter;
		return this;
	}

	/**
	 * Get bookChapter
	 * 
	 * @return bookChapter
	 **/
	@ApiModelProperty(value = "")
	public BookChapterCtype getBookChapter() {
		return bookChapter;
	}

	public void setBookChapter(BookChapterCtype bookChapter) {
		this.bookChapter = bookChapter;
	}

	public Output bookReview(BookReviewCtype bookReview) {
		this.bookReview = bookReview;
		return this;
	}

	/**
	 * Get bookReview
	 * 
	 * @return bookReview
	 **/
	@ApiModelProperty(value = "")
	public BookReviewCtype getBookReview() {
		return bookReview;
	}

	public void setBookReview(BookReviewCtype bookReview) {
		this.bookReview = bookReview;
	}

	public Output translation(TranslationCtype translation) {
		this.translation = translation;
		return this;
	}

	/**
	 * Get translation
	 * 
	 * @return translation
	 **/
	@ApiModelProperty(value = "")
	public TranslationCtype getTranslation() {
		return translation;
	}

	public void setTranslation(TranslationCtype translation) {
		this.translation = translation;
	}

	/**
	 * Same assign-and-return pattern as every other chaining method: one field written, this
	 * returned, nothing else touched.
	 */
	public Output dissertation(DissertationCtype dissertation) {
		this.dissertation = dissertation;
		return this;
	}

	/**
	 * Get dissertation
	 * 
	 * @return dissertation
	 **/
	@ApiModelProperty(value = "")
	public DissertationCtype getDissertation() {
		return dissertation;
	}

	public void setDissertation(DissertationCtype dissertation) {
		this.dissertation = dissertation;
	}

	/**
	 * The method name follows the field's spelling, so the double p must be kept when calling it.
	 */
	public Output newspapperArticle(NewspapperArticleCtype newspapperArticle) {
		this.newspapperArticle = newspapperArticle;
		return this;
	}

	/**
	 * Get newspapperArticle
	 * 
	 * @return newspapperArticle
	 **/
	@ApiModelProperty(value = "")
	public NewspapperArticleCtype getNewspapperArticle() {
		return newspapperArticle;
	}

	public void setNewspapperArticle(NewspapperArticleCtype newspapperArticle) {
		this.newspapperArticle = newspapperArticle;
	}

	public Output newsletterArticle(NewsletterArticleCtype newsletterArticle) {
		this.newsletterArticle = newsletterArticle;
		return this;
	}

	/**
	 * Get newsletterArticle
	 * 
	 * @return newsletterArticle
	 **/
	@ApiModelProperty(value = "")
	public NewsletterArticleCtype getNewsletterArticle() {
		return newsletterArticle;
	}

	public void setNewsletterArticle(NewsletterArticleCtype newsletterArticle) {
		this.newsletterArticle = newsletterArticle;
	}

	public Output encyclopediaEntry(EncyclopediaEntryCtype encyclopediaEntry) {
		this.encyclopediaEntry = encyclopediaEntry;
		return this;
	}

	/**
	 * Get encyclopediaEntry
	 * 
	 * @return encyclopediaEntry
	 **/
	@ApiModelProperty(value = "")
	public EncyclopediaEntryCtype getEncyclopediaEntry() {
		return encyclopediaEntry;
	}

	public void setEncyclopediaEntry(EncyclopediaEntryCtype encyclopediaEntry) {
		this.encyclopediaEntry = encyclopediaEntry;
	}

	public Output magazineArticle(MagazineArticleCtype magazineArticle) {
		this.magazineArticle = magazineArticle;
		return this;
	}

	/**
	 * Get magazineArticle
	 * 
	 * @return magazineArticle
	 **/
	@ApiModelProperty(value = "")
	public MagazineArticleCtype getMagazineArticle() {
		return magazineArticle;
	}

	public void setMagazineArticle(MagazineArticleCtype magazineArticle) {
		this.magazineArticle = magazineArticle;
	}

	public Output dictionaryEntry(DictionaryEntryCtype dictionaryEntry) {
		this.dictionaryEntry = dictionaryEntry;
		return this;
	}

	/**
	 * Get dictionaryEntry
	 * 
	 * @return dictionaryEntry
	 **/
	@ApiModelProperty(value = "")
	public DictionaryEntryCtype getDictionaryEntry() {
		return dictionaryEntry;
	}

	public void setDictionaryEntry(DictionaryEntryCtype dictionaryEntry) {
		this.dictionaryEntry = dictionaryEntry;
	}

	public Output report(ReportCtype report) {
		this.report = report;
		return this;
	}

	/**
	 * Get report
	 * 
	 * @return report
	 **/
	@ApiModelProperty(value = "")
	public ReportCtype getReport() {
		return report;
	}

	public void setReport(ReportCtype report) {
		this.report = report;
	}

	public Output workingPaper(WorkingPaperCtype workingPaper) {
		this.workingPaper = workingPaper;
		return this;
	}

	/**
	 * Get workingPaper
	 * 
	 * @return workingPaper
	 **/
	@ApiModelProperty(value = "")
	public WorkingPaperCtype getWorkingPaper() {
		return workingPaper;
	}

	public void setWorkingPaper(WorkingPaperCtype workingPaper) {
		this.workingPaper = workingPaper;
	}

	public Output manual(ManualCtype manual) {
		this.manual = manual;
		return this;
	}

	/**
	 * Get manual
	 * 
	 * @return manual
	 **/
	@ApiModelProperty(value = "")
	public ManualCtype getManual() {
		return manual;
	}

	public void setManual(ManualCtype manual) {
		this.manual = manual;
	}

	public Output onlineResource(OnlineResourceCtype onlineResource) {
		this.onlineResource = onlineResource;
		return this;
	}

	/**
	 * Get onlineResource
	 * 
	 * @return onlineResource
	 **/
	@ApiModelProperty(value = "")
	public OnlineResourceCtype getOnlineResource() {
		return onlineResource;
	}

	public void setOnlineResource(OnlineResourceCtype onlineResource) {
		this.onlineResource = onlineResource;
	}

	/**
	 * Builder for the "test" payload field; apart from its name, it behaves exactly like its
	 * neighbours.
	 */
	public Output test(TestCtype test) {
		this.test = test;
		return this;
	}

	/**
	 * Get test
	 * 
	 * @return test
	 **/
	@ApiModelProperty(value = "")
	public TestCtype getTest() {
		return test;
	}

	public void setTest(TestCtype test) {
		this.test = test;
	}

	public Output website(WebsiteCtype website) {
		this.website = website;
		return this;
	}

	/**
	 * Get website
	 * 
	 * @return website
	 **/
	@ApiModelProperty(value = "")
	public WebsiteCtype getWebsite() {
		return website;
	}

	public void setWebsite(WebsiteCtype website) {
		this.website = website;
	}

	public Output conferencePaper(ConferencePaperCtype conferencePaper) {
		this.conferencePaper = conferencePaper;
		return this;
	}

	/**
	 * Get conferencePaper
	 * 
	 * @return conferencePaper
	 **/
	@ApiModelProperty(value = "")
	public ConferencePaperCtype getConferencePaper() {
		return conferencePaper;
	}

	public void setConferencePaper(ConferencePaperCtype conferencePaper) {
		this.conferencePaper = conferencePaper;
	}

	public Output conferenceAbstract(ConferenceAbstractCtype conferenceAbstract) {
		this.conferenceAbstract = conferenceAbstract;
		return this;
	}

	/**
	 * Get conferenceAbstract
	 * 
	 * @return conferenceAbstract
	 **/
	@ApiModelProperty(value = "")
	public ConferenceAbstractCtype getConferenceAbstract() {
		return conferenceAbstract;
	}

	public void setConferenceAbstract(ConferenceAbstractCtype conferenceAbstract) {
		this.conferenceAbstract = conferenceAbstract;
	}

	public Output conferencePoster(ConferencePosterCtype conferencePoster) {
		this.conferencePoster = conferencePoster;
		return this;
	}

	/**
	 * Get conferencePoster
	 * 
	 * @return conferencePoster
	 **/
	@ApiModelProperty(value = "")
	public ConferencePosterCtype getConferencePoster() {
		return conferencePoster;
	}

	public void setConferencePoster(ConferencePosterCtype conferencePoster) {
		this.conferencePoster = conferencePoster;
	}

	public Output exhibitionCatalogue(ExhibitionCatalogueCtype exhibitionCatalogue) {
		this.exhibitionCatalogue = exhibitionCatalogue;
		return this;
	}

	/**
	 * Get exhibitionCatalogue
	 * 
	 * @return exhibitionCatalogue
	 **/
	@ApiModelProperty(value = "")
	public ExhibitionCatalogueCtype getExhibitionCatalogue() {
		return exhibitionCatalogue;
	}

	public void setExhibitionCatalogue(ExhibitionCatalogueCtype exhibitionCatalogue) {
		this.exhibitionCatalogue = exhibitionCatalogue;
	}

	public Output prefacePostface(PrefacePostfaceCtype prefacePostface) {
		this.prefacePostface = prefacePostface;
		return this;
	}

	/**
	 * Get prefacePostface
	 * 
	 * @return prefacePostface
	 **/
	@ApiModelProperty(value = "")
	public PrefacePostfaceCtype getPrefacePostface() {
		return prefacePostface;
	}

	public void setPrefacePostface(PrefacePostfaceCtype prefacePostface) {
		this.prefacePostface = prefacePostface;
	}

	public Output preprint(PreprintCtype preprint) {
		this.preprint = preprint;
		return this;
	}

	/**
	 * Get preprint
	 * 
	 * @return preprint
	 **/
	@ApiModelProperty(value = "")
	public PreprintCtype getPreprint() {
		return preprint;
	}

	public void setPreprint(PreprintCtype preprint) {
		this.preprint = preprint;
	}

	public Output artisticExhibition(ArtisticExhibitionCtype artisticExhibition) {
		this.artisticExhibition = artisticExhibition;
		return this;
	}

	/**
	 * Get artisticExhibition
	 * 
	 * @return artisticExhibition
	 **/
	@ApiModelProperty(value = "")
	public ArtisticExhibitionCtype getArtisticExhibition() {
		return artisticExhibition;
	}

	public void setArtisticExhibition(ArtisticExhibitionCtype artisticExhibition) {
		this.artisticExhibition = artisticExhibition;
	}

	public Output audioRecording(AudioRecordingCtype audioRecording) {
		this.audioRecording = audioRecording;
		return this;
	}

	/**
	 * Get audioRecording
	 * 
	 * @return audioRecording
	 **/
	@ApiModelProperty(value = "")
	public AudioRecordingCtype getAudioRecording() {
		return audioRecording;
	}

	public void setAudioRecording(AudioRecordingCtype audioRecording) {
		this.audioRecording = audioRecording;
	}

	public Output musicalComposition(MusicalCompositionCtype musicalComposition) {
		this.musicalComposition = musicalComposition;
		return this;
	}

	/**
	 * Get musicalComposition
	 * 
	 * @return musicalComposition
	 **/
	@ApiModelProperty(value = "")
	public MusicalCompositionCtype getMusicalComposition() {
		return musicalComposition;
	}

	public void setMusicalComposition(MusicalCompositionCtype musicalComposition) {
		this.musicalComposition = musicalComposition;
	}

	public Output musicalPerformance(MusicalPerformanceCtype musicalPerformance) {
		this.musicalPerformance = musicalPerformance;
		return this;
	}

	/**
	 * Get musicalPerformance
	 * 
	 * @return musicalPerformance
	 **/
	@ApiModelProperty(value = "")
	public MusicalPerformanceCtype getMusicalPerformance() {
		return musicalPerformance;
	}

	public void setMusicalPerformance(MusicalPerformanceCtype musicalPerformance) {
		this.musicalPerformance = musicalPerformance;
	}

	public Output radioTvProgram(RadioTvProgramCtype radioTvProgram) {
		this.radioTvProgram = radioTvProgram;
		return this;
	}

	/**
	 * Get radioTvProgram
	 * 
	 * @return radioTvProgram
	 **/
	@ApiModelProperty(value = "")
	public RadioTvProgramCtype getRadioTvProgram() {
		return radioTvProgram;
	}

	public void setRadioTvProgram(RadioTvProgramCtype radioTvProgram) {
		this.radioTvProgram = radioTvProgram;
	}

	public Output script(ScriptCtype script) {
		this.script = script;
		return this;
	}

	/**
	 * Get script
	 * 
	 * @return script
	 **/
	@ApiModelProperty(value = "")
	public ScriptCtype getScript() {
		return script;
	}

	public void setScript(ScriptCtype script) {
		this.script = script;
	}

	public Output shortFiction(ShortFictionCtype shortFiction) {
		this.shortFiction = shortFiction;
		return this;
	}

	/**
	 * Get shortFiction
	 * 
	 * @return shortFiction
	 **/
	@ApiModelProperty(value = "")
	public ShortFictionCtype getShortFiction() {
		return shortFiction;
	}

	public void setShortFiction(ShortFictionCtype shortFiction) {
		this.shortFiction = shortFiction;
	}

	public Output theatric(TheatricCtype theatric) {
		this.theatric = theatric;
		return this;
	}

	/**
	 * Get theatric
	 * 
	 * @return theatric
	 **/
	@ApiModelProperty(value = "")
	public TheatricCtype getTheatric() {
		return theatric;
	}

	public void setTheatric(TheatricCtype theatric) {
		this.theatric = theatric;
	}

	public Output videoRecording(VideoRecordingCtype videoRecording) {
		this.videoRecording = videoRecording;
		return this;
	}

	/**
	 * Get videoRecording
	 * 
	 * @return videoRecording
	 **/
	@ApiModelProperty(value = "")
	public VideoRecordingCtype getVideoRecording() {
		return videoRecording;
	}

	public void setVideoRecording(VideoRecordingCtype videoRecording) {
		this.videoRecording = videoRecording;
	}

	public Output visualArtwork(VisualArtworkCtype visualArtwork) {
		this.visualArtwork = visualArtwork;
		return this;
	}

	/**
	 * Get visualArtwork
	 * 
	 * @return visualArtwork
	 **/
	@ApiModelProperty(value = "")
	public VisualArtworkCtype getVisualArtwork() {
		return visualArtwork;
	}

	public void setVisualArtwork(VisualArtworkCtype visualArtwork) {
		this.visualArtwork = visualArtwork;
	}

	public Output soundDesign(SoundDesignCtype soundDesign) {
		this.soundDesign = soundDesign;
		return this;
	}

	/**
	 * Get soundDesign
	 * 
	 * @return soundDesign
	 **/
	@ApiModelProperty(value = "")
	public SoundDesignCtype getSoundDesign() {
		return soundDesign;
	}

	public void setSoundDesign(SoundDesignCtype soundDesign) {
		this.soundDesign = soundDesign;
	}

	/**
	 * Despite the set prefix, this is the chaining builder for the setDesign field and returns
	 * this. The void JavaBean-style setter is setSetDesign below.
	 */
	public Output setDesign(SetDesignCtype setDesign) {
		this.setDesign = setDesign;
		return this;
	}

	/**
	 * Get setDesign
	 * 
	 * @return setDesign
	 **/
	@ApiModelProperty(value = "")
	public SetDesignCtype getSetDesign() {
		return setDesign;
	}

	/**
	 * Void setter for the setDesign field. The doubled name comes from the field name itself
	 * starting with "set".
	 */
	public void setSetDesign(SetDesignCtype setDesign) {
		this.setDesign = setDesign;
	}

	public Output lightDesign(LightDesignCtype lightDesign) {
		this.lightDesign = lightDesign;
		return this;
	}

	/**
	 * Get lightDesign
	 * 
	 * @return lightDesign
	 **/
	@ApiModelProperty(value = "")
	public LightDesignCtype getLightDesign() {
		return lightDesign;
	}

	public void setLightDesign(LightDesignCtype lightDesign) {
		this.lightDesign = lightDesign;
	}

	public Output choreography(ChoreographyCtype choreography) {
		this.choreography = choreography;
		return this;
	}

	/**
	 * Get choreography
	 * 
	 * @return choreography
	 **/
	@ApiModelProperty(value = "")
	public ChoreographyCtype getChoreography() {
		return choreography;
	}

	public void setChoreography(ChoreographyCtype choreography) {
		this.choreography = choreography;
	}

	/**
	 * The longest field name; its toString line is split in two, but it still goes through
	 * toIndentedString like every other field.
	 */
	public Output curatorialMuseumExhibition(CuratorialMuseumExhibitionCtype curatorialMuseumExhibition) {
		this.curatorialMuseumExhibition = curatorialMuseumExhibition;
		return this;
	}

	/**
	 * Get curatorialMuseumExhibition
	 * 
	 * @return curatorialMuseumExhibition
	 **/
	@ApiModelProperty(value = "")
	public CuratorialMuseumExhibitionCtype getCuratorialMuseumExhibition() {
		return curatorialMuseumExhibition;
	}

	public void setCuratorialMuseumExhibition(CuratorialMuseumExhibitionCtype curatorialMuseumExhibition) {
		this.curatorialMuseumExhibition = curatorialMuseumExhibition;
	}

	public Output performanceArt(PerformanceArtCtype performanceArt) {
		this.performanceArt = performanceArt;
		return this;
	}

	/**
	 * Get performanceArt
	 * 
	 * @return performanceArt
	 **/
	@ApiModelProperty(value = "")
	public PerformanceArtCtype getPerformanceArt() {
		return performanceArt;
	}

	public void setPerformanceArt(PerformanceArtCtype performanceArt) {
		this.performanceArt = performanceArt;
	}

	/**
	 * Stores the patent payload; as with all payload fields, outputType is not updated to match.
	 */
	public Output patent(PatentCtype patent) {
		this.patent = patent;
		return this;
	}

	/**
	 * Get patent
	 * 
	 * @return patent
	 **/
	@ApiModelProperty(value = "")
	public PatentCtype getPatent() {
		return patent;
	}

	public void setPatent(PatentCtype patent) {
		this.patent = patent;
	}

	public Output license(LicenseCtype license) {
		this.license = license;
		return this;
	}

	/**
	 * Get license
	 * 
	 * @return license
	 **/
	@ApiModelProperty(value = "")
	public LicenseCtype getLicense() {
		return license;
	}

	public void setLicense(LicenseCtype license) {
		this.license = license;
	}

	public Output disclosure(DisclosureCtype disclosure) {
		this.disclosure = disclosure;
		return this;
	}

	/**
	 * Get disclosure
	 * 
	 * @return disclosure
	 **/
	@ApiModelProperty(value = "")
	public DisclosureCtype getDisclosure() {
		return disclosure;
	}

	public void setDisclosure(DisclosureCtype disclosure) {
		this.disclosure = disclosure;
	}

	public Output registeredCopyright(RegisteredCopyrightCtype registeredCopyright) {
		this.registeredCopyright = registeredCopyright;
		return this;
	}

	/**
	 * Get registeredCopyright
	 * 
	 * @return registeredCopyright
	 **/
	@ApiModelProperty(value = "")
	public RegisteredCopyrightCtype getRegisteredCopyright() {
		return registeredCopyright;
	}

	public void setRegisteredCopyright(RegisteredCopyrightCtype registeredCopyright) {
		this.registeredCopyright = registeredCopyright;
	}

	public Output trademark(TrademarkCtype trademark) {
		this.trademark = trademark;
		return this;
	}

	/**
	 * Get trademark
	 * 
	 * @return trademark
	 **/
	@ApiModelProperty(value = "")
	public TrademarkCtype getTrademark() {
		return trademark;
	}

	public void setTrademark(TrademarkCtype trademark) {
		this.trademark = trademark;
	}

	public Output standardOrPolicy(StandardOrPolicyCtype standardOrPolicy) {
		this.standardOrPolicy = standardOrPolicy;
		return this;
	}

	/**
	 * Get standardOrPolicy
	 * 
	 * @return standardOrPolicy
	 **/
	@ApiModelProperty(value = "")
	public StandardOrPolicyCtype getStandardOrPolicy() {
		return standardOrPolicy;
	}

	public void setStandardOrPolicy(StandardOrPolicyCtype standardOrPolicy) {
		this.standardOrPolicy = standardOrPolicy;
	}

	public Output invention(InventionCtype invention) {
		this.invention = invention;
		return this;
	}

	/**
	 * Get invention
	 * 
	 * @return invention
	 **/
	@ApiModelProperty(value = "")
	public InventionCtype getInvention() {
		return invention;
	}

	public void setInvention(InventionCtype invention) {
		this.invention = invention;
	}

	public Output dataSet(DataSetCtype dataSet) {
		this.dataSet = dataSet;
		return this;
	}

	/**
	 * Get dataSet
	 * 
	 * @return dataSet
	 **/
	@ApiModelProperty(value = "")
	public DataSetCtype getDataSet() {
		return dataSet;
	}

	public void setDataSet(DataSetCtype dataSet) {
		this.dataSet = dataSet;
	}

	public Output litigation(LitigationCtype litigation) {
		this.litigation = litigation;
		return this;
	}

	/**
	 * Get litigation
	 * 
	 * @return litigation
	 **/
	@ApiModelProperty(value = "")
	public LitigationCtype getLitigation() {
		return litigation;
	}

	public void setLitigation(LitigationCtype litigation) {
		this.litigation = litigation;
	}

	public Output researchTechnique(ResearchTechniqueCtype researchTechnique) {
		this.researchTechnique = researchTechnique;
		return this;
	}

	/**
	 * Get researchTechnique
	 * 
	 * @return researchTechnique
	 **/
	@ApiModelProperty(value = "")
	public ResearchTechniqueCtype getResearchTechnique() {
		return researchTechnique;
	}

	public void setResearchTechnique(ResearchTechniqueCtype researchTechnique) {
		this.researchTechnique = researchTechnique;
	}

	public Output spinOffCompany(SpinOffCompanyCtype spinOffCompany) {
		this.spinOffCompany = spinOffCompany;
		return this;
	}

	/**
	 * Get spinOffCompany
	 * 
	 * @return spinOffCompany
	 **/
	@ApiModelProperty(value = "")
	public SpinOffCompanyCtype getSpinOffCompany() {
		return spinOffCompany;
	}

	public void setSpinOffCompany(SpinOffCompanyCtype spinOffCompany) {
		this.spinOffCompany = spinOffCompany;
	}

	public Output technicalStandard(TechnicalStandardCtype technicalStandard) {
		this.technicalStandard = technicalStandard;
		return this;
	}

	/**
	 * Get technicalStandard
	 * 
	 * @return technicalStandard
	 **/
	@ApiModelProperty(value = "")
	public TechnicalStandardCtype getTechnicalStandard() {
		return technicalStandard;
	}

	public void setTechnicalStandard(TechnicalStandardCtype technicalStandard) {
		this.technicalStandard = technicalStandard;
	}

	/**
	 * Chaining builder for the catch-all payload. Setting it does not clear any specific payload
	 * already present.
	 */
	public Output otherOutput(OtherOutputCtype otherOutput) {
		this.otherOutput = otherOutput;
		return this;
	}

	/**
	 * Get otherOutput
	 * 
	 * @return otherOutput
	 **/
	@ApiModelProperty(value = "")
	public OtherOutputCtype getOtherOutput() {
		return otherOutput;
	}

	public void setOtherOutput(OtherOutputCtype otherOutput) {
		this.otherOutput = otherOutput;
	}

	public Output annotation(AnnotationCtype annotation) {
		this.annotation = annotation;
		return this;
	}

	/**
	 * Get annotation
	 * 
	 * @return annotation
	 **/
	@ApiModelProperty(value = "")
	public AnnotationCtype getAnnotation() {
		return annotation;
	}

	public void setAnnotation(AnnotationCtype annotation) {
		this.annotation = annotation;
	}

	public Output physicalObject(PhysicalObjectCtype physicalObject) {
		this.physicalObject = physicalObject;
		return this;
	}

	/**
	 * Get physicalObject
	 * 
	 * @return physicalObject
	 **/
	@ApiModelProperty(value = "")
	public PhysicalObjectCtype getPhysicalObject() {
		return physicalObject;
	}

	public void setPhysicalObject(PhysicalObjectCtype physicalObject) {
		this.physicalObject = physicalObject;
	}

	public Output dataManagementPlan(DataManagementPlanCtype dataManagementPlan) {
		this.dataManagementPlan = dataManagementPlan;
		return this;
	}

	/**
	 * Get dataManagementPlan
	 * 
	 * @return dataManagementPlan
	 **/
	@ApiModelProperty(value = "")
	public DataManagementPlanCtype getDataManagementPlan() {
		return dataManagementPlan;
	}

	public void setDataManagementPlan(DataManagementPlanCtype dataManagementPlan) {
		this.dataManagementPlan = dataManagementPlan;
	}

	/**
	 * Last chaining method. Every fluent method in this class returns the same instance, so a
	 * chain ends with the fully populated object.
	 */
	public Output software(SoftwareCtype software) {
		this.software = software;
		return this;
	}

	/**
	 * Get software
	 * 
	 * @return software
	 **/
	@ApiModelProperty(value = "")
	public SoftwareCtype getSoftware() {
		return software;
	}

	public void setSoftware(SoftwareCtype software) {
		this.software = software;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		// Identity shortcut: an object always equals itself without walking the field list.
		if (this == o) {
			return true;
		}
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// Output and the reverse also holds. null returns false here.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		// The cast cannot fail, because the class check above has ensured o is exactly an Output.
		Output output = (Output) o;
		// Compares every field with Objects.equals, which is null-safe: two nulls match, and null
		// against a value does not. The && chain stops at the first mismatch. Nested payloads are
		// compared through their own equals, so two Outputs are equal only as far as those types
		// define equality.
		return Objects.equals(this.id, output.id) && Objects.equals(this.privacyLevel, output.privacyLevel)
				&& Objects.equals(this.sourceName, output.sourceName)
				&& Objects.equals(this.lastModifiedDate, output.lastModifiedDate)
				&& Objects.equals(this.favorite, output.favorite)
				&& Objects.equals(this.outputCategory, output.outputCategory)
				&& Objects.equals(this.outputType, output.outputType)
				&& Objects.equals(this.journalArticle, output.journalArticle)
				&& Objects.equals(this.journalIssue, output.journalIssue) && Objects.equals(this.book, output.book)
				&& Objects.equals(this.editedBook, output.editedBook)
				&& Objects.equals(this.bookChapter, output.bookChapter)
				&& Objects.equals(this.bookReview, output.bookReview)
				&& Objects.equals(this.translation, output.translation)
				&& Objects.equals(this.dissertation, output.dissertation)
				&& Objects.equals(this.newspapperArticle, output.newspapperArticle)
				&& Objects.equals(this.newsletterArticle, output.newsletterArticle)
				&& Objects.equals(this.encyclopediaEntry, output.encyclopediaEntry)
				&& Objects.equals(this.magazineArticle, output.magazineArticle)
				&& Objects.equals(this.dictionaryEntry, output.dictionaryEntry)
				&& Objects.equals(this.report, output.report) && Objects.equals(this.workingPaper, output.workingPaper)
				&& Objects.equals(this.manual, output.manual)
				&& Objects.equals(this.onlineResource, output.onlineResource) && Objects.equals(this.test, output.test)
				&& Objects.equals(this.website, output.website)
				&& Objects.equals(this.conferencePaper, output.conferencePaper)
				&& Objects.equals(this.conferenceAbstract, output.conferenceAbstract)
				&& Objects.equals(this.conferencePoster, output.conferencePoster)
				&& Objects.equals(this.exhibitionCatalogue, output.exhibitionCatalogue)
				&& Objects.equals(this.prefacePostface, output.prefacePostface)
				&& Objects.equals(this.preprint, output.preprint)
				&& Objects.equals(this.artisticExhibition, output.artisticExhibition)
				&& Objects.equals(this.audioRecording, output.audioRecording)
				&& Objects.equals(this.musicalComposition, output.musicalComposition)
				&& Objects.equals(this.musicalPerformance, output.musicalPerformance)
				&& Objects.equals(this.radioTvProgram, output.radioTvProgram)
				&& Objects.equals(this.script, output.script) && Objects.equals(this.shortFiction, output.shortFiction)
				&& Objects.equals(this.theatric, output.theatric)
				&& Objects.equals(this.videoRecording, output.videoRecording)
				&& Objects.equals(this.visualArtwork, output.visualArtwork)
				&& Objects.equals(this.soundDesign, output.soundDesign)
				&& Objects.equals(this.setDesign, output.setDesign)
				&& Objects.equals(this.lightDesign, output.lightDesign)
				&& Objects.equals(this.choreography, output.choreography)
				&& Objects.equals(this.curatorialMuseumExhibition, output.curatorialMuseumExhibition)
				&& Objects.equals(this.performanceArt, output.performanceArt)
				&& Objects.equals(this.patent, output.patent) && Objects.equals(this.license, output.license)
				&& Objects.equals(this.disclosure, output.disclosure)
				&& Objects.equals(this.registeredCopyright, output.registeredCopyright)
				&& Objects.equals(this.trademark, output.trademark)
				&& Objects.equals(this.standardOrPolicy, output.standardOrPolicy)
				&& Objects.equals(this.invention, output.invention) && Objects.equals(this.dataSet, output.dataSet)
				&& Objects.equals(this.litigation, output.litigation)
				&& Objects.equals(this.researchTechnique, output.researchTechnique)
				&& Objects.equals(this.spinOffCompany, output.spinOffCompany)
				&& Objects.equals(this.technicalStandard, output.technicalStandard)
				&& Objects.equals(this.otherOutput, output.otherOutput)
				&& Objects.equals(this.annotation, output.annotation)
				&& Objects.equals(this.physicalObject, output.physicalObject)
				&& Objects.equals(this.dataManagementPlan, output.dataManagementPlan)
				&& Objects.equals(this.software, output.software);
	}

	@Override
	public int hashCode() {
		// Hashes the same fields that equals compares, so equal Outputs get equal hashes. Null
		// fields contribute 0, so two all-null Outputs share one hash. Because every field is
		// mutable, changing a field after storing the object in a HashSet or as a HashMap key
		// changes its hash and the collection can no longer find it.
		return Objects.hash(id, privacyLevel, sourceName, lastModifiedDate, favorite, outputCategory, outputType,
				journalArticle, journalIssue, book, editedBook, bookChapter, bookReview, translation, dissertation,
				newspapperArticle, newsletterArticle, encyclopediaEntry, magazineArticle, dictionaryEntry, report,
				workingPaper, manual, onlineResource, test, website, conferencePaper, conferenceAbstract,
				conferencePoster, exhibitionCatalogue, prefacePostface, preprint, artisticExhibition, audioRecording,
				musicalComposition, musicalPerformance, radioTvProgram, script, shortFiction, theatric, videoRecording,
				visualArtwork, soundDesign, setDesign, lightDesign, choreography, curatorialMuseumExhibition,
				performanceArt, patent, license, disclosure, registeredCopyright, trademark, standardOrPolicy,
				invention, dataSet, litigation, researchTechnique, spinOffCompany, technicalStandard, otherOutput,
				annotation, physicalObject, dataManagementPlan, software);
	}

	@Override
	public String toString() {
		// Builds a multi-line dump with one "    name: value" line per field, in declaration
		// order, between "class Output {" and a closing brace.
		StringBuilder sb = new StringBuilder();
		sb.append("class Output {\n");

		// Every value, including plain strings and numbers, goes through toIndentedString, so
		// nulls print as "null" and nested multi-line objects line up under their key.
		sb.append("    id: ").append(toIndentedString(id)).append("\n");
		sb.append("    privacyLevel: ").append(toIndentedString(privacyLevel)).append("\n");
		sb.append("    sourceName: ").append(toIndentedString(sourceName)).append("\n");
		sb.append("    lastModifiedDate: ").append(toIndentedString(lastModifiedDate)).append("\n");
		sb.append("    favorite: ").append(toIndentedString(favorite)).append("\n");
		sb.append("    outputCategory: ").append(toIndentedString(outputCategory)).append("\n");
		// The type object's own toString supplies the text after the key; any line breaks it
		// contains are indented by toIndentedString.
		sb.append("    outputType: ").append(toIndentedString(outputType)).append("\n");
		sb.append("    journalArticle: ").append(toIndentedString(journalArticle)).append("\n");
		sb.append("    journalIssue: ").append(toIndentedString(journalIssue)).append("\n");
		sb.append("    book: ").append(toIndentedString(book)).append("\n");
		sb.append("    editedBook: ").append(toIndentedString(editedBook)).append("\n");
		sb.append("    bookChapter: ").append(toIndentedString(bookChapter)).append("\n");
		sb.append("    bookReview: ").append(toIndentedString(bookReview)).append("\n");
		sb.append("    translation: ").append(toIndentedString(translation)).append("\n");
		sb.append("    dissertation: ").append(toIndentedString(dissertation)).append("\n");
		sb.append("    newspapperArticle: ").append(toIndentedString(newspapperArticle)).append("\n");
		sb.append("    newsletterArticle: ").append(toIndentedString(newsletterArticle)).append("\n");
		sb.append("    encyclopediaEntry: ").append(toIndentedString(encyclopediaEntry)).append("\n");
		sb.append("    magazineArticle: ").append(toIndentedString(magazineArticle)).append("\n");
		sb.append("    dictionaryEntry: ").append(toIndentedString(dictionaryEntry)).append("\n");
		sb.append("    report: ").append(toIndentedString(report)).append("\n");
		sb.append("    workingPaper: ").append(toIndentedString(workingPaper)).append("\n");
		sb.append("    manual: ").append(toIndentedString(manual)).append("\n");
		sb.append("    onlineResource: ").append(toIndentedString(onlineResource)).append("\n");
		sb.append("    test: ").append(toIndentedString(test)).append("\n");
		sb.append("    website: ").append(toIndentedString(website)).append("\n");
		sb.append("    conferencePaper: ").append(toIndentedString(conferencePaper)).append("\n");
		sb.append("    conferenceAbstract: ").append(toIndentedString(conferenceAbstract)).append("\n");
		sb.append("    conferencePoster: ").append(toIndentedString(conferencePoster)).append("\n");
		sb.append("    exhibitionCatalogue: ").append(toIndentedString(exhibitionCatalogue)).append("\n");
		sb.append("    prefacePostface: ").append(toIndentedString(prefacePostface)).append("\n");
		sb.append("    preprint: ").append(toIndentedString(preprint)).append("\n");
		sb.append("    artisticExhibition: ").append(toIndentedString(artisticExhibition)).append("\n");
		sb.append("    audioRecording: ").append(toIndentedString(audioRecording)).append("\n");
		sb.append("    musicalComposition: ").append(toIndentedString(musicalComposition)).append("\n");
		sb.append("    musicalPerformance: ").append(toIndentedString(musicalPerformance)).append("\n");
		sb.append("    radioTvProgram: ").append(toIndentedString(radioTvProgram)).append("\n");
		sb.append("    script: ").append(toIndentedString(script)).append("\n");
		sb.append("    shortFiction: ").append(toIndentedString(shortFiction)).append("\n");
		sb.append("    theatric: ").append(toIndentedString(theatric)).append("\n");
		sb.append("    videoRecording: ").append(toIndentedString(videoRecording)).append("\n");
		sb.append("    visualArtwork: ").append(toIndentedString(visualArtwork)).append("\n");
		sb.append("    soundDesign: ").append(toIndentedString(soundDesign)).append("\n");
		sb.append("    setDesign: ").append(toIndentedString(setDesign)).append("\n");
		sb.append("    lightDesign: ").append(toIndentedString(lightDesign)).append("\n");
		sb.append("    choreography: ").append(toIndentedString(choreography)).append("\n");
		sb.append("    curatorialMuseumExhibition: ").append(toIndentedString(curatorialMuseumExhibition))
				.append("\n");
		sb.append("    performanceArt: ").append(toIndentedString(performanceArt)).append("\n");
		sb.append("    patent: ").append(toIndentedString(patent)).append("\n");
		sb.append("    license: ").append(toIndentedString(license)).append("\n");
		sb.append("    disclosure: ").append(toIndentedString(disclosure)).append("\n");
		sb.append("    registeredCopyright: ").append(toIndentedString(registeredCopyright)).append("\n");
		sb.append("    trademark: ").append(toIndentedString(trademark)).append("\n");
		sb.append("    standardOrPolicy: ").append(toIndentedString(standardOrPolicy)).append("\n");
		sb.append("    invention: ").append(toIndentedString(invention)).append("\n");
		sb.append("    dataSet: ").append(toIndentedString(dataSet)).append("\n");
		sb.append("    litigation: ").append(toIndentedString(litigation)).append("\n");
		sb.append("    researchTechnique: ").append(toIndentedString(researchTechnique)).append("\n");
		sb.append("    spinOffCompany: ").append(toIndentedString(spinOffCompany)).append("\n");
		sb.append("    technicalStandard: ").append(toIndentedString(technicalStandard)).append("\n");
		sb.append("    otherOutput: ").append(toIndentedString(otherOutput)).append("\n");
		sb.append("    annotation: ").append(toIndentedString(annotation)).append("\n");
		sb.append("    physicalObject: ").append(toIndentedString(physicalObject)).append("\n");
		sb.append("    dataManagementPlan: ").append(toIndentedString(dataManagementPlan)).append("\n");
		// The last field line ends with a newline so the closing brace sits on its own line.
		sb.append("    software: ").append(toIndentedString(software)).append("\n");
		// The closing brace has no trailing newline. When this text is nested inside another
		// object's dump, the enclosing toIndentedString indents this brace to the key's level.
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// Returns the literal text "null" instead of calling toString on null, which would throw
		// NullPointerException.
		if (o == null) {
			return "null";
		}
		// Replaces every "\n" with "\n    ", so all lines after the first move four spaces right.
		// The first line stays on the key's line. For example, "class A {\n    x: 1\n}" becomes
		// "class A {\n        x: 1\n    }", so the nested fields sit one level deeper than their
		// key.
		return o.toString().replace("\n", "\n    ");
	}
}
