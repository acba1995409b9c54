/*
 * Maps T_PROJETO: a project with a title, a reference, start and end dates, a state read through
 * ID_SITUACAO, and the set of participant rows that point back at it. FK exposes query paths for
 * the plain columns, the state and the participants, so joins can be written as paths from a
 * project. getDataSetInstance returns the factory dataset for projects.
 */
package pt.bratevex.alratro.model.data.web_projeto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A research project, with the students and teachers who take part in it.
 */
@Entity
@Table(name = "T_PROJETO", schema = "WEB_PROJETO")
public class Projeto extends AbstractBeanAttributes {

	/**
	 * Names of the plain properties other than id. This class has no values(), and FK writes "id"
	 * as a literal.
	 */
	public static class Fields {
		public static final String TITULO = "titulo";
		public static final String REFERENCIA = "referencia";
		public static final String DATEINICIO = "dateInicio";
		public static final String DATEFIM = "dateFim";
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String TITULO() {
			return buildPath(Fields.TITULO);
		}

		public String REFERENCIA() {
			return buildPath(Fields.REFERENCIA);
		}

		public String DATEINICIO() {
			return buildPath(Fields.DATEINICIO);
		}

		public String DATEFIM() {
			return buildPath(Fields.DATEFIM);
		}

		public TableProjSituacao.FK tableProjSituacao() {
			return new TableProjSituacao.FK(buildPath("tableProjSituacao"));
		}

		public ProjParticipantes.FK projParticipantes() {
			return new ProjParticipantes.FK(buildPath("projParticipantes"));
		}

		public String ID() {
			return buildPath("id");
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Projeto> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Projeto.class);
	}

	private Long id;

	@Id
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String titulo;

	@Column(name = "TITULO")
	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	private String referencia;

	@Column(name = "REFERENCIA")
	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	private java.util.Date dateInicio;

	@Column(name = "DT_INICIO")
	public java.util.Date getDateInicio() {
		return dateInicio;
	}

	public void setDateInicio(java.util.Date dateInicio) {
		this.dateInicio = dateInicio;
	}

	private java.util.Date dateFim;

	@Column(name = "DT_FIM")
	public java.util.Date getDateFim() {
		return dateFim;
	}

	public void setDateFim(java.util.Date dateFim) {
		this.dateFim = dateFim;
	}


	private TableProjSituacao tableProjSituacao;

	/**
	 * ID_SITUACAO is mapped as neither insertable nor updatable, and no other property in this
	 * class maps it. Setting tableProjSituacao therefore writes nothing to the column; the state
	 * is only read from the row.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "ID_SITUACAO", insertable = false, updatable = false)
	public TableProjSituacao getTableProjSituacao() {
		return tableProjSituacao;
	}

	public void setTableProjSituacao(TableProjSituacao tableProjSituacao) {
		this.tableProjSituacao = tableProjSituacao;
	}

	/**
	 * Starts as an empty set, so a new project returns an empty set here rather than null, unless
	 * a null is set.
	 */
	private java.util.Set<ProjParticipantes> projParticipantes = new java.util.HashSet<ProjParticipantes>(0);

	/**
	 * Inverse side, owned by ProjParticipantes.projeto. Adding a participant to this set alone
	 * does not write ID_PROJETO; setProjeto must also be called on the participant. The set loads
	 * lazily on first access.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "projeto")
	public java.util.Set<ProjParticipantes> getProjParticipantes() {
		return projParticipantes;
	}

	public void setProjParticipantes(java.util.Set<ProjParticipantes> projParticipantes) {
		this.projParticipantes = projParticipantes;
	}


}
