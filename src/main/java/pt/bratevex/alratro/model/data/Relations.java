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

	/**
	 * @return the relation's own attribute path
	 */
	public String path() {
		return path;
	}

	protected String buildPath(String attribute) {
		return path == null ? attribute : path + "." + attribute;
	}

	@Override
	public String toString() {
		return path;
	}

}
