package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * The outputs of a Ci&ecirc;ncia Vitae curriculum, as the API lists them.
 */
public class Outputs {

	@SerializedName("output")
	private List<Output> output = new ArrayList<Output>();

	public List<Output> getOutput() {
		return output;
	}

}
