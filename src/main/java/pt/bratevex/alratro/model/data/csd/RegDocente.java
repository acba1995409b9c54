/*
 * Maps a row of CSD.T_REG_DOCENTE in which every code is a plain scalar property that writes its
 * column. For five of the codes, a lazy relation also reads the same column. Writes therefore go
 * only through the scalar setters, and the relation objects let queries and callers reach the
 * teacher, year, regency type, course and discipline. The institution, department, area and
 * regency codes have no relation here. Fields names the scalar properties, FK adds paths into the
 * five related types, and getDataSetInstance returns the factory's data set for this type.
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
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;
import pt.bratevex.alratro.model.data.cse.TableDiscip;

/**
 * A regency of a docente in a lective year: the type of regency and what it is over (instituição,
 * departamento, área, curso or UC, by the type's kind).
 */
@Entity
@Table(name = "T_REG_DOCENTE", schema = "CSD")
public class RegDocente extends AbstractBeanAttributes {

	/**
	 * Lists the ten scalar properties only. Relation paths come from the FK methods further down,
	 * not from these constants.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String CODEDOCENTE = "codeDocente";
		public static final String TABLELECTIVOID = "tableLectivoId";
		public static final String TABLETIPOREGENCIAID = "tableTipoRegenciaId";
		public static final String TABLEINSTITUICID = "tableInstituicId";
		public static final String CODEDEPARTAMENTO = "codeDepartamento";
		public static final String CODEAREA = "codeArea";
		public static final String CURSOSBYCDCURSOID = "cursosByCdCursoId";
		public static final String TABLEDISCIPID = "tableDiscipId";
		public static final String CODEREGENCIA = "codeRegencia";

		/**
		 * Returns a new array on each call, in declaration order.
		 */
		public static String[] values() {
			return new String[] { ID, CODEDOCENTE, TABLELECTIVOID, TABLETIPOREGENCIAID, TABLEINSTITUICID, CODEDEPARTAMENTO, CODEAREA, CURSOSBYCDCURSOID, TABLEDISCIPID, CODEREGENCIA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String CODEDOCENTE() {
			return buildPath(Fields.CODEDOCENTE);
		}

		public String TABLELECTIVOID() {
			return buildPath(Fields.TABLELECTIVOID);
		}

		public String TABLETIPOREGENCIAID() {
			return buildPath(Fields.TABLETIPOREGENCIAID);
		}

		public String TABLEINSTITUICID() {
			return buildPath(Fields.TABLEINSTITUICID);
		}

		public String CODEDEPARTAMENTO() {
			return buildPath(Fields.CODEDEPARTAMENTO);
		}

		public String CODEAREA() {
			return buildPath(Fields.CODEAREA);
		}

		public String CURSOSBYCDCURSOID() {
			return buildPath(Fields.CURSOSBYCDCURSOID);
		}

		public String TABLEDISCIPID() {
			return buildPath(Fields.TABLEDISCIPID);
		}

		public String CODEREGENCIA() {
			return buildPath(Fields.CODEREGENCIA);
		}

		/**
		 * Each relation method passes a built path, such as cursosByCdCurso, into the related
		 * type's FK. Callers can then name properties of that entity through this one.
		 */
		public Funcionarios.FK funcionarios() {
			return new Funcionarios.FK(buildPath("funcionarios"));
		}

		public TableLectivo.FK tableLectivo() {
			return new TableLectivo.FK(buildPath("tableLectivo"));
		}

		public TableTipoRegencia.FK tableTipoRegencia() {
			return new TableTipoRegencia.FK(buildPath("tableTipoRegencia"));
		}

		public Cursos.FK cursosByCdCurso() {
			return new Cursos.FK(buildPath("cursosByCdCurso"));
		}

		public TableDiscip.FK tableDiscip() {
			return new TableDiscip.FK(buildPath("tableDiscip"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<RegDocente> getDataSetInstance() {
		return ALRATROFactory.getDataSet(RegDocente.class);
	}

	private Long id;

	private Long codeDocente;

	private String tableLectivoId;

	private Long tableTipoRegenciaId;

	private Long tableInstituicId;

	private Long codeDepartamento;

	private Long codeArea;

	private Long cursosByCdCursoId;

	private Long tableDiscipId;

	private Long codeRegencia;

	private Funcionarios funcionarios;

	private TableLectivo tableLectivo;

	private TableTipoRegencia tableTipoRegencia;

	private Cursos cursosByCdCurso;

	/**
	 * The key is assigned, with no generator, so the caller sets id before saving.
	 */
	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * This scalar is the only writer of CD_DOCENTE; the funcionarios relation maps the same column
	 * read-only. To change the teacher, set this value. The setter does not touch an already
	 * loaded funcionarios object.
	 */
	@Column(name = "CD_DOCENTE")
	public Long getCodeDocente() {
		return codeDocente;
	}

	public void setCodeDocente(Long codeDocente) {
		this.codeDocente = codeDocente;
	}

	/**
	 * The year code is a String, unlike the other codes here, just as codeLectivo is a String in
	 * the key classes of this package.
	 */
	@Column(name = "CD_LECTIVO")
	public String getTableLectivoId() {
		return tableLectivoId;
	}

	public void setTableLectivoId(String tableLectivoId) {
		this.tableLectivoId = tableLectivoId;
	}

	@Column(name = "ID_TIPO_REG")
	public Long getTableTipoRegenciaId() {
		return tableTipoRegenciaId;
	}

	public void setTableTipoRegenciaId(Long tableTipoRegenciaId) {
		this.tableTipoRegenciaId = tableTipoRegenciaId;
	}

	/**
	 * CD_INSTITUIC, CD_DEPARTAMENTO, CD_AREA and CD_REGENCIA have no relation mapping in this
	 * class, so matching them against other tables has to be done by value.
	 */
	@Column(name = "CD_INSTITUIC")
	public Long getTableInstituicId() {
		return tableInstituicId;
	}

	public void setTableInstituicId(Long tableInstituicId) {
		this.tableInstituicId = tableInstituicId;
	}

	@Column(name = "CD_DEPARTAMENTO")
	public Long getCodeDepartamento() {
		return codeDepartamento;
	}

	public void setCodeDepartamento(Long codeDepartamento) {
		this.codeDepartamento = codeDepartamento;
	}

	@Column(name = "CD_AREA")
	public Long getCodeArea() {
		return codeArea;
	}

	public void setCodeArea(Long codeArea) {
		this.codeArea = codeArea;
	}

	/**
	 * Writes CD_CURSO; cursosByCdCurso reads the same column.
	 */
	@Column(name = "CD_CURSO")
	public Long getCursosByCdCursoId() {
		return cursosByCdCursoId;
	}

	public void setCursosByCdCursoId(Long cursosByCdCursoId) {
		this.cursosByCdCursoId = cursosByCdCursoId;
	}

	@Column(name = "CD_DISCIP")
	public Long getTableDiscipId() {
		return tableDiscipId;
	}

	public void setTableDiscipId(Long tableDiscipId) {
		this.tableDiscipId = tableDiscipId;
	}

	@Column(name = "CD_REGENCIA")
	public Long getCodeRegencia() {
		return codeRegencia;
	}

	public void setCodeRegencia(Long codeRegencia) {
		this.codeRegencia = codeRegencia;
	}

	/**
	 * Read-only because codeDocente already writes CD_DOCENTE. JPA allows only one writable
	 * mapping per column, and setting this object alone leaves the stored code unchanged.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DOCENTE", insertable = false, updatable = false)
	public Funcionarios getFuncionarios() {
		return funcionarios;
	}

	public void setFuncionarios(Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_LECTIVO", insertable = false, updatable = false)
	public TableLectivo getTableLectivo() {
		return tableLectivo;
	}

	public void setTableLectivo(TableLectivo tableLectivo) {
		this.tableLectivo = tableLectivo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_REG", insertable = false, updatable = false)
	public TableTipoRegencia getTableTipoRegencia() {
		return tableTipoRegencia;
	}

	public void setTableTipoRegencia(TableTipoRegencia tableTipoRegencia) {
		this.tableTipoRegencia = tableTipoRegencia;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CURSO", insertable = false, updatable = false)
	public Cursos getCursosByCdCurso() {
		return cursosByCdCurso;
	}

	public void setCursosByCdCurso(Cursos cursosByCdCurso) {
		this.cursosByCdCurso = cursosByCdCurso;
	}

	/**
	 * Declared apart from the other fields, but it follows the same rule: this link reads
	 * CD_DISCIP, and tableDiscipId writes it.
	 */
	private TableDiscip tableDiscip;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DISCIP", insertable = false, updatable = false)
	public TableDiscip getTableDiscip() {
		return tableDiscip;
	}

	public void setTableDiscip(TableDiscip tableDiscip) {
		this.tableDiscip = tableDiscip;
	}

}
