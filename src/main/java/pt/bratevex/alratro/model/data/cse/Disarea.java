/*
 * Maps a CSE.T_DISAREA row, keyed by the four-part DisareaId, holding an ECTS credit value and a
 * lazy link to its area. The area code lives in the key, so the link is read-only and the
 * transient getters take their codes from the key.
 */
package pt.bratevex.alratro.model.data.cse;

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
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A scientific area of a unit in a study plan, with its ECTS.
 */
@Entity
@Table(name = "T_DISAREA", schema = "CSE")
public class Disarea extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public DisareaId.FK id() {
			return new DisareaId.FK(buildPath("id"));
		}

		public String NUMBERCREEUR() {
			return buildPath("numberCreEur");
		}

		public TableAreas.FK tableAreas() {
			return new TableAreas.FK(buildPath("tableAreas"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Disarea> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Disarea.class);
	}

	private DisareaId id;

	/**
	 * BigDecimal keeps a credit value such as 7.5 exact.
	 */
	private java.math.BigDecimal numberCreEur;

	private TableAreas tableAreas;

	@EmbeddedId
	public DisareaId getId() {
		return id;
	}

	public void setId(DisareaId id) {
		this.id = id;
	}

	@Column(name = "NR_CRE_EUR")
	public java.math.BigDecimal getNumberCreEur() {
		return numberCreEur;
	}

	public void setNumberCreEur(java.math.BigDecimal numberCreEur) {
		this.numberCreEur = numberCreEur;
	}

	/**
	 * This link shares CD_AREA with the key, so it is neither insertable nor updatable. To change
	 * the area, change id.codeArea.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_AREA", insertable = false, updatable = false)
	public TableAreas getTableAreas() {
		return tableAreas;
	}

	public void setTableAreas(TableAreas tableAreas) {
		this.tableAreas = tableAreas;
	}

	@Transient
	public Long getTableAreasId() {
		return id == null ? null : id.getCodeArea();
	}

	@Transient
	public Long getTableDiscipId() {
		return id == null ? null : id.getCodeDiscip();
	}
}
