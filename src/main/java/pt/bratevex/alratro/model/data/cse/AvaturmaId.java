/*
 * Holds the six-column key of an Avaturma row, and Avaturma joins its Turma and TableEpoava links
 * on exactly these columns. All six are non-null columns, and all six take part in equals and
 * hashCode, so two keys match only when every part matches. There is only the implicit no-argument
 * constructor, so callers fill the key through the setters.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of an evaluation of a class: the class (year, period, course unit, class code) and the
 * evaluation (group and evaluation codes).
 */
@Embeddable
public class AvaturmaId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codeLectivo;

	private String codeDuracao;

	private Long codeDiscip;

	private String codeTurma;

	private Long codeGruAva;

	private Long codeAvalia;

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

	@Column(name = "CD_GRU_AVA", nullable = false)
	public Long getCodeGruAva() {
		return codeGruAva;
	}

	public void setCodeGruAva(Long codeGruAva) {
		this.codeGruAva = codeGruAva;
	}

	@Column(name = "CD_AVALIA", nullable = false)
	public Long getCodeAvalia() {
		return codeAvalia;
	}

	public void setCodeAvalia(Long codeAvalia) {
		this.codeAvalia = codeAvalia;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AvaturmaId))
			return false;
		AvaturmaId id = (AvaturmaId) other;
		// Compares each part with Objects.equals, so nulls match nulls. Keys that differ only in
		// codeAvalia, for example 1 versus 2, are different.
		return java.util.Objects.equals(codeLectivo, id.codeLectivo) && java.util.Objects.equals(codeDuracao, id.codeDuracao)
				&& java.util.Objects.equals(codeDiscip, id.codeDiscip) && java.util.Objects.equals(codeTurma, id.codeTurma)
				&& java.util.Objects.equals(codeGruAva, id.codeGruAva) && java.util.Objects.equals(codeAvalia, id.codeAvalia);
	}

	@Override
	public int hashCode() {
		// Hashes the same six values that equals compares, so equal keys always get equal hash
		// codes.
		return java.util.Objects.hash(codeLectivo, codeDuracao, codeDiscip, codeTurma, codeGruAva, codeAvalia);
	}

}
