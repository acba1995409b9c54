/*
 * Maps one row of the ALRATRO.T_TBNACIONA table as a JPA entity, with a numeric key, four text
 * columns and a one-character REC_INST_CUR column. Fields lists bean property names as constants.
 * FK turns those names into paths through the buildPath method it inherits from Relations.
 * getDataSetInstance hands back the data set that ALRATROFactory gives for this class. The mapping
 * annotations sit on the getters, so JPA reads and writes each row through the getter and setter
 * pairs.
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
 * A country / nacionality: code, nacionality and country names, ISO code and whether it is public ("S"). The table keeps the unqualified name the project's SQL uses.
 */
@Entity
@Table(name = "T_TBNACIONA", schema = "ALRATRO")
public class TableNaciona extends AbstractBeanAttributes {

	/**
	 * Holds the property names of the five business columns; values() returns them in declaration
	 * order and leaves out recInstCur.
	 */
	public static class Fields {
		public static final String CODENACIONA = "codeNaciona";
		public static final String DESCNACIONA = "descNaciona";
		public static final String DESCPAIS = "descPais";
		public static final String ISO = "iso";
		public static final String CODEPUBLICO = "codePublico";

		public static String[] values() {
			return new String[] { CODENACIONA, DESCNACIONA, DESCPAIS, ISO, CODEPUBLICO };
		}
	}

	/**
	 * Each method passes one Fields constant to buildPath, which joins it to the path handed to
	 * the constructor.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODENACIONA() {
			return buildPath(Fields.CODENACIONA);
		}

		public String DESCNACIONA() {
			return buildPath(Fields.DESCNACIONA);
		}

		public String DESCPAIS() {
			return buildPath(Fields.DESCPAIS);
		}

		public String ISO() {
			return buildPath(Fields.ISO);
		}

		public String CODEPUBLICO() {
			return buildPath(Fields.CODEPUBLICO);
		}
	}

	/**
	 * Starts paths at the root entity by giving FK a null base path.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableNaciona> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableNaciona.class);
	}

	private Long codeNaciona;
	private String descNaciona;
	private String descPais;
	private String iso;
	private String codePublico;

	/**
	 * The key column is declared not null, so codeNaciona must be set before a row is stored.
	 */
	@Id
	@Column(name = "CD_NACIONA", nullable = false)
	public Long getCodeNaciona() {
		return codeNaciona;
	}

	public void setCodeNaciona(Long codeNaciona) {
		this.codeNaciona = codeNaciona;
	}

	@Column(name = "DS_NACIONA")
	public String getDescNaciona() {
		return descNaciona;
	}

	public void setDescNaciona(String descNaciona) {
		this.descNaciona = descNaciona;
	}

	@Column(name = "DS_PAIS")
	public String getDescPais() {
		return descPais;
	}

	public void setDescPais(String descPais) {
		this.descPais = descPais;
	}

	@Column(name = "ISO")
	public String getIso() {
		return iso;
	}

	public void setIso(String iso) {
		this.iso = iso;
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

	/**
	 * Mapped like the other columns but absent from Fields and FK, so query paths to it cannot
	 * come from those helpers.
	 */
	private String recInstCur;

	@javax.persistence.Column(name = "REC_INST_CUR", length = 1)
	public String getRecInstCur() {
		return recInstCur;
	}

	public void setRecInstCur(String recInstCur) {
		this.recInstCur = recInstCur;
	}

}
