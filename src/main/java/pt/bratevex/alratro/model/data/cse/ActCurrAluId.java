/*
 * Composite key of ActCurrAlu made of three Long columns; JPA embeds it, which is why it is
 * Serializable. Equality, hash and text form all come from one colon-joined string, so two keys
 * match exactly when their three values print the same way.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a student's curricular activity: course, student and level (its number for the
 * student).
 */
@Embeddable
public class ActCurrAluId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODECURSO() {
			return buildPath("codeCurso");
		}

		public String CODEALUNO() {
			return buildPath("codeAluno");
		}

		public String CODENIVEL() {
			return buildPath("codeNivel");
		}
	}

	private Long codeCurso;

	private Long codeAluno;

	private Long codeNivel;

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

	@Column(name = "CD_NIVEL", nullable = false)
	public Long getCodeNivel() {
		return codeNivel;
	}

	public void setCodeNivel(Long codeNivel) {
		this.codeNivel = codeNivel;
	}

	/**
	 * The key as "codeCurso:codeAluno:codeNivel", the form the dataset's get takes.
	 */
	@javax.persistence.Transient
	public String getIdAsString() {
		// Null parts print as "null". For example, codeCurso 12, codeAluno 345 and codeNivel 2
		// give "12:345:2", and a key with nothing set gives "null:null:null".
		return codeCurso + ":" + codeAluno + ":" + codeNivel;
	}

	@Override
	public String toString() {
		return getIdAsString();
	}

	@Override
	public boolean equals(Object other) {
		// The instanceof test makes equals false for null and for other types. Comparing the
		// strings is the same as comparing the three Longs, because the printed form of a Long
		// never contains a colon.
		return other instanceof ActCurrAluId && getIdAsString().equals(((ActCurrAluId) other).getIdAsString());
	}

	@Override
	public int hashCode() {
		return getIdAsString().hashCode();
	}

}
