/*
 * Maps one row of CSD.T_TBFUNCAO_DOC, keyed only by CD_FUNCAO_DOC. Query code gets the key's
 * property name as a plain constant in Fields or as a path built by FK through the inherited
 * Relations helper. getDataSetInstance asks ALRATROFactory for the dataset that holds these rows.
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
 * A function a teacher holds in a class (lecturer, assistant...).
 */
@Entity
@Table(name = "T_TBFUNCAO_DOC", schema = "CSD")
public class TableFuncaoDoc extends AbstractBeanAttributes {

	public static class Fields {
		/**
		 * Must equal the property name JPA derives from getCodeFuncaoDoc, because the mapping
		 * annotations sit on the getters.
		 */
		public static final String CODEFUNCAODOC = "codeFuncaoDoc";

		public static String[] values() {
			return new String[] { CODEFUNCAODOC };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEFUNCAODOC() {
			return buildPath(Fields.CODEFUNCAODOC);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableFuncaoDoc> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableFuncaoDoc.class);
	}

	private Long codeFuncaoDoc;

	@Id
	@Column(name = "CD_FUNCAO_DOC", unique = true, nullable = false)
	public Long getCodeFuncaoDoc() {
		return codeFuncaoDoc;
	}

	public void setCodeFuncaoDoc(Long codeFuncaoDoc) {
		this.codeFuncaoDoc = codeFuncaoDoc;
	}

}
