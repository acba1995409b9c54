/*
 * Maps one row of CSE.T_OPCAREA, keyed by the embedded OpcareaId, holding a credit figure and
 * lazy, read-only links to an area and a group. Because both links are read-only, the row's area
 * and group can only be changed through the columns themselves, never through the setters. FK()
 * starts query paths and getDataSetInstance gives query access through ALRATROFactory.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A scientific area of an option of an option group, with its ECTS.
 */
@Entity
@Table(name = "T_OPCAREA", schema = "CSE")
public class Opcarea extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public OpcareaId.FK id() {
			return new OpcareaId.FK(buildPath("id"));
		}

		public String NUMBERCREEUR() {
			return buildPath("numberCreEur");
		}

		public TableAreas.FK tableAreas() {
			return new TableAreas.FK(buildPath("tableAreas"));
		}

		public TableGrupos.FK tableGrupos() {
			return new TableGrupos.FK(buildPath("tableGrupos"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Opcarea> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Opcarea.class);
	}

	private OpcareaId id;

	/**
	 * BigDecimal keeps the stored credit value exactly; null when the column is null.
	 */
	private java.math.BigDecimal numberCreEur;

	/**
	 * Both associations are marked insertable=false and updatable=false, so setting them never
	 * changes CD_AREA or CD_GRUPO in the row; they are loaded lazily on first access.
	 */
	private TableAreas tableAreas;

	private TableGrupos tableGrupos;

	@EmbeddedId
	public OpcareaId getId() {
		return id;
	}

	public void setId(OpcareaId id) {
		this.id = id;
	}

	@Column(name = "NR_CRE_EUR")
	public java.math.BigDecimal getNumberCreEur() {
		return numberCreEur;
	}

	public void setNumberCreEur(java.math.BigDecimal numberCreEur) {
		this.numberCreEur = numberCreEur;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_AREA", insertable = false, updatable = false)
	public TableAreas getTableAreas() {
		return tableAreas;
	}

	public void setTableAreas(TableAreas tableAreas) {
		this.tableAreas = tableAreas;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_GRUPO", insertable = false, updatable = false)
	public TableGrupos getTableGrupos() {
		return tableGrupos;
	}

	public void setTableGrupos(TableGrupos tableGrupos) {
		this.tableGrupos = tableGrupos;
	}
}
