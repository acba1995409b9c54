package pt.bratevex.alratro.model.data;

/**
 * The attribute path of a relation, as the entities' FK() helpers give it ("tableEdificio",
 * "id.codePostal").
 */
public class Relations {

	protected final String path;

	public Relations(String path) {
		this.path = path;
	}

	protected String buildPath(String attribute) {
		return path == null ? attribute : path + "." + attribute;
	}

	/** The attribute path itself. */
	public String path() {
		return path;
	}

	@Override
	public String toString() {
		return path;
	}

}
