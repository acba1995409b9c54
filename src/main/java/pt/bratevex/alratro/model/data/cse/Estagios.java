/*
 * Maps a CSE.T_ESTAGIOS row to a JPA entity whose id comes from a named generator. Each link to
 * the type, status, supervisor and room is read-only and shares its column with a plain Long
 * property. The link setters copy the related record's code into that Long, which is the value
 * actually saved, while the ProxyFromId setters change only the Long. The jury set is owned by the
 * other side, and Fields and FK supply property names and paths.
 */
package pt.bratevex.alratro.model.data.cse;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A student's internship: its type, theme, dates, state, the enrolment it grades and its supervisor.
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_ESTAGIOS", schema = "CSE")
public class Estagios extends AbstractBeanAttributes {

	/**
	 * values returns the ten names in declaration order, in a new array on each call.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String IDALUNO = "idAluno";
		public static final String IDINSCRI = "idInscri";
		public static final String TEMA = "tema";
		public static final String DATEINICIO = "dateInicio";
		public static final String DATEFIM = "dateFim";
		public static final String REGISTERID = "registerId";
		public static final String TABLETIPOESTAGIOID = "tableTipoEstagioId";
		public static final String TABLESTATUSID = "tableStatusId";
		public static final String FUNCIONARIOSID = "funcionariosId";

		public static String[] values() {
			return new String[] { ID, IDALUNO, IDINSCRI, TEMA, DATEINICIO, DATEFIM, REGISTERID, TABLETIPOESTAGIOID, TABLESTATUSID, FUNCIONARIOSID };
		}
	}

	/**
	 * Each method hands a name to the inherited buildPath. Methods that return another FK pass the
	 * path on, so a chain can continue into the jury, type, status, supervisor or room.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String IDALUNO() {
			return buildPath(Fields.IDALUNO);
		}

		public String IDINSCRI() {
			return buildPath(Fields.IDINSCRI);
		}

		public String TEMA() {
			return buildPath(Fields.TEMA);
		}

		public String DATEINICIO() {
			return buildPath(Fields.DATEINICIO);
		}

		public String DATEFIM() {
			return buildPath(Fields.DATEFIM);
		}

		public String REGISTERID() {
			return buildPath(Fields.REGISTERID);
		}

		public String TABLETIPOESTAGIOID() {
			return buildPath(Fields.TABLETIPOESTAGIOID);
		}

		public String TABLESTATUSID() {
			return buildPath(Fields.TABLESTATUSID);
		}

		public String FUNCIONARIOSID() {
			return buildPath(Fields.FUNCIONARIOSID);
		}

		public EstagiosJuri.FK estagiosJuris() {
			return new EstagiosJuri.FK(buildPath("estagiosJuris"));
		}

		public TableTipoEstagio.FK tableTipoEstagio() {
			return new TableTipoEstagio.FK(buildPath("tableTipoEstagio"));
		}

		public TableStatus.FK tableStatus() {
			return new TableStatus.FK(buildPath("tableStatus"));
		}

		public Funcionarios.FK funcionarios() {
			return new Funcionarios.FK(buildPath("funcionarios"));
		}

		public pt.bratevex.alratro.model.data.csh.TableSala.FK tableSala() {
			return new pt.bratevex.alratro.model.data.csh.TableSala.FK(buildPath("tableSala"));
		}

		}

	/**
	 * Starts a chain at this entity, with null as the path.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Estagios> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Estagios.class);
	}

	private Long id;

	/**
	 * The generator attribute and the GenericGenerator name must both read nextIdEstagios for the
	 * id to be filled on save. The strategy named there picks how the value is made.
	 */
	@javax.persistence.Id
	@javax.persistence.GeneratedValue(generator = "nextIdEstagios")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdEstagios", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@javax.persistence.Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private Long idAluno;

	@javax.persistence.Column(name = "ID_ALUNO")
	public Long getIdAluno() {
		return idAluno;
	}

	public void setIdAluno(Long idAluno) {
		this.idAluno = idAluno;
	}

	private Long idInscri;

	@javax.persistence.Column(name = "ID_INSCRI")
	public Long getIdInscri() {
		return idInscri;
	}

	public void setIdInscri(Long idInscri) {
		this.idInscri = idInscri;
	}

	private String tema;

	@javax.persistence.Column(name = "TEMA")
	public String getTema() {
		return tema;
	}

	public void setTema(String tema) {
		this.tema = tema;
	}

	private java.util.Date dateInicio;

	/**
	 * TIMESTAMP keeps the time of day as well as the date, so two values on the same day can still
	 * differ.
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

	private Long registerId;

	@javax.persistence.Column(name = "REGISTER_ID")
	public Long getRegisterId() {
		return registerId;
	}

	public void setRegisterId(Long registerId) {
		this.registerId = registerId;
	}

	/**
	 * This is the value written to ID_TIPO_ESTAGIO. The type link below shares the column as
	 * read-only.
	 */
	private Long tableTipoEstagioId;

	@javax.persistence.Column(name = "ID_TIPO_ESTAGIO")
	public Long getTableTipoEstagioId() {
		return tableTipoEstagioId;
	}

	public void setTableTipoEstagioId(Long tableTipoEstagioId) {
		this.tableTipoEstagioId = tableTipoEstagioId;
	}

	private Long tableStatusId;

