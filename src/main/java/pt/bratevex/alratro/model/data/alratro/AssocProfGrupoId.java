/*
 * The composite key of a profession-group association, made of two codes mapped to non-null
 * columns. Equality and hashing use both codes.
 */
package pt.bratevex.alratro.model.data.alratro;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a profession's group association: group and profession.
 */
@Embeddable
public class AssocProfGrupoId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long codeGrupoProf;

	private Long codeProfissao;

	/**
	 * A no-argument constructor so Hibernate can create the key.
	 */
	public AssocProfGrupoId() {}

	public AssocProfGrupoId(Long codeGrupoProf, Long codeProfissao) {
		this.codeGrupoProf = codeGrupoProf;
		this.codeProfissao = codeProfissao;
	}

	@Column(name = "CD_GRUPO_PROF", nullable = false)
	public Long getCodeGrupoProf() {
		return codeGrupoProf;
	}

	public void setCodeGrupoProf(Long codeGrupoProf) {
		this.codeGrupoProf = codeGrupoProf;
	}

	@Column(name = "CD_PROFISSAO", nullable = false)
	public Long getCodeProfissao() {
		return codeProfissao;
	}

	public void setCodeProfissao(Long codeProfissao) {
		this.codeProfissao = codeProfissao;
	}

	@Override
	public boolean equals(Object other) {
		// Equal only to another AssocProfGrupoId with both codes matching, null matching null, so
		// (3, 10) equals (3, 10) but not (3, 11).
		return other instanceof AssocProfGrupoId && java.util.Objects.equals(codeGrupoProf, ((AssocProfGrupoId) other).codeGrupoProf)
				&& java.util.Objects.equals(codeProfissao, ((AssocProfGrupoId) other).codeProfissao);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, keeping the two consistent.
		return java.util.Objects.hash(codeGrupoProf, codeProfissao);
	}
}
