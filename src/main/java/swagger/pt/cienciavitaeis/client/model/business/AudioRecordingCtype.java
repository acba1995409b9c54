/*
 * Holds one audio recording record as a mutable bean that Gson maps to and from JSON, each field
 * bound to a hyphenated key by its SerializedName. Values get in through the void setters or
 * through the fluent methods, which assign and return this so calls can be chained, and the
 * getters hand back the stored reference. The equals, hashCode and toString methods all walk the
 * same nine fields in one order, and toString relies on toIndentedString to nest the text of the
 * Ctype-typed fields.
 */
package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class AudioRecordingCtype {
  /**
   * Every field starts null and stays null until a setter, a fluent method or Gson assigns it;
   * piece-title, release-date and performers are marked required only in the Swagger annotations
   * on their getters, and nothing in this class rejects a null for them.
   */
  @SerializedName("piece-title")
  private String pieceTitle = null;

  @SerializedName("album-title")
  private String albumTitle = null;

  @SerializedName("producer")
  private String producer = null;

  @SerializedName("distributor")
  private String distributor = null;

  /**
   * Typed as DateCtype rather than as a string, so its equality and printed text come from
   * DateCtype itself.
   */
  @SerializedName("release-date")
  private DateCtype releaseDate = null;

  @SerializedName("identifiers")
  private IdentifiersCtype identifiers = null;

  @SerializedName("performers")
  private AuthorsCtype performers = null;

  @SerializedName("research-classifications")
  private ResearchClassificationsCtype researchClassifications = null;

  @SerializedName("keywords")
  private KeywordsCtype keywords = null;

  /**
   * Fluent form of setPieceTitle that stores the argument, null included, and returns this, so a
   * record can be built in one expression such as new
   * AudioRecordingCtype().pieceTitle(t).releaseDate(d).performers(p).
   */
  public AudioRecordingCtype pieceTitle(String pieceTitle) {
    this.pieceTitle = pieceTitle;
    return this;
  }

   /**
   * Get pieceTitle
   * @return pieceTitle
  **/
  @ApiModelProperty(required = true, value = "")
  public String getPieceTitle() {
    return pieceTitle;
  }

  public void setPieceTitle(String pieceTitle) {
    this.pieceTitle = pieceTitle;
  }

  public AudioRecordingCtype albumTitle(String albumTitle) {
    this.albumTitle = albumTitle;
    return this;
  }

   /**
   * Get albumTitle
   * @return albumTitle
  **/
  @ApiModelProperty(value = "")
  public String getAlbumTitle() {
    return albumTitle;
  }

  public void setAlbumTitle(String albumTitle) {
    this.albumTitle = albumTitle;
  }

  public AudioRecordingCtype producer(String producer) {
    this.producer = producer;
    return this;
  }

   /**
   * Get producer
   * @return producer
  **/
  @ApiModelProperty(value = "")
  public String getProducer() {
    return producer;
  }

  public void setProducer(String producer) {
    this.producer = producer;
  }

  public AudioRecordingCtype distributor(String distributor) {
    this.distributor = distributor;
    return this;
  }

   /**
   * Get distributor
   * @return distributor
  **/
  @ApiModelProperty(value = "")
  public String getDistributor() {
    return distributor;
  }

  public void setDistributor(String distributor) {
    this.distributor = distributor;
  }

  public AudioRecordingCtype releaseDate(DateCtype releaseDate) {
    this.releaseDate = releaseDate;
    return this;
  }

   /**
   * Get releaseDate
   * @return releaseDate
  **/
  @ApiModelProperty(required = true, value = "")
  public DateCtype getReleaseDate() {
    return releaseDate;
  }

  public void setReleaseDate(DateCtype releaseDate) {
    this.releaseDate = releaseDate;
  }

  public AudioRecordingCtype identifiers(IdentifiersCtype identifiers) {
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

  /**
   * Performers use AuthorsCtype, the same type BookChapterCtype uses for its authors and editors;
   * only the performers field and JSON key tell them apart.
   */
  public AudioRecordingCtype performers(AuthorsCtype performers) {
    this.performers = performers;
    return this;
  }

   /**
   * Get performers
   * @return performers
  **/
  @ApiModelProperty(required = true, value = "")
  public AuthorsCtype getPerformers() {
    return performers;
  }

  public void setPerformers(AuthorsCtype performers) {
    this.performers = performers;
  }

  public AudioRecordingCtype researchClassifications(ResearchClassificationsCtype researchClassifications) {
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

  public AudioRecordingCtype keywords(KeywordsCtype keywords) {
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
   * Two records are equal only when both are exactly this class and all nine fields match under
   * Objects.equals, which counts two nulls as equal; the getClass test means a subclass instance
   * never equals a plain one.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AudioRecordingCtype audioRecordingCtype = (AudioRecordingCtype) o;
    return Objects.equals(this.pieceTitle, audioRecordingCtype.pieceTitle) &&
        Objects.equals(this.albumTitle, audioRecordingCtype.albumTitle) &&
        Objects.equals(this.producer, audioRecordingCtype.producer) &&
        Objects.equals(this.distributor, audioRecordingCtype.distributor) &&
        Objects.equals(this.releaseDate, audioRecordingCtype.releaseDate) &&
        Objects.equals(this.identifiers, audioRecordingCtype.identifiers) &&
        Objects.equals(this.performers, audioRecordingCtype.performers) &&
        Objects.equals(this.researchClassifications, audioRecordingCtype.researchClassifications) &&
        Objects.equals(this.keywords, audioRecordingCtype.keywords);
  }

  /**
   * Hashes the same nine fields that equals compares, so equal records get equal hashes; every
   * field is mutable, so changing one after the record is stored in a hash set or used as a map
   * key changes its hash and it can no longer be found.
   */
  @Override
  public int hashCode() {
    return Objects.hash(pieceTitle, albumTitle, producer, distributor, releaseDate, identifiers, performers, researchClassifications, keywords);
  }


  @Override
  public String toString() {
    // Builds a header line, then one line per field in declaration order indented four spaces,
    // then a closing brace on its own line.
    StringBuilder sb = new StringBuilder();
    sb.append("class AudioRecordingCtype {\n");
    
    sb.append("    pieceTitle: ").append(toIndentedString(pieceTitle)).append("\n");
    sb.append("    albumTitle: ").append(toIndentedString(albumTitle)).append("\n");
    sb.append("    producer: ").append(toIndentedString(producer)).append("\n");
    sb.append("    distributor: ").append(toIndentedString(distributor)).append("\n");
    sb.append("    releaseDate: ").append(toIndentedString(releaseDate)).append("\n");
    sb.append("    identifiers: ").append(toIndentedString(identifiers)).append("\n");
    sb.append("    performers: ").append(toIndentedString(performers)).append("\n");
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
    // A null field prints as the word null instead of causing a call on a null reference.
    if (o == null) {
      return "null";
    }
    // Pushes every inner line of a nested value four spaces right: a value printing a header, a
    // field at four spaces and a closing brace comes back with the field at eight and the brace at
    // four, so it lines up under the parent's field label.
    return o.toString().replace("\n", "\n    ");
  }
}
