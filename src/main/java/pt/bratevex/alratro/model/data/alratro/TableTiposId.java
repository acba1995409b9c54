/*
 * Maps a row of ALRATRO.T_TBTIPOS_ID as a JPA entity with a numeric key, a description and five
 * one-character text flags. Fields names all seven properties, but FK offers a path method only
 * for the key. getDataSetInstance obtains this class's data set from ALRATROFactory. The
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
 * An identity document type: code, description, whether it is public ("S") and which of archive,
 * issue date, expiry date and visa date it requires ("S").
 */
@Entity
@Table(name = "T_TBTIPOS_ID", schema = "ALRATRO")
public class TableTiposId extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODETIPOID = "codeTipoId";
		public static final String DESCTIPOID = "descTipoId";
		public static final String CODEPUBLICO = "codePublico";
		public static final String ARQIDOBR = "arqIdObr";
		public static final String DATEEMISOBR = "dateEmisObr";
		public static final String DATEVALOBR = "dateValObr";
		public static final String DATEVISTOOBR = "dateVistoObr";

		/**
		 * values() returns all seven names in declaration order, key first.
		 */
		public static String[] values() {
			return new String[] { CODETIPOID, DESCTIPOID, CODEPUBLICO, ARQIDOBR, DATEEMISOBR, DATEVALOBR, DATEVISTOOBR };
		}
	}

	/**
	 * Only the key has a path method; paths to the six other properties must be built without this
	 * helper.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODETIPOID() {
			return buildPath(Fields.CODETIPOID);
		}
	}

	/**
	 * Builds root paths by giving FK a null base path.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableTiposId> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableTiposId.class);
	}

	private Long codeTipoId;
	private String descTipoId;
	private String codePublico;
	private String arqIdObr;
	private String dateEmisObr;
	private String dateValObr;
	private String dateVistoObr;

	/**
	 * The key is declared not null, so it must be set before a row is stored.
	 */
	@Id
	@Column(name = "CD_TIPO_ID", nullable = false)
	public Long getCodeTipoId() {
		return codeTipoId;
	}

	public void setCodeTipoId(Long codeTipoId) {
		this.codeTipoId = codeTipoId;
	}

	@Column(name = "DS_TIPO_ID")
	public String getDescTipoId() {
		return descTipoId;
	}

	public void setDescTipoId(String descTipoId) {
		this.descTipoId = descTipoId;
	}

	@Column(name = "CD_PUBLICO", length = 1)
	public String getCodePublico() {
		return codePublico;
	}

	public void setCodePublico(String codePublico) {
		this.codePublico = codePublico;
	}

	/**
	 * Stored as a String rather than a boolean, so callers compare the text; each of the four
	 * requirement columns below has this same one-character shape.
	 */
	@Column(name = "ARQ_ID_OBR", length = 1)
	public String getArqIdObr() {
		return arqIdObr;
	}

	public void setArqIdObr(String arqIdObr) {
		this.arqIdObr = arqIdObr;
	}

	/**
	 * Despite the date-like name, this holds a one-character flag, not a date.
	 */
	@Column(name = "DT_EMIS_OBR", length = 1)
	public String getDateEmisObr() {
		return dateEmisObr;
	}

	public void setDateEmisObr(String dateEmisObr) {
		this.dateEmisObr = dateEmisObr;
	}

	@Column(name = "DT_VAL_OBR", length = 1)
	public String getDateValObr() {
		return dateValObr;
	}

	public void setDateValObr(String dateValObr) {
		this.dateValObr = dateValObr;
	}

	@Column(name = "DT_VISTO_OBR", length = 1)
	public String getDateVistoObr() {
		return dateVistoObr;
	}

	public void setDateVistoObr(String dateVistoObr) {
		this.dateVistoObr = dateVistoObr;
	}
}
