/*
 * Maps a row of ALRATRO.T_TBPOSTAIS as a JPA entity keyed by the embedded TablePostaisId pair of
 * code and sub-code, plus a description and a one-character public flag. FK reaches the key fields
 * only through id(), which returns a TablePostaisId.FK on the "id" path. Fields names just the two
 * non-key properties. getDataSetInstance obtains this class's data set from ALRATROFactory.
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
 * A postal code: code, sub-code, description and whether it is public ("S").
 */
@Entity
@Table(name = "T_TBPOSTAIS", schema = "ALRATRO")
public class TablePostais extends AbstractBeanAttributes {

	public static class Fields {
		public static final String DESCPOSTAL = "descPostal";
		public static final String CODEPUBLICO = "codePublico";

		public static String[] values() {
			return new String[] { DESCPOSTAL, CODEPUBLICO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * Paths to key columns go through here, e.g. FK().id().CODEPOSTAL(); FK has no methods for
		 * descPostal or codePublico.
		 */
		public TablePostaisId.FK id() {
			return new TablePostaisId.FK(buildPath("id"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TablePostais> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TablePostais.class);
	}

	private TablePostaisId id;

	private String descPostal;

	private String codePublico;

	/**
	 * Matching keys relies on TablePostaisId.equals and hashCode comparing both parts.
	 */
	@EmbeddedId
	public TablePostaisId getId() {
		return id;
	}

	public void setId(TablePostaisId id) {
		this.id = id;
	}

	@Column(name = "DS_POSTAL")
	public String getDescPostal() {
		return descPostal;
	}

	public void setDescPostal(String descPostal) {
		this.descPostal = descPostal;
	}

	/**
	 * Column length is 1, so only a single-character flag fits.
	 */
	@Column(name = "CD_PUBLICO", length = 1)
	public String getCodePublico() {
		return codePublico;
	}

	public void setCodePublico(String codePublico) {
		this.codePublico = codePublico;
	}

}
