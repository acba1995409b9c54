/*
 * Maps a row of T_TENTATIVAS, keyed by the embedded TentativasSiaOptId, with the attempt date and
 * a lazy read-only link to its MatriculasSiaOpt enrolment. PreInscri rows point at an attempt
 * through lective, enrolment and attempt numbers, and FK paths lead from here to the enrolment and
 * its key.
 */
package pt.bratevex.alratro.model.data.sia_optico;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An attempt of an enrolment (a submission of its unit choices).
 */
@Entity
@Table(name = "T_TENTATIVAS", schema = "SIA_OPTICO")
public class TentativasSiaOpt extends AbstractBeanAttributes {

	/**
	 * Only the date is a scalar property; key parts are reached through FK().id().
	 */
	public static class Fields {
		public static final String DATETENTATIVA = "dateTentativa";

		public static String[] values() {
			return new String[] { DATETENTATIVA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public TentativasSiaOptId.FK id() {
			return new TentativasSiaOptId.FK(buildPath("id"));
		}

		public String DATETENTATIVA() {
			return buildPath(Fields.DATETENTATIVA);
		}

		public MatriculasSiaOpt.FK matriculasSiaOpt() {
			return new MatriculasSiaOpt.FK(buildPath("matriculasSiaOpt"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TentativasSiaOpt> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TentativasSiaOpt.class);
	}

	private TentativasSiaOptId id;

	/**
	 * Stored in DT_TENTATIVA as a mutable java.util.Date. The getter returns this same object, so
	 * changing it changes the entity's value.
	 */
	private java.util.Date dateTentativa;

	private MatriculasSiaOpt matriculasSiaOpt;

	@EmbeddedId
	public TentativasSiaOptId getId() {
		return id;
	}

	public void setId(TentativasSiaOptId id) {
		this.id = id;
	}

	@Column(name = "DT_TENTATIVA")
	public java.util.Date getDateTentativa() {
		return dateTentativa;
	}

	public void setDateTentativa(java.util.Date dateTentativa) {
		this.dateTentativa = dateTentativa;
	}

	/**
	 * Joins read-only on CD_LECTIVO and NR_MATRICULA, so the row's other mappings write those
	 * columns. Setting this relation does not move the attempt to another enrolment.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false), @JoinColumn(name = "NR_MATRICULA", referencedColumnName = "NR_MATRICULA", insertable = false, updatable = false) })
	public MatriculasSiaOpt getMatriculasSiaOpt() {
		return matriculasSiaOpt;
	}

	public void setMatriculasSiaOpt(MatriculasSiaOpt matriculasSiaOpt) {
		this.matriculasSiaOpt = matriculasSiaOpt;
	}
}
