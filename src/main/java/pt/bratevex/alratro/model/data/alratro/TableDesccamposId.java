/*
 * Embeddable key that holds one field code for TableDesccampos, with equality and hashing based on
 * that code alone.
 */
package pt.bratevex.alratro.model.data.alratro;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a field description: the field code.
 */
@Embeddable
public class TableDesccamposId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODECAMPO() {
			return buildPath("codeCampo");
		}
	}

	private String codeCampo;

	/**
	 * JPA uses this empty constructor when it builds the key from a row.
	 */
	public TableDesccamposId() {}

	public TableDesccamposId(String codeCampo) {
		this.codeCampo = codeCampo;
	}

	@Column(name = "CD_CAMPO", nullable = false)
	public String getCodeCampo() {
		return codeCampo;
	}

	public void setCodeCampo(String codeCampo) {
		this.codeCampo = codeCampo;
	}

	@Override
	public boolean equals(Object other) {
		// Two keys with null codes are equal. Null, or any object that is not a TableDesccamposId,
		// is never equal to a key.
		return other instanceof TableDesccamposId && java.util.Objects.equals(codeCampo, ((TableDesccamposId) other).codeCampo);
	}

	@Override
	public int hashCode() {
		// Objects.hashCode gives 0 for a null code, which is consistent with equals treating two
		// nulls as equal.
		return java.util.Objects.hashCode(codeCampo);
	}

}
