package swagger.pt.cienciavitaeis.client.model.business;

import java.util.ArrayList;
import java.util.List;

/**
 * The outputs of a Ci&ecirc;ncia Vitae curriculum, as the API lists them.
 */
public class Outputs {

	private List<Output> output = new ArrayList<Output>();

	public List<Output> getOutput() {
		return output;
	}

}
