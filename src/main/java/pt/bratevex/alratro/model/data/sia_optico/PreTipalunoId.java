/*
 * Composite key embedded in PreTipaluno: lective code, period code, course, student and type code,
 * all in non-null columns. Because the whole row is its key, two rows differ only in one or more
 * of these five values. For example, the same student in the same period can appear with two type
 * codes. Value-based equals and hashCode cover all five fields, and Fields and FK expose their
 * names for query paths under PreTipaluno.FK().id().
 */
package pt.bratevex.alratro.model.data.sia_optico;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a student type pre-assigned: lective year, period, course, student and type.
 */
@Embeddable
public class PreTipalunoId extends AbstractBeanAttributes implements Serializable {

	/**
	 * Version of the serialized form, carried because the key implements Serializable.
	 */
	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String CODELECTIVO = "codeLectivo";
		public static final String CODEDURACAO = "codeDuracao";
		public static final String CODECURSO = "codeCurso";
		public static final String CODEALUNO = "codeAluno";
		public static final String CODETIPALU = "codeTipAlu";

		public static String[] values() {
			return new String[] { CODELECTIVO, CODEDURACAO, CODECURSO, CODEALUNO, CODETIPALU };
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

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}

		public String CODEALUNO() {
			return buildPath(Fields.CODEALUNO);
		}

		public String CODETIPALU() {
			return buildPath(Fields.CODETIPALU);
		}
	}

	private String codeLectivo;

	private String codeDuracao;

	private Long codeCurso;

	private Long codeAluno;

	private Long codeTipAlu;

	/**
	 * No-argument constructor required by JPA for embeddables.
	 */
	public PreTipalunoId() {}

	/**
	 * Arguments go in the order lective, period, course, student, type. Swapping codeCurso with
	 * codeAluno or codeTipAlu still compiles, since all three are Long.
	 */
	public PreTipalunoId(String codeLectivo, String codeDuracao, Long codeCurso, Long codeAluno, Long codeTipAlu) {
		this.codeLectivo = codeLectivo;
		this.codeDuracao = codeDuracao;
		this.codeCurso = codeCurso;
		this.codeAluno = codeAluno;
		this.codeTipAlu = codeTipAlu;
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

	@Column(name = "CD_TIP_ALU", nullable = false)
	public Long getCodeTipAlu() {
		return codeTipAlu;
	}

	public void setCodeTipAlu(Long codeTipAlu) {
		this.codeTipAlu = codeTipAlu;
	}

	/**
	 * Compares all five fields with Objects.equals, so nulls match nulls. Keys that differ only in
	 * codeTipAlu, such as 1 and 2 for the same student and period, are distinct.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PreTipalunoId))
			return false;
		PreTipalunoId that = (PreTipalunoId) other;
		return java.util.Objects.equals(codeLectivo, that.codeLectivo)
				&& java.util.Objects.equals(codeDuracao, that.codeDuracao)
				&& java.util.Objects.equals(codeCurso, that.codeCurso)
				&& java.util.Objects.equals(codeAluno, that.codeAluno)
				&& java.util.Objects.equals(codeTipAlu, that.codeTipAlu);
	}

	/**
	 * Hashes the same five fields as equals, so equal keys give equal hashes; do not change a
	 * field while the key is in a hash-based collection.
	 */
	@Override
	public int hashCode() {
		return java.util.Objects.hash(codeLectivo, codeDuracao, codeCurso, codeAluno, codeTipAlu);
	}

}
