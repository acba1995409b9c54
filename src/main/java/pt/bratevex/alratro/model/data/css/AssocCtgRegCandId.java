/*
 * Embeddable key pairing a regime code with a quota code, both non-null columns. equals and
 * hashCode compare and hash the two Longs field by field with the null-safe Objects helpers, so
 * the two stay consistent for hash-based collections and JPA identity. toString gives
 * "codeRegCand:codeContigente".
 */
package pt.bratevex.alratro.model.data.css;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a quota's link to a candidature regime: regime and quota.
 */
@Embeddable
public class AssocCtgRegCandId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEREGCAND() {
			return buildPath("codeRegCand");
		}

		public String CODECONTIGENTE() {
			return buildPath("codeContigente");
		}
	}

	private Long codeRegCand;

	private Long codeContigente;

	@Column(name = "CD_REG_CAND", nullable = false)
	public Long getCodeRegCand() {
		return codeRegCand;
	}

	public void setCodeRegCand(Long codeRegCand) {
		this.codeRegCand = codeRegCand;
	}

	@Column(name = "CD_CONTIGENTE", nullable = false)
	public Long getCodeContigente() {
		return codeContigente;
	}

	public void setCodeContigente(Long codeContigente) {
		this.codeContigente = codeContigente;
	}

	@Override
	public boolean equals(Object other) {
		// Matches only another AssocCtgRegCandId whose codes are equal in both places; two keys
		// with the same part null also match.
		return other instanceof AssocCtgRegCandId && java.util.Objects.equals(codeRegCand, ((AssocCtgRegCandId) other).codeRegCand)
				&& java.util.Objects.equals(codeContigente, ((AssocCtgRegCandId) other).codeContigente);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(codeRegCand, codeContigente);
	}

	@Override
	public String toString() {
		// Regime 3 with quota 12 gives "3:12", and an unset part prints as "null".
		return codeRegCand + ":" + codeContigente;
	}
}
