package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * The degrees of a Ci&ecirc;ncia Vitae curriculum, as the API lists them.
 */
public class Degrees {

	@SerializedName("degree")
	private List<Degree> degree = new ArrayList<Degree>();

	public List<Degree> getDegree() {
		return degree;
	}

}
