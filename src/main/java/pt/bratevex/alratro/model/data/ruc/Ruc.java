/*
 * Maps a row of RUC.T_RUC, keeping the subject, lective year, course and period keys as plain
 * writable fields alongside read-only lazy links over the same columns. Fields and FieldAttributes
 * name the stored scalar attributes and pair each with its column, while FK builds paths for the
 * id and chains into the linked tables. getInstance loads one report by id through the class's
 * data set. Inserts and updates take CD_DISCIP, CD_LECTIVO, CD_CURSO and CD_PERIODO only from the
 * scalar fields, so changing a link alone leaves the stored keys unchanged.
 */
package pt.bratevex.alratro.model.data.ruc;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.TableDiscip;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.alratro.TablePeriodos;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;
import pt.bratevex.utils.common.AttributeDefinition;

/**
 * A curricular unit report (RUC): the subject, academic year, period and (optionally) course it reports on,
 * its state and the totals stored when it reaches the configured state.
 */
@Entity
@Table(name = "T_RUC", schema = "RUC")
public class Ruc extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String CODEPERIODO = "codePeriodo";
		public static final String ESTADO = "estado";
		public static final String TOTALINSCRITOS = "totalInscritos";
		public static final String TOTALAVALIADOS = "totalAvaliados";
		public static final String TOTALAPROVADOS = "totalAprovados";

		/**
		 * A fresh array on each call, in the same order as the keys of
		 * FieldAttributes.getDefinitions; the subject, year and course ids are not listed.
		 */
		public static String[] values() {
			return new String[] { ID, CODEPERIODO, ESTADO, TOTALINSCRITOS, TOTALAVALIADOS, TOTALAPROVADOS };
		}
	}

	/** The attributes with the database columns they are stored in. */
	public static class FieldAttributes {

		public static Map<String, AttributeDefinition> getDefinitions() {
			Map<String, AttributeDefinition> definitions = new LinkedHashMap<String, AttributeDefinition>();
			definitions.put(Fields.ID, new AttributeDefinition(Fields.ID, "ID"));
			definitions.put(Fields.CODEPERIODO, new AttributeDefinition(Fields.CODEPERIODO, "CD_PERIODO"));
			definitions.put(Fields.ESTADO, new AttributeDefinition(Fields.ESTADO, "CD_ESTADO"));
			definitions.put(Fields.TOTALINSCRITOS, new AttributeDefinition(Fields.TOTALINSCRITOS, "TOTAL_INSCRITOS"));
			definitions.put(Fields.TOTALAVALIADOS, new AttributeDefinition(Fields.TOTALAVALIADOS, "TOTAL_AVALIADOS"));
			definitions.put(Fields.TOTALAPROVADOS, new AttributeDefinition(Fields.TOTALAPROVADOS, "TOTAL_APROVADOS"));
			return definitions;
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public TableDiscip.FK tableDiscip() {
			return new TableDiscip.FK(buildPath("tableDiscip"));
		}

		public TableLectivo.FK tableLectivo() {
			return new TableLectivo.FK(buildPath("tableLectivo"));
		}

		public Cursos.FK cursos() {
			return new Cursos.FK(buildPath("cursos"));
		}
	}

	public static FK FK() {
		// The null prefix makes this the root of every path chain for a report.
		return new FK(null);
	}

	public static IDataSet<Ruc> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Ruc.class);
	}

	/**
	 * The RUC with this id; null when there is none. A database failure is raised as an IllegalStateException.
	 */
	public static Ruc getInstance(Long id) {
		try {
			// String.valueOf turns the Long into its decimal text, e.g. 42 becomes "42"; a null id
			// becomes the text "null".
			return getDataSetInstance().get(String.valueOf(id));
		} catch (DataSetException e) {
			// Rethrown unchecked with the original as cause, so callers need not declare
			// DataSetException.
			throw new IllegalStateException(e);
		}
	}

	private Long id;

	private Long tableDiscipId;

	/**
	 * Held as text, unlike the numeric subject, course and period keys.
	 */
	private String tableLectivoId;

	/**
	 * Also the join column of tablePeriodos, which only reads it.
	 */
	private Long codePeriodo;

	private Long cursosId;

	/**
	 * A single character, stored in a one-character CD_ESTADO column.
	 */
	private Character estado;

	/**
	 * The three totals are plain stored counts; nothing in this class computes them.
	 */
	private Long totalInscritos;

	private Long totalAvaliados;

	private Long totalAprovados;

	private TableDiscip tableDiscip;

	private TableLectivo tableLectivo;

	private Cursos cursos;

	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "CD_DISCIP")
	public Long getTableDiscipId() {
		return tableDiscipId;
	}

	public void setTableDiscipId(Long tableDiscipId) {
		this.tableDiscipId = tableDiscipId;
	}

	@Column(name = "CD_LECTIVO")
	public String getTableLectivoId() {
		return tableLectivoId;
	}

	public void setTableLectivoId(String tableLectivoId) {
		this.tableLectivoId = tableLectivoId;
	}

	@Column(name = "CD_PERIODO")
	public Long getCodePeriodo() {
		return codePeriodo;
	}

	public void setCodePeriodo(Long codePeriodo) {
		this.codePeriodo = codePeriodo;
	}

	@Column(name = "CD_CURSO")
	public Long getCursosId() {
		return cursosId;
	}

	public void setCursosId(Long cursosId) {
		this.cursosId = cursosId;
	}

	@Column(name = "CD_ESTADO", length = 1)
	public Character getEstado() {
		return estado;
	}

	public void setEstado(Character estado) {
		this.estado = estado;
	}

	@Column(name = "TOTAL_INSCRITOS")
	public Long getTotalInscritos() {
		return totalInscritos;
	}

	public void setTotalInscritos(Long totalInscritos) {
		this.totalInscritos = totalInscritos;
	}

	@Column(name = "TOTAL_AVALIADOS")
	public Long getTotalAvaliados() {
		return totalAvaliados;
	}

	public void setTotalAvaliados(Long totalAvaliados) {
		this.totalAvaliados = totalAvaliados;
	}

	@Column(name = "TOTAL_APROVADOS")
	public Long getTotalAprovados() {
		return totalAprovados;
	}

	public void setTotalAprovados(Long totalAprovados) {
		this.totalAprovados = totalAprovados;
	}

	/**
	 * Read-only view of CD_DISCIP; to move the report to another subject, set tableDiscipId.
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
	 * Read-only view of CD_LECTIVO; the stored year comes from tableLectivoId.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_LECTIVO", insertable = false, updatable = false)
	public TableLectivo getTableLectivo() {
		return tableLectivo;
	}

	public void setTableLectivo(TableLectivo tableLectivo) {
		this.tableLectivo = tableLectivo;
	}

	/**
	 * Read-only; CD_CURSO comes from cursosId, and a null cursosId leaves the report without a
	 * course.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CURSO", insertable = false, updatable = false)
	public Cursos getCursos() {
		return cursos;
	}

	public void setCursos(Cursos cursos) {
		this.cursos = cursos;
	}

	/**
	 * Shares CD_PERIODO with codePeriodo; FK offers no path for it.
	 */
	private TablePeriodos tablePeriodos;

	/**
	 * The period the report refers to, when it has one.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_PERIODO", insertable = false, updatable = false)
	public TablePeriodos getTablePeriodos() {
		// Read-only: set codePeriodo to change the stored period.
		return tablePeriodos;
	}

	public void setTablePeriodos(TablePeriodos tablePeriodos) {
		this.tablePeriodos = tablePeriodos;
	}

}
