/*
 * Two-part embedded key of Disopcao, group then unit, stored as non-null Long columns. Equality,
 * hash code and text form all come from the string "codeGrupo:codeDiscip".
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of an option of an option group: group and unit.
 */
@Embeddable
public class DisopcaoId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEGRUPO() {
			return buildPath("codeGrupo");
		}

		public String CODEDISCIP() {
			return buildPath("codeDiscip");
		}
	}

	private Long codeGrupo;

	private Long codeDiscip;

	/**
	 * JPA needs this constructor to build the key from a row.
	 */
	public DisopcaoId() {
	}

	public DisopcaoId(Long codeGrupo, Long codeDiscip) {
		this.codeGrupo = codeGrupo;
		this.codeDiscip = codeDiscip;
	}

	@Column(name = "CD_GRUPO", nullable = false)
	public Long getCodeGrupo() {
		return codeGrupo;
	}

	public void setCodeGrupo(Long codeGrupo) {
		this.codeGrupo = codeGrupo;
	}

	@Column(name = "CD_DISCIP", nullable = false)
	public Long getCodeDiscip() {
		return codeDiscip;
	}

	public void setCodeDiscip(Long codeDiscip) {
		this.codeDiscip = codeDiscip;
	}

	/**
	 * The key as "codeGrupo:codeDiscip", the form the dataset's get takes.
	 */
	@javax.persistence.Transient
	public String getIdAsString() {
		// A missing part prints as "null": new DisopcaoId(5L, null) gives "5:null".
		return codeGrupo + ":" + codeDiscip;
	}

	@Override
	public String toString() {
		return getIdAsString();
	}

	@Override
	public boolean equals(Object other) {
		// Comparing the strings makes two separate key objects with the same codes equal. hashCode
		// follows the same string, as hashed sets and JPA require.
		return other instanceof DisopcaoId && getIdAsString().equals(((DisopcaoId) other).getIdAsString());
	}

	@Override
	public int hashCode() {
		return getIdAsString().hashCode();
	}
}
