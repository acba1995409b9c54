/*
 * Maps the ALRATRO.T_TBARQBI table to a bean with a numeric key, a description and a public code.
 * Fields holds the property names, FK turns them into query paths, and getDataSetInstance returns
 * the factory's data set for this entity. Because @Id sits on a getter, the persistence provider
 * reads and writes all three values through the getters and setters.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An archive that issues identity documents.
 */
@Entity
@Table(name = "T_TBARQBI", schema = "ALRATRO")
public class TableArqbi extends AbstractBeanAttributes {

	/**
	 * Each constant must equal a property name taken from the getters, so renaming getCodeArqBi
	 * means changing CODEARQBI as well.
	 */
	public static class Fields {
		public static final String CODEARQBI = "codeArqBi";
		public static final String DESCARQBI = "descArqBi";
		public static final String CODEPUBLICO = "codePublico";

		/**
		 * A new array is built on each call, so a caller that edits it does not change later
		 * results.
		 */
		public static String[] values() {
			return new String[] { CODEARQBI, DESCARQBI, CODEPUBLICO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEARQBI() {
			return buildPath(Fields.CODEARQBI);
		}

		public String DESCARQBI() {
			return buildPath(Fields.DESCARQBI);
		}

		public String CODEPUBLICO() {
			return buildPath(Fields.CODEPUBLICO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableArqbi> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableArqbi.class);
	}

	private Long codeArqBi;
	private String descArqBi;
	private String codePublico;

	@Id
	@Column(name = "CD_ARQ_BI", unique = true, nullable = false)
	public Long getCodeArqBi() {
		return codeArqBi;
	}

	public void setCodeArqBi(Long codeArqBi) {
		this.codeArqBi = codeArqBi;
	}

	@Column(name = "DS_ARQ_BI")
	public String getDescArqBi() {
		return descArqBi;
	}

	public void setDescArqBi(String descArqBi) {
		this.descArqBi = descArqBi;
	}

	@Column(name = "CD_PUBLICO")
	public String getCodePublico() {
		return codePublico;
	}

	public void setCodePublico(String codePublico) {
		this.codePublico = codePublico;
	}
}
