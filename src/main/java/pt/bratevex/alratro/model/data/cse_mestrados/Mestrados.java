/*
 * Maps one advanced-training record and its links to the student, the curricular unit and its
 * parent discipline, the study-plan branch, the group, the school year and, for an extension, the
 * record it continues. Every association reuses a scalar column with insertable and updatable off,
 * so writes go only through the code fields and the associations are lazy views for reading and
 * querying. getInstance looks records up through the factory's data set, and the FK builder chains
 * into the student, discipline, year and original record. getAlunosId rebuilds the student key
 * from the course and student codes without loading the student.
 */
package pt.bratevex.alratro.model.data.cse_mestrados;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.cse.Ramos;
import pt.bratevex.alratro.model.data.cse.TableDiscip;
import pt.bratevex.alratro.model.data.cse.TableGrupos;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An advanced-training record (thesis, dissertation or project) of a student: its dates, its curricular unit and, for an extension, the original record it continues.
 */
@Entity
@Table(name = "T_MESTRADOS", schema = "CSE_MESTRADOS")
public class Mestrados extends AbstractBeanAttributes {

	/**
	 * Lists ten scalar property names; properties declared further down, such as codePlano or
	 * titulo, have no constant here.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String CODECURSO = "codeCurso";
		public static final String CODEALUNO = "codeAluno";
		public static final String IDINSCRI = "idInscri";
		public static final String TABLEDISCIPBYCDDISCIPID = "tableDiscipByCdDiscipId";
		public static final String TABLELECTIVOID = "tableLectivoId";
		public static final String DATEINICIO = "dateInicio";
		public static final String DATELIMITEENT = "dateLimiteEnt";
		public static final String MESTRADOSID = "mestradosId";
		public static final String WORKFLOWINSTANCEID = "workflowInstanceId";

		public static String[] values() {
			return new String[] { ID, CODECURSO, CODEALUNO, IDINSCRI, TABLEDISCIPBYCDDISCIPID, TABLELECTIVOID, DATEINICIO, DATELIMITEENT, MESTRADOSID, WORKFLOWINSTANCEID };
		}
	}

	/**
	 * mestrados() returns a builder of this same type, so a chain can follow the original-record
	 * link more than once, as in Mestrados.FK().mestrados().mestrados().ID().
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public pt.bratevex.alratro.model.data.cse.TableLectivo.FK tableLectivo() {
			return new pt.bratevex.alratro.model.data.cse.TableLectivo.FK(buildPath("tableLectivo"));
		}

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}

		public String CODEALUNO() {
			return buildPath(Fields.CODEALUNO);
		}

		public String IDINSCRI() {
			return buildPath(Fields.IDINSCRI);
		}

		public String TABLEDISCIPBYCDDISCIPID() {
			return buildPath(Fields.TABLEDISCIPBYCDDISCIPID);
		}

		public String TABLELECTIVOID() {
			return buildPath(Fields.TABLELECTIVOID);
		}

		public String DATEINICIO() {
			return buildPath(Fields.DATEINICIO);
		}

		public String DATELIMITEENT() {
			return buildPath(Fields.DATELIMITEENT);
		}

		public String MESTRADOSID() {
			return buildPath(Fields.MESTRADOSID);
		}

		public String WORKFLOWINSTANCEID() {
			return buildPath(Fields.WORKFLOWINSTANCEID);
		}

		public Alunos.FK alunos() {
			return new Alunos.FK(buildPath("alunos"));
		}

		public TableDiscip.FK tableDiscipByCdDiscip() {
			return new TableDiscip.FK(buildPath("tableDiscipByCdDiscip"));
		}

		public Mestrados.FK mestrados() {
			return new Mestrados.FK(buildPath("mestrados"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Mestrados> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Mestrados.class);
	}

	/**
	 * The record with the given key, or null.
	 */
	public static Mestrados getInstance(Long id) throws DataSetException {
		// Unlike DocjuriExt.getInstance, this does not wrap a data-set failure, so callers must
		// handle DataSetException. The key is passed as its decimal string.
		return id == null ? null : getDataSetInstance().get(id.toString());
	}

	private Long id;

	private Long codeCurso;

	private Long codeAluno;

	private Long idInscri;

	private Long tableDiscipByCdDiscipId;

	private String tableLectivoId;

	private Date dateInicio;

	private Date dateLimiteEnt;

	/**
	 * Key of the record this one extends, stored in ID_MESTRADO_ORIGINAL; it is null when no
	 * original is set.
	 */
	private Long mestradosId;

