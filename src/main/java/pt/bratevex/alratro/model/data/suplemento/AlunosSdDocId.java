/*
 * Single-value embedded key of a document row, holding the print id stored in the non-null
 * ID_IMPRESSAO column. It is Serializable and defines equals and hashCode, as JPA requires of key
 * classes.
 */
package pt.bratevex.alratro.model.data.suplemento;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a printed diploma supplement: its print.
 */
@Embeddable
public class AlunosSdDocId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String IDIMPRESSAO() {
			return buildPath("idImpressao");
		}
	}

	private Long idImpressao;

	public AlunosSdDocId() {
	}

	public AlunosSdDocId(Long idImpressao) {
		this.idImpressao = idImpressao;
	}

	@Column(name = "ID_IMPRESSAO", nullable = false)
	public Long getIdImpressao() {
		return idImpressao;
	}

	public void setIdImpressao(Long idImpressao) {
		this.idImpressao = idImpressao;
	}

	/**
	 * Compares the ids through String.valueOf, so 42 equals 42, and two null ids both become
	 * "null" and count as equal.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof AlunosSdDocId && String.valueOf(idImpressao).equals(String.valueOf(((AlunosSdDocId) other).idImpressao));
	}

	/**
	 * Hashes that same string form, which keeps hashCode consistent with equals.
	 */
	@Override
	public int hashCode() {
		return String.valueOf(idImpressao).hashCode();
	}
}
