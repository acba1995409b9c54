package swagger.pt.cienciavitaeis.client.model.business;

import org.threeten.bp.OffsetDateTime;

/**
 * A degree of a Ci&ecirc;ncia Vitae curriculum: its id, when it last changed, and its name and dates, which the templates show.
 */
public class Degree {

	private Integer id = null;

	private OffsetDateTime lastModifiedDate = null;

	private String degreeName = null;

	private DateCtype startDate = null;

	private DateCtype endDate = null;

	public Integer getId() {
		return id;
	}

	public OffsetDateTime getLastModifiedDate() {
		return lastModifiedDate;
	}

}
