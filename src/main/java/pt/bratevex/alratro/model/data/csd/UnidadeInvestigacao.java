/*
 * Maps a row of CSD.T_UNIDADE_INVESTIGACAO that links a staff member (CD_FUNCIONARIO) to a
 * research unit type (CD_TIPO_UI) and to a research unit (ID_UNID_INVESTIGACAO). The unit column
 * is mapped twice: as the writable Long tableUnidInvestigacaoId and as a read-only lazy relation
 * over the same column. The Long decides what is stored, and the relation only reads it. FK chains
 * into each related entity's FK, and getDataSetInstance fetches the dataset from ALRATROFactory.
 */
package pt.bratevex.alratro.model.data.csd;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A research unit a teacher belongs to.
 */
@Entity
@Table(name = "T_UNIDADE_INVESTIGACAO", schema = "CSD")
public class UnidadeInvestigacao extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath("id");
		}

		/**
		 * Names the raw Long key, whereas tableUnidInvestigacao() leads into the related entity's
		 * own properties.
		 */
		public String TABLEUNIDINVESTIGACAOID() {
			return buildPath("tableUnidInvestigacaoId");
		}

		public pt.bratevex.alratro.model.data.csp.Funcionarios.FK funcionarios() {
			return new pt.bratevex.alratro.model.data.csp.Funcionarios.FK(buildPath("funcionarios"));
		}

		public TableTipoUi.FK tableTipoUi() {
			return new TableTipoUi.FK(buildPath("tableTipoUi"));
		}

		public TableUnidInvestigacao.FK tableUnidInvestigacao() {
			return new TableUnidInvestigacao.FK(buildPath("tableUnidInvestigacao"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<UnidadeInvestigacao> getDataSetInstance() {
		return ALRATROFactory.getDataSet(UnidadeInvestigacao.class);
	}

	private Long id;

	private Long tableUnidInvestigacaoId;

	private pt.bratevex.alratro.model.data.csp.Funcionarios funcionarios;

	private TableTipoUi tableTipoUi;

	private TableUnidInvestigacao tableUnidInvestigacao;

	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * This is the only writable mapping of ID_UNID_INVESTIGACAO, so change the unit here; the
	 * relation below never writes this column.
	 */
	@Column(name = "ID_UNID_INVESTIGACAO")
	public Long getTableUnidInvestigacaoId() {
		return tableUnidInvestigacaoId;
	}

	public void setTableUnidInvestigacaoId(Long tableUnidInvestigacaoId) {
		this.tableUnidInvestigacaoId = tableUnidInvestigacaoId;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_FUNCIONARIO")
	public pt.bratevex.alratro.model.data.csp.Funcionarios getFuncionarios() {
		return funcionarios;
	}

	public void setFuncionarios(pt.bratevex.alratro.model.data.csp.Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_TIPO_UI")
	public TableTipoUi getTableTipoUi() {
		return tableTipoUi;
	}

	public void setTableTipoUi(TableTipoUi tableTipoUi) {
		this.tableTipoUi = tableTipoUi;
	}

	/**
	 * insertable and updatable are false because getTableUnidInvestigacaoId already writes this
	 * column. setTableUnidInvestigacao changes only the object in memory, and the stored key stays
	 * whatever the Long field holds.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNID_INVESTIGACAO", insertable = false, updatable = false)
	public TableUnidInvestigacao getTableUnidInvestigacao() {
		return tableUnidInvestigacao;
	}

	public void setTableUnidInvestigacao(TableUnidInvestigacao tableUnidInvestigacao) {
		this.tableUnidInvestigacao = tableUnidInvestigacao;
	}
}