	@javax.persistence.Column(name = "CD_STATUS")
	public Long getTableStatusId() {
		return tableStatusId;
	}

	public void setTableStatusId(Long tableStatusId) {
		this.tableStatusId = tableStatusId;
	}

	private Long funcionariosId;

	@javax.persistence.Column(name = "CD_FUNCIONARIO")
	public Long getFuncionariosId() {
		return funcionariosId;
	}

	public void setFuncionariosId(Long funcionariosId) {
		this.funcionariosId = funcionariosId;
	}

	private TableTipoEstagio tableTipoEstagio;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "ID_TIPO_ESTAGIO", insertable = false, updatable = false)
	public TableTipoEstagio getTableTipoEstagio() {
		return tableTipoEstagio;
	}

	/**
	 * Sets the link and copies its id: a type with id 4 makes tableTipoEstagioId 4, saved as
	 * ID_TIPO_ESTAGIO 4. A null argument empties the link object but keeps the old id, so the
	 * stored type does not change.
	 */
	public void setTableTipoEstagio(TableTipoEstagio tableTipoEstagio) {
		this.tableTipoEstagio = tableTipoEstagio;
		if (tableTipoEstagio != null)
			this.tableTipoEstagioId = tableTipoEstagio.getId();
	}

	private TableStatus tableStatus;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_STATUS", insertable = false, updatable = false)
	public TableStatus getTableStatus() {
		return tableStatus;
	}

	/**
	 * Works the same way for the status code: a status whose codeStatus is 2 sets tableStatusId to
	 * 2, and null keeps the old code.
	 */
	public void setTableStatus(TableStatus tableStatus) {
		this.tableStatus = tableStatus;
		if (tableStatus != null)
			this.tableStatusId = tableStatus.getCodeStatus();
	}

	private Funcionarios funcionarios;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_FUNCIONARIO", insertable = false, updatable = false)
	public Funcionarios getFuncionarios() {
		return funcionarios;
	}

	/**
	 * Copies getCodeFuncionario into funcionariosId, the value saved as CD_FUNCIONARIO. A null
	 * argument keeps the previous code.
	 */
	public void setFuncionarios(Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
		if (funcionarios != null)
			this.funcionariosId = funcionarios.getCodeFuncionario();
	}

	private java.math.BigDecimal horasSumariar;

	/**
	 * @return the hours the internship's summaries should reach (null: no limit)
	 */
	@javax.persistence.Column(name = "HORAS_SUMARIAR")
	public java.math.BigDecimal getHorasSumariar() {
		return horasSumariar;
	}

	public void setHorasSumariar(java.math.BigDecimal horasSumariar) {
		this.horasSumariar = horasSumariar;
	}

	/**
	 * Changes only the stored code and leaves the tableStatus field as it was, so getTableStatus
	 * can disagree with tableStatusId. The type version below behaves the same way.
	 */
	public void setTableStatusProxyFromId(Long codeStatus) {
		this.tableStatusId = codeStatus;
	}

	public void setTableTipoEstagioProxyFromId(Long idTipoEstagio) {
		this.tableTipoEstagioId = idTipoEstagio;
	}

	/**
	 * Starts empty, so the getter is not null on a new object. The estagios property of
	 * EstagiosJuri owns the mapping, so changes made only here are not saved.
	 */
	private java.util.Set<EstagiosJuri> estagiosJuris = new java.util.HashSet<EstagiosJuri>(0);

	/**
	 * The internship's jury.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "estagios")
	public java.util.Set<EstagiosJuri> getEstagiosJuris() {
		return estagiosJuris;
	}

	public void setEstagiosJuris(java.util.Set<EstagiosJuri> estagiosJuris) {
		this.estagiosJuris = estagiosJuris;
	}

	/**
	 * Plain codes with no mapped link in this class, so nothing here loads the records they refer
	 * to.
	 */
	private Long idProtocolo;

	@javax.persistence.Column(name = "ID_PROTOCOLO")
	public Long getIdProtocolo() {
		return idProtocolo;
	}

	public void setIdProtocolo(Long idProtocolo) {
		this.idProtocolo = idProtocolo;
	}

	private Long idRelatorio;

	@javax.persistence.Column(name = "ID_RELATORIO")
	public Long getIdRelatorio() {
		return idRelatorio;
	}

	public void setIdRelatorio(Long idRelatorio) {
		this.idRelatorio = idRelatorio;
	}

	private Long tableSalaId;

	@javax.persistence.Column(name = "CD_SALA")
	public Long getTableSalaId() {
		return tableSalaId;
	}

	public void setTableSalaId(Long tableSalaId) {
		this.tableSalaId = tableSalaId;
	}

	private pt.bratevex.alratro.model.data.csh.TableSala tableSala;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_SALA", insertable = false, updatable = false)
	public pt.bratevex.alratro.model.data.csh.TableSala getTableSala() {
		return tableSala;
	}

	/**
	 * Follows the same pattern as the other links: it copies getCodeSala into tableSalaId, the
	 * value written to CD_SALA, and a null argument keeps the old room code.
	 */
	public void setTableSala(pt.bratevex.alratro.model.data.csh.TableSala tableSala) {
		this.tableSala = tableSala;
		if (tableSala != null)
			this.tableSalaId = tableSala.getCodeSala();
	}

}
