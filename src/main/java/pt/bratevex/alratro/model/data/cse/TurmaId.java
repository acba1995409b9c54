/*
 * Composite key of a class: lective year, period duration and class code as Strings, and
 * curricular unit as a Long, each on a non-null column. It is Serializable with equals and
 * hashCode over all four values, which JPA needs to compare embedded ids. Turma's period and unit
 * joins read CD_LECTIVO, CD_DURACAO and CD_DISCIP from these same columns, and Fields and FK give
 * the property names and paths used through Turma.FK.id.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a class: lective year, period (duration), curricular unit and class code.
 */
@Embeddable
public class TurmaId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String CODELECTIVO = "codeLectivo";
		public static final String CODEDURACAO = "codeDuracao";
		public static final String CODEDISCIP = "codeDiscip";
		public static final String CODETURMA = "codeTurma";

		public static String[] values() {
			// New array per call, in the order year, duration, unit, class.
			return new String[] { CODELECTIVO, CODEDURACAO, CODEDISCIP, CODETURMA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODELECTIVO() {
			return buildPath(Fields.CODELECTIVO);
		}

		public String CODEDURACAO() {
			return buildPath(Fields.CODEDURACAO);
		}

		public String CODEDISCIP() {
			return buildPath(Fields.CODEDISCIP);
		}

		public String CODETURMA() {
			return buildPath(Fields.CODETURMA);
		}
	}

	private String codeLectivo;

	private String codeDuracao;

	private Long codeDiscip;

	private String codeTurma;

	/**
	 * Needed by JPA, which creates the key empty and then calls the setters.
	 */
	public TurmaId() {}

	/**
	 * Three of the four parameters are Strings, so passing year, duration and class code in the
	 * wrong order still compiles but builds another key.
	 */
	public TurmaId(String codeLectivo, String codeDuracao, Long codeDiscip, String codeTurma) {
		this.codeLectivo = codeLectivo;
		this.codeDuracao = codeDuracao;
		this.codeDiscip = codeDiscip;
		this.codeTurma = codeTurma;
	}

	@Column(name = "CD_LECTIVO", nullable = false)
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	@Column(name = "CD_DURACAO", nullable = false)
	public String getCodeDuracao() {
		return codeDuracao;
	}

	public void setCodeDuracao(String codeDuracao) {
		this.codeDuracao = codeDuracao;
	}

	@Column(name = "CD_DISCIP", nullable = false)
	public Long getCodeDiscip() {
		return codeDiscip;
	}

	public void setCodeDiscip(Long codeDiscip) {
		this.codeDiscip = codeDiscip;
	}

	@Column(name = "CD_TURMA", nullable = false)
	public String getCodeTurma() {
		return codeTurma;
	}

	public void setCodeTurma(String codeTurma) {
		this.codeTurma = codeTurma;
	}

	@Override
	public boolean equals(Object other) {
		// Rejects null and any object that is not a TurmaId before casting.
		if (!(other instanceof TurmaId))
			return false;
		TurmaId id = (TurmaId) other;
		// Objects.equals treats two nulls as equal and compares the Long unit code by value, so
		// ("L1", "D1", 500L, "T1") equals a second key built from the same values.
		return java.util.Objects.equals(codeLectivo, id.codeLectivo) && java.util.Objects.equals(codeDuracao, id.codeDuracao)
				&& java.util.Objects.equals(codeDiscip, id.codeDiscip) && java.util.Objects.equals(codeTurma, id.codeTurma);
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal keys hash alike; changing a field after the key
		// is placed in a HashSet or map leaves it filed under the old hash.
		return java.util.Objects.hash(codeLectivo, codeDuracao, codeDiscip, codeTurma);
	}

}
