package pt.bratevex.alratro.model.data.sia_optico;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a pre-registration: lective year, course and student.
 */
@Embeddable
public class PreHistalunId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String CODELECTIVO = "codeLectivo";
		public static final String CODECURSO = "codeCurso";
		public static final String CODEALUNO = "codeAluno";

		public static String[] values() {
			return new String[] { CODELECTIVO, CODECURSO, CODEALUNO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODELECTIVO() {
			return buildPath(Fields.CODELECTIVO);
		}

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}

		public String CODEALUNO() {
			return buildPath(Fields.CODEALUNO);
		}
	}

	private String codeLectivo;

	private Long codeCurso;

	private Long codeAluno;

	public PreHistalunId() {}

	public PreHistalunId(String codeLectivo, Long codeCurso, Long codeAluno) {
		this.codeLectivo = codeLectivo;
		this.codeCurso = codeCurso;
		this.codeAluno = codeAluno;
	}

	@Column(name = "CD_LECTIVO", nullable = false)
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	@Column(name = "CD_CURSO", nullable = false)
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	@Column(name = "CD_ALUNO", nullable = false)
	public Long getCodeAluno() {
		return codeAluno;
	}

	public void setCodeAluno(Long codeAluno) {
		this.codeAluno = codeAluno;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PreHistalunId))
			return false;
		PreHistalunId that = (PreHistalunId) other;
		return java.util.Objects.equals(codeLectivo, that.codeLectivo)
				&& java.util.Objects.equals(codeCurso, that.codeCurso)
				&& java.util.Objects.equals(codeAluno, that.codeAluno);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(codeLectivo, codeCurso, codeAluno);
	}

}
