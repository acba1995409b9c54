/*
 * Maps a row of CSE.T_CURSO_ANO_LETIVO_PERIODO: the dates dateInicioEntFa and dateLimEntFa for one
 * period, attached to a CursoAnoLetivo row through ID_CURSO_ANO_LETIVO. That foreign key is
 * written through cursoAnoLetivoId, and the cursoAnoLetivo link only reads it, so a period moves
 * to another course-year by changing the number. The year and period codes are kept as plain
 * strings on this row, with no link mapped for them. The id has no generator, so callers assign
 * it.
 */
package pt.bratevex.alratro.model.data.cse;

import java.util.Date;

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
 * The settings of a course in a period of a school year: when advanced-training records may be started and delivered.
 */
@Entity
@Table(name = "T_CURSO_ANO_LETIVO_PERIODO", schema = "CSE")
public class CursoAnoLetivoPeriodo extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String CURSOANOLETIVOID = "cursoAnoLetivoId";
		public static final String CODELECTIVO = "codeLectivo";
		public static final String TABLEPERIODOSID = "tablePeriodosId";
		public static final String DATEINICIOENTFA = "dateInicioEntFa";
		public static final String DATELIMENTFA = "dateLimEntFa";

		public static String[] values() {
			// Builds a new array on each call, listing all six plain properties; the
			// cursoAnoLetivo link is named only through FK.
			return new String[] { ID, CURSOANOLETIVOID, CODELECTIVO, TABLEPERIODOSID, DATEINICIOENTFA, DATELIMENTFA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String CURSOANOLETIVOID() {
			return buildPath(Fields.CURSOANOLETIVOID);
		}

		public String CODELECTIVO() {
			return buildPath(Fields.CODELECTIVO);
		}

		public String TABLEPERIODOSID() {
			return buildPath(Fields.TABLEPERIODOSID);
		}

		public String DATEINICIOENTFA() {
			return buildPath(Fields.DATEINICIOENTFA);
		}

		public String DATELIMENTFA() {
			return buildPath(Fields.DATELIMENTFA);
		}

		/**
		 * Continues the path into CursoAnoLetivo.FK, so a query can reach the linked course-year's
		 * properties, and through it Cursos and TableLectivo.
		 */
		public CursoAnoLetivo.FK cursoAnoLetivo() {
			return new CursoAnoLetivo.FK(buildPath("cursoAnoLetivo"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<CursoAnoLetivoPeriodo> getDataSetInstance() {
		return ALRATROFactory.getDataSet(CursoAnoLetivoPeriodo.class);
	}

	private Long id;

	private Long cursoAnoLetivoId;

	/**
	 * Kept in its own column, apart from the year held by the linked CursoAnoLetivo, and set
	 * independently of it.
	 */
	private String codeLectivo;

	private String tablePeriodosId;

	private Date dateInicioEntFa;

	private Date dateLimEntFa;

	private CursoAnoLetivo cursoAnoLetivo;

	@Id
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_CURSO_ANO_LETIVO")
	public Long getCursoAnoLetivoId() {
		return cursoAnoLetivoId;
	}

	public void setCursoAnoLetivoId(Long cursoAnoLetivoId) {
		this.cursoAnoLetivoId = cursoAnoLetivoId;
	}

	@Column(name = "CD_LECTIVO")
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	/**
	 * A plain code with no link mapped, so no TablePeriodos object is loaded from it.
	 */
	@Column(name = "CD_PERIODO")
	public String getTablePeriodosId() {
		return tablePeriodosId;
	}

	public void setTablePeriodosId(String tablePeriodosId) {
		this.tablePeriodosId = tablePeriodosId;
	}

	@Column(name = "DT_INICIO_ENT_FA")
	public Date getDateInicioEntFa() {
		return dateInicioEntFa;
	}

	public void setDateInicioEntFa(Date dateInicioEntFa) {
		this.dateInicioEntFa = dateInicioEntFa;
	}

	@Column(name = "DT_LIM_ENT_FA")
	public Date getDateLimEntFa() {
		return dateLimEntFa;
	}

	public void setDateLimEntFa(Date dateLimEntFa) {
		this.dateLimEntFa = dateLimEntFa;
	}

	/**
	 * Read-only join: setting this object leaves ID_CURSO_ANO_LETIVO unchanged, so set
	 * cursoAnoLetivoId too when relinking.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CURSO_ANO_LETIVO", insertable = false, updatable = false)
	public CursoAnoLetivo getCursoAnoLetivo() {
		return cursoAnoLetivo;
	}

	public void setCursoAnoLetivo(CursoAnoLetivo cursoAnoLetivo) {
		this.cursoAnoLetivo = cursoAnoLetivo;
	}

}
