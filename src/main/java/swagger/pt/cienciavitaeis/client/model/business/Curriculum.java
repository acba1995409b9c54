package swagger.pt.cienciavitaeis.client.model.business;

/**
 * A Ci&ecirc;ncia Vitae curriculum: the person's degrees, distinctions, employments, outputs and services.
 */
public class Curriculum {

	private Person person = null;

	private Degrees degrees = null;

	private Distinctions distinctions = null;

	private Employments employments = null;

	private Outputs outputs = null;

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
