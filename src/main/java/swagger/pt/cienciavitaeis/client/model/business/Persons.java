package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * The persons of a Ci&ecirc;ncia Vitae curriculum, as the API lists them.
 */
public class Persons {

	@SerializedName("person")
	private List<Person> person = new ArrayList<Person>();

	public List<Person> getPerson() {
		return person;
	}

}
