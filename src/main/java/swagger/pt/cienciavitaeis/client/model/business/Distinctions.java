package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * The distinctions of a Ci&ecirc;ncia Vitae curriculum, as the API lists them.
 */
public class Distinctions {

	@SerializedName("distinction")
	private List<Distinction> distinction = new ArrayList<Distinction>();

	public List<Distinction> getDistinction() {
		return distinction;
	}

}
