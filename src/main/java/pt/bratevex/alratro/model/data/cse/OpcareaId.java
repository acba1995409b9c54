/*
 * Embedded composite key of three Long codes, mapped to the non-null columns CD_GRUPO, CD_DISCIP
 * and CD_AREA. getIdAsString joins the codes with colons, and toString, equals and hashCode all
 * work from that one string, so two keys match exactly when their three codes print alike. The
 * nested FK gives query paths to each of the three parts.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a scientific area of an option: group, unit and area.
 */
@Embeddable
public class OpcareaId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each method hands one key property name to buildPath, so the path it returns starts from
	 * whatever prefix this builder was given.
	 */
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

		public String CODEAREA() {
			return buildPath("codeArea");
		}
	}

	private Long codeGrupo;

	private Long codeDiscip;

	private Long codeArea;

	/**
	 * No-argument form for JPA to build an empty key and fill it through the setters; all three
	 * codes stay null until set.
	 */
	public OpcareaId() {
	}

	public OpcareaId(Long codeGrupo, Long codeDiscip, Long codeArea) {
		this.codeGrupo = codeGrupo;
		this.codeDiscip = codeDiscip;
		this.codeArea = codeArea;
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

	@Column(name = "CD_AREA", nullable = false)
	public Long getCodeArea() {
		return codeArea;
	}

	public void setCodeArea(Long codeArea) {
		this.codeArea = codeArea;
	}

	/**
	 * The key as "codeGrupo:codeDiscip:codeArea", the form the dataset's get takes.
	 */
	@javax.persistence.Transient
	public String getIdAsString() {
		// The colon keeps the parts apart: (1, 23, 4) gives "1:23:4" and (12, 3, 4) gives
		// "12:3:4", so the two keys differ; a null part prints as "null".
		return codeGrupo + ":" + codeDiscip + ":" + codeArea;
	}

	@Override
	public String toString() {
		return getIdAsString();
	}

	@Override
	public boolean equals(Object other) {
		// The test is instanceof, so a subclass instance with the same three codes also counts as
		// equal.
		return other instanceof OpcareaId && getIdAsString().equals(((OpcareaId) other).getIdAsString());
	}

	@Override
	public int hashCode() {
		// Hash and equality both rest on the current codes, so no part of a key may change while
		// it sits in a hash set or map.
		return getIdAsString().hashCode();
	}
}
