/*
 * Holds the two-part key of a yearly teacher record, made of the year code and the teacher code.
 * Value equality over both parts lets the persistence context match keys. FK builds the paths for
 * the two parts under the owning entity's id path.
 */
package pt.bratevex.alratro.model.data.csd;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a teacher's yearly record: lective year and teacher.
 */
@Embeddable
public class HistoricoDocentesId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * These are literal names with no Fields class behind them, so they must match the getter
		 * property names.
		 */
		public String CODELECTIVO() {
			return buildPath("codeLectivo");
		}

		public String CODEDOCENTE() {
			return buildPath("codeDocente");
		}
	}

	private String codeLectivo;
	private Long codeDocente;

	@Column(name = "CD_LECTIVO", nullable = false)
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	@Column(name = "CD_DOCENTE", nullable = false)
	public Long getCodeDocente() {
		return codeDocente;
	}

	public void setCodeDocente(Long codeDocente) {
		this.codeDocente = codeDocente;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof HistoricoDocentesId))
			return false;
		HistoricoDocentesId that = (HistoricoDocentesId) other;
		// Null-safe on both parts, so two unset keys compare equal. hashCode uses the same two
		// fields in the same order, which keeps equals and hashCode consistent.
		return java.util.Objects.equals(codeLectivo, that.codeLectivo) && java.util.Objects.equals(codeDocente, that.codeDocente);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(codeLectivo, codeDocente);
	}
}
