/*
 * Embedded composite key of three Long codes, mapped to the non-null columns CD_CURSO, CD_PLANO
 * and CD_AREA. getIdAsString joins the codes with colons, and toString, equals and hashCode all
 * use that string, so two keys match exactly when their three codes print alike. The nested FK
 * returns query paths to the parts, and Planarea.FK.id() hands it the entity's "id" path as
 * prefix.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a scientific area of a study plan: course, plan and area.
 */
@Embeddable
public class PlanareaId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODECURSO() {
			return buildPath("codeCurso");
		}

		public String CODEPLANO() {
			return buildPath("codePlano");
		}

		public String CODEAREA() {
			return buildPath("codeArea");
		}
	}

	private Long codeCurso;

	private Long codePlano;

	private Long codeArea;

	/**
	 * No-argument form for JPA; all three codes stay null until the setters fill them.
	 */
	public PlanareaId() {
	}

	/**
	 * Arguments go in key-string order (course, plan, area); all three are Long, so swapping two
	 * of them compiles but names another row.
	 */
	public PlanareaId(Long codeCurso, Long codePlano, Long codeArea) {
		this.codeCurso = codeCurso;
		this.codePlano = codePlano;
		this.codeArea = codeArea;
	}

	@Column(name = "CD_CURSO", nullable = false)
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	@Column(name = "CD_PLANO", nullable = false)
	public Long getCodePlano() {
		return codePlano;
	}

	public void setCodePlano(Long codePlano) {
		this.codePlano = codePlano;
	}

	@Column(name = "CD_AREA", nullable = false)
	public Long getCodeArea() {
		return codeArea;
	}

	public void setCodeArea(Long codeArea) {
		this.codeArea = codeArea;
	}

	/**
	 * The key as "codeCurso:codePlano:codeArea", the form the dataset's get takes.
	 */
	@javax.persistence.Transient
	public String getIdAsString() {
		// For course 5, plan 2 and area 17 this gives "5:2:17"; the colons keep (5, 21, 7) apart
		// as "5:21:7". A null part prints as "null".
		return codeCurso + ":" + codePlano + ":" + codeArea;
	}

	@Override
	public String toString() {
		return getIdAsString();
	}

	@Override
	public boolean equals(Object other) {
		// The test is instanceof, so a subclass instance with the same codes also counts as equal.
		return other instanceof PlanareaId && getIdAsString().equals(((PlanareaId) other).getIdAsString());
	}

	@Override
	public int hashCode() {
		// Kept consistent with equals by hashing the same string; a key must not change while it
		// is stored in a hash set or map.
		return getIdAsString().hashCode();
	}
}
