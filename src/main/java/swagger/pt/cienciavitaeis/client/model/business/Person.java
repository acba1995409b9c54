package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;
import org.threeten.bp.OffsetDateTime;

/**
 * A person found by the Ci&ecirc;ncia Vitae API: when the curriculum last changed.
 */
public class Person {

	@SerializedName("last-modified-date")
	private OffsetDateTime lastModifiedDate = null;

	public OffsetDateTime getLastModifiedDate() {
		return lastModifiedDate;
	}

}
