package swagger.pt.cienciavitaeis.client.model.business;

import java.util.ArrayList;
import java.util.List;

/**
 * The distinctions of a Ci&ecirc;ncia Vitae curriculum, as the API lists them.
 */
public class Distinctions {

	private List<Distinction> distinction = new ArrayList<Distinction>();

	public List<Distinction> getDistinction() {
		return distinction;
	}

}
