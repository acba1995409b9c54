/*
 * Maps the CSS.T_CANDIDATURA table, an application whose id the persistence provider generates on
 * insert. Three foreign keys (ID_CURSO_CAND_EDICAO, CD_LECTIVO, CD_ENTIDAD) are each mapped twice:
 * a writable scalar id that inserts and updates use, and a lazy read-only relation over the same
 * column, so links are changed by setting the scalar id. The workflow instance is written through
 * its object. The set of Candidatos is the inverse side of Candidatos.candidatura, and the nested
 * FK class builds query paths across all of these.
 */
package pt.bratevex.alratro.model.data.css;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.cxa.TableEntidades;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An application (candidatura) to a course edition, personal or by a business entity.
 */
@Entity
@Table(name = "T_CANDIDATURA", schema = "CSS")
public class Candidatura extends AbstractBeanAttributes {

	/**
	 * Names of scalar attributes only; relation paths come from the FK methods.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String DATECANDIDATURA = "dateCandidatura";
		public static final String CREATEDBYUSER = "createdByUser";
		public static final String PESSOAL = "pessoal";
		public static final String DOCCONTRATOID = "docContratoId";
		public static final String CURSOCANDEDICAOID = "cursoCandEdicaoId";
		public static final String TABLELECTIVOID = "tableLectivoId";
		public static final String TABLEENTIDADESID = "tableEntidadesId";

		public static String[] values() {
			return new String[] { ID, DATECANDIDATURA, CREATEDBYUSER, PESSOAL, DOCCONTRATOID, CURSOCANDEDICAOID, TABLELECTIVOID, TABLEENTIDADESID };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String DATECANDIDATURA() {
			return buildPath(Fields.DATECANDIDATURA);
		}

		public String CREATEDBYUSER() {
			return buildPath(Fields.CREATEDBYUSER);
		}

		public String PESSOAL() {
			return buildPath(Fields.PESSOAL);
		}

		public String DOCCONTRATOID() {
			return buildPath(Fields.DOCCONTRATOID);
		}

		public String CURSOCANDEDICAOID() {
			return buildPath(Fields.CURSOCANDEDICAOID);
		}

		public String TABLELECTIVOID() {
			return buildPath(Fields.TABLELECTIVOID);
		}

		public String TABLEENTIDADESID() {
			return buildPath(Fields.TABLEENTIDADESID);
		}

		public CursoCandEdicao.FK cursoCandEdicao() {
			return new CursoCandEdicao.FK(buildPath("cursoCandEdicao"));
		}

		public pt.bratevex.dif.dem.managers.impl.model.data.WorkflowInstance.FK workflowInstance() {
			return new pt.bratevex.dif.dem.managers.impl.model.data.WorkflowInstance.FK(buildPath("workflowInstance"));
		}

		public TableLectivo.FK tableLectivo() {
			return new TableLectivo.FK(buildPath("tableLectivo"));
		}

		public TableEntidades.FK tableEntidades() {
			return new TableEntidades.FK(buildPath("tableEntidades"));
		}

		/**
		 * Path through the one-to-many set, named candidatoses like the property it follows.
		 */
		public Candidatos.FK candidatoses() {
			return new Candidatos.FK(buildPath("candidatoses"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Candidatura> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Candidatura.class);
	}

	private Long id;

	private Date dateCandidatura;

	private String createdByUser;

	private Long pessoal;

	private Long docContratoId;

	private CursoCandEdicao cursoCandEdicao;

	private Long cursoCandEdicaoId;

	private TableLectivo tableLectivo;

	private String tableLectivoId;

	private TableEntidades tableEntidades;

	private Long tableEntidadesId;

	/**
	 * Starts as an empty set rather than null, so getCandidatoses on a new object can be iterated
	 * at once.
	 */
	private Set<Candidatos> candidatoses = new HashSet<Candidatos>(0);

	@Id
	@GeneratedValue
	@Column(name = "ID", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Stored as a timestamp, so both the date and the time of day are kept.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DT_CANDIDATURA")
	public Date getDateCandidatura() {
		return dateCandidatura;
	}

	public void setDateCandidatura(Date dateCandidatura) {
		this.dateCandidatura = dateCandidatura;
	}

	@Column(name = "CREATED_BY")
	public String getCreatedByUser() {
		return createdByUser;
	}

	public void setCreatedByUser(String createdByUser) {
		this.createdByUser = createdByUser;
	}

	@Column(name = "PESSOAL")
	public Long getPessoal() {
		return pessoal;
	}

	public void setPessoal(Long pessoal) {
		this.pessoal = pessoal;
	}

	@Column(name = "ID_DOC_CONTRATO")
	public Long getDocContratoId() {
		return docContratoId;
	}

	public void setDocContratoId(Long docContratoId) {
		this.docContratoId = docContratoId;
	}

	/**
	 * Read-only view of ID_CURSO_CAND_EDICAO; changing cursoCandEdicao alone is not saved, set
	 * cursoCandEdicaoId instead.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CURSO_CAND_EDICAO", insertable = false, updatable = false)
	public CursoCandEdicao getCursoCandEdicao() {
		return cursoCandEdicao;
	}

	public void setCursoCandEdicao(CursoCandEdicao cursoCandEdicao) {
		this.cursoCandEdicao = cursoCandEdicao;
	}

	@Column(name = "ID_CURSO_CAND_EDICAO")
	public Long getCursoCandEdicaoId() {
		return cursoCandEdicaoId;
	}

	public void setCursoCandEdicaoId(Long cursoCandEdicaoId) {
		this.cursoCandEdicaoId = cursoCandEdicaoId;
	}

	/**
	 * Reads CD_LECTIVO as a String key; tableLectivoId owns the column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_LECTIVO", insertable = false, updatable = false)
	public TableLectivo getTableLectivo() {
		return tableLectivo;
	}

	public void setTableLectivo(TableLectivo tableLectivo) {
		this.tableLectivo = tableLectivo;
	}

	@Column(name = "CD_LECTIVO")
	public String getTableLectivoId() {
		return tableLectivoId;
	}

	public void setTableLectivoId(String tableLectivoId) {
		this.tableLectivoId = tableLectivoId;
	}

	/**
	 * Reads CD_ENTIDAD, which is written only through tableEntidadesId.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_ENTIDAD", insertable = false, updatable = false)
	public TableEntidades getTableEntidades() {
		return tableEntidades;
	}

	public void setTableEntidades(TableEntidades tableEntidades) {
		this.tableEntidades = tableEntidades;
	}

	@Column(name = "CD_ENTIDAD")
	public Long getTableEntidadesId() {
		return tableEntidadesId;
	}

	public void setTableEntidadesId(Long tableEntidadesId) {
		this.tableEntidadesId = tableEntidadesId;
	}

	/**
	 * Inverse side mapped by Candidatos.candidatura: adding or removing a Candidatos here does not
	 * change ID_CANDIDATURA; set candidatura on the Candidatos object for that.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "candidatura")
	public Set<Candidatos> getCandidatoses() {
		return candidatoses;
	}

	public void setCandidatoses(Set<Candidatos> candidatoses) {
		this.candidatoses = candidatoses;
	}
	/**
	 * Declared after the accessors but mapped through its getter like the other fields, with a
	 * writable ID_WORKFLOW_INSTANCE join column.
	 */
	private pt.bratevex.dif.dem.managers.impl.model.data.WorkflowInstance workflowInstance;

	/**
	 * The workflow instance the candidature runs in.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_WORKFLOW_INSTANCE")
	public pt.bratevex.dif.dem.managers.impl.model.data.WorkflowInstance getWorkflowInstance() {
		return workflowInstance;
	}

	public void setWorkflowInstance(pt.bratevex.dif.dem.managers.impl.model.data.WorkflowInstance workflowInstance) {
		this.workflowInstance = workflowInstance;
	}

}
