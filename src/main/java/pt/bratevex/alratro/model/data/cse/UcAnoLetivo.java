/*
 * Maps CSE.T_UC_ANO_LETIVO rows to a bean with a numeric id, a one-character flag and lazy links
 * to the lective-year row (CD_LECTIVO) and the discipline row (CD_DISCIP). There is no Fields
 * class, so FK builds paths only for the two links. Rows are reached through the data set returned
 * by getDataSetInstance.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A curricular unit in a lective year.
 */
@Entity
@Table(name = "T_UC_ANO_LETIVO", schema = "CSE")
public class UcAnoLetivo extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public TableLectivo.FK tableLectivo() {
			return new TableLectivo.FK(buildPath("tableLectivo"));
		}

		public TableDiscip.FK tableDiscip() {
			return new TableDiscip.FK(buildPath("tableDiscip"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<UcAnoLetivo> getDataSetInstance() {
		return ALRATROFactory.getDataSet(UcAnoLetivo.class);
	}

	private Long id;

	private TableLectivo tableLectivo;

	private TableDiscip tableDiscip;

	private String materialPedagogico;

	/**
	 * No generator is declared, so the caller must set id before a new row is stored.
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
	 * This is a writable join: CD_LECTIVO has no scalar property here, so it is set by assigning
	 * tableLectivo.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_LECTIVO")
	public TableLectivo getTableLectivo() {
		return tableLectivo;
	}

	public void setTableLectivo(TableLectivo tableLectivo) {
		this.tableLectivo = tableLectivo;
	}

	/**
	 * In the same way, CD_DISCIP is written only through this association.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DISCIP")
	public TableDiscip getTableDiscip() {
		return tableDiscip;
	}

	public void setTableDiscip(TableDiscip tableDiscip) {
		this.tableDiscip = tableDiscip;
	}

	/**
	 * "S" when the UC has pedagogic material that school year.
	 */
	@Column(name = "MATERIAL_PEDAGOGICO", length = 1)
	public String getMaterialPedagogico() {
		return materialPedagogico;
	}

	public void setMaterialPedagogico(String materialPedagogico) {
		this.materialPedagogico = materialPedagogico;
	}

}
