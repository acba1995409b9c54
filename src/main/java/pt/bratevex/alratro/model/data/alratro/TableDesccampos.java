/*
 * Maps ALRATRO.T_TBDESCCAMPOS, a description text keyed by an embedded TableDesccamposId that
 * holds the field code. FK exposes only the key path, so a query reaches the code as
 * FK().id().CODECAMPO(). descCampo has no FK method.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The description shown for a field (column) code.
 */
@Entity
@Table(name = "T_TBDESCCAMPOS", schema = "ALRATRO")
public class TableDesccampos extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public TableDesccamposId.FK id() {
			return new TableDesccamposId.FK(buildPath("id"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableDesccampos> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableDesccampos.class);
	}

	/**
	 * Keys are compared with TableDesccamposId.equals, which looks only at codeCampo.
	 */
	private TableDesccamposId id;

	private String descCampo;

	@EmbeddedId
	public TableDesccamposId getId() {
		return id;
	}

	public void setId(TableDesccamposId id) {
		this.id = id;
	}

	@Column(name = "DS_CAMPO")
	public String getDescCampo() {
		return descCampo;
	}

	public void setDescCampo(String descCampo) {
		this.descCampo = descCampo;
	}
}
