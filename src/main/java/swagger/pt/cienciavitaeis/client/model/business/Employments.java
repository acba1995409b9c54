package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * The employments of a Ci&ecirc;ncia Vitae curriculum, as the API lists them.
 */
public class Employments {

	@SerializedName("employment")
	private List<Employment> employment = new ArrayList<Employment>();

	public List<Employment> getEmployment() {
		return employment;
	}

}
