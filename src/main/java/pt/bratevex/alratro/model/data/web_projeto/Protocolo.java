/*
 * Maps T_PROTOCOLO: a protocol with a description, a state and a nature looked up in
 * TableProtSituacao and TableProjNatureza, participation and public flags, and a date range. Its
 * id comes from the nextIdProtocolo generator when the entity is persisted. CursoCandProtocolo
 * rows point back at it through their protocolo property, and that back-link is exposed here as a
 * lazy set. FK gives query paths to the columns, both lookups and the linked CursoCandProtocolo
 * rows.
 */
package pt.bratevex.alratro.model.data.web_projeto;

import javax.persistence.OneToMany;
import javax.persistence.ManyToOne;
import javax.persistence.JoinColumn;
import javax.persistence.FetchType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A protocol or statute.
 */
@Entity
@Table(name = "T_PROTOCOLO", schema = "WEB_PROJETO")
public class Protocolo extends AbstractBeanAttributes {

	/**
	 * values() returns a new array holding the two plain property names; the links are reached
	 * through FK.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String DESCRICAO = "descricao";

		public static String[] values() {
			return new String[] { ID, DESCRICAO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String DESCRICAO() {
			return buildPath(Fields.DESCRICAO);
		}

		public TableProtSituacao.FK tableProtSituacao() {
			return new TableProtSituacao.FK(buildPath("tableProtSituacao"));
		}

		public TableProjNatureza.FK tableProjNatureza() {
			return new TableProjNatureza.FK(buildPath("tableProjNatureza"));
		}

		public pt.bratevex.alratro.model.data.css.CursoCandProtocolo.FK cursoCandProtocolos() {
			return new pt.bratevex.alratro.model.data.css.CursoCandProtocolo.FK(buildPath("cursoCandProtocolos"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Protocolo> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Protocolo.class);
	}

	private Long id;

	private String descricao;

	/**
	 * The id is produced by the named GenericGenerator, whose strategy is NextIdGenerator.NAME,
	 * and is assigned when the protocol is persisted, so callers need not set it.
	 */
	@Id
	@javax.persistence.GeneratedValue(generator = "nextIdProtocolo")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdProtocolo", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@Column(name = "ID", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "DESCRICAO")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	private TableProtSituacao tableProtSituacao;

	/**
	 * Lazy lookup of the state through ID_SITUACAO; unlike in Projeto, this column is written from
	 * the association.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SITUACAO")
	@org.hibernate.annotations.ForeignKey(name = "none")
	public TableProtSituacao getTableProtSituacao() {
		return tableProtSituacao;
	}

	public void setTableProtSituacao(TableProtSituacao tableProtSituacao) {
		this.tableProtSituacao = tableProtSituacao;
	}

	private TableProjNatureza tableProjNatureza;

	/**
	 * Lazy lookup of the nature through ID_NATUREZA, also written from this association.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NATUREZA")
	@org.hibernate.annotations.ForeignKey(name = "none")
	public TableProjNatureza getTableProjNatureza() {
		return tableProjNatureza;
	}

	public void setTableProjNatureza(TableProjNatureza tableProjNatureza) {
		this.tableProjNatureza = tableProjNatureza;
	}

	/**
	 * Starts as an empty set, so a new protocol returns an empty set here rather than null.
	 */
	private java.util.Set<pt.bratevex.alratro.model.data.css.CursoCandProtocolo> cursoCandProtocolos = new java.util.HashSet<pt.bratevex.alratro.model.data.css.CursoCandProtocolo>();

	/**
	 * Inverse side, owned by CursoCandProtocolo.protocolo. Links are saved by setting that
	 * property on each CursoCandProtocolo, not by changing this set.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "protocolo")
	public java.util.Set<pt.bratevex.alratro.model.data.css.CursoCandProtocolo> getCursoCandProtocolos() {
		return cursoCandProtocolos;
	}

	public void setCursoCandProtocolos(java.util.Set<pt.bratevex.alratro.model.data.css.CursoCandProtocolo> cursoCandProtocolos) {
		this.cursoCandProtocolos = cursoCandProtocolos;
	}

	/**
	 * Stored as the raw text of PARTICIPA_CND, so compare it as a string.
	 */
	private String participaCnd;

	@Column(name = "PARTICIPA_CND")
	public String getParticipaCnd() {
		return participaCnd;
	}

	public void setParticipaCnd(String participaCnd) {
		this.participaCnd = participaCnd;
	}

	private String participaAlu;

	/** "1" when students may ask for it (participaCnd: candidates). */
	@Column(name = "PARTICIPA_ALU")
	public String getParticipaAlu() {
		return participaAlu;
	}

	public void setParticipaAlu(String participaAlu) {
		this.participaAlu = participaAlu;
	}

	/**
	 * Kept as the raw string of PUBLICO; this class does no conversion to a boolean.
	 */
	private String publico;

	@Column(name = "PUBLICO")
	public String getPublico() {
		return publico;
	}

	public void setPublico(String publico) {
		this.publico = publico;
	}

	private java.util.Date dateInicio;

	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day set on this value is lost
	 * on save.
	 */
	@Column(name = "DT_INICIO")
	@javax.persistence.Temporal(javax.persistence.TemporalType.DATE)
	public java.util.Date getDateInicio() {
		return dateInicio;
	}

	public void setDateInicio(java.util.Date dateInicio) {
		this.dateInicio = dateInicio;
	}

	private java.util.Date dateFim;

	/**
	 * Uses the same day-only storage as the start date. This class does not check the end date
	 * against the start date.
	 */
	@Column(name = "DT_FIM")
	@javax.persistence.Temporal(javax.persistence.TemporalType.DATE)
	public java.util.Date getDateFim() {
		return dateFim;
	}

	public void setDateFim(java.util.Date dateFim) {
		this.dateFim = dateFim;
	}
}
