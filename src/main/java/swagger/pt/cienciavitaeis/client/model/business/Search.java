package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of a Ci&ecirc;ncia Vitae person search: how many were found and the persons of the page asked for.
 */
public class Search {

	@SerializedName("total")
	private Integer total = null;

	@SerializedName("result")
	private Persons result = null;

	public Search(Integer total, Persons result) {
		this.total = total;
		this.result = result;
	}

	public Integer getTotal() {
		return total;
	}

	public Persons getResult() {
		return result;
	}

}
