/*
 * Embeddable composite key for Candidatos, made of the lective year code and the candidate code,
 * with value equality so the persistence layer and hash-based collections can match keys.
 */
package pt.bratevex.alratro.model.data.css;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Transient;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a candidate: lective year and candidate code.
 */
@Embeddable
public class CandidatosId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String CODELECTIVO = "codeLectivo";
		public static final String CODECANDIDATO = "codeCandidato";

		public static String[] values() {
			return new String[] { CODELECTIVO, CODECANDIDATO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODELECTIVO() {
			return buildPath(Fields.CODELECTIVO);
		}

		public String CODECANDIDATO() {
			return buildPath(Fields.CODECANDIDATO);
		}
	}

	private String codeLectivo;

	private Long codeCandidato;

	/**
	 * No-argument constructor for the persistence provider; both fields stay null until set.
	 */
	public CandidatosId() {}

	public CandidatosId(String codeLectivo, Long codeCandidato) {
		this.codeLectivo = codeLectivo;
		this.codeCandidato = codeCandidato;
	}

	@Column(name = "CD_LECTIVO", nullable = false)
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	@Column(name = "CD_CANDIDATO", nullable = false)
	public Long getCodeCandidato() {
		return codeCandidato;
	}

	public void setCodeCandidato(Long codeCandidato) {
		this.codeCandidato = codeCandidato;
	}

	/**
	 * @return the key as text, "codeLectivo:codeCandidato"
	 */
	@Transient
	public String getIdAsString() {
		// Joins the two parts with a colon, e.g. codeLectivo "A" and codeCandidato 7 give "A:7"; a
		// null part prints as "null".
		return codeLectivo + ":" + codeCandidato;
	}

	@Override
	public boolean equals(Object other) {
		// Compares both parts with Objects.equals, so a null part matches only a null part;
		// instances of subclasses also pass the instanceof test.
		return other instanceof CandidatosId
				&& java.util.Objects.equals(codeLectivo, ((CandidatosId) other).codeLectivo)
				&& java.util.Objects.equals(codeCandidato, ((CandidatosId) other).codeCandidato);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal keys always give equal hash
		// codes.
		return java.util.Objects.hash(codeLectivo, codeCandidato);
	}

}
