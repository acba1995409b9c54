/*
 * Holds the composite key of a DocTurma row: the school year, duration, discipline, class and
 * teacher codes, each in a non-null column. Value equality over all five codes lets the
 * persistence context and hash-based collections treat two instances with the same codes as one
 * key. Fields names the properties, and FK turns them into paths under the owning entity's id
 * path.
 */
package pt.bratevex.alratro.model.data.csd;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a teacher's class: school year, duration, discipline, class and teacher.
 */
@Embeddable
public class DocTurmaId extends AbstractBeanAttributes implements Serializable {

	/**
	 * Composite key classes must be Serializable. Changing this value makes keys serialized under
	 * the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String CODELECTIVO = "codeLectivo";
		public static final String CODEDURACAO = "codeDuracao";
		public static final String CODEDISCIP = "codeDiscip";
		public static final String CODETURMA = "codeTurma";
		public static final String CODEDOCENTE = "codeDocente";

		/**
		 * Returns a new array on each call, in the column order of the key.
		 */
		public static String[] values() {
			return new String[] { CODELECTIVO, CODEDURACAO, CODEDISCIP, CODETURMA, CODEDOCENTE };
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

		public String CODEDOCENTE() {
			return buildPath(Fields.CODEDOCENTE);
		}
	}

	private String codeLectivo;

	private String codeDuracao;

	private Long codeDiscip;

	private String codeTurma;

	private Long codeDocente;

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

	@Column(name = "CD_DOCENTE", nullable = false)
	public Long getCodeDocente() {
		return codeDocente;
	}

	public void setCodeDocente(Long codeDocente) {
		this.codeDocente = codeDocente;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof also rejects null, so equals(null) returns false. An instance of a subclass
		// can still compare equal to a DocTurmaId.
		if (!(other instanceof DocTurmaId))
			return false;
		DocTurmaId that = (DocTurmaId) other;
		// Objects.equals treats two nulls as equal, so two keys that are still unset compare
		// equal. This must stay in step with hashCode, which uses the same five fields.
		return java.util.Objects.equals(codeLectivo, that.codeLectivo) && java.util.Objects.equals(codeDuracao, that.codeDuracao)
				&& java.util.Objects.equals(codeDiscip, that.codeDiscip) && java.util.Objects.equals(codeTurma, that.codeTurma)
				&& java.util.Objects.equals(codeDocente, that.codeDocente);
	}

	@Override
	public int hashCode() {
		// An order-sensitive hash over the same five fields that equals uses. Changing a field
		// while the key sits in a HashSet or HashMap leaves it filed under the old hash.
		return java.util.Objects.hash(codeLectivo, codeDuracao, codeDiscip, codeTurma, codeDocente);
	}
}
