package swagger.pt.cienciavitaeis.client.model.business;

import org.threeten.bp.OffsetDateTime;

/**
 * A person found by the Ci&ecirc;ncia Vitae API: when the curriculum last changed.
 */
public class Person {

	private OffsetDateTime lastModifiedDate = null;

	public OffsetDateTime getLastModifiedDate() {
		return lastModifiedDate;
	}

}
