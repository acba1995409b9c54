package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * A date of the Ci&ecirc;ncia Vitae API: year, and month and day when known.
 */
public class DateCtype {

	@SerializedName("year")
	private Integer year = null;

	@SerializedName("month")
	private Integer month = null;

	@SerializedName("day")
	private Integer day = null;

}
