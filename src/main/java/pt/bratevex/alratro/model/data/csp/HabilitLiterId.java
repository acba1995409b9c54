/*
 * Embeddable two-part key for HabilitLiter whose identity is the string
 * "codeFuncionario:codeNivel". equals and hashCode both go through getIdAsString, so two keys
 * match exactly when those strings match. It is Serializable and keeps a no-argument constructor
 * because JPA needs both for an embedded id.
 */
package pt.bratevex.alratro.model.data.csp;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of an employee's qualification: employee and level.
 */
@Embeddable
public class HabilitLiterId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEFUNCIONARIO() {
			return buildPath("codeFuncionario");
		}

		public String CODENIVEL() {
			return buildPath("codeNivel");
		}
	}

	private Long codeFuncionario;

	private Long codeNivel;

	public HabilitLiterId() {
	}

	public HabilitLiterId(Long codeFuncionario, Long codeNivel) {
		this.codeFuncionario = codeFuncionario;
		this.codeNivel = codeNivel;
	}

	@Column(name = "CD_FUNCIONARIO", nullable = false)
	public Long getCodeFuncionario() {
		return codeFuncionario;
	}

	public void setCodeFuncionario(Long codeFuncionario) {
		this.codeFuncionario = codeFuncionario;
	}

	@Column(name = "CD_NIVEL", nullable = false)
	public Long getCodeNivel() {
		return codeNivel;
	}

	public void setCodeNivel(Long codeNivel) {
		this.codeNivel = codeNivel;
	}

	/**
	 * The key as "codeFuncionario:codeNivel", the form the dataset's get takes.
	 */
	@javax.persistence.Transient
	public String getIdAsString() {
		// String concatenation prints a null part as "null", so employee 123 with level 4 gives
		// "123:4", and a key with no level gives "123:null". Two keys missing the same part
		// therefore count as equal.
		return codeFuncionario + ":" + codeNivel;
	}

	@Override
	public String toString() {
		return getIdAsString();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof HabilitLiterId && getIdAsString().equals(((HabilitLiterId) other).getIdAsString());
	}

	@Override
	public int hashCode() {
		return getIdAsString().hashCode();
	}
}
