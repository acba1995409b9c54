/*
 * Holds the key of an entity scope row, compared by value on its entity code and its scope.
 */
package pt.bratevex.alratro.model.data.cxa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of an entity's scope: entity and scope.
 */
@Embeddable
public class TableEntAmbitosId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Path names are written here as literals, so they must match the property names below.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEENTIDAD() {
			return buildPath("codeEntidad");
		}

		public String AMBITO() {
			return buildPath("ambito");
		}
	}

	/**
	 * No constructor is declared, so the default no-argument one is what the persistence provider
	 * uses.
	 */
	private Long codeEntidad;

	private String ambito;

	@Column(name = "CD_ENTIDAD", nullable = false)
	public Long getCodeEntidad() {
		return codeEntidad;
	}

	public void setCodeEntidad(Long codeEntidad) {
		this.codeEntidad = codeEntidad;
	}

	@Column(name = "AMBITO", nullable = false)
	public String getAmbito() {
		return ambito;
	}

	public void setAmbito(String ambito) {
		this.ambito = ambito;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof rejects null and other types, and null parts count as equal. For example, (5,
		// "3") equals (5, "3") but not (5, "4").
		return other instanceof TableEntAmbitosId && java.util.Objects.equals(codeEntidad, ((TableEntAmbitosId) other).codeEntidad)
				&& java.util.Objects.equals(ambito, ((TableEntAmbitosId) other).ambito);
	}

	@Override
	public int hashCode() {
		// Hashes the same parts equals compares, keeping equal keys in the same bucket.
		return java.util.Objects.hash(codeEntidad, ambito);
	}
}
