/*
 * JPA entity for CSE.T_PRESC_PLANO, keyed by ID, holding four numeric limits in NR_MIN_ECTS,
 * NR_MAX_ECTS, NR_MAX_INSC and NR_MAX_INS_PRESC, plus a lazy link to the Planos it applies to.
 * Unlike the other plan links in this package, this link owns its join columns CD_CURSO and
 * CD_PLANO. No scalar property maps them, so setting planos is how those columns are written. FK
 * offers only the planos() path, and getDataSetInstance returns the factory's dataset.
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
 * A prescription rule of a study plan: a student whose approved ECTS are between the minimum and
 * the maximum may enrol at most the given number of times (and, with the second limit, up to the
 * number that prescribes).
 */
@Entity
@Table(name = "T_PRESC_PLANO", schema = "CSE")
public class PrescPlano extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public Planos.FK planos() {
			return new Planos.FK(buildPath("planos"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<PrescPlano> getDataSetInstance() {
		return ALRATROFactory.getDataSet(PrescPlano.class);
	}

	private Long id;

	private Planos planos;

	private Long numberMinEcts;

	private Long numberMaxEcts;

	private Long numberMaxInsc;

	private Long numberMaxInsPresc;

	/**
	 * No generator is declared, so the id must be assigned before the row is persisted.
	 */
	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Both join columns are insertable and updatable by default, so a null planos stores null in
	 * CD_CURSO and CD_PLANO. The plan's PlanosId supplies the two values written.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO"), @JoinColumn(name = "CD_PLANO", referencedColumnName = "CD_PLANO") })
	public Planos getPlanos() {
		return planos;
	}

	public void setPlanos(Planos planos) {
		this.planos = planos;
	}

	/**
	 * All four limits are boxed Longs and may be null, so callers must check before unboxing or
	 * comparing them.
	 */
	@Column(name = "NR_MIN_ECTS")
	public Long getNumberMinEcts() {
		return numberMinEcts;
	}

	public void setNumberMinEcts(Long numberMinEcts) {
		this.numberMinEcts = numberMinEcts;
	}

	@Column(name = "NR_MAX_ECTS")
	public Long getNumberMaxEcts() {
		return numberMaxEcts;
	}

	public void setNumberMaxEcts(Long numberMaxEcts) {
		this.numberMaxEcts = numberMaxEcts;
	}

	@Column(name = "NR_MAX_INSC")
	public Long getNumberMaxInsc() {
		return numberMaxInsc;
	}

	public void setNumberMaxInsc(Long numberMaxInsc) {
		this.numberMaxInsc = numberMaxInsc;
	}

	@Column(name = "NR_MAX_INS_PRESC")
	public Long getNumberMaxInsPresc() {
		return numberMaxInsPresc;
	}

	public void setNumberMaxInsPresc(Long numberMaxInsPresc) {
		this.numberMaxInsPresc = numberMaxInsPresc;
	}

}
