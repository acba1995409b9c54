package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * The services of a Ci&ecirc;ncia Vitae curriculum, as the API lists them.
 */
public class Services {

	@SerializedName("service")
	private List<Service> service = new ArrayList<Service>();

	public List<Service> getService() {
		return service;
	}

}
