package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A scientific area.
 */
@Entity
@Table(name = "T_TBAREAS", schema = "CSE")
public class TableAreas extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEAREA() {
			return buildPath("codeArea");
		}

		public String DESCAREA() {
			return buildPath("descArea");
		}

		public String DESCABREVAREA() {
			return buildPath("descAbrevArea");
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableAreas> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableAreas.class);
	}

	public static TableAreas getInstance(Long id) throws DataSetException {
		return id == null ? null : getDataSetInstance().get(id.toString());
	}

	private Long codeArea;

	private String descArea;

	private String descAbrevArea;

	@Id
	@Column(name = "CD_AREA", nullable = false)
	public Long getCodeArea() {
		return codeArea;
	}

	public void setCodeArea(Long codeArea) {
		this.codeArea = codeArea;
	}

	@Column(name = "DS_AREA")
	public String getDescArea() {
		return descArea;
	}

	public void setDescArea(String descArea) {
		this.descArea = descArea;
	}

	@Column(name = "DS_ABREV_AREA")
	public String getDescAbrevArea() {
		return descAbrevArea;
	}

	public void setDescAbrevArea(String descAbrevArea) {
		this.descAbrevArea = descAbrevArea;
	}
}
