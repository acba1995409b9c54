/*
 * Entity for the candidate–entity link table, with a generated numeric ID, scalar columns for the
 * year, candidate and entity codes, start and end timestamps and a posse value, plus two lazy
 * relations over those same code columns. The scalar fields own every column and both relations
 * are read-only mappings, so their setters copy the related object's key into the scalar fields to
 * keep what is saved in step with the object set. Fields names the seven scalar properties, FK
 * reuses those names and adds paths into Candidatos and TableEntidades, and getDataSetInstance
 * returns the factory's dataset.
 */
package pt.bratevex.alratro.model.data.css;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.cxa.TableEntidades;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A candidate's link to a partner entity (posse "E" when the entity created it).
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_CAND_ENTIDADE", schema = "CSS")
public class CandEntidade extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String CODELECTIVO = "codeLectivo";
		public static final String CODECANDIDATO = "codeCandidato";
		public static final String TABLEENTIDADESID = "tableEntidadesId";
		public static final String DATEINICIO = "dateInicio";
		public static final String DATEFIM = "dateFim";
		public static final String POSSE = "posse";

		/**
		 * The seven scalar property names in declaration order, without the two relations; a new
		 * array is built on each call.
		 */
		public static String[] values() {
			return new String[] { ID, CODELECTIVO, CODECANDIDATO, TABLEENTIDADESID, DATEINICIO, DATEFIM, POSSE };
		}
	}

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

		public String CODECANDIDATO() {
			return buildPath(Fields.CODECANDIDATO);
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

		public Candidatos.FK candidatos() {
			return new Candidatos.FK(buildPath("candidatos"));
		}

		public TableEntidades.FK tableEntidades() {
			return new TableEntidades.FK(buildPath("tableEntidades"));
		}

	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<CandEntidade> getDataSetInstance() {
		return ALRATROFactory.getDataSet(CandEntidade.class);
	}

	private Long id;

	/**
	 * Assigned on insert by the Hibernate generator registered under NextIdGenerator.NAME, so a
	 * new row can leave id null.
	 */
	@javax.persistence.Id
	@javax.persistence.GeneratedValue(generator = "nextIdCandEntidade")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdCandEntidade", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@javax.persistence.Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String codeLectivo;

	@javax.persistence.Column(name = "CD_LECTIVO")
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	private Long codeCandidato;

	@javax.persistence.Column(name = "CD_CANDIDATO")
	public Long getCodeCandidato() {
		return codeCandidato;
	}

	public void setCodeCandidato(Long codeCandidato) {
		this.codeCandidato = codeCandidato;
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

	/**
	 * TIMESTAMP keeps the time of day as well as the date; the same holds for dateFim.
	 */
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

	@javax.persistence.Column(name = "POSSE")
	public String getPosse() {
		return posse;
	}

	public void setPosse(String posse) {
		this.posse = posse;
	}

	private Candidatos candidatos;

	/**
	 * Joins on the pair CD_LECTIVO and CD_CANDIDATO to the candidate's matching columns, read-only
	 * because codeLectivo and codeCandidato already write them.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumns({ @javax.persistence.JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false), @javax.persistence.JoinColumn(name = "CD_CANDIDATO", referencedColumnName = "CD_CANDIDATO", insertable = false, updatable = false) })
	public Candidatos getCandidatos() {
		return candidatos;
	}

	/**
	 * Copies the candidate's key parts into codeLectivo and codeCandidato only when both the
	 * candidate and its id are present. Passing null, or a candidate without an id, replaces the
	 * relation but leaves the stored codes unchanged, so on save the row still points at the
	 * previous candidate.
	 */
	public void setCandidatos(Candidatos candidatos) {
		this.candidatos = candidatos;
		if (candidatos != null && candidatos.getId() != null) {
			this.codeLectivo = candidatos.getId().getCodeLectivo();
			this.codeCandidato = candidatos.getId().getCodeCandidato();
		}
	}

	private TableEntidades tableEntidades;

	/**
	 * Read-only over CD_ENTIDAD, which tableEntidadesId writes.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_ENTIDAD", insertable = false, updatable = false)
	public TableEntidades getTableEntidades() {
		return tableEntidades;
	}

	/**
	 * A non-null entity sets tableEntidadesId from its getCodeEntidad(). A null entity clears only
	 * the relation and keeps the last code, which is what gets saved.
	 */
	public void setTableEntidades(TableEntidades tableEntidades) {
		this.tableEntidades = tableEntidades;
		if (tableEntidades != null)
			this.tableEntidadesId = tableEntidades.getCodeEntidad();
	}

}
