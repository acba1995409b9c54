/*
 * Maps a person row of ALRATRO.T_INDIVIDUO to a JPA entity mapped through annotated getters:
 * identity documents, tax number, contacts, addresses and language. Some columns are mapped twice,
 * once as a plain id property that JPA writes and once as a lazily loaded relation on the same
 * column marked insertable and updatable false. For those links, code changes the link through the
 * id setter and reads it through the relation. Fields and FK supply property names and chained
 * paths for queries, and getInstance looks a person up through the factory's data set, wrapping
 * its checked failure.
 */
package pt.bratevex.alratro.model.data.alratro;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.cse.Alunos;

/**
 * A person (individual): id, name and preferred language.
 */
@Entity
@Table(name = "T_INDIVIDUO", schema = "ALRATRO")
public class Individuo extends AbstractBeanAttributes {

	/**
	 * Names only six simple properties; the other paths in FK are written as literals, and each
	 * literal must match a getter's property name, as numberContribuinte matches
	 * getNumberContribuinte.
	 */
	public static class Fields {
		public static final String IDINDIVIDUO = "idIndividuo";
		public static final String NOME = "nome";
		public static final String NAMECOMPLETO = "nameCompleto";
		public static final String EMAIL = "email";
		public static final String EMAILINST = "emailInst";
		public static final String CODEIDIOMA = "codeIdioma";

		/**
		 * Returns a new array on each call, so a caller may change it without touching the
		 * constants.
		 */
		public static String[] values() {
			return new String[] { IDINDIVIDUO, NOME, NAMECOMPLETO, EMAIL, EMAILINST, CODEIDIOMA };
		}
	}

	/**
	 * Each String method passes a property name to buildPath, and each relation method passes the
	 * relation's name and wraps the result in the target entity's FK, so calls chain, as in
	 * Individuo.FK().idiomasDic().IDIOMA().
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String IDINDIVIDUO() {
			return buildPath(Fields.IDINDIVIDUO);
		}

		public String EMAIL() {
			return buildPath(Fields.EMAIL);
		}

		public String EMAILINST() {
			return buildPath(Fields.EMAILINST);
		}

		public String NOME() {
			return buildPath(Fields.NOME);
		}

		public String NAMECOMPLETO() {
			return buildPath(Fields.NAMECOMPLETO);
		}

		public String CODEIDIOMA() {
			return buildPath(Fields.CODEIDIOMA);
		}

		/**
		 * Fields has no constant for this property, so the literal must stay equal to the name
		 * that getNumberContribuinte gives.
		 */
		public String NUMBERCONTRIBUINTE() {
			return buildPath("numberContribuinte");
		}

		public String NIFVALIDO() {
			return buildPath("nifValido");
		}

		public String NUMBERTELEMOVEL() {
			return buildPath("numberTelemovel");
		}

		/**
		 * Both postal relations lead to TablePostais.FK; this one follows the second-address
		 * columns CD_POSTAL_2 and CD_SUBCOD_2, while tablePostaisByIndividuoCodPostalFk follows
		 * CD_POSTAL and CD_SUBCOD.
		 */
		public TablePostais.FK tablePostaisByIndividuoCodPostal2Fk() {
			return new TablePostais.FK(buildPath("tablePostaisByIndividuoCodPostal2Fk"));
		}

		public IdiomasDic.FK idiomasDic() {
			return new IdiomasDic.FK(buildPath("idiomasDic"));
		}

		public TableNaciona.FK tableNacionaByCdPaisFiscal() {
			return new TableNaciona.FK(buildPath("tableNacionaByCdPaisFiscal"));
		}

		public TableNatural.FK tableNaturalByCdNatural() {
			return new TableNatural.FK(buildPath("tableNaturalByCdNatural"));
		}

		public TableNatural.FK tableNaturalByCdFregMorada() {
			return new TableNatural.FK(buildPath("tableNaturalByCdFregMorada"));
		}

		public TableNaciona.FK tableNacionaByCdPaisMorada() {
			return new TableNaciona.FK(buildPath("tableNacionaByCdPaisMorada"));
		}

		public TableNatural.FK tableNaturalByCdFregMorada2() {
			return new TableNatural.FK(buildPath("tableNaturalByCdFregMorada2"));
		}

