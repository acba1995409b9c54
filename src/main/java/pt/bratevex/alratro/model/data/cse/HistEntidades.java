/*
 * Maps CSE.T_HIST_ENTIDADES, which records a student's link to a partner entity within one lective
 * year and course, with start and end timestamps and a posse code. The student side is a
 * three-column key (lective year, course, student). It is stored as scalar columns and also mapped
 * read-only to Histalun. The entity side is CD_ENTIDAD, stored in tableEntidadesId and mapped
 * read-only to TableEntidades. Relation setters copy keys into the scalars, which alone write
 * those columns. Fields and FK name the properties for query paths.
 */
package pt.bratevex.alratro.model.data.cse;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.cxa.TableEntidades;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A student's link to a partner entity in a lective year (posse "E" when the entity created it).
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_HIST_ENTIDADES", schema = "CSE")
public class HistEntidades extends AbstractBeanAttributes {

	/**
	 * values returns all eight property names in declaration order, in a new array on each call.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String CODELECTIVO = "codeLectivo";
		public static final String CODECURSO = "codeCurso";
		public static final String CODEALUNO = "codeAluno";
		public static final String TABLEENTIDADESID = "tableEntidadesId";
		public static final String DATEINICIO = "dateInicio";
		public static final String DATEFIM = "dateFim";
		public static final String POSSE = "posse";

		public static String[] values() {
			return new String[] { ID, CODELECTIVO, CODECURSO, CODEALUNO, TABLEENTIDADESID, DATEINICIO, DATEFIM, POSSE };
		}
	}

	/**
	 * Path builder. histalun() leads into the student's year record and tableEntidades() into the
	 * partner entity, and each returns that class's FK so the path can go on.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String CODELECTIVO() {
			return buildPath(Fields.CODELECTIVO);
		}

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}

		public String CODEALUNO() {
			return buildPath(Fields.CODEALUNO);
		}

		public String TABLEENTIDADESID() {
			return buildPath(Fields.TABLEENTIDADESID);
		}

		public String DATEINICIO() {
			return buildPath(Fields.DATEINICIO);
		}

		public String DATEFIM() {
			return buildPath(Fields.DATEFIM);
		}

		public String POSSE() {
			return buildPath(Fields.POSSE);
		}

		public Histalun.FK histalun() {
			return new Histalun.FK(buildPath("histalun"));
		}

		public TableEntidades.FK tableEntidades() {
			return new TableEntidades.FK(buildPath("tableEntidades"));
		}

	}

	/**
	 * Root of the path chain, built with a null base path.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<HistEntidades> getDataSetInstance() {
		return ALRATROFactory.getDataSet(HistEntidades.class);
	}

	private Long id;

	/**
	 * The key comes from the generator named nextIdHistEntidades, with strategy
	 * NextIdGenerator.NAME.
	 */
	@javax.persistence.Id
	@javax.persistence.GeneratedValue(generator = "nextIdHistEntidades")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdHistEntidades", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@javax.persistence.Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The lective year is a String code while course and student are Long values. Together the
	 * three must match a Histalun key for the histalun relation to resolve.
	 */
	private String codeLectivo;

	@javax.persistence.Column(name = "CD_LECTIVO")
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	private Long codeCurso;

	@javax.persistence.Column(name = "CD_CURSO")
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	private Long codeAluno;

	@javax.persistence.Column(name = "CD_ALUNO")
	public Long getCodeAluno() {
		return codeAluno;
	}

	public void setCodeAluno(Long codeAluno) {
		this.codeAluno = codeAluno;
	}

	private Long tableEntidadesId;

	@javax.persistence.Column(name = "CD_ENTIDAD")
	public Long getTableEntidadesId() {
		return tableEntidadesId;
	}

	public void setTableEntidadesId(Long tableEntidadesId) {
		this.tableEntidadesId = tableEntidadesId;
	}

	private java.util.Date dateInicio;

	@javax.persistence.Column(name = "DT_INICIO")
	@javax.persistence.Temporal(javax.persistence.TemporalType.TIMESTAMP)
	public java.util.Date getDateInicio() {
		return dateInicio;
	}

	public void setDateInicio(java.util.Date dateInicio) {
		this.dateInicio = dateInicio;
	}

	private java.util.Date dateFim;

	@javax.persistence.Column(name = "DT_FIM")
	@javax.persistence.Temporal(javax.persistence.TemporalType.TIMESTAMP)
	public java.util.Date getDateFim() {
		return dateFim;
	}

	public void setDateFim(java.util.Date dateFim) {
		this.dateFim = dateFim;
	}

	private String posse;

	/**
	 * Stored as given; nothing here limits the value.
	 */
	@javax.persistence.Column(name = "POSSE")
	public String getPosse() {
		return posse;
	}

	public void setPosse(String posse) {
		this.posse = posse;
	}

	private Histalun histalun;

	/**
	 * All three columns are shared with the scalar fields and are never written by this mapping.
	 * The row links to the Histalun whose CD_LECTIVO, CD_CURSO and CD_ALUNO match.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumns({ @javax.persistence.JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false), @javax.persistence.JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false), @javax.persistence.JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO", insertable = false, updatable = false) })
	public Histalun getHistalun() {
		return histalun;
	}

	public void setHistalun(Histalun histalun) {
		this.histalun = histalun;
		// The three codes are copied only when both histalun and its id are present. A null
		// Histalun, or one without an id, leaves the old codes in place, so the row stays tied to
		// the earlier student.
		if (histalun != null && histalun.getId() != null) {
			this.codeLectivo = histalun.getId().getCodeLectivo();
			this.codeCurso = histalun.getId().getCodeCurso();
			this.codeAluno = histalun.getId().getCodeAluno();
		}
	}

	private TableEntidades tableEntidades;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_ENTIDAD", insertable = false, updatable = false)
	public TableEntidades getTableEntidades() {
		return tableEntidades;
	}

	public void setTableEntidades(TableEntidades tableEntidades) {
		this.tableEntidades = tableEntidades;
		// Copies getCodeEntidad into tableEntidadesId. With a null argument the earlier code stays
		// and is still written to CD_ENTIDAD.
		if (tableEntidades != null)
			this.tableEntidadesId = tableEntidades.getCodeEntidad();
	}

}
