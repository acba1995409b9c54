/*
 * Maps a row of CSS.T_PRIORIDADE, keyed by the embedded PrioridadeId. It has a lazy, read-only
 * link to the candidate that shares the key's lective year and candidate code. FK chains paths
 * into the key and the candidate, and getDataSetInstance returns ALRATROFactory's data set for the
 * class.
 */
package pt.bratevex.alratro.model.data.css;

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
 * A course a candidate applies to, among the candidate's priorities.
 */
@Entity
@Table(name = "T_PRIORIDADE", schema = "CSS")
public class Prioridade extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public PrioridadeId.FK id() {
			return new PrioridadeId.FK(buildPath("id"));
		}

		public Candidatos.FK candidatos() {
			return new Candidatos.FK(buildPath("candidatos"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Prioridade> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Prioridade.class);
	}

	private PrioridadeId id;

	private Candidatos candidatos;

	/**
	 * The key object holds all three key columns, so replacing it changes which row this entity
	 * is.
	 */
	@EmbeddedId
	public PrioridadeId getId() {
		return id;
	}

	public void setId(PrioridadeId id) {
		this.id = id;
	}

	/**
	 * Both join columns are also key columns, so they are written only through the PrioridadeId.
	 * setCandidatos never changes which candidate is stored.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_CANDIDATO", referencedColumnName = "CD_CANDIDATO", insertable = false, updatable = false) })
	public Candidatos getCandidatos() {
		return candidatos;
	}

	public void setCandidatos(Candidatos candidatos) {
		this.candidatos = candidatos;
	}
}
