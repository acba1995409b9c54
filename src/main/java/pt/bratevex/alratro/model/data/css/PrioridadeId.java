/*
 * Composite key of a priority: lective year code, candidate code and course code, all non-null
 * columns embedded into Prioridade. FK builds paths under the prefix it receives from
 * Prioridade.FK.id(). equals and hashCode compare the three values, so keys with the same codes
 * match in sets, maps and the persistence context.
 */
package pt.bratevex.alratro.model.data.css;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a candidate's priority: lective year, candidate code and course.
 */
@Embeddable
public class PrioridadeId extends AbstractBeanAttributes implements Serializable {

	/**
	 * Embedded keys must be Serializable; the version id is fixed at 1.
	 */
	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String CODELECTIVO = "codeLectivo";
		public static final String CODECANDIDATO = "codeCandidato";
		public static final String CODECURSO = "codeCurso";

		public static String[] values() {
			return new String[] { CODELECTIVO, CODECANDIDATO, CODECURSO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODELECTIVO() {
			return buildPath(Fields.CODELECTIVO);
		}

		public String CODECANDIDATO() {
			return buildPath(Fields.CODECANDIDATO);
		}

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}
	}

	private String codeLectivo;

	private Long codeCandidato;

	private Long codeCurso;

	@Column(name = "CD_LECTIVO", nullable = false)
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	@Column(name = "CD_CANDIDATO", nullable = false)
	public Long getCodeCandidato() {
		return codeCandidato;
	}

	public void setCodeCandidato(Long codeCandidato) {
		this.codeCandidato = codeCandidato;
	}

	@Column(name = "CD_CURSO", nullable = false)
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	/**
	 * Compares field by field with Objects.equals, so two nulls match. For example, ("A", 7, 12)
	 * equals another ("A", 7, 12) but not ("A", 7, 13). An instance of a subclass with the same
	 * codes also matches.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof PrioridadeId
				&& java.util.Objects.equals(codeLectivo, ((PrioridadeId) other).codeLectivo)
				&& java.util.Objects.equals(codeCandidato, ((PrioridadeId) other).codeCandidato)
				&& java.util.Objects.equals(codeCurso, ((PrioridadeId) other).codeCurso);
	}

	/**
	 * Uses Objects.hash over the same three fields, so equal keys give equal hashes. Any change to
	 * equals must be mirrored here.
	 */
	@Override
	public int hashCode() {
		return java.util.Objects.hash(codeLectivo, codeCandidato, codeCurso);
	}

}
