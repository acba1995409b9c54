/*
 * Maps a row of CSE.T_CURSO_ANO_LETIVO: for one course and one school year, two dates,
 * dateInicioEntFa and dateLimEntFa. The course and year codes are written through codeCurso and
 * tableLectivoId, and the Cursos and TableLectivo links read the same columns back lazily without
 * writing them. The id has no generator, so callers assign it. Fields, FK and getDataSetInstance
 * serve queries as in the other entities, and FK can also continue into Cursos and TableLectivo
 * paths.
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
 * The settings of a course in a school year: when advanced-training records may be started and delivered.
 */
@Entity
@Table(name = "T_CURSO_ANO_LETIVO", schema = "CSE")
public class CursoAnoLetivo extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String CODECURSO = "codeCurso";
		public static final String TABLELECTIVOID = "tableLectivoId";
		public static final String DATEINICIOENTFA = "dateInicioEntFa";
		public static final String DATELIMENTFA = "dateLimEntFa";

		public static String[] values() {
			// Builds a new array on each call, listing the five plain properties but neither link.
			return new String[] { ID, CODECURSO, TABLELECTIVOID, DATEINICIOENTFA, DATELIMENTFA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}

		public String TABLELECTIVOID() {
			return buildPath(Fields.TABLELECTIVOID);
		}

		public String DATEINICIOENTFA() {
			return buildPath(Fields.DATEINICIOENTFA);
		}

		public String DATELIMENTFA() {
			return buildPath(Fields.DATELIMENTFA);
		}

		/**
		 * Hands the path built for "cursos" to Cursos.FK, so a query can name course properties
		 * through this entity.
		 */
		public Cursos.FK cursos() {
			return new Cursos.FK(buildPath("cursos"));
		}

		public TableLectivo.FK tableLectivo() {
			return new TableLectivo.FK(buildPath("tableLectivo"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<CursoAnoLetivo> getDataSetInstance() {
		return ALRATROFactory.getDataSet(CursoAnoLetivo.class);
	}

	private Long id;

	private Long codeCurso;

	private String tableLectivoId;

	private Date dateInicioEntFa;

	private Date dateLimEntFa;

	private Cursos cursos;

	private TableLectivo tableLectivo;

	@Id
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Changing codeCurso rewrites CD_CURSO and with it the course that cursos loads. A cursos
	 * object that is already loaded is not updated in memory.
	 */
	@Column(name = "CD_CURSO")
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	@Column(name = "CD_LECTIVO")
	public String getTableLectivoId() {
		return tableLectivoId;
	}

	public void setTableLectivoId(String tableLectivoId) {
		this.tableLectivoId = tableLectivoId;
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

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CURSO", insertable = false, updatable = false)
	public Cursos getCursos() {
		return cursos;
	}

	public void setCursos(Cursos cursos) {
		this.cursos = cursos;
	}

	/**
	 * Read-only over CD_LECTIVO, so set tableLectivoId to change the year.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_LECTIVO", insertable = false, updatable = false)
	public TableLectivo getTableLectivo() {
		return tableLectivo;
	}

	public void setTableLectivo(TableLectivo tableLectivo) {
		this.tableLectivo = tableLectivo;
	}

}
