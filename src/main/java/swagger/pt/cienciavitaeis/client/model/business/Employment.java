package swagger.pt.cienciavitaeis.client.model.business;

import org.threeten.bp.OffsetDateTime;

/**
 * An employment of a Ci&ecirc;ncia Vitae curriculum: its id, when it last changed, and its position, institution and dates, which the templates show.
 */
public class Employment {

	private Integer id = null;

	private OffsetDateTime lastModifiedDate = null;

	private String position = null;

	private String institutionName = null;

	private DateCtype startDate = null;

	private DateCtype endDate = null;

	public Integer getId() {
		return id;
	}

	public OffsetDateTime getLastModifiedDate() {
		return lastModifiedDate;
	}

}
