/*
 * Holds one mentoring record (start and end dates, topic, protege name, description) as a mutable
 * bean that Gson maps to and from JSON by the key on each field. Chainable methods assign and
 * return this, and void setters assign the same fields. equals, hashCode and toString each cover
 * all five fields and must be kept in step when a field is added.
 */
package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * The advising or mentoring of other people
 */
public class MentoringCtype {
  /**
   * Stays null if the JSON omits the key, even though the getter is tagged required.
   */
  @SerializedName("start-date")
  private DateCtype startDate = null;

  @SerializedName("end-date")
  private DateCtype endDate = null;

  /**
   * The JSON key is the hyphenated "topic-of-mentor-ship", so a payload using any other spelling
   * leaves this null.
   */
  @SerializedName("topic-of-mentor-ship")
  private String topicOfMentorShip = null;

  @SerializedName("name-of-protege")
  private String nameOfProtege = null;

  @SerializedName("description")
  private String description = null;

  /**
   * Returns this after assigning, so new MentoringCtype().startDate(d).nameOfProtege(n) fills both
   * required-tagged values at once.
   */
  public MentoringCtype startDate(DateCtype startDate) {
    this.startDate = startDate;
    return this;
  }

  /**
   * Get startDate
   * @return startDate
   **/
  @ApiModelProperty(required = true, value = "")
  public DateCtype getStartDate() {
    return startDate;
  }

  public void setStartDate(DateCtype startDate) {
    this.startDate = startDate;
  }

  public MentoringCtype endDate(DateCtype endDate) {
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

  public MentoringCtype topicOfMentorShip(String topicOfMentorShip) {
    this.topicOfMentorShip = topicOfMentorShip;
    return this;
  }

  /**
   * Topic of mentor ship
   * @return topicOfMentorShip
   **/
  @ApiModelProperty(value = "")
  public String getTopicOfMentorShip() {
    return topicOfMentorShip;
  }

  public void setTopicOfMentorShip(String topicOfMentorShip) {
    this.topicOfMentorShip = topicOfMentorShip;
  }

  public MentoringCtype nameOfProtege(String nameOfProtege) {
    this.nameOfProtege = nameOfProtege;
    return this;
  }

  /**
   * Name of protege
   * @return nameOfProtege
   **/
  @ApiModelProperty(required = true, value = "")
  public String getNameOfProtege() {
    return nameOfProtege;
  }

  /**
   * Takes any String including null, because the required tag only documents the schema.
   */
  public void setNameOfProtege(String nameOfProtege) {
    this.nameOfProtege = nameOfProtege;
  }

  public MentoringCtype description(String description) {
    this.description = description;
    return this;
  }

  /**
   * Description of the mentoring
   * @return description
   **/
  @ApiModelProperty(value = "")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }


  /**
   * Matches only an object of exactly this class whose five fields are all Objects.equals, with
   * two nulls counting as equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MentoringCtype mentoringCtype = (MentoringCtype) o;
    return Objects.equals(this.startDate, mentoringCtype.startDate) &&
        Objects.equals(this.endDate, mentoringCtype.endDate) &&
        Objects.equals(this.topicOfMentorShip, mentoringCtype.topicOfMentorShip) &&
        Objects.equals(this.nameOfProtege, mentoringCtype.nameOfProtege) &&
        Objects.equals(this.description, mentoringCtype.description);
  }

  /**
   * Uses the same five fields as equals, so equal records hash alike. Editing a field while the
   * object is a hash key strands it.
   */
  @Override
  public int hashCode() {
    return Objects.hash(startDate, endDate, topicOfMentorShip, nameOfProtege, description);
  }


  /**
   * Renders a debug dump with the class name, one indented line per field and a closing brace.
   */
  @Override
  public String toString() {

    StringBuilder sb = new StringBuilder();
    sb.append("class MentoringCtype {\n");
    
    sb.append("    startDate: ").append(toIndentedString(startDate)).append("\n");
    sb.append("    endDate: ").append(toIndentedString(endDate)).append("\n");
    sb.append("    topicOfMentorShip: ").append(toIndentedString(topicOfMentorShip)).append("\n");
    sb.append("    nameOfProtege: ").append(toIndentedString(nameOfProtege)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Shows null fields as the word null instead of failing on toString.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each newline, so "a\nb" becomes "a\n    b" and a nested dump indents
    // under its field.
    return o.toString().replace("\n", "\n    ");
  }
}
