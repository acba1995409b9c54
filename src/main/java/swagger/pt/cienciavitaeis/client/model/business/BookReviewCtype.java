/*
 * Holds one book-review record as a mutable Gson bean, with each hyphenated JSON key mapped to a
 * camel-case field through @SerializedName. There are 22 fields, all starting null. Besides its
 * own fields, the review carries a second set of book-prefixed fields flat alongside them rather
 * than in a nested BookCtype, so the JSON has top-level keys such as "book-title" and
 * "book-refereed". Every field has a chainable setter that returns this, a getter and a void
 * setter. equals, hashCode and toString each walk all 22 fields in the same declaration order, so
 * a new field has to be added to each of them.
 */
package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * No constructor is declared, so the implicit no-argument one produces an empty record with every
 * field null, ready for Gson or for chained setters.
 */
public class BookReviewCtype {
  @SerializedName("review-title")
  private String reviewTitle = null;

  @SerializedName("published-in")
  private String publishedIn = null;

  @SerializedName("review-volume")
  private String reviewVolume = null;

  @SerializedName("review-issue")
  private String reviewIssue = null;

  /**
   * Page bounds are Strings and nothing here parses them or checks that the start is not after the
   * end, so any text the JSON supplies is kept.
   */
  @SerializedName("page-range-from")
  private String pageRangeFrom = null;

  @SerializedName("page-range-to")
  private String pageRangeTo = null;

  /**
   * Separate from bookRefereed further down: this flag and that one are distinct JSON keys and
   * distinct fields, and setting one leaves the other untouched.
   */
  @SerializedName("refereed")
  private Boolean refereed = null;

  @SerializedName("publication-status")
  private PublicationStatusCtype publicationStatus = null;

  @SerializedName("review-publication")
  private ReviewPublicationCtype reviewPublication = null;

  /**
   * Held as a DateCtype object rather than a String, so the date's own structure and equality come
   * from that type.
   */
  @SerializedName("date-of-review-publication")
  private DateCtype dateOfReviewPublication = null;

  @SerializedName("review-publisher")
  private String reviewPublisher = null;

  @SerializedName("url")
  private String url = null;

  /**
   * The book fields repeat what BookCtype models as separate fields, but they are independent
   * copies here. Changing a BookCtype instance never updates them.
   */
  @SerializedName("book-title")
  private String bookTitle = null;

  @SerializedName("book-volume")
  private String bookVolume = null;

  @SerializedName("book-edition")
  private String bookEdition = null;

  /**
   * Boxed Boolean, so null (not given) stays distinct from false.
   */
  @SerializedName("book-refereed")
  private Boolean bookRefereed = null;

  @SerializedName("book-publication-year")
  private String bookPublicationYear = null;

  @SerializedName("book-publication-location")
  private PublicationLocationCtype bookPublicationLocation = null;

  @SerializedName("identifiers")
  private IdentifiersCtype identifiers = null;

  @SerializedName("authors")
  private AuthorsCtype authors = null;

  @SerializedName("research-classifications")
  private ResearchClassificationsCtype researchClassifications = null;

  @SerializedName("keywords")
  private KeywordsCtype keywords = null;

  /**
   * Stores the reference as given, with no copy or validation, and returns this; setReviewTitle
   * below does the same assignment without the return value.
   */
  public BookReviewCtype reviewTitle(String reviewTitle) {
    this.reviewTitle = reviewTitle;
    return this;
  }

  /**
   * required = true is Swagger documentation only; this getter and the setters accept and return
   * null.
   */
  @ApiModelProperty(required = true, value = "")
  public String getReviewTitle() {
    return reviewTitle;
  }

  public void setReviewTitle(String reviewTitle) {
    this.reviewTitle = reviewTitle;
  }

