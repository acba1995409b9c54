/*
 * Holds one curriculum as Gson builds it from API JSON, filling each field from the key named in
 * its SerializedName annotation; other classes read the six parts only through the getters.
 */
package swagger.pt.cienciavitaeis.client.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * A Ci&ecirc;ncia Vitae curriculum: the person's degrees, distinctions, employments, outputs and services.
 */
public class Curriculum {

	/**
	 * Each field keeps its null default when the JSON lacks that key, so any getter may return
	 * null.
	 */
	@SerializedName("person")
	private Person person = null;

	@SerializedName("degrees")
	private Degrees degrees = null;

	@SerializedName("distinctions")
	private Distinctions distinctions = null;

	@SerializedName("employments")
	private Employments employments = null;

	@SerializedName("outputs")
	private Outputs outputs = null;

	@SerializedName("services")
	private Services services = null;

	public Person getPerson() {
		return person;
	}

	public Degrees getDegrees() {
		return degrees;
	}

	public Distinctions getDistinctions() {
		return distinctions;
	}

	public Employments getEmployments() {
		return employments;
	}

	public Outputs getOutputs() {
		return outputs;
	}

	public Services getServices() {
		return services;
	}

}
