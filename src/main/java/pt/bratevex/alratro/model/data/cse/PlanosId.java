/*
 * Embeddable two-part key of a plan, mapped to the non-null CD_CURSO and CD_PLANO columns.
 * Equality and hashing compare the two Long codes field by field. The nested Fields and FK give
 * property names and paths for queries.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a study plan: course and plan code.
 */
@Embeddable
public class PlanosId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String CODECURSO = "codeCurso";
		public static final String CODEPLANO = "codePlano";

		public static String[] values() {
			return new String[] { CODECURSO, CODEPLANO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}

		public String CODEPLANO() {
			return buildPath(Fields.CODEPLANO);
		}
	}

	private Long codeCurso;

	private Long codePlano;

	/**
	 * The provider needs a no-argument constructor and then fills the codes through the setters.
	 */
	public PlanosId() {}

	public PlanosId(Long codeCurso, Long codePlano) {
		this.codeCurso = codeCurso;
		this.codePlano = codePlano;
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

	@Override
	public boolean equals(Object other) {
		// It uses instanceof, so a subclass instance with the same codes also counts as equal, and
		// null gives false.
		if (!(other instanceof PlanosId))
			return false;
		PlanosId that = (PlanosId) other;
		// Objects.equals treats two nulls as equal, so (5, null) equals (5, null), while (5, 1)
		// and (5, 2) differ.
		return java.util.Objects.equals(codeCurso, that.codeCurso)
				&& java.util.Objects.equals(codePlano, that.codePlano);
	}

	@Override
	public int hashCode() {
		// It is built from the same two fields as equals, so equal keys share a hash. A key must
		// not change while it sits in a hash-based set.
		return java.util.Objects.hash(codeCurso, codePlano);
	}

}
