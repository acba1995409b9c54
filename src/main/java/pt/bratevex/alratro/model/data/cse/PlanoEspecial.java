/*
 * JPA entity for CSE.T_PLANO_ESPECIAL, keyed by the single column CD_PESPECIAL, with a description
 * and the course and plan codes of the Planos it belongs to. Those two codes appear twice: as
 * plain Long properties, which write the columns, and as a lazy read-only link to Planos over the
 * same columns. FK builds query paths and reaches into Planos through planos(). getDataSetInstance
 * returns the factory's dataset for the class.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A special plan of a study plan.
 */
@Entity
@Table(name = "T_PLANO_ESPECIAL", schema = "CSE")
public class PlanoEspecial extends AbstractBeanAttributes {

	/**
	 * It lists three property names, and the key property codePespecial is reached only through
	 * FK.CODEPESPECIAL.
	 */
	public static class Fields {
		public static final String DESCPESPECIAL = "descPespecial";
		public static final String CODECURSO = "codeCurso";
		public static final String CODEPLANO = "codePlano";

		public static String[] values() {
			return new String[] { DESCPESPECIAL, CODECURSO, CODEPLANO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEPESPECIAL() {
			return buildPath("codePespecial");
		}

		public String DESCPESPECIAL() {
			return buildPath(Fields.DESCPESPECIAL);
		}

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}

		public String CODEPLANO() {
			return buildPath(Fields.CODEPLANO);
		}

		/**
		 * It passes buildPath("planos") as the starting path of a Planos.FK, so a path can go on
		 * into the linked plan's own properties and key.
		 */
		public Planos.FK planos() {
			return new Planos.FK(buildPath("planos"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<PlanoEspecial> getDataSetInstance() {
		return ALRATROFactory.getDataSet(PlanoEspecial.class);
	}

	private Long codePespecial;

	private String descPespecial;

	private Long codeCurso;

	private Long codePlano;

	private Planos planos;

	@Id
	@Column(name = "CD_PESPECIAL", nullable = false)
	public Long getCodePespecial() {
		return codePespecial;
	}

	public void setCodePespecial(Long codePespecial) {
		this.codePespecial = codePespecial;
	}

	@Column(name = "DS_PESPECIAL")
	public String getDescPespecial() {
		return descPespecial;
	}

	public void setDescPespecial(String descPespecial) {
		this.descPespecial = descPespecial;
	}

	/**
	 * Changing codeCurso or codePlano is what moves the row to another plan. setPlanos alone
	 * writes nothing, because the join below is neither insertable nor updatable.
	 */
	@Column(name = "CD_CURSO")
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	@Column(name = "CD_PLANO")
	public Long getCodePlano() {
		return codePlano;
	}

	public void setCodePlano(Long codePlano) {
		this.codePlano = codePlano;
	}

	/**
	 * Both join columns repeat CD_CURSO and CD_PLANO, which the scalar properties already write,
	 * so they are read-only here. LAZY defers loading the plan until it is first used.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false), @JoinColumn(name = "CD_PLANO", referencedColumnName = "CD_PLANO", insertable = false, updatable = false) })
	public Planos getPlanos() {
		return planos;
	}

	public void setPlanos(Planos planos) {
		this.planos = planos;
	}

	/**
	 * The key of the special plan: the plan itself, whose code is the key.
	 */
	@javax.persistence.Transient
	public PlanoEspecial getId() {
		// No copy is made, so changes through the returned value change this entity. The transient
		// mark keeps the provider from treating it as a mapped property.
		return this;
	}

}
