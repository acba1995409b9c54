/*
 * Holds the composite key of PeriodoHorario: a lective year code, an institution code and a period
 * id, each a non-null column. FK names the three parts for query paths. equals and hashCode
 * compare all three values, so two keys built separately with the same values identify the same
 * row.
 */
package pt.bratevex.alratro.model.data.csh;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a timetable period of an institution in a lective year.
 */
@Embeddable
public class PeriodoHorarioId extends AbstractBeanAttributes implements Serializable {

	/**
	 * Needed because JPA requires a composite key class to be Serializable.
	 */
	private static final long serialVersionUID = 1L;

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODELECTIVO() {
			return buildPath("codeLectivo");
		}

		public String CODEINSTITUICAO() {
			return buildPath("codeInstituicao");
		}

		public String IDPERIODOHORARIO() {
			return buildPath("idPeriodoHorario");
		}
	}

	private String codeLectivo;
	private Long codeInstituicao;
	private Long idPeriodoHorario;

	@Column(name = "CD_LECTIVO", nullable = false)
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	@Column(name = "CD_INSTITUICAO", nullable = false)
	public Long getCodeInstituicao() {
		return codeInstituicao;
	}

	public void setCodeInstituicao(Long codeInstituicao) {
		this.codeInstituicao = codeInstituicao;
	}

	@Column(name = "ID_PERIODO_HORARIO", nullable = false)
	public Long getIdPeriodoHorario() {
		return idPeriodoHorario;
	}

	public void setIdPeriodoHorario(Long idPeriodoHorario) {
		this.idPeriodoHorario = idPeriodoHorario;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof also rejects null, so equals(null) returns false.
		if (!(other instanceof PeriodoHorarioId))
			return false;
		PeriodoHorarioId that = (PeriodoHorarioId) other;
		// Objects.equals treats two nulls as equal, so two fresh keys with no fields set compare
		// equal.
		return java.util.Objects.equals(codeLectivo, that.codeLectivo) && java.util.Objects.equals(codeInstituicao, that.codeInstituicao) && java.util.Objects.equals(idPeriodoHorario, that.idPeriodoHorario);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so equal keys always give equal
		// hashes, as hash-based sets and the persistence context require.
		return java.util.Objects.hash(codeLectivo, codeInstituicao, idPeriodoHorario);
	}
}
