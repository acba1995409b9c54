/*
 * Maps a row of the CSE.T_TBEPOAVA table: an evaluation epoch keyed by the two-part TableEpoavaId,
 * with a description, a publication flag and a final flag. FK reaches the key's parts through
 * id(). Other paths use the Fields constants. Rows are read through the data set that
 * ALRATROFactory gives for this class.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EmbeddedId;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An evaluation epoch (normal, appeal, special...).
 */
@Entity
@Table(name = "T_TBEPOAVA", schema = "CSE")
public class TableEpoava extends AbstractBeanAttributes {

	public static class Fields {
		public static final String DESCAVALIA = "descAvalia";
		public static final String CODEPUBLICA = "codePublica";

		/**
		 * Covers descAvalia and codePublica. The key parts are listed by TableEpoavaId.Fields, and
		 * codeFinal is in neither list.
		 */
		public static String[] values() {
			return new String[] { DESCAVALIA, CODEPUBLICA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * The key is an embedded object, so its paths come from TableEpoavaId.FK with "id" as
		 * their base.
		 */
		public TableEpoavaId.FK id() {
			return new TableEpoavaId.FK(buildPath("id"));
		}

		public String DESCAVALIA() {
			return buildPath(Fields.DESCAVALIA);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableEpoava> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableEpoava.class);
	}

	private TableEpoavaId id;
	private String descAvalia;
	private String codePublica;

	/**
	 * CD_GRU_AVA and CD_AVALIA are both columns of this table through the embedded key. Two epochs
	 * are the same row when both parts are equal.
	 */
	@EmbeddedId
	public TableEpoavaId getId() {
		return id;
	}

	public void setId(TableEpoavaId id) {
		this.id = id;
	}

	/**
	 * Holds a single character, matching the one-letter flag column.
	 */
	@Column(name = "CD_PUBLICA", length = 1)
	public String getCodePublica() {
		return codePublica;
	}

	public void setCodePublica(String codePublica) {
		this.codePublica = codePublica;
	}

	@Column(name = "DS_AVALIA")
	public String getDescAvalia() {
		return descAvalia;
	}

	public void setDescAvalia(String descAvalia) {
		this.descAvalia = descAvalia;
	}
	private String codeFinal;

	/**
	 * "S" for a final season (one whose grade closes the UC).
	 */
	@Column(name = "CD_FINAL", length = 1)
	public String getCodeFinal() {
		return codeFinal;
	}

	public void setCodeFinal(String codeFinal) {
		this.codeFinal = codeFinal;
	}

}
