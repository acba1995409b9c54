/*
 * Maps a row of the CSE.T_TBGRUPOS table, a group of options with a numeric code and a
 * description. Fields names the two properties, FK turns them into query paths, and
 * getDataSetInstance hands out this class's data set from ALRATROFactory.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A group of options of a study plan.
 */
@Entity
@Table(name = "T_TBGRUPOS", schema = "CSE")
public class TableGrupos extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEGRUPO = "codeGrupo";
		public static final String DESCGRUPO = "descGrupo";

		/**
		 * Returns a new two-element array on each call, in the same order as the constants.
		 */
		public static String[] values() {
			return new String[] { CODEGRUPO, DESCGRUPO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEGRUPO() {
			return buildPath(Fields.CODEGRUPO);
		}

		public String DESCGRUPO() {
			return buildPath(Fields.DESCGRUPO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableGrupos> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableGrupos.class);
	}

	private Long codeGrupo;

	private String descGrupo;

	/**
	 * The column is not declared non-null here, although it is the primary key, which JPA treats
	 * as required anyway.
	 */
	@Id
	@Column(name = "CD_GRUPO")
	public Long getCodeGrupo() {
		return codeGrupo;
	}

	public void setCodeGrupo(Long codeGrupo) {
		this.codeGrupo = codeGrupo;
	}

	@Column(name = "DS_GRUPO")
	public String getDescGrupo() {
		return descGrupo;
	}

	public void setDescGrupo(String descGrupo) {
		this.descGrupo = descGrupo;
	}

}
