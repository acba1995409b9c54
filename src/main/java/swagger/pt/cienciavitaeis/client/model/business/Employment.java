package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;
import org.threeten.bp.OffsetDateTime;

/**
 * An employment of a Ci&ecirc;ncia Vitae curriculum: its id, when it last changed, and its position, institution and dates, which the templates show.
 */
public class Employment {

	@SerializedName("id")
	private Integer id = null;

	@SerializedName("last-modified-date")
	private OffsetDateTime lastModifiedDate = null;

	@SerializedName("position")
	private String position = null;

	@SerializedName("institution-name")
	private String institutionName = null;

	@SerializedName("start-date")
	private DateCtype startDate = null;

	@SerializedName("end-date")
	private DateCtype endDate = null;

	public Integer getId() {
		return id;
	}

	public OffsetDateTime getLastModifiedDate() {
		return lastModifiedDate;
	}

}