  public BookReviewCtype publishedIn(String publishedIn) {
    this.publishedIn = publishedIn;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getPublishedIn() {
    return publishedIn;
  }

  public void setPublishedIn(String publishedIn) {
    this.publishedIn = publishedIn;
  }

  public BookReviewCtype reviewVolume(String reviewVolume) {
    this.reviewVolume = reviewVolume;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getReviewVolume() {
    return reviewVolume;
  }

  public void setReviewVolume(String reviewVolume) {
    this.reviewVolume = reviewVolume;
  }

  public BookReviewCtype reviewIssue(String reviewIssue) {
    this.reviewIssue = reviewIssue;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getReviewIssue() {
    return reviewIssue;
  }

  public void setReviewIssue(String reviewIssue) {
    this.reviewIssue = reviewIssue;
  }

  public BookReviewCtype pageRangeFrom(String pageRangeFrom) {
    this.pageRangeFrom = pageRangeFrom;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getPageRangeFrom() {
    return pageRangeFrom;
  }

  public void setPageRangeFrom(String pageRangeFrom) {
    this.pageRangeFrom = pageRangeFrom;
  }

  public BookReviewCtype pageRangeTo(String pageRangeTo) {
    this.pageRangeTo = pageRangeTo;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getPageRangeTo() {
    return pageRangeTo;
  }

  public void setPageRangeTo(String pageRangeTo) {
    this.pageRangeTo = pageRangeTo;
  }

  public BookReviewCtype refereed(Boolean refereed) {
    this.refereed = refereed;
    return this;
  }

  /**
   * Returns the boxed field, so unboxing it directly in a condition throws NullPointerException
   * when refereed is unset.
   */
  @ApiModelProperty(value = "")
  public Boolean isRefereed() {
    return refereed;
  }

  public void setRefereed(Boolean refereed) {
    this.refereed = refereed;
  }

  public BookReviewCtype publicationStatus(PublicationStatusCtype publicationStatus) {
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

  /**
   * Nested objects such as this one are shared by reference, so changing the passed object
   * afterwards also changes what this record holds and prints.
   */
  public BookReviewCtype reviewPublication(ReviewPublicationCtype reviewPublication) {
    this.reviewPublication = reviewPublication;
    return this;
  }

  /**
   * Get reviewPublication
   * @return reviewPublication
   **/
  @ApiModelProperty(value = "")
  public ReviewPublicationCtype getReviewPublication() {
    return reviewPublication;
  }

  public void setReviewPublication(ReviewPublicationCtype reviewPublication) {
    this.reviewPublication = reviewPublication;
  }

  public BookReviewCtype dateOfReviewPublication(DateCtype dateOfReviewPublication) {
    this.dateOfReviewPublication = dateOfReviewPublication;
    return this;
  }

  /**
   * Documented as required, yet nothing in this class rejects a null date; callers that need one
   * must check it themselves.
   */
  @ApiModelProperty(
      required = true,
      value = "")
  public DateCtype getDateOfReviewPublication() {
    return dateOfReviewPublication;
  }

  public void setDateOfReviewPublication(DateCtype dateOfReviewPublication) {
    this.dateOfReviewPublication = dateOfReviewPublication;
  }

  public BookReviewCtype reviewPublisher(String reviewPublisher) {
    this.reviewPublisher = reviewPublisher;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getReviewPublisher() {
    return reviewPublisher;
  }

  public void setReviewPublisher(String reviewPublisher) {
    this.reviewPublisher = reviewPublisher;
  }

  public BookReviewCtype url(String url) {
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

  public BookReviewCtype bookTitle(String bookTitle) {
    this.bookTitle = bookTitle;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getBookTitle() {
    return bookTitle;
  }

  public void setBookTitle(String bookTitle) {
    this.bookTitle = bookTitle;
  }

  public BookReviewCtype bookVolume(String bookVolume) {
    this.bookVolume = bookVolume;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getBookVolume() {
    return bookVolume;
  }

  public void setBookVolume(String bookVolume) {
    this.bookVolume = bookVolume;
  }

  public BookReviewCtype bookEdition(String bookEdition) {
    this.bookEdition = bookEdition;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getBookEdition() {
    return bookEdition;
  }

  public void setBookEdition(String bookEdition) {
    this.bookEdition = bookEdition;
  }

  public BookReviewCtype bookRefereed(Boolean bookRefereed) {
    this.bookRefereed = bookRefereed;
    return this;
  }

  /**
   * Boolean getters use the "is" prefix, like isRefereed, but still return the boxed type, so null
   * can come back.
   */
  @ApiModelProperty(value = "")
  public Boolean isBookRefereed() {
    return bookRefereed;
  }

  public void setBookRefereed(Boolean bookRefereed) {
    this.bookRefereed = bookRefereed;
  }

  public BookReviewCtype bookPublicationYear(String bookPublicationYear) {
    this.bookPublicationYear = bookPublicationYear;
    return this;
  }

  @ApiModelProperty(value = "")
  public String getBookPublicationYear() {
    return bookPublicationYear;
  }

  public void setBookPublicationYear(String bookPublicationYear) {
    this.bookPublicationYear = bookPublicationYear;
  }

  /**
   * Takes the same PublicationLocationCtype type that BookCtype uses for its location, so the same
   * value objects can go into either class.
   */
  public BookReviewCtype bookPublicationLocation(PublicationLocationCtype bookPublicationLocation) {
    this.bookPublicationLocation = bookPublicationLocation;
    return this;
  }

  @ApiModelProperty(value = "")
  public PublicationLocationCtype getBookPublicationLocation() {
    return bookPublicationLocation;
  }

  public void setBookPublicationLocation(PublicationLocationCtype bookPublicationLocation) {
    this.bookPublicationLocation = bookPublicationLocation;
  }

  public BookReviewCtype identifiers(IdentifiersCtype identifiers) {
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

  public BookReviewCtype authors(AuthorsCtype authors) {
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

  /**
   * The parameter list wraps only for line width; it behaves like every other chainable setter.
   */
  public BookReviewCtype researchClassifications(
      ResearchClassificationsCtype researchClassifications) {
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

  public BookReviewCtype keywords(KeywordsCtype keywords) {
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
    // Returns early when both references are the same instance, skipping the 22 field comparisons.
    if (this == o) {
      return true;
    }
    // A getClass check instead of instanceof means a subclass never equals this class, even with
    // identical field values, which keeps the comparison symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BookReviewCtype bookReviewCtype = (BookReviewCtype) o;
    // Compares all 22 fields with Objects.equals, where null equals null. Two records that differ
    // only in, say, bookRefereed being null versus false are therefore unequal.
    return Objects.equals(reviewTitle, bookReviewCtype.reviewTitle)
        && Objects.equals(publishedIn, bookReviewCtype.publishedIn)
        && Objects.equals(reviewVolume, bookReviewCtype.reviewVolume)
        && Objects.equals(reviewIssue, bookReviewCtype.reviewIssue)
        && Objects.equals(pageRangeFrom, bookReviewCtype.pageRangeFrom)
        && Objects.equals(pageRangeTo, bookReviewCtype.pageRangeTo)
        && Objects.equals(refereed, bookReviewCtype.refereed)
        && Objects.equals(publicationStatus, bookReviewCtype.publicationStatus)
        && Objects.equals(reviewPublication, bookReviewCtype.reviewPublication)
        && Objects.equals(dateOfReviewPublication, bookReviewCtype.dateOfReviewPublication)
        && Objects.equals(reviewPublisher, bookReviewCtype.reviewPublisher)
        && Objects.equals(url, bookReviewCtype.url)
        && Objects.equals(bookTitle, bookReviewCtype.bookTitle)
        && Objects.equals(bookVolume, bookReviewCtype.bookVolume)
        && Objects.equals(bookEdition, bookReviewCtype.bookEdition)
        && Objects.equals(bookRefereed, bookReviewCtype.bookRefereed)
        && Objects.equals(bookPublicationYear, bookReviewCtype.bookPublicationYear)
        && Objects.equals(bookPublicationLocation, bookReviewCtype.bookPublicationLocation)
        && Objects.equals(identifiers, bookReviewCtype.identifiers)
        && Objects.equals(authors, bookReviewCtype.authors)
        && Objects.equals(researchClassifications, bookReviewCtype.researchClassifications)
        && Objects.equals(keywords, bookReviewCtype.keywords);
  }

  @Override
  public int hashCode() {
    // Hashes the same 22 fields that equals compares, so equal records hash alike. Leaving a field
    // out here would still be consistent, but adding one to equals without adding it here would
    // break HashMap and HashSet lookups.
    return Objects.hash(
        reviewTitle,
        publishedIn,
        reviewVolume,
        reviewIssue,
        pageRangeFrom,
        pageRangeTo,
        refereed,
        publicationStatus,
        reviewPublication,
        dateOfReviewPublication,
        reviewPublisher,
        url,
        bookTitle,
        bookVolume,
        bookEdition,
        bookRefereed,
        bookPublicationYear,
        bookPublicationLocation,
        identifiers,
        authors,
        researchClassifications,
        keywords);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Output starts with the class line, then one four-space-indented "name: value" line per
    // field, then a closing brace on its own line.
    sb.append("class BookReviewCtype {\n");

    sb.append("    reviewTitle: ").append(toIndentedString(reviewTitle)).append("\n");
    sb.append("    publishedIn: ").append(toIndentedString(publishedIn)).append("\n");
    sb.append("    reviewVolume: ").append(toIndentedString(reviewVolume)).append("\n");
    sb.append("    reviewIssue: ").append(toIndentedString(reviewIssue)).append("\n");
    sb.append("    pageRangeFrom: ").append(toIndentedString(pageRangeFrom)).append("\n");
    sb.append("    pageRangeTo: ").append(toIndentedString(pageRangeTo)).append("\n");
    sb.append("    refereed: ").append(toIndentedString(refereed)).append("\n");
    sb.append("    publicationStatus: ").append(toIndentedString(publicationStatus)).append("\n");
    sb.append("    reviewPublication: ").append(toIndentedString(reviewPublication)).append("\n");
    // The longer labels are split across lines only for width; the value still goes through
    // toIndentedString so multi-line nested text is re-indented.
    sb.append("    dateOfReviewPublication: ")
        .append(toIndentedString(dateOfReviewPublication))
        .append("\n");
    sb.append("    reviewPublisher: ").append(toIndentedString(reviewPublisher)).append("\n");
    sb.append("    url: ").append(toIndentedString(url)).append("\n");
    sb.append("    bookTitle: ").append(toIndentedString(bookTitle)).append("\n");
    sb.append("    bookVolume: ").append(toIndentedString(bookVolume)).append("\n");
    sb.append("    bookEdition: ").append(toIndentedString(bookEdition)).append("\n");
    sb.append("    bookRefereed: ").append(toIndentedString(bookRefereed)).append("\n");
    sb.append("    bookPublicationYear: ")
        .append(toIndentedString(bookPublicationYear))
        .append("\n");
    sb.append("    bookPublicationLocation: ")
        .append(toIndentedString(bookPublicationLocation))
        .append("\n");
    sb.append("    identifiers: ").append(toIndentedString(identifiers)).append("\n");
    sb.append("    authors: ").append(toIndentedString(authors)).append("\n");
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
    // A null field prints as the literal text "null" rather than failing on a call to toString.
    if (o == null) {
      return "null";
    }
    // Each newline inside the nested text gains four spaces. For example, a DateCtype printing
    // "class DateCtype {\n    year: 2000\n}" appears with its field at eight spaces and its brace
    // at four, under this record's labels.
    return o.toString().replace("\n", "\n    ");
  }
}
