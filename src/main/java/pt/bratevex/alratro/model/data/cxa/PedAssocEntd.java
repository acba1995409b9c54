/*
 * Maps a CXA request row that ties a NIF and a state id to either a student's course history
 * record or a candidate, with an optional postal code. Fields and FK expose the scalar property
 * names and paths, and FK can also step into Histalun. getCandidatosId and getTablePostaisId build
 * composite keys from the raw columns. The student link is written through histalun's three
 * writable join columns. The candidate link is written only through codeLectivoCand and
 * codeCandidato, because the candidatos join columns are read-only.
 */
package pt.bratevex.alratro.model.data.cxa;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.alratro.TablePostaisId;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.css.CandidatosId;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A request by a student or a candidate to be linked to a partner entity, with its state (1: pending).
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_PED_ASSOC_ENTD", schema = "CXA")
public class PedAssocEntd extends AbstractBeanAttributes {

	/**
	 * Lists the seven scalar properties. Relations are reached through FK instead.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String NIF = "nif";
		public static final String TABLEESTPEDASSOCENTDID = "tableEstPedAssocEntdId";
		public static final String CODELECTIVOCAND = "codeLectivoCand";
		public static final String CODECANDIDATO = "codeCandidato";
		public static final String CODEPOSTAL = "codePostal";
		public static final String CODESUBCOD = "codeSubcod";

		public static String[] values() {
			return new String[] { ID, NIF, TABLEESTPEDASSOCENTDID, CODELECTIVOCAND, CODECANDIDATO, CODEPOSTAL, CODESUBCOD };
		}
	}

	/**
	 * Each method appends one property name with buildPath. histalun() returns Histalun's FK over
	 * the extended path.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String NIF() {
			return buildPath(Fields.NIF);
		}

		public String TABLEESTPEDASSOCENTDID() {
			return buildPath(Fields.TABLEESTPEDASSOCENTDID);
		}

		public String CODELECTIVOCAND() {
			return buildPath(Fields.CODELECTIVOCAND);
		}

		public String CODECANDIDATO() {
			return buildPath(Fields.CODECANDIDATO);
		}

		public String CODEPOSTAL() {
			return buildPath(Fields.CODEPOSTAL);
		}

		public String CODESUBCOD() {
			return buildPath(Fields.CODESUBCOD);
		}

		public Histalun.FK histalun() {
			return new Histalun.FK(buildPath("histalun"));
		}

	}

	/**
	 * Starts a path chain with a null prefix.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<PedAssocEntd> getDataSetInstance() {
		return ALRATROFactory.getDataSet(PedAssocEntd.class);
	}

	private Long id;

	/**
	 * The provider fills id from the nextIdPedAssocEntd generator when the row is saved.
	 */
	@javax.persistence.Id
	@javax.persistence.GeneratedValue(generator = "nextIdPedAssocEntd")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdPedAssocEntd", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@javax.persistence.Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String nif;

	@javax.persistence.Column(name = "NIF")
	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	/**
	 * Holds the state as a raw id that callers set and compare directly.
	 */
	private Long tableEstPedAssocEntdId;

	@javax.persistence.Column(name = "ID_EST_PED_ASSOC_ENTD")
	public Long getTableEstPedAssocEntdId() {
		return tableEstPedAssocEntdId;
	}

	public void setTableEstPedAssocEntdId(Long tableEstPedAssocEntdId) {
		this.tableEstPedAssocEntdId = tableEstPedAssocEntdId;
	}

	private String codeLectivoCand;

	/**
	 * Together with codeCandidato, this field decides what CD_LECTIVO_CAND stores; setCandidatos
	 * does not.
	 */
	@javax.persistence.Column(name = "CD_LECTIVO_CAND")
	public String getCodeLectivoCand() {
		return codeLectivoCand;
	}

	public void setCodeLectivoCand(String codeLectivoCand) {
		this.codeLectivoCand = codeLectivoCand;
	}

	private Long codeCandidato;

	@javax.persistence.Column(name = "CD_CANDIDATO")
	public Long getCodeCandidato() {
		return codeCandidato;
	}

	public void setCodeCandidato(Long codeCandidato) {
		this.codeCandidato = codeCandidato;
	}

	private Long codePostal;

	/**
	 * With codeSubcod, forms the key returned by getTablePostaisId.
	 */
	@javax.persistence.Column(name = "CD_POSTAL")
	public Long getCodePostal() {
		return codePostal;
	}

	public void setCodePostal(Long codePostal) {
		this.codePostal = codePostal;
	}

	private Long codeSubcod;

	@javax.persistence.Column(name = "CD_SUBCOD")
	public Long getCodeSubcod() {
		return codeSubcod;
	}

	public void setCodeSubcod(Long codeSubcod) {
		this.codeSubcod = codeSubcod;
	}

	private Histalun histalun;

	/**
	 * These join columns are writable, so the Histalun set here decides CD_LECTIVO, CD_CURSO and
	 * CD_ALUNO on save. A null Histalun writes all three as null.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumns({ @javax.persistence.JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO"), @javax.persistence.JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO"), @javax.persistence.JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO") })
	public Histalun getHistalun() {
		return histalun;
	}

	public void setHistalun(Histalun histalun) {
		this.histalun = histalun;
	}

	private Candidatos candidatos;

	/**
	 * Read-only join, loaded lazily from the two candidate columns.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumns({ @javax.persistence.JoinColumn(name = "CD_LECTIVO_CAND", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_CANDIDATO", referencedColumnName = "CD_CANDIDATO", insertable = false, updatable = false) })
	public Candidatos getCandidatos() {
		return candidatos;
	}

	public void setCandidatos(Candidatos candidatos) {
		// Changes only the loaded object. codeLectivoCand and codeCandidato keep their values, so
		// the stored candidate stays the same.
		this.candidatos = candidatos;
	}

	/**
	 * @return the key of the requesting candidate, or null when a student asks
	 */
	@javax.persistence.Transient
	public CandidatosId getCandidatosId() {
		// Only codeCandidato is tested. With codeCandidato 7 and codeLectivoCand null, the result
		// is the key (null, 7).
		return codeCandidato == null ? null : new CandidatosId(codeLectivoCand, codeCandidato);
	}

	/**
	 * @return the key of the request's postal code, or null
	 */
	@javax.persistence.Transient
	public TablePostaisId getTablePostaisId() {
		// Only codePostal is tested, so codeSubcod may be null inside the key. For example,
		// codePostal 1000 with no subcode gives (1000, null).
		return codePostal == null ? null : new TablePostaisId(codePostal, codeSubcod);
	}

}