		public TableNaciona.FK tableNacionaByCdPaisMorada2() {
			return new TableNaciona.FK(buildPath("tableNacionaByCdPaisMorada2"));
		}

		/**
		 * Paths through this entity's collection properties, whose rows hold the link on the other
		 * side of a one-to-many relation.
		 */
		public Funcionarios.FK funcionarioses() {
			return new Funcionarios.FK(buildPath("funcionarioses"));
		}

		public Alunos.FK alunoses() {
			return new Alunos.FK(buildPath("alunoses"));
		}

		public ProtocolosIndividuo.FK protocolosIndividuos() {
			return new ProtocolosIndividuo.FK(buildPath("protocolosIndividuos"));
		}
		public TableEstCivil.FK tableEstCivil() {
			return new TableEstCivil.FK(buildPath("tableEstCivil"));
		}

		public TableNaciona.FK tableNacionaByCdNaciona() {
			return new TableNaciona.FK(buildPath("tableNacionaByCdNaciona"));
		}

		public TablePostais.FK tablePostaisByIndividuoCodPostalFk() {
			return new TablePostais.FK(buildPath("tablePostaisByIndividuoCodPostalFk"));
		}
		/**
		 * IDENTIFICACAO and PROTEGIDO also use literals, matching getIdentificacao and
		 * getProtegido.
		 */
		public String IDENTIFICACAO() {
			return buildPath("identificacao");
		}

