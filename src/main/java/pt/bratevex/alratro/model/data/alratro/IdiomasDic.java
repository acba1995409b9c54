/*
 * Maps rows of ALRATRO.T_IDIOMAS_DIC, one code and one name per language, to a JPA entity whose
 * mapping sits on the getters. Fields holds the property names as strings, FK turns them into
 * chainable paths, and getDataSetInstance hands out the data set that ALRATROFactory keeps for
 * this class.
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
 * A language of the dictionary: code and name.
 */
@Entity
@Table(name = "T_IDIOMAS_DIC", schema = "ALRATRO")
public class IdiomasDic extends AbstractBeanAttributes {

	/**
	 * Each constant equals a bean property name taken from a getter, so getCodeIdioma gives
	 * codeIdioma; if a getter is renamed, its constant has to change with it.
	 */
	public static class Fields {
		public static final String CODEIDIOMA = "codeIdioma";
		public static final String IDIOMA = "idioma";

		public static String[] values() {
			return new String[] { CODEIDIOMA, IDIOMA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEIDIOMA() {
			return buildPath(Fields.CODEIDIOMA);
		}

		public String IDIOMA() {
			return buildPath(Fields.IDIOMA);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<IdiomasDic> getDataSetInstance() {
		return ALRATROFactory.getDataSet(IdiomasDic.class);
	}

	private Long codeIdioma;

	private String idioma;

	/**
	 * No generator is declared, so the caller assigns the code before persisting.
	 */
	@Id
	@Column(name = "CD_IDIOMA", nullable = false)
	public Long getCodeIdioma() {
		return codeIdioma;
	}

	public void setCodeIdioma(Long codeIdioma) {
		this.codeIdioma = codeIdioma;
	}

	@Column(name = "DS_IDIOMA")
	public String getIdioma() {
		return idioma;
	}

	public void setIdioma(String idioma) {
		this.idioma = idioma;
	}

}
