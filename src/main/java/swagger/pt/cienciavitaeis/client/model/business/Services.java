package swagger.pt.cienciavitaeis.client.model.business;

import java.util.ArrayList;
import java.util.List;

/**
 * The services of a Ci&ecirc;ncia Vitae curriculum, as the API lists them.
 */
public class Services {

	private List<Service> service = new ArrayList<Service>();

	public List<Service> getService() {
		return service;
	}

}
