/*
 * JPA entity for CSE.T_RAMOS, keyed by the embedded RamosId of course, plan and branch codes.
 * Beside the name, acronym, CD_ACTIVO and CD_PUBLICO columns, type id and ECTS value, it links
 * lazily to its Planos over CD_CURSO and CD_PLANO. Those are the first two columns of its own key,
 * so the link is read-only. FK composes query paths and steps into RamosId.FK through id() and
 * into Planos.FK through planos().
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A branch of a course's study plan, active or not ("S"/"N").
 */
@Entity
@Table(name = "T_RAMOS", schema = "CSE")
public class Ramos extends AbstractBeanAttributes {

	/**
	 * It names three properties, and FK builds its own literal paths rather than reusing these
	 * constants.
	 */
	public static class Fields {
		public static final String NAMERAMO = "nameRamo";
		public static final String CODEACTIVO = "codeActivo";
		public static final String SIGLARAMO = "siglaRamo";

		public static String[] values() {
			return new String[] { NAMERAMO, CODEACTIVO, SIGLARAMO };
		}
	}

	public static class FK extends pt.bratevex.alratro.model.data.Relations {
		public FK(String path) {
			super(path);
		}

		public RamosId.FK id() {
			return new RamosId.FK(buildPath("id"));
		}

		public String NAMERAMO() {
			return buildPath("nameRamo");
		}

		public String CODEACTIVO() {
			return buildPath("codeActivo");
		}

		public String CODEPUBLICO() {
			return buildPath("codePublico");
		}

		/**
		 * The returned Planos.FK starts from this FK's "planos" path, so its id() leads on to the
		 * plan's key fields.
		 */
		public Planos.FK planos() {
			return new Planos.FK(buildPath("planos"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Ramos> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Ramos.class);
	}

	private RamosId id;

	private String nameRamo;

	private String codeActivo;

	private Planos planos;

	/**
	 * The key is replaced as a whole, and its course and plan codes also decide which Planos
	 * getPlanos loads.
	 */
	@EmbeddedId
	public RamosId getId() {
		return id;
	}

	public void setId(RamosId id) {
		this.id = id;
	}

	@Column(name = "NM_RAMO")
	public String getNameRamo() {
		return nameRamo;
	}

	public void setNameRamo(String nameRamo) {
		this.nameRamo = nameRamo;
	}

	@Column(name = "CD_ACTIVO")
	public String getCodeActivo() {
		return codeActivo;
	}

	public void setCodeActivo(String codeActivo) {
		this.codeActivo = codeActivo;
	}

	private String codePublico;

	/** "S" when the branch is public. */
	@Column(name = "CD_PUBLICO")
	public String getCodePublico() {
		return codePublico;
	}

	public void setCodePublico(String codePublico) {
		this.codePublico = codePublico;
	}

	/**
	 * Both join columns are covered by RamosId, hence insertable and updatable are false. Moving a
	 * branch to another plan means a new key, not a call to setPlanos.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_PLANO", referencedColumnName = "CD_PLANO", insertable = false, updatable = false) })
	public Planos getPlanos() {
		return planos;
	}

	public void setPlanos(Planos planos) {
		this.planos = planos;
	}

	private String siglaRamo;

	private Long tableTipRamoId;

	/**
	 * BigDecimal keeps the ECTS value exact, so a fractional value such as 7.5 is stored without
	 * binary rounding.
	 */
	private java.math.BigDecimal ectsRamo;

	@Column(name = "SIGLA_RAMO")
	public String getSiglaRamo() {
		return siglaRamo;
	}

	public void setSiglaRamo(String siglaRamo) {
		this.siglaRamo = siglaRamo;
	}

	/**
	 * It is stored as a plain Long id, so reading it never triggers a query for a related row.
	 */
	@Column(name = "ID_TIPO_RAMO")
	public Long getTableTipRamoId() {
		return tableTipRamoId;
	}

	public void setTableTipRamoId(Long tableTipRamoId) {
		this.tableTipRamoId = tableTipRamoId;
	}

	@Column(name = "ECTS_RAMO")
	public java.math.BigDecimal getEctsRamo() {
		return ectsRamo;
	}

	public void setEctsRamo(java.math.BigDecimal ectsRamo) {
		this.ectsRamo = ectsRamo;
	}
}
