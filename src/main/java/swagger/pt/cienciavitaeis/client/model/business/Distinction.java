package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;
import org.threeten.bp.OffsetDateTime;

/**
 * A distinction of a Ci&ecirc;ncia Vitae curriculum: its id, when it last changed, and its name and date, which the templates show.
 */
public class Distinction {

	@SerializedName("id")
	private Integer id = null;

	@SerializedName("last-modified-date")
	private OffsetDateTime lastModifiedDate = null;

	@SerializedName("distinction-name")
	private String distinctionName = null;

	@SerializedName("effective-date")
	private DateCtype effectiveDate = null;

	public Integer getId() {
		return id;
	}

	public OffsetDateTime getLastModifiedDate() {
		return lastModifiedDate;
	}

}
