package swagger.pt.cienciavitaeis.client.model.business;

import org.threeten.bp.OffsetDateTime;

/**
 * A distinction of a Ci&ecirc;ncia Vitae curriculum: its id, when it last changed, and its name and date, which the templates show.
 */
public class Distinction {

	private Integer id = null;

	private OffsetDateTime lastModifiedDate = null;

	private String distinctionName = null;

	private DateCtype effectiveDate = null;

	public Integer getId() {
		return id;
	}

	public OffsetDateTime getLastModifiedDate() {
		return lastModifiedDate;
	}

}