		public String PROTEGIDO() {
			return buildPath("protegido");
		}
	}

	/**
	 * Starts a chain at this entity with a null path.
	 */
	public static FK FK() {
		return new FK(null);
	}

	/**
	 * Each call asks ALRATROFactory for the data set of this class; getInstance goes through it.
	 */
	public static IDataSet<Individuo> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Individuo.class);
	}

	private Long idIndividuo;

	private String nome;

	private String email;

	private String emailInst;

	private String nameCompleto;

	/**
	 * Written value of CD_IDIOMA; the idiomasDic relation reads the same column but is never
	 * inserted or updated, so a new language is stored by setting this id.
	 */
	private Long codeIdioma;

	private IdiomasDic idiomasDic;

	/**
	 * Ids of referenced rows held as plain Long columns with no relation object; the ProxyFromId
	 * setters write these same fields.
	 */
	private Long tableTiposIdByCdTipoIdId;

	private Long tableTiposIdByCdTipoId2Id;

	private Long tableArqbiId;

	private String identificacao;

	private String identificacao2;

	private Date dateEmisId;

	private Date dateValdId;

	private Date dateValdVisto;

	private Date dateEmissaoId2;

	private Date dateValidaId2;

	private String idValido;

	private Long digVerifId;

	private String digConfCc;

	private String numberContribuinte;

	private String nifValido;

	/**
	 * Writable value of CD_PAIS_FISCAL; tableNacionaByCdPaisFiscal is the read-only relation on
	 * that column.
	 */
	private Long tableNacionaByCdPaisFiscalId;

	private TableNaciona tableNacionaByCdPaisFiscal;

	private TableNatural tableNaturalByCdNatural;

	private TableNatural tableNaturalByCdFregMorada;

	private TableNaciona tableNacionaByCdPaisMorada;

	private TableNatural tableNaturalByCdFregMorada2;

	private TableNaciona tableNacionaByCdPaisMorada2;

	/**
	 * The id is produced on persist by the generator named nextIdIndividuo, whose strategy is the
	 * name held in NextIdGenerator.NAME.
	 */
	@Id
	@javax.persistence.GeneratedValue(generator = "nextIdIndividuo")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdIndividuo", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@Column(name = "ID_INDIVIDUO", nullable = false)
	public Long getIdIndividuo() {
		return idIndividuo;
	}

	public void setIdIndividuo(Long idIndividuo) {
		this.idIndividuo = idIndividuo;
	}

	@Column(name = "NM_NOME")
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Column(name = "DS_EMAIL")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "DS_EMAIL_INST")
	public String getEmailInst() {
		return emailInst;
	}

	public void setEmailInst(String emailInst) {
		this.emailInst = emailInst;
	}

	@Column(name = "NM_COMPLETO")
	public String getNameCompleto() {
		return nameCompleto;
	}

	public void setNameCompleto(String nameCompleto) {
		this.nameCompleto = nameCompleto;
	}

	@Column(name = "CD_IDIOMA")
	public Long getCodeIdioma() {
		return codeIdioma;
	}

	public void setCodeIdioma(Long codeIdioma) {
		this.codeIdioma = codeIdioma;
	}

	/**
	 * Loaded lazily and read-only: insertable and updatable are false, so setting this object
	 * leaves CD_IDIOMA unchanged in the database; after a reload it follows codeIdioma.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_IDIOMA", insertable = false, updatable = false)
	public IdiomasDic getIdiomasDic() {
		return idiomasDic;
	}

	public void setIdiomasDic(IdiomasDic idiomasDic) {
		this.idiomasDic = idiomasDic;
	}

	/**
	 * Starts as an empty set rather than null, so a new person yields an empty collection until a
	 * setter replaces it.
	 */
	private java.util.Set<Funcionarios> funcionarioses = new java.util.HashSet<Funcionarios>(0);

	/**
	 * Inverse side of the link owned by the individuo property of Funcionarios; JPA writes the
	 * link from that side, so adding to this set alone stores nothing.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "individuo")
	public java.util.Set<Funcionarios> getFuncionarioses() {
		return funcionarioses;
	}

	public void setFuncionarioses(java.util.Set<Funcionarios> funcionarioses) {
		this.funcionarioses = funcionarioses;
	}

	private java.util.Set<Alunos> alunoses = new java.util.HashSet<Alunos>(0);

	/**
	 * Inverse side owned by Alunos.individuo; the same rule holds, and the link is stored through
	 * the Alunos side.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "individuo")
	public java.util.Set<Alunos> getAlunoses() {
		return alunoses;
	}

	public void setAlunoses(java.util.Set<Alunos> alunoses) {
		this.alunoses = alunoses;
	}

	/**
	 * The individual with the given id, or null.
	 */
	public static Individuo getInstance(Long idIndividuo) {
		// A null id returns null without touching the data set; otherwise the id's decimal text is
		// the key, so 42L is looked up as "42".
		try {
			return idIndividuo == null ? null : getDataSetInstance().get(idIndividuo.toString());
		} catch (pt.bratevex.dif.model.dataset.DataSetException e) {
			// The checked DataSetException is wrapped in an unchecked IllegalStateException, so
			// callers need no throws clause, but a lookup failure still propagates.
			throw new IllegalStateException(e);
		}
	}

	@Column(name = "CD_TIPO_ID")
	public Long getTableTiposIdByCdTipoIdId() {
		return tableTiposIdByCdTipoIdId;
	}

	public void setTableTiposIdByCdTipoIdId(Long tableTiposIdByCdTipoIdId) {
		this.tableTiposIdByCdTipoIdId = tableTiposIdByCdTipoIdId;
	}

	/** Sets the CD_TIPO_ID reference by its id. */
	public void setTableTiposIdByCdTipoIdProxyFromId(Long id) {
		// Same effect as setTableTiposIdByCdTipoIdId: only the id field changes, and no relation
		// object is involved.
		this.tableTiposIdByCdTipoIdId = id;
	}

	@Column(name = "CD_TIPO_ID2")
	public Long getTableTiposIdByCdTipoId2Id() {
		return tableTiposIdByCdTipoId2Id;
	}

	public void setTableTiposIdByCdTipoId2Id(Long tableTiposIdByCdTipoId2Id) {
		this.tableTiposIdByCdTipoId2Id = tableTiposIdByCdTipoId2Id;
	}

	/** Sets the CD_TIPO_ID2 reference by its id. */
	public void setTableTiposIdByCdTipoId2ProxyFromId(Long id) {
		// Same effect as setTableTiposIdByCdTipoId2Id.
		this.tableTiposIdByCdTipoId2Id = id;
	}

	@Column(name = "CD_ARQ_BI")
	public Long getTableArqbiId() {
		return tableArqbiId;
	}

	public void setTableArqbiId(Long tableArqbiId) {
		this.tableArqbiId = tableArqbiId;
	}

	/** Sets the CD_ARQ_BI reference by its id. */
	public void setTableArqbiProxyFromId(Long id) {
		// Same effect as setTableArqbiId.
		this.tableArqbiId = id;
	}

	@Column(name = "NR_IDENTIFICACAO")
	public String getIdentificacao() {
		return identificacao;
	}

	public void setIdentificacao(String identificacao) {
		this.identificacao = identificacao;
	}

	@Column(name = "NR_IDENTIFICACAO2")
	public String getIdentificacao2() {
		return identificacao2;
	}

	public void setIdentificacao2(String identificacao2) {
		this.identificacao2 = identificacao2;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day; any time part of the Date is not stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DT_EMIS_ID")
	public Date getDateEmisId() {
		return dateEmisId;
	}

	public void setDateEmisId(Date dateEmisId) {
		this.dateEmisId = dateEmisId;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DT_VALD_ID")
	public Date getDateValdId() {
		return dateValdId;
	}

	public void setDateValdId(Date dateValdId) {
		this.dateValdId = dateValdId;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DT_VALD_VISTO")
	public Date getDateValdVisto() {
		return dateValdVisto;
	}

	public void setDateValdVisto(Date dateValdVisto) {
		this.dateValdVisto = dateValdVisto;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DT_EMISSAO_ID2")
	public Date getDateEmissaoId2() {
		return dateEmissaoId2;
	}

	public void setDateEmissaoId2(Date dateEmissaoId2) {
		this.dateEmissaoId2 = dateEmissaoId2;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DT_VALIDA_ID2")
	public Date getDateValidaId2() {
		return dateValidaId2;
	}

	public void setDateValidaId2(Date dateValidaId2) {
		this.dateValidaId2 = dateValidaId2;
	}

	/**
	 * ID_VALIDO and NIF_VALIDO are held as free text; nothing in this class limits their values.
	 */
	@Column(name = "ID_VALIDO")
	public String getIdValido() {
		return idValido;
	}

	public void setIdValido(String idValido) {
		this.idValido = idValido;
	}

	/**
	 * DIG_VERIF_ID is numeric while DIG_CONF_CC is text, so their getters return Long and String.
	 */
	@Column(name = "DIG_VERIF_ID")
	public Long getDigVerifId() {
		return digVerifId;
	}

	public void setDigVerifId(Long digVerifId) {
		this.digVerifId = digVerifId;
	}

	@Column(name = "DIG_CONF_CC")
	public String getDigConfCc() {
		return digConfCc;
	}

	public void setDigConfCc(String digConfCc) {
		this.digConfCc = digConfCc;
	}

	@Column(name = "NR_CONTRIBUINTE")
	public String getNumberContribuinte() {
		return numberContribuinte;
	}

	public void setNumberContribuinte(String numberContribuinte) {
		this.numberContribuinte = numberContribuinte;
	}

	@Column(name = "NIF_VALIDO")
	public String getNifValido() {
		return nifValido;
	}

	public void setNifValido(String nifValido) {
		this.nifValido = nifValido;
	}

	@Column(name = "CD_PAIS_FISCAL")
	public Long getTableNacionaByCdPaisFiscalId() {
		return tableNacionaByCdPaisFiscalId;
	}

	public void setTableNacionaByCdPaisFiscalId(Long tableNacionaByCdPaisFiscalId) {
		this.tableNacionaByCdPaisFiscalId = tableNacionaByCdPaisFiscalId;
	}

	/** Sets the CD_PAIS_FISCAL reference by its id (the loaded relation is dropped). */
	public void setTableNacionaByCdPaisFiscalInstanceFromId(Long id) {
		// Without clearing the relation next, the cached object would still show the old country
		// beside the new id until the entity is reloaded.
		this.tableNacionaByCdPaisFiscalId = id;
		this.tableNacionaByCdPaisFiscal = null;
	}

	/**
	 * Read-only view of CD_PAIS_FISCAL, loaded lazily; change the country through
	 * setTableNacionaByCdPaisFiscalId or the InstanceFromId setter.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_PAIS_FISCAL", insertable = false, updatable = false)
	public TableNaciona getTableNacionaByCdPaisFiscal() {
		return tableNacionaByCdPaisFiscal;
	}

	public void setTableNacionaByCdPaisFiscal(TableNaciona tableNacionaByCdPaisFiscal) {
		this.tableNacionaByCdPaisFiscal = tableNacionaByCdPaisFiscal;
	}

	/**
	 * Unlike the language and the fiscal country, this join column is writable, so CD_NATURAL is
	 * stored from the related object's key and there is no separate id property.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_NATURAL")
	public TableNatural getTableNaturalByCdNatural() {
		return tableNaturalByCdNatural;
	}

	public void setTableNaturalByCdNatural(TableNatural tableNaturalByCdNatural) {
		this.tableNaturalByCdNatural = tableNaturalByCdNatural;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_FREG_MORADA")
	public TableNatural getTableNaturalByCdFregMorada() {
		return tableNaturalByCdFregMorada;
	}

	public void setTableNaturalByCdFregMorada(TableNatural tableNaturalByCdFregMorada) {
		this.tableNaturalByCdFregMorada = tableNaturalByCdFregMorada;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_PAIS_MORADA")
	public TableNaciona getTableNacionaByCdPaisMorada() {
		return tableNacionaByCdPaisMorada;
	}

	public void setTableNacionaByCdPaisMorada(TableNaciona tableNacionaByCdPaisMorada) {
		this.tableNacionaByCdPaisMorada = tableNacionaByCdPaisMorada;
	}

	/**
	 * Second-address counterparts of CD_FREG_MORADA and CD_PAIS_MORADA, also written through the
	 * relation object.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_FREG_MORADA2")
	public TableNatural getTableNaturalByCdFregMorada2() {
		return tableNaturalByCdFregMorada2;
	}

	public void setTableNaturalByCdFregMorada2(TableNatural tableNaturalByCdFregMorada2) {
		this.tableNaturalByCdFregMorada2 = tableNaturalByCdFregMorada2;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_PAIS_MORADA2")
	public TableNaciona getTableNacionaByCdPaisMorada2() {
		return tableNacionaByCdPaisMorada2;
	}

	public void setTableNacionaByCdPaisMorada2(TableNaciona tableNacionaByCdPaisMorada2) {
		this.tableNacionaByCdPaisMorada2 = tableNacionaByCdPaisMorada2;
	}

	private java.util.Set<ProtocolosIndividuo> protocolosIndividuos = new java.util.HashSet<ProtocolosIndividuo>(0);

	/**
	 * Inverse side owned by ProtocolosIndividuo.individuo; there the join column is read-only, and
	 * the link is stored through ProtocolosIndividuo's individuoId.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "individuo")
	public java.util.Set<ProtocolosIndividuo> getProtocolosIndividuos() {
		return protocolosIndividuos;
	}

	public void setProtocolosIndividuos(java.util.Set<ProtocolosIndividuo> protocolosIndividuos) {
		this.protocolosIndividuos = protocolosIndividuos;
	}

	private Character sexo;

	private java.util.Date dateNascimento;

	private String numberTelefone;

	private String numberTelemovel;

	private String descMorada;

	private TableEstCivil tableEstCivil;

	private TableNaciona tableNacionaByCdNaciona;

	private TablePostais tablePostaisByIndividuoCodPostalFk;

	/**
	 * Declared with length 1, matching the single Character held.
	 */
	@Column(name = "SEXO", length = 1)
	public Character getSexo() {
		return sexo;
	}

	public void setSexo(Character sexo) {
		this.sexo = sexo;
	}

	@Column(name = "DT_NASCIMENTO")
	public java.util.Date getDateNascimento() {
		return dateNascimento;
	}

	public void setDateNascimento(java.util.Date dateNascimento) {
		this.dateNascimento = dateNascimento;
	}

	@Column(name = "NR_TELEFONE")
	public String getNumberTelefone() {
		return numberTelefone;
	}

	public void setNumberTelefone(String numberTelefone) {
		this.numberTelefone = numberTelefone;
	}

	@Column(name = "NR_TELEMOVEL")
	public String getNumberTelemovel() {
		return numberTelemovel;
	}

	public void setNumberTelemovel(String numberTelemovel) {
		this.numberTelemovel = numberTelemovel;
	}

	@Column(name = "DS_MORADA")
	public String getDescMorada() {
		return descMorada;
	}

	public void setDescMorada(String descMorada) {
		this.descMorada = descMorada;
	}

	/**
	 * CD_EST_CIVIL and CD_NACIONA are written through their relation objects, like CD_NATURAL.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_EST_CIVIL")
	public TableEstCivil getTableEstCivil() {
		return tableEstCivil;
	}

	public void setTableEstCivil(TableEstCivil tableEstCivil) {
		this.tableEstCivil = tableEstCivil;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_NACIONA")
	public TableNaciona getTableNacionaByCdNaciona() {
		return tableNacionaByCdNaciona;
	}

	public void setTableNacionaByCdNaciona(TableNaciona tableNacionaByCdNaciona) {
		this.tableNacionaByCdNaciona = tableNacionaByCdNaciona;
	}

	/**
	 * Composite join: CD_POSTAL and CD_SUBCOD together name one TablePostais row, and both are
	 * written from that row's key when this relation is set.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@javax.persistence.JoinColumns({ @JoinColumn(name = "CD_POSTAL", referencedColumnName = "CD_POSTAL"),
			@JoinColumn(name = "CD_SUBCOD", referencedColumnName = "CD_SUBCOD") })
	public TablePostais getTablePostaisByIndividuoCodPostalFk() {
		return tablePostaisByIndividuoCodPostalFk;
	}

	public void setTablePostaisByIndividuoCodPostalFk(TablePostais tablePostaisByIndividuoCodPostalFk) {
		this.tablePostaisByIndividuoCodPostalFk = tablePostaisByIndividuoCodPostalFk;
	}

	/**
	 * Writable halves of the second postal code; the relation further down reads the same two
	 * columns.
	 */
	private Long codePostal2;

	private Long codeSubcod2;

	@Column(name = "CD_POSTAL_2")
	public Long getCodePostal2() {
		return codePostal2;
	}

	public void setCodePostal2(Long codePostal2) {
		this.codePostal2 = codePostal2;
	}

	@Column(name = "CD_SUBCOD_2")
	public Long getCodeSubcod2() {
		return codeSubcod2;
	}

	public void setCodeSubcod2(Long codeSubcod2) {
		this.codeSubcod2 = codeSubcod2;
	}

	private TablePostais tablePostaisByIndividuoCodPostal2Fk;

	/**
	 * The postal code of the second address.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumns({ @javax.persistence.JoinColumn(name = "CD_POSTAL_2", referencedColumnName = "CD_POSTAL", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_SUBCOD_2", referencedColumnName = "CD_SUBCOD", insertable = false, updatable = false) })
	public TablePostais getTablePostaisByIndividuoCodPostal2Fk() {
		return tablePostaisByIndividuoCodPostal2Fk;
	}

	public void setTablePostaisByIndividuoCodPostal2Fk(TablePostais tablePostaisByIndividuoCodPostal2Fk) {
		this.tablePostaisByIndividuoCodPostal2Fk = tablePostaisByIndividuoCodPostal2Fk;
	}

	public void setTablePostaisByIndividuoCodPostal2FkProxyFromId(TablePostaisId id) {
		// Copies both parts of the composite TablePostaisId into the written columns and leaves
		// the loaded relation as it is; a null id throws NullPointerException.
		this.codePostal2 = id.getCodePostal();
		this.codeSubcod2 = id.getCodeSubcod();
	}


	/**
	 * The code of the parish of the address.
	 */
	@javax.persistence.Transient
	public Long getTableNaturalByCdFregMoradaId() {
		// Not mapped to any column: it reads the parish relation and returns its code, or null
		// when the relation is null.
		return getTableNaturalByCdFregMorada() == null ? null : getTableNaturalByCdFregMorada().getCodeNatural();
	}

	private String protegido;

	/**
	 * Plain text column; FK's PROTEGIDO path points at this property.
	 */
	@Column(name = "PROTEGIDO")
	public String getProtegido() {
		return protegido;
	}

	public void setProtegido(String protegido) {
		this.protegido = protegido;
	}
}
