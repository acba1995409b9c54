/*
 * Maps one row of the CSS.T_CANDIDATOS table as a JPA entity keyed by the embedded CandidatosId,
 * which holds the lective year code and the candidate code. The ID_INDIVIDUO, CD_REG_CAND and
 * CD_SITUACAO columns are each written through a Long field, while the lazy many-to-one relations
 * over the same columns only read them, so links change through the Long setters or the id. The
 * nested FK class builds attribute paths for queries, and getInstance uses the data set from
 * ALRATROFactory to fetch one row by its key.
 */
package pt.bratevex.alratro.model.data.css;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A candidate of a lective year, with its unique id, individual, regime and situation.
 */
@Entity
@Table(name = "T_CANDIDATOS", schema = "CSS")
public class Candidatos extends AbstractBeanAttributes {

	/**
	 * Attribute names as used in query paths; values() builds a new array on every call, so a
	 * caller may change the returned array without affecting other callers.
	 */
	public static class Fields {
		public static final String IDCANDIDATO = "idCandidato";
		public static final String IDINDIVIDUO = "idIndividuo";
		public static final String CODEREGCAND = "codeRegCand";
		public static final String CODESITUACAO = "codeSituacao";

		public static String[] values() {
			return new String[] { IDCANDIDATO, IDINDIVIDUO, CODEREGCAND, CODESITUACAO };
		}
	}

	/**
	 * Chains relation names into attribute paths through buildPath from Relations, so a caller can
	 * write Candidatos.FK().candidatura().ID() to name the application's id as seen from a
	 * candidate.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * The key is embedded, so its columns are reached through a nested CandidatosId.FK under
		 * the "id" segment.
		 */
		public CandidatosId.FK id() {
			return new CandidatosId.FK(buildPath("id"));
		}

		public String IDCANDIDATO() {
			return buildPath(Fields.IDCANDIDATO);
		}

		public String IDINDIVIDUO() {
			return buildPath(Fields.IDINDIVIDUO);
		}

		public String CODEREGCAND() {
			return buildPath(Fields.CODEREGCAND);
		}

		public String CODESITUACAO() {
			return buildPath(Fields.CODESITUACAO);
		}

		public Individuo.FK individuo() {
			return new Individuo.FK(buildPath("individuo"));
		}

		public TableLectivo.FK tableLectivo() {
			return new TableLectivo.FK(buildPath("tableLectivo"));
		}

		public TableRegCand.FK tableRegCand() {
			return new TableRegCand.FK(buildPath("tableRegCand"));
		}

		public TableSituacao.FK tableSituacao() {
			return new TableSituacao.FK(buildPath("tableSituacao"));
		}

		public Candidatura.FK candidatura() {
			return new Candidatura.FK(buildPath("candidatura"));
		}
	}

	/**
	 * Starts a path chain with a null parent path, the root used when naming this entity's own
	 * attributes.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Candidatos> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Candidatos.class);
	}

	/**
	 * Composite key; its CD_LECTIVO column also feeds the read-only tableLectivo relation below.
	 */
	private CandidatosId id;

	/**
	 * Stored in ID_CANDIDATO, apart from the key; nothing here ties it to codeCandidato.
	 */
	private Long idCandidato;

	private Long idIndividuo;

	private Long codeRegCand;

	private Long codeSituacao;

	private Individuo individuo;

	private TableLectivo tableLectivo;

	private TableRegCand tableRegCand;

	private TableSituacao tableSituacao;

	private Candidatura candidatura;

	@EmbeddedId
	public CandidatosId getId() {
		return id;
	}

	public void setId(CandidatosId id) {
		this.id = id;
	}

	@Column(name = "ID_CANDIDATO")
	public Long getIdCandidato() {
		return idCandidato;
	}

	public void setIdCandidato(Long idCandidato) {
		this.idCandidato = idCandidato;
	}

	@Column(name = "ID_INDIVIDUO")
	public Long getIdIndividuo() {
		return idIndividuo;
	}

	public void setIdIndividuo(Long idIndividuo) {
		this.idIndividuo = idIndividuo;
	}

	@Column(name = "CD_REG_CAND")
	public Long getCodeRegCand() {
		return codeRegCand;
	}

	public void setCodeRegCand(Long codeRegCand) {
		this.codeRegCand = codeRegCand;
	}

	@Column(name = "CD_SITUACAO")
	public Long getCodeSituacao() {
		return codeSituacao;
	}

	public void setCodeSituacao(Long codeSituacao) {
		this.codeSituacao = codeSituacao;
	}

	/**
	 * Read-only view of ID_INDIVIDUO: setting individuo alone is not saved, because idIndividuo
	 * owns the column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INDIVIDUO", insertable = false, updatable = false)
	public Individuo getIndividuo() {
		return individuo;
	}

	public void setIndividuo(Individuo individuo) {
		this.individuo = individuo;
	}

	/**
	 * Reads CD_LECTIVO, which the embedded key writes, so the lective year changes only through
	 * the id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_LECTIVO", insertable = false, updatable = false)
	public TableLectivo getTableLectivo() {
		return tableLectivo;
	}

	public void setTableLectivo(TableLectivo tableLectivo) {
		this.tableLectivo = tableLectivo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_REG_CAND", insertable = false, updatable = false)
	public TableRegCand getTableRegCand() {
		return tableRegCand;
	}

	public void setTableRegCand(TableRegCand tableRegCand) {
		this.tableRegCand = tableRegCand;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_SITUACAO", insertable = false, updatable = false)
	public TableSituacao getTableSituacao() {
		return tableSituacao;
	}

	public void setTableSituacao(TableSituacao tableSituacao) {
		this.tableSituacao = tableSituacao;
	}

	/**
	 * Unlike the other relations this one writes ID_CANDIDATURA, which makes it the owning side of
	 * Candidatura.candidatoses.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CANDIDATURA")
	public Candidatura getCandidatura() {
		return candidatura;
	}

	public void setCandidatura(Candidatura candidatura) {
		this.candidatura = candidatura;
	}

	/**
	 * @return the id of the candidate's individual
	 */
	@Transient
	public Long getIndividuoId() {
		return idIndividuo;
	}

	/**
	 * @param id the key of the candidate
	 * @return the candidate with the given key, or null
	 */
	public static Candidatos getInstance(CandidatosId id) {
		// Queries both key attributes by the paths "id.codeLectivo" and "id.codeCandidato", which
		// must match the CandidatosId field names; a null id fails with a NullPointerException
		// before any query runs, and a DataSetException is rethrown unchecked as
		// IllegalStateException.
		try {
			return getDataSetInstance().query().equals("id.codeLectivo", id.getCodeLectivo()).equals("id.codeCandidato", id.getCodeCandidato()).singleValue();
		} catch (pt.bratevex.dif.model.dataset.DataSetException e) {
			throw new IllegalStateException(e);
		}
	}

}
