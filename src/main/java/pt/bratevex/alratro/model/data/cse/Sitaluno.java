/*
 * JPA entity for CSE.T_SITALUNO, keyed by the embedded SitalunoId of five codes. It adds the
 * CD_PUBLICO column and two lazy read-only links built only from key columns: TableSitalu over
 * CD_SIT_ALU, and HistPeriodos over CD_LECTIVO, CD_DURACAO, CD_CURSO and CD_ALUNO. FK composes
 * paths into the key and into TableSitalu, and getDataSetInstance returns the factory's dataset.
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
 * A situation (e.g. finalist) a student holds in a period of a lective year.
 */
@Entity
@Table(name = "T_SITALUNO", schema = "CSE")
public class Sitaluno extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * Paths into the key run through "id", for example FK().id().CODEALUNO() for the codeAluno
		 * field.
		 */
		public SitalunoId.FK id() {
			return new SitalunoId.FK(buildPath("id"));
		}

		public TableSitalu.FK tableSitalu() {
			return new TableSitalu.FK(buildPath("tableSitalu"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Sitaluno> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Sitaluno.class);
	}

	private SitalunoId id;

	@EmbeddedId
	public SitalunoId getId() {
		return id;
	}

	public void setId(SitalunoId id) {
		this.id = id;
	}

	private String codePublico;

	@javax.persistence.Column(name = "CD_PUBLICO")
	public String getCodePublico() {
		return codePublico;
	}

	public void setCodePublico(String codePublico) {
		this.codePublico = codePublico;
	}

	private TableSitalu tableSitalu;

	/**
	 * CD_SIT_ALU is written by the key's codeSitAlu, so this link is read-only. Changing the
	 * linked TableSitalu entry means changing the key.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_SIT_ALU", insertable = false, updatable = false)
	public TableSitalu getTableSitalu() {
		return tableSitalu;
	}

	public void setTableSitalu(TableSitalu tableSitalu) {
		this.tableSitalu = tableSitalu;
	}

	private HistPeriodos histPeriodos;

	/**
	 * All four join columns are key columns, hence read-only. The link loads the HistPeriodos row
	 * that matches this row's CD_LECTIVO, CD_DURACAO, CD_CURSO and CD_ALUNO values.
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
