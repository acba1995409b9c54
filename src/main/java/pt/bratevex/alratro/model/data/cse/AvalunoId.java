/*
 * Holds the two-column key (CD_LECTIVO, NIA) embedded by Avaluno, with Fields and FK naming its
 * two properties for queries. Its equals and hashCode use the same two values, as hash-based
 * collections and the persistence context require of a composite key.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a student's evaluation: the lective year and the evaluation number (NIA).
 */
@Embeddable
public class AvalunoId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String CODELECTIVO = "codeLectivo";
		public static final String NIA = "nia";

		/**
		 * Builds a new array on each call, in the order codeLectivo, nia.
		 */
		public static String[] values() {
			return new String[] { CODELECTIVO, NIA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODELECTIVO() {
			return buildPath(Fields.CODELECTIVO);
		}

		public String NIA() {
			return buildPath(Fields.NIA);
		}
	}

	private String codeLectivo;

	private Long nia;

	public AvalunoId() {}

	@Column(name = "CD_LECTIVO", nullable = false)
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	@Column(name = "NIA", nullable = false)
	public Long getNia() {
		return nia;
	}

	public void setNia(Long nia) {
		this.nia = nia;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AvalunoId))
			return false;
		AvalunoId key = (AvalunoId) other;
		// Nulls compare equal to nulls, so two fresh keys with nothing set are equal. ("X", 7)
		// differs from ("X", 8).
		return Objects.equals(codeLectivo, key.codeLectivo) && Objects.equals(nia, key.nia);
	}

	@Override
	public int hashCode() {
		return Objects.hash(codeLectivo, nia);
	}
}
