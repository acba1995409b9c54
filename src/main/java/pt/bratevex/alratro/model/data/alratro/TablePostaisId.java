/*
 * Holds the two-part key of a postal code as a serializable JPA embeddable value. Both parts are
 * Long, and both columns are declared not null. The setters return this, so a key can be built in
 * one chain. equals and hashCode both use the two parts, which is what persistence uses to match
 * keys. FK builds paths to the two parts and is reached through TablePostais.FK.id().
 */
package pt.bratevex.alratro.model.data.alratro;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a postal code: code and sub-code.
 */
@Embeddable
public class TablePostaisId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String CODEPOSTAL = "codePostal";
		public static final String CODESUBCOD = "codeSubcod";

		public static String[] values() {
			return new String[] { CODEPOSTAL, CODESUBCOD };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEPOSTAL() {
			return buildPath(Fields.CODEPOSTAL);
		}

		public String CODESUBCOD() {
			return buildPath(Fields.CODESUBCOD);
		}
	}

	private Long codePostal;

	private Long codeSubcod;

	/**
	 * The no-argument constructor lets JPA create the key before it fills in the columns.
	 */
	public TablePostaisId() {}

	public TablePostaisId(Long codePostal, Long codeSubcod) {
		this.codePostal = codePostal;
		this.codeSubcod = codeSubcod;
	}

	@Column(name = "CD_POSTAL", nullable = false)
	public Long getCodePostal() {
		return codePostal;
	}

	/**
	 * Returns this for chaining, e.g. new TablePostaisId().setCodePostal(a).setCodeSubcod(b).
	 */
	public TablePostaisId setCodePostal(Long codePostal) {
		this.codePostal = codePostal;
		return this;
	}

	@Column(name = "CD_SUBCOD", nullable = false)
	public Long getCodeSubcod() {
		return codeSubcod;
	}

	public TablePostaisId setCodeSubcod(Long codeSubcod) {
		this.codeSubcod = codeSubcod;
		return this;
	}

	@Override
	public boolean equals(Object other) {
		// Objects.equals treats two null parts as equal; null or any object that is not a
		// TablePostaisId gives false.
		return other instanceof TablePostaisId && java.util.Objects.equals(codePostal, ((TablePostaisId) other).codePostal)
				&& java.util.Objects.equals(codeSubcod, ((TablePostaisId) other).codeSubcod);
	}

	@Override
	public int hashCode() {
		// Hashes the same two parts that equals compares, so equal keys share a hash code;
		// changing a part after the key is in a hash set changes its hash.
		return java.util.Objects.hash(codePostal, codeSubcod);
	}

}
