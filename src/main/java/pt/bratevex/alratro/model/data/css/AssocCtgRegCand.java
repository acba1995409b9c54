/*
 * Entity linking a regime row and a quota row under a composite AssocCtgRegCandId, with a single
 * scalar autoCriar column. Both relations are read-only views over the key columns, so the key
 * alone decides what gets stored. The two ...InstanceFromId methods fill a relation by looking the
 * row up through that table's dataset, and they leave the key untouched.
 */
package pt.bratevex.alratro.model.data.css;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The link of a quota to a candidature regime (autoCriar S: the quota is created with the candidatures of the regime).
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_ASSOC_CTG_REG_CAND", schema = "CSS")
public class AssocCtgRegCand extends AbstractBeanAttributes {

	/**
	 * Only autoCriar is listed; the key and the relations are reached through FK instead.
	 */
	public static class Fields {
		public static final String AUTOCRIAR = "autoCriar";

		public static String[] values() {
			return new String[] { AUTOCRIAR };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public AssocCtgRegCandId.FK id() {
			return new AssocCtgRegCandId.FK(buildPath("id"));
		}

		public String AUTOCRIAR() {
			return buildPath(Fields.AUTOCRIAR);
		}

		public TableRegCand.FK tableRegCand() {
			return new TableRegCand.FK(buildPath("tableRegCand"));
		}

		public TableContigente.FK tableContigente() {
			return new TableContigente.FK(buildPath("tableContigente"));
		}

	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<AssocCtgRegCand> getDataSetInstance() {
		return ALRATROFactory.getDataSet(AssocCtgRegCand.class);
	}

	private AssocCtgRegCandId id;

	@javax.persistence.EmbeddedId
	public AssocCtgRegCandId getId() {
		return id;
	}

	public void setId(AssocCtgRegCandId id) {
		this.id = id;
	}

	private String autoCriar;

	@javax.persistence.Column(name = "AUTO_CRIAR")
	public String getAutoCriar() {
		return autoCriar;
	}

	public void setAutoCriar(String autoCriar) {
		this.autoCriar = autoCriar;
	}

	private TableRegCand tableRegCand;

	/**
	 * Read-only over CD_REG_CAND, the column that id.codeRegCand writes: a new TableRegCand here
	 * is not saved, so keep it in step with the key.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_REG_CAND", insertable = false, updatable = false)
	public TableRegCand getTableRegCand() {
		return tableRegCand;
	}

	public void setTableRegCand(TableRegCand tableRegCand) {
		this.tableRegCand = tableRegCand;
	}

	private TableContigente tableContigente;

	/**
	 * Likewise read-only over CD_CONTIGENTE, which only id.codeContigente writes.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_CONTIGENTE", insertable = false, updatable = false)
	public TableContigente getTableContigente() {
		return tableContigente;
	}

	public void setTableContigente(TableContigente tableContigente) {
		this.tableContigente = tableContigente;
	}

	/**
	 * Loads the regime row whose key text is codeRegCand, so 5 becomes "5", and sets only the
	 * relation field while the id stays as it is. A null code throws NullPointerException from
	 * toString, and a DataSetException is rethrown unchecked as IllegalStateException, so callers
	 * need no throws clause.
	 */
	public void setTableRegCandInstanceFromId(Long codeRegCand) {
		try {
			this.tableRegCand = TableRegCand.getDataSetInstance().get(codeRegCand.toString());
		} catch (pt.bratevex.dif.model.dataset.DataSetException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Same lookup for the quota: codeContigente.toString() is the dataset key, a null code throws
	 * NullPointerException, dataset failures surface as IllegalStateException, and
	 * id.codeContigente is not updated.
	 */
	public void setTableContigenteInstanceFromId(Long codeContigente) {
		try {
			this.tableContigente = TableContigente.getDataSetInstance().get(codeContigente.toString());
		} catch (pt.bratevex.dif.model.dataset.DataSetException e) {
			throw new IllegalStateException(e);
		}
	}

}
