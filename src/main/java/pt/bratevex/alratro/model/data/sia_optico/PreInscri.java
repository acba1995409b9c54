/*
 * Maps a row of T_PRE_INSCRI with a single numeric ID key. Lective code, enrolment number and
 * attempt number are plain writable columns that point at the TentativasSiaOpt row it belongs to.
 * The unit, enrolment type and period codes are also plain columns, each reused read-only by a
 * lazy relation to TableDiscip, TableTipins or TablePeriodolectivo. Unlike the embedded-key
 * entities here, the parent reference is not part of the key, so many rows can share one attempt.
 * Queries on the parent use the FK paths CODELECTIVO, NUMBERMATRICULA and NUMBERTENTATIVA.
 */
package pt.bratevex.alratro.model.data.sia_optico;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.cse.TableDiscip;
import pt.bratevex.alratro.model.data.cse.TablePeriodolectivo;
import pt.bratevex.alratro.model.data.cse.TableTipins;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A unit pre-enrolment of an attempt: the unit, the enrolment type and the period.
 */
@Entity
@Table(name = "T_PRE_INSCRI", schema = "SIA_OPTICO")
public class PreInscri extends AbstractBeanAttributes {

	/**
	 * All six scalar columns except ID; FK.ID() names the key with the literal "id" instead.
	 */
	public static class Fields {
		public static final String CODELECTIVO = "codeLectivo";
		public static final String NUMBERMATRICULA = "numberMatricula";
		public static final String NUMBERTENTATIVA = "numberTentativa";
		public static final String CODEDISCIP = "codeDiscip";
		public static final String CODETIPINS = "codeTipIns";
		public static final String CODEDURACAO = "codeDuracao";

		public static String[] values() {
			return new String[] { CODELECTIVO, NUMBERMATRICULA, NUMBERTENTATIVA, CODEDISCIP, CODETIPINS, CODEDURACAO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * Path to the single Long key, built from a literal because Fields has no entry for it.
		 */
		public String ID() {
			return buildPath("id");
		}

		public String CODELECTIVO() {
			return buildPath(Fields.CODELECTIVO);
		}

		public String NUMBERMATRICULA() {
			return buildPath(Fields.NUMBERMATRICULA);
		}

		public String NUMBERTENTATIVA() {
			return buildPath(Fields.NUMBERTENTATIVA);
		}

		public String CODEDISCIP() {
			return buildPath(Fields.CODEDISCIP);
		}

		public String CODETIPINS() {
			return buildPath(Fields.CODETIPINS);
		}

		public String CODEDURACAO() {
			return buildPath(Fields.CODEDURACAO);
		}

		public TentativasSiaOpt.FK tentativasSiaOpt() {
			return new TentativasSiaOpt.FK(buildPath("tentativasSiaOpt"));
		}

		public TableDiscip.FK tableDiscip() {
			return new TableDiscip.FK(buildPath("tableDiscip"));
		}

		public TableTipins.FK tableTipins() {
			return new TableTipins.FK(buildPath("tableTipins"));
		}

		public TablePeriodolectivo.FK tablePeriodolectivo() {
			return new TablePeriodolectivo.FK(buildPath("tablePeriodolectivo"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<PreInscri> getDataSetInstance() {
		return ALRATROFactory.getDataSet(PreInscri.class);
	}

	/**
	 * There is no generator annotation, so a value must be set before persisting. It is the only
	 * key, so the other columns may repeat across rows.
	 */
	private Long id;

	/**
	 * Written here and read by two joins, tentativasSiaOpt and tablePeriodolectivo, so one value
	 * must fit both the attempt and the period.
	 */
	private String codeLectivo;

	private Long numberMatricula;

	private Long numberTentativa;

	private Long codeDiscip;

	private Long codeTipIns;

	private String codeDuracao;

	private TentativasSiaOpt tentativasSiaOpt;

	private TableDiscip tableDiscip;

	private TableTipins tableTipins;

	private TablePeriodolectivo tablePeriodolectivo;

	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "CD_LECTIVO")
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	@Column(name = "NR_MATRICULA")
	public Long getNumberMatricula() {
		return numberMatricula;
	}

	public void setNumberMatricula(Long numberMatricula) {
		this.numberMatricula = numberMatricula;
	}

	@Column(name = "NR_TENTATIVA")
	public Long getNumberTentativa() {
		return numberTentativa;
	}

	public void setNumberTentativa(Long numberTentativa) {
		this.numberTentativa = numberTentativa;
	}

	@Column(name = "CD_DISCIP")
	public Long getCodeDiscip() {
		return codeDiscip;
	}

	public void setCodeDiscip(Long codeDiscip) {
		this.codeDiscip = codeDiscip;
	}

	@Column(name = "CD_TIP_INS")
	public Long getCodeTipIns() {
		return codeTipIns;
	}

	public void setCodeTipIns(Long codeTipIns) {
		this.codeTipIns = codeTipIns;
	}

	@Column(name = "CD_DURACAO")
	public String getCodeDuracao() {
		return codeDuracao;
	}

	public void setCodeDuracao(String codeDuracao) {
		this.codeDuracao = codeDuracao;
	}

	/**
	 * Three-column join on lective code, enrolment number and attempt number. It is read-only
	 * because the scalar fields own those columns, so set them, not this relation, to move the row
	 * to another attempt.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false), @JoinColumn(name = "NR_MATRICULA", referencedColumnName = "NR_MATRICULA", insertable = false, updatable = false), @JoinColumn(name = "NR_TENTATIVA", referencedColumnName = "NR_TENTATIVA", insertable = false, updatable = false) })
	public TentativasSiaOpt getTentativasSiaOpt() {
		return tentativasSiaOpt;
	}

	public void setTentativasSiaOpt(TentativasSiaOpt tentativasSiaOpt) {
		this.tentativasSiaOpt = tentativasSiaOpt;
	}

	/**
	 * Read-only over CD_DISCIP, which codeDiscip writes.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DISCIP", insertable = false, updatable = false)
	public TableDiscip getTableDiscip() {
		return tableDiscip;
	}

	public void setTableDiscip(TableDiscip tableDiscip) {
		this.tableDiscip = tableDiscip;
	}

	/**
	 * Read-only over CD_TIP_INS, which codeTipIns writes.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_TIP_INS", insertable = false, updatable = false)
	public TableTipins getTableTipins() {
		return tableTipins;
	}

	public void setTableTipins(TableTipins tableTipins) {
		this.tableTipins = tableTipins;
	}

	/**
	 * Shares CD_LECTIVO with tentativasSiaOpt, so the period is looked up within the attempt's
	 * lective code. CD_DURACAO is written by codeDuracao.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false), @JoinColumn(name = "CD_DURACAO", referencedColumnName = "CD_DURACAO", insertable = false, updatable = false) })
	public TablePeriodolectivo getTablePeriodolectivo() {
		return tablePeriodolectivo;
	}

	public void setTablePeriodolectivo(TablePeriodolectivo tablePeriodolectivo) {
		this.tablePeriodolectivo = tablePeriodolectivo;
	}
}
