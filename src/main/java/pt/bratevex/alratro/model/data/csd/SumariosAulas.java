/*
 * Maps a row of CSD.T_SUMARIOS_AULAS, a class summary with start and end hour values, a creation
 * time, a student count, several text fields, and lazy links to a state and a type. The key comes
 * from a Hibernate generic generator using the NextIdGenerator strategy, so new rows get
 * CD_SUMARIO on persist without the caller setting it. Fields lists the eleven scalar properties,
 * FK builds their paths and chains into the state and type builders, and getDataSetInstance
 * returns the factory's data set for this type.
 */
package pt.bratevex.alratro.model.data.csd;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A class summary: its hours (minutes of the day), state, type and texts.
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_SUMARIOS_AULAS", schema = "CSD")
public class SumariosAulas extends AbstractBeanAttributes {

	/**
	 * Holds scalar property names only; the two relations are reached through FK methods instead.
	 */
	public static class Fields {
		public static final String CODESUMARIO = "codeSumario";
		public static final String HORAINICIAL = "horaInicial";
		public static final String HORAFINAL = "horaFinal";
		public static final String DATECRIACAO = "dateCriacao";
		public static final String NUMEROALUNOS = "numeroAlunos";
		public static final String TITULO = "titulo";
		public static final String DESCRICAO = "descricao";
		public static final String IDENTIFICADOR = "identificador";
		public static final String KEYWORD = "keyword";
		public static final String BIBLIOGRAFIA = "bibliografia";
		public static final String LINKAULA = "linkAula";

		/**
		 * Returns a new array on each call, holding the eleven names in field order.
		 */
		public static String[] values() {
			return new String[] { CODESUMARIO, HORAINICIAL, HORAFINAL, DATECRIACAO, NUMEROALUNOS, TITULO, DESCRICAO, IDENTIFICADOR, KEYWORD, BIBLIOGRAFIA, LINKAULA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODESUMARIO() {
			return buildPath(Fields.CODESUMARIO);
		}

		public String HORAINICIAL() {
			return buildPath(Fields.HORAINICIAL);
		}

		public String HORAFINAL() {
			return buildPath(Fields.HORAFINAL);
		}

		public String DATECRIACAO() {
			return buildPath(Fields.DATECRIACAO);
		}

		public String NUMEROALUNOS() {
			return buildPath(Fields.NUMEROALUNOS);
		}

		public String TITULO() {
			return buildPath(Fields.TITULO);
		}

		public String DESCRICAO() {
			return buildPath(Fields.DESCRICAO);
		}

		public String IDENTIFICADOR() {
			return buildPath(Fields.IDENTIFICADOR);
		}

		public String KEYWORD() {
			return buildPath(Fields.KEYWORD);
		}

		public String BIBLIOGRAFIA() {
			return buildPath(Fields.BIBLIOGRAFIA);
		}

		public String LINKAULA() {
			return buildPath(Fields.LINKAULA);
		}

		/**
		 * Passes the built path on, so callers can name properties of the state entity, and
		 * likewise of the type entity below.
		 */
		public TableStasumarios.FK tableStasumarios() {
			return new TableStasumarios.FK(buildPath("tableStasumarios"));
		}

		public TableTipoAulaSum.FK tableTipoAulaSum() {
			return new TableTipoAulaSum.FK(buildPath("tableTipoAulaSum"));
		}

	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<SumariosAulas> getDataSetInstance() {
		return ALRATROFactory.getDataSet(SumariosAulas.class);
	}

	private Long codeSumario;

	/**
	 * The generator name string is what links GeneratedValue to GenericGenerator. Renaming one
	 * without the other leaves the id without its generator. How the next value is chosen is
	 * decided by NextIdGenerator, not by this class.
	 */
	@javax.persistence.Id
	@javax.persistence.GeneratedValue(generator = "nextIdSumariosAulas")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdSumariosAulas", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@javax.persistence.Column(name = "CD_SUMARIO", nullable = false)
	public Long getCodeSumario() {
		return codeSumario;
	}

	public void setCodeSumario(Long codeSumario) {
		this.codeSumario = codeSumario;
	}

	/**
	 * Stored as a whole number rather than a time type, so any conversion to clock time has to
	 * happen in callers; the same applies to horaFinal.
	 */
	private Long horaInicial;

	@javax.persistence.Column(name = "HORA_INICIAL")
	public Long getHoraInicial() {
		return horaInicial;
	}

	public void setHoraInicial(Long horaInicial) {
		this.horaInicial = horaInicial;
	}

	private Long horaFinal;

	@javax.persistence.Column(name = "HORA_FINAL")
	public Long getHoraFinal() {
		return horaFinal;
	}

	public void setHoraFinal(Long horaFinal) {
		this.horaFinal = horaFinal;
	}

	private java.util.Date dateCriacao;

	/**
	 * TIMESTAMP keeps both the date and the time of day, where DATE would drop the time when
	 * storing.
	 */
	@javax.persistence.Column(name = "DT_CRIACAO")
	@javax.persistence.Temporal(javax.persistence.TemporalType.TIMESTAMP)
	public java.util.Date getDateCriacao() {
		return dateCriacao;
	}

	public void setDateCriacao(java.util.Date dateCriacao) {
		this.dateCriacao = dateCriacao;
	}

	private Long numeroAlunos;

	@javax.persistence.Column(name = "NR_ALUNOS")
	public Long getNumeroAlunos() {
		return numeroAlunos;
	}

	public void setNumeroAlunos(Long numeroAlunos) {
		this.numeroAlunos = numeroAlunos;
	}

	/**
	 * The text columns here set no length, so a schema generated from these mappings uses the JPA
	 * default of 255 characters for each.
	 */
	private String titulo;

	@javax.persistence.Column(name = "TITULO")
	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	private String descricao;

	@javax.persistence.Column(name = "DESCRICAO")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	private String identificador;

	@javax.persistence.Column(name = "IDENTIFICADOR")
	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	private String keyword;

	@javax.persistence.Column(name = "KEYWORD")
	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	private String bibliografia;

	@javax.persistence.Column(name = "BIBLIOGRAFIA")
	public String getBibliografia() {
		return bibliografia;
	}

	public void setBibliografia(String bibliografia) {
		this.bibliografia = bibliografia;
	}

	private String linkAula;

	@javax.persistence.Column(name = "LINK_AULA")
	public String getLinkAula() {
		return linkAula;
	}

	public void setLinkAula(String linkAula) {
		this.linkAula = linkAula;
	}

	private TableStasumarios tableStasumarios;

	/**
	 * CD_ESTADO is written through this relation, so a null state stores null. The state row loads
	 * lazily, on first access.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_ESTADO")
	public TableStasumarios getTableStasumarios() {
		return tableStasumarios;
	}

	public void setTableStasumarios(TableStasumarios tableStasumarios) {
		this.tableStasumarios = tableStasumarios;
	}

	private TableTipoAulaSum tableTipoAulaSum;

	/**
	 * Follows the same pattern for CD_TIPO: setting the type writes the column, and the row loads
	 * lazily.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_TIPO")
	public TableTipoAulaSum getTableTipoAulaSum() {
		return tableTipoAulaSum;
	}

	public void setTableTipoAulaSum(TableTipoAulaSum tableTipoAulaSum) {
		this.tableTipoAulaSum = tableTipoAulaSum;
	}

}
