/*
 * Maps a lookup row of CSS.T_TBACESSO: a unique numeric code with its description. Fields and FK
 * give the two property names and their query paths, and getDataSetInstance returns
 * ALRATROFactory's data set for the class. PeriodosCandidatura links here through CD_ACESSO.
 */
package pt.bratevex.alratro.model.data.css;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A way of access to a course (candidacies).
 */
@Entity
@Table(name = "T_TBACESSO", schema = "CSS")
public class TableAcesso extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEACESSO = "codeAcesso";
		public static final String DESCACESSO = "descAcesso";

		public static String[] values() {
			return new String[] { CODEACESSO, DESCACESSO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEACESSO() {
			return buildPath(Fields.CODEACESSO);
		}

		public String DESCACESSO() {
			return buildPath(Fields.DESCACESSO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableAcesso> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableAcesso.class);
	}

	private Long codeAcesso;
	private String descAcesso;

	/**
	 * The code is the key and is set by the caller, as no generator is declared.
	 */
	@Id
	@Column(name = "CD_ACESSO", unique = true, nullable = false)
	public Long getCodeAcesso() {
		return codeAcesso;
	}

	public void setCodeAcesso(Long codeAcesso) {
		this.codeAcesso = codeAcesso;
	}

	/**
	 * The description column is not declared non-null.
	 */
	@Column(name = "DS_ACESSO")
	public String getDescAcesso() {
		return descAcesso;
	}

	public void setDescAcesso(String descAcesso) {
		this.descAcesso = descAcesso;
	}
}
