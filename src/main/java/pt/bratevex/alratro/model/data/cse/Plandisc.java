package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A curricular unit of a study plan's branch; an option group's unit names its group.
 */
@Entity
@Table(name = "T_PLANDISC", schema = "CSE")
public class Plandisc extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public PlandiscId.FK id() {
			return new PlandiscId.FK(buildPath("id"));
		}

		public String TABLEESTRUTURADISCIPID() {
			return buildPath("tableEstruturaDiscipId");
		}

		public String HOURTOTALTRABALHO() {
			return buildPath("hourTotalTrabalho");
		}

		public String NUMBERCREEUR() {
			return buildPath("numberCreEur");
		}

		public String CODEOBRIGAT() {
			return buildPath("codeObrigat");
		}

		public TableDiscip.FK tableDiscip() {
			return new TableDiscip.FK(buildPath("tableDiscip"));
		}

		public TableGrupos.FK tableGrupos() {
			return new TableGrupos.FK(buildPath("tableGrupos"));
		}

		public TableEstruturaDiscip.FK tableEstruturaDiscip() {
			return new TableEstruturaDiscip.FK(buildPath("tableEstruturaDiscip"));
		}

		public String CODEDURINSCRICAO() {
			return buildPath("codeDurInscricao");
		}

		public String CODEACTIVA() {
			return buildPath("codeActiva");
		}

		public String PUBLICO() {
			return buildPath("publico");
		}

		public String CODEESTAGIO() {
			return buildPath("codeEstagio");
		}

		public String CODEPROJECTO() {
			return buildPath("codeProjecto");
		}

		public String TESEDISSERTACAO() {
			return buildPath("teseDissertacao");
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Plandisc> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Plandisc.class);
	}

	private PlandiscId id;

	private String tableEstruturaDiscipId;

	private String hourTotalTrabalho;

	private java.math.BigDecimal numberCreEur;

	private String codeObrigat;

	private TableDiscip tableDiscip;

	private TableGrupos tableGrupos;

	private TableEstruturaDiscip tableEstruturaDiscip;

	@EmbeddedId
	public PlandiscId getId() {
		return id;
	}

	public void setId(PlandiscId id) {
		this.id = id;
	}

	@Column(name = "ESTRUTURA_DISCIP")
	public String getTableEstruturaDiscipId() {
		return tableEstruturaDiscipId;
	}

	public void setTableEstruturaDiscipId(String tableEstruturaDiscipId) {
		this.tableEstruturaDiscipId = tableEstruturaDiscipId;
	}

	@Column(name = "HR_TOT_TRABALHO")
	public String getHourTotalTrabalho() {
		return hourTotalTrabalho;
	}

	public void setHourTotalTrabalho(String hourTotalTrabalho) {
		this.hourTotalTrabalho = hourTotalTrabalho;
	}

	@Column(name = "NR_CRE_EUR")
	public java.math.BigDecimal getNumberCreEur() {
		return numberCreEur;
	}

	public void setNumberCreEur(java.math.BigDecimal numberCreEur) {
		this.numberCreEur = numberCreEur;
	}

	@Column(name = "CD_OBRIGAT")
	public String getCodeObrigat() {
		return codeObrigat;
	}

	public void setCodeObrigat(String codeObrigat) {
		this.codeObrigat = codeObrigat;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DISCIP", insertable = false, updatable = false)
	public TableDiscip getTableDiscip() {
		return tableDiscip;
	}

	public void setTableDiscip(TableDiscip tableDiscip) {
		this.tableDiscip = tableDiscip;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_GRUPO")
	public TableGrupos getTableGrupos() {
		return tableGrupos;
	}

	public void setTableGrupos(TableGrupos tableGrupos) {
		this.tableGrupos = tableGrupos;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ESTRUTURA_DISCIP", insertable = false, updatable = false)
	public TableEstruturaDiscip getTableEstruturaDiscip() {
		return tableEstruturaDiscip;
	}

	public void setTableEstruturaDiscip(TableEstruturaDiscip tableEstruturaDiscip) {
		this.tableEstruturaDiscip = tableEstruturaDiscip;
	}

	@Transient
	public Long getTableDiscipId() {
		return id == null ? null : id.getCodeDiscip();
	}

	private String codeDurInscricao;

	/** The period (duration) the UC is enrolled in. */
	@Column(name = "CD_DUR_INSCRICAO")
	public String getCodeDurInscricao() {
		return codeDurInscricao;
	}

	public void setCodeDurInscricao(String codeDurInscricao) {
		this.codeDurInscricao = codeDurInscricao;
	}

	private Long tableGruposId;

	/** The code of the UC's option group (its column, read-only beside the relation). */
	@Column(name = "CD_GRUPO", insertable = false, updatable = false)
	public Long getTableGruposId() {
		return tableGruposId;
	}

	public void setTableGruposId(Long tableGruposId) {
		this.tableGruposId = tableGruposId;
	}

	private String codeActiva;

	@Column(name = "CD_ACTIVA")
	public String getCodeActiva() {
		return codeActiva;
	}

	public void setCodeActiva(String codeActiva) {
		this.codeActiva = codeActiva;
	}

	private String publico;

	@Column(name = "PUBLICO")
	public String getPublico() {
		return publico;
	}

	public void setPublico(String publico) {
		this.publico = publico;
	}

	private String codeEstagio;

	@Column(name = "CD_ESTAGIO")
	public String getCodeEstagio() {
		return codeEstagio;
	}

	public void setCodeEstagio(String codeEstagio) {
		this.codeEstagio = codeEstagio;
	}

	private String codeProjecto;

	@Column(name = "CD_PROJECTO")
	public String getCodeProjecto() {
		return codeProjecto;
	}

	public void setCodeProjecto(String codeProjecto) {
		this.codeProjecto = codeProjecto;
	}

	private String teseDissertacao;

	@Column(name = "TESE_DISSERTACAO")
	public String getTeseDissertacao() {
		return teseDissertacao;
	}

	public void setTeseDissertacao(String teseDissertacao) {
		this.teseDissertacao = teseDissertacao;
	}
}
