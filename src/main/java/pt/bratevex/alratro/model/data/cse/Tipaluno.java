/*
 * Maps CSE.T_TIPALUNO, linking a student in a course and lective year to a student type, keyed by
 * the embedded TipalunoId. The key's columns and codeDuracao are the writable mappings, while the
 * tableTipalu and histPeriodos associations reuse those columns read-only and load lazily. FK
 * chains into TipalunoId.FK and TableTipalu.FK by passing id and tableTipalu to buildPath, so
 * query paths can reach key fields and the type's description. getDataSetInstance obtains the data
 * set from ALRATROFactory.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A student type (e.g. working student) a student holds in a lective year.
 */
@Entity
@Table(name = "T_TIPALUNO", schema = "CSE")
public class Tipaluno extends AbstractBeanAttributes {

	public static class Fields {

		/**
		 * Returns an empty array; the key fields are listed by TipalunoId.Fields.
		 */
		public static String[] values() {
			return new String[] {  };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public TipalunoId.FK id() {
			return new TipalunoId.FK(buildPath("id"));
		}

		/**
		 * The nested FK starts from the tableTipalu path, so FK().tableTipalu().DESCTIPALU() names
		 * the type's description through the association.
		 */
		public TableTipalu.FK tableTipalu() {
			return new TableTipalu.FK(buildPath("tableTipalu"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Tipaluno> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Tipaluno.class);
	}

	private TipalunoId id;

	private TableTipalu tableTipalu;

	/**
	 * Insertable and updatable are false because CD_TIP_ALU is already written through
	 * id.codeTipAlu, and JPA allows a single writable mapping per column; changing the type
	 * therefore means changing the key, not calling setTableTipalu.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_TIP_ALU", insertable = false, updatable = false)
	public TableTipalu getTableTipalu() {
		return tableTipalu;
	}

	public void setTableTipalu(TableTipalu tableTipalu) {
		this.tableTipalu = tableTipalu;
	}

	@EmbeddedId
	public TipalunoId getId() {
		return id;
	}

	public void setId(TipalunoId id) {
		this.id = id;
	}


	/**
	 * Not part of the key, yet histPeriodos joins on CD_DURACAO, so this value decides which
	 * period row is loaded.
	 */
	private String codeDuracao;

	@javax.persistence.Column(name = "CD_DURACAO")
	public String getCodeDuracao() {
		return codeDuracao;
	}

	public void setCodeDuracao(String codeDuracao) {
		this.codeDuracao = codeDuracao;
	}

	private String codePublico;

	@javax.persistence.Column(name = "CD_PUBLICO")
	public String getCodePublico() {
		return codePublico;
	}

	public void setCodePublico(String codePublico) {
		this.codePublico = codePublico;
	}

	private HistPeriodos histPeriodos;

	/**
	 * Joins on year, duration, course and student, all read-only since they are written through
	 * the key and codeDuracao; with the name "none", Hibernate schema generation emits no
	 * foreign-key constraint for this join.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumns({ @javax.persistence.JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_DURACAO", referencedColumnName = "CD_DURACAO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO", insertable = false, updatable = false) })
	@org.hibernate.annotations.ForeignKey(name = "none")
	public HistPeriodos getHistPeriodos() {
		return histPeriodos;
	}

	public void setHistPeriodos(HistPeriodos histPeriodos) {
		this.histPeriodos = histPeriodos;
	}


}
