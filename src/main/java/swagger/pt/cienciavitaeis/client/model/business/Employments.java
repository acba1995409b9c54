package swagger.pt.cienciavitaeis.client.model.business;

import java.util.ArrayList;
import java.util.List;

/**
 * The employments of a Ci&ecirc;ncia Vitae curriculum, as the API lists them.
 */
public class Employments {

	private List<Employment> employment = new ArrayList<Employment>();

	public List<Employment> getEmployment() {
		return employment;
	}

}
