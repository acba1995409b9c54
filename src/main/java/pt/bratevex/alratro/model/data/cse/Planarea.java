/*
 * Maps CSE.T_PLANAREA, one row for each course, plan and area, with a decimal NR_MAX_CRE_EUR
 * limit. The key is the embedded PlanareaId, and the area row is reached lazily through
 * tableAreas, while getTableAreasId returns the area code from the key. FK builds query paths into
 * the key, the limit and the area.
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
 * A scientific area of a study plan, with its maximum ECTS.
 */
@Entity
@Table(name = "T_PLANAREA", schema = "CSE")
public class Planarea extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public PlanareaId.FK id() {
			return new PlanareaId.FK(buildPath("id"));
		}

		public String NUMBERMAXCREEUR() {
			return buildPath("numberMaxCreEur");
		}

		public TableAreas.FK tableAreas() {
			return new TableAreas.FK(buildPath("tableAreas"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Planarea> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Planarea.class);
	}

	private PlanareaId id;

	private java.math.BigDecimal numberMaxCreEur;

	private TableAreas tableAreas;

	@EmbeddedId
	public PlanareaId getId() {
		return id;
	}

	public void setId(PlanareaId id) {
		this.id = id;
	}

	@Column(name = "NR_MAX_CRE_EUR")
	public java.math.BigDecimal getNumberMaxCreEur() {
		return numberMaxCreEur;
	}

	public void setNumberMaxCreEur(java.math.BigDecimal numberMaxCreEur) {
		this.numberMaxCreEur = numberMaxCreEur;
	}

	/**
	 * Read-only on CD_AREA, a column the key already writes, so the area changes only through the
	 * key's codeArea. Setting tableAreas alone stores nothing and can disagree with the key until
	 * the row is reloaded.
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
		// Reads the key, not the lazy link, so no area row is loaded. Gives null when id is null
		// and also when the key's area code is null.
		return id == null ? null : id.getCodeArea();
	}
}