	private Long workflowInstanceId;

	private Alunos alunos;

	private TableDiscip tableDiscipByCdDiscip;

	private Mestrados mestrados;

	/**
	 * No generator is declared, so the key must be assigned before saving.
	 */
	@Id
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "CD_CURSO")
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	@Column(name = "CD_ALUNO")
	public Long getCodeAluno() {
		return codeAluno;
	}

	public void setCodeAluno(Long codeAluno) {
		this.codeAluno = codeAluno;
	}

	@Column(name = "ID_INSCRI")
	public Long getIdInscri() {
		return idInscri;
	}

	public void setIdInscri(Long idInscri) {
		this.idInscri = idInscri;
	}

	/**
	 * CD_DISCIP is written through this id and read through tableDiscipByCdDiscip; both map the
	 * same column.
	 */
	@Column(name = "CD_DISCIP")
	public Long getTableDiscipByCdDiscipId() {
		return tableDiscipByCdDiscipId;
	}

	public void setTableDiscipByCdDiscipId(Long tableDiscipByCdDiscipId) {
		this.tableDiscipByCdDiscipId = tableDiscipByCdDiscipId;
	}

	/**
	 * Unlike the other codes, the school-year key is a String, so it is matched as text in
	 * queries.
	 */
	@Column(name = "CD_LECTIVO")
	public String getTableLectivoId() {
		return tableLectivoId;
	}

	public void setTableLectivoId(String tableLectivoId) {
		this.tableLectivoId = tableLectivoId;
	}

	/**
	 * Nothing here keeps dateInicio before dateLimiteEnt, and either may be null; callers that
	 * compare the two must handle both cases.
	 */
	@Column(name = "DT_INICIO")
	public Date getDateInicio() {
		return dateInicio;
	}

	public void setDateInicio(Date dateInicio) {
		this.dateInicio = dateInicio;
	}

	@Column(name = "DT_LIMITE_ENT")
	public Date getDateLimiteEnt() {
		return dateLimiteEnt;
	}

	public void setDateLimiteEnt(Date dateLimiteEnt) {
		this.dateLimiteEnt = dateLimiteEnt;
	}

	@Column(name = "ID_MESTRADO_ORIGINAL")
	public Long getMestradosId() {
		return mestradosId;
	}

	public void setMestradosId(Long mestradosId) {
		this.mestradosId = mestradosId;
	}

	/**
	 * Only the number is stored; no association loads a matching object.
	 */
	@Column(name = "ID_WORKFLOW_INSTANCE")
	public Long getWorkflowInstanceId() {
		return workflowInstanceId;
	}

	public void setWorkflowInstanceId(Long workflowInstanceId) {
		this.workflowInstanceId = workflowInstanceId;
	}

	/**
	 * The student is found by the pair (CD_CURSO, CD_ALUNO). Both columns also feed codeCurso and
	 * codeAluno, and those fields are the ones written.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false), @JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO", insertable = false, updatable = false) })
	public Alunos getAlunos() {
		return alunos;
	}

	public void setAlunos(Alunos alunos) {
		this.alunos = alunos;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DISCIP", insertable = false, updatable = false)
	public TableDiscip getTableDiscipByCdDiscip() {
		return tableDiscipByCdDiscip;
	}

	public void setTableDiscipByCdDiscip(TableDiscip tableDiscipByCdDiscip) {
		this.tableDiscipByCdDiscip = tableDiscipByCdDiscip;
	}

	/**
	 * This is a self-reference to the original record. Setting this object does not change
	 * ID_MESTRADO_ORIGINAL; only setMestradosId does.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MESTRADO_ORIGINAL", insertable = false, updatable = false)
	public Mestrados getMestrados() {
		return mestrados;
	}

	public void setMestrados(Mestrados mestrados) {
		this.mestrados = mestrados;
	}

	private Long codePlano;

	private Long codeRamo;

	private Long codeGrupo;

	/**
	 * Feeds CD_DIS_MAE, a second join into the discipline table beside CD_DISCIP, so the two codes
	 * can point at different disciplines.
	 */
	private Long codeDisMae;

	/**
	 * CD_CURSO is shared by the student join and the branch join, so changing codeCurso moves both
	 * links at once.
	 */
	private Ramos ramos;

	private TableGrupos tableGrupos;

	private TableDiscip tableDiscipByCdDisMae;

	@Column(name = "CD_PLANO")
	public Long getCodePlano() {
		return codePlano;
	}

	public void setCodePlano(Long codePlano) {
		this.codePlano = codePlano;
	}

	@Column(name = "CD_RAMO")
	public Long getCodeRamo() {
		return codeRamo;
	}

	public void setCodeRamo(Long codeRamo) {
		this.codeRamo = codeRamo;
	}

	@Column(name = "CD_GRUPO")
	public Long getCodeGrupo() {
		return codeGrupo;
	}

	public void setCodeGrupo(Long codeGrupo) {
		this.codeGrupo = codeGrupo;
	}

	@Column(name = "CD_DIS_MAE")
	public Long getCodeDisMae() {
		return codeDisMae;
	}

	public void setCodeDisMae(Long codeDisMae) {
		this.codeDisMae = codeDisMae;
	}

	/**
	 * The branch of the study plan the record's discipline belongs to.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_PLANO", referencedColumnName = "CD_PLANO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_RAMO", referencedColumnName = "CD_RAMO", insertable = false, updatable = false) })
	public Ramos getRamos() {
		return ramos;
	}

	public void setRamos(Ramos ramos) {
		this.ramos = ramos;
	}

	/**
	 * The group link joins on CD_GRUPO alone and is read-only like the others; set codeGrupo to
	 * change it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_GRUPO", insertable = false, updatable = false)
	public TableGrupos getTableGrupos() {
		return tableGrupos;
	}

	public void setTableGrupos(TableGrupos tableGrupos) {
		this.tableGrupos = tableGrupos;
	}

	/**
	 * The parent discipline of an option discipline.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DIS_MAE", insertable = false, updatable = false)
	public TableDiscip getTableDiscipByCdDisMae() {
		return tableDiscipByCdDisMae;
	}

	public void setTableDiscipByCdDisMae(TableDiscip tableDiscipByCdDisMae) {
		this.tableDiscipByCdDisMae = tableDiscipByCdDisMae;
	}

	/**
	 * The key of the student, from this record's course and student codes.
	 */
	@Transient
	public AlunosId getAlunosId() {
		// Returns null only when both codes are null. With one code missing it still builds a key:
		// codeCurso 12 and codeAluno null give new AlunosId(12, null).
		return codeCurso == null && codeAluno == null ? null : new AlunosId(codeCurso, codeAluno);
	}

	/**
	 * BigDecimal equals depends on scale, so 40 and 40.0 compare equal only through compareTo.
	 */
	private java.math.BigDecimal horasSumariar;

	/**
	 * @return the hours the training's summaries should reach (null: no limit)
	 */
	@Column(name = "HORAS_SUMARIAR")
	public java.math.BigDecimal getHorasSumariar() {
		return horasSumariar;
	}

	public void setHorasSumariar(java.math.BigDecimal horasSumariar) {
		this.horasSumariar = horasSumariar;
	}

	private String titulo;

	@Column(name = "TITULO")
	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	private pt.bratevex.alratro.model.data.cse.TableLectivo tableLectivo;

	/**
	 * Hibernate's schema export reads the name "none" as a request to create no foreign-key
	 * constraint for this join; the mapping still joins on CD_LECTIVO when read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_LECTIVO", insertable = false, updatable = false)
	@org.hibernate.annotations.ForeignKey(name = "none")
	public pt.bratevex.alratro.model.data.cse.TableLectivo getTableLectivo() {
		return tableLectivo;
	}

	public void setTableLectivo(pt.bratevex.alratro.model.data.cse.TableLectivo tableLectivo) {
		this.tableLectivo = tableLectivo;
	}


	/** The result of the first jury meeting's final evaluation: "A" accepted, "C" changes asked, "R" rejected. */
	private String resultado1Reuniao;

	/** The result of the second jury meeting's final evaluation, as the first's. */
	private String resultado2Reuniao;

	/**
	 * The result codes are single-letter strings; test them with
	 * "A".equals(getResultado1Reuniao()) so that a null result does not throw.
	 */
	@Column(name = "RESULTADO_1_REUNIAO")
	public String getResultado1Reuniao() {
		return resultado1Reuniao;
	}

	public void setResultado1Reuniao(String resultado1Reuniao) {
		this.resultado1Reuniao = resultado1Reuniao;
	}

	@Column(name = "RESULTADO_2_REUNIAO")
	public String getResultado2Reuniao() {
		return resultado2Reuniao;
	}

	public void setResultado2Reuniao(String resultado2Reuniao) {
		this.resultado2Reuniao = resultado2Reuniao;
	}
}
