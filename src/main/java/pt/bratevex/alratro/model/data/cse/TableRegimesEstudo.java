/*
 * Maps study regimes from CSE.T_TBREGIMES_ESTUDO to a bean with a Long key and a description,
 * using property access because the JPA annotations are on the getters. The nested FK class turns
 * the descRegimeEstudo property name into a path through buildPath, and FK() starts that chain
 * from a null path. getDataSetInstance asks ALRATROFactory for the data set of TableRegimesEstudo.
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
 * A study regime (full or part time) of a student's year.
 */
@Entity
@Table(name = "T_TBREGIMES_ESTUDO", schema = "CSE")
public class TableRegimesEstudo extends AbstractBeanAttributes {

	public static class Fields {
		/**
		 * Holds the bean property name, not the column DS_REGIME_ESTUDO, since FK passes it to
		 * buildPath as a property path.
		 */
		public static final String DESCREGIMEESTUDO = "descRegimeEstudo";
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String DESCREGIMEESTUDO() {
			return buildPath(Fields.DESCREGIMEESTUDO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableRegimesEstudo> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableRegimesEstudo.class);
	}

	/**
	 * Holds CD_REGIME_ESTUDO; no generator is declared, so it must be assigned before the entity
	 * is saved.
	 */
	private Long codeRegimeEstudo;

	@Id
	@Column(name = "CD_REGIME_ESTUDO")
	public Long getCodeRegimeEstudo() {
		return codeRegimeEstudo;
	}

	public void setCodeRegimeEstudo(Long codeRegimeEstudo) {
		this.codeRegimeEstudo = codeRegimeEstudo;
	}

	private String descRegimeEstudo;

	@Column(name = "DS_REGIME_ESTUDO")
	public String getDescRegimeEstudo() {
		return descRegimeEstudo;
	}

	public void setDescRegimeEstudo(String descRegimeEstudo) {
		this.descRegimeEstudo = descRegimeEstudo;
	}

}
