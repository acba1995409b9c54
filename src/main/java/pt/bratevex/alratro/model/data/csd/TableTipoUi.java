/*
 * Maps a row of CSD.T_TBTIPO_UI, a caller-assigned numeric code with a description, which
 * UnidadeInvestigacao references through CD_TIPO_UI. The class has no Fields holder, so its FK
 * spells the property names as literals. getDataSetInstance fetches the dataset from
 * ALRATROFactory.
 */
package pt.bratevex.alratro.model.data.csd;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A type of research unit.
 */
@Entity
@Table(name = "T_TBTIPO_UI", schema = "CSD")
public class TableTipoUi extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * The literal must stay equal to the property name derived from getCodeTipoUi; otherwise
		 * the path names a property that does not exist.
		 */
		public String CODETIPOUI() {
			return buildPath("codeTipoUi");
		}

		public String DESCTIPOUI() {
			return buildPath("descTipoUi");
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableTipoUi> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableTipoUi.class);
	}

	private Long codeTipoUi;

	private String descTipoUi;

	@Id
	@Column(name = "CD_TIPO_UI", nullable = false)
	public Long getCodeTipoUi() {
		return codeTipoUi;
	}

	public void setCodeTipoUi(Long codeTipoUi) {
		this.codeTipoUi = codeTipoUi;
	}

	@Column(name = "DS_TIPO_UI")
	public String getDescTipoUi() {
		return descTipoUi;
	}

	public void setDescTipoUi(String descTipoUi) {
		this.descTipoUi = descTipoUi;
	}
}
