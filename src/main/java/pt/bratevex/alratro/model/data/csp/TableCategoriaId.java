/*
 * Embeddable key of TableCategoria, made of a career code and a category code, both non-null
 * columns. Identity is the string "codeCarreira:codeCategoria": equals compares those strings and
 * hashCode hashes the same string, which keeps the two consistent for hash-based collections and
 * the persistence context. The no-argument constructor and Serializable are what JPA needs from an
 * embedded id.
 */
package pt.bratevex.alratro.model.data.csp;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a category of a career: career and category code.
 */
@Embeddable
public class TableCategoriaId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODECARREIRA() {
			return buildPath("codeCarreira");
		}

		public String CODECATEGORIA() {
			return buildPath("codeCategoria");
		}
	}

	private Long codeCarreira;

	private Long codeCategoria;

	public TableCategoriaId() {
	}

	public TableCategoriaId(Long codeCarreira, Long codeCategoria) {
		this.codeCarreira = codeCarreira;
		this.codeCategoria = codeCategoria;
	}

	@Column(name = "CD_CARREIRA", nullable = false)
	public Long getCodeCarreira() {
		return codeCarreira;
	}

	public void setCodeCarreira(Long codeCarreira) {
		this.codeCarreira = codeCarreira;
	}

	@Column(name = "CD_CATEGORIA", nullable = false)
	public Long getCodeCategoria() {
		return codeCategoria;
	}

	public void setCodeCategoria(Long codeCategoria) {
		this.codeCategoria = codeCategoria;
	}

	/**
	 * The key as "codeCarreira:codeCategoria", the form the dataset's get takes.
	 */
	@javax.persistence.Transient
	public String getIdAsString() {
		// Null parts print as "null": career 2 with category 15 gives "2:15", and a key with
		// neither part set gives "null:null", which equals any other empty key.
		return codeCarreira + ":" + codeCategoria;
	}

	@Override
	public String toString() {
		return getIdAsString();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof TableCategoriaId && getIdAsString().equals(((TableCategoriaId) other).getIdAsString());
	}

	@Override
	public int hashCode() {
		return getIdAsString().hashCode();
	}
}
