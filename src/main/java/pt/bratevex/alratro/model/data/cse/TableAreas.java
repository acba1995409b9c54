/*
 * Maps a row of the CSE.T_TBAREAS table: a numeric code, a full and an abbreviated description, an
 * active flag and a link to an institution. The static FK class builds query paths for these
 * properties and can step into TableInstituic's own FK through tableInstituic(). getInstance reads
 * one row by code from the data set that ALRATROFactory provides for this class. The institution
 * is a lazy many-to-one, so it is fetched only when first used.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.ManyToOne;
import javax.persistence.JoinColumn;
import javax.persistence.FetchType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A scientific area.
 */
@Entity
@Table(name = "T_TBAREAS", schema = "CSE")
public class TableAreas extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEAREA = "codeArea";
		public static final String DESCAREA = "descArea";
		public static final String DESCABREVAREA = "descAbrevArea";

		/**
		 * Lists three names only. ativa and tableInstituic are reachable through neither this
		 * array nor, in ativa's case, FK.
		 */
		public static String[] values() {
			return new String[] { CODEAREA, DESCAREA, DESCABREVAREA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * These string literals repeat the Fields constants, so a renamed property has to be
		 * changed in both places.
		 */
		public String CODEAREA() {
			return buildPath("codeArea");
		}

		public String DESCAREA() {
			return buildPath("descArea");
		}

		public String DESCABREVAREA() {
			return buildPath("descAbrevArea");
		}

		/**
		 * Passes the path built for "tableInstituic" as the base of a TableInstituic.FK, so
		 * chained calls give paths into the institution's properties.
		 */
		public pt.bratevex.alratro.model.data.alratro.TableInstituic.FK tableInstituic() {
			return new pt.bratevex.alratro.model.data.alratro.TableInstituic.FK(buildPath("tableInstituic"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableAreas> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableAreas.class);
	}

	public static TableAreas getInstance(Long id) throws DataSetException {
		// A null id gives null with no lookup. Otherwise the key is the id's decimal string.
		return id == null ? null : getDataSetInstance().get(id.toString());
	}

	private Long codeArea;

	private String descArea;

	private String descAbrevArea;

	@Id
	@Column(name = "CD_AREA", nullable = false)
	public Long getCodeArea() {
		return codeArea;
	}

	public void setCodeArea(Long codeArea) {
		this.codeArea = codeArea;
	}

	@Column(name = "DS_AREA")
	public String getDescArea() {
		return descArea;
	}

	public void setDescArea(String descArea) {
		this.descArea = descArea;
	}

	@Column(name = "DS_ABREV_AREA")
	public String getDescAbrevArea() {
		return descAbrevArea;
	}

	public void setDescAbrevArea(String descAbrevArea) {
		this.descAbrevArea = descAbrevArea;
	}

	private pt.bratevex.alratro.model.data.alratro.TableInstituic tableInstituic;

	/**
	 * The CD_INSTITUIC column is written through this association. Hibernate treats the foreign
	 * key name "none" as a request to emit no constraint when generating the schema.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_INSTITUIC")
	@org.hibernate.annotations.ForeignKey(name = "none")
	public pt.bratevex.alratro.model.data.alratro.TableInstituic getTableInstituic() {
		return tableInstituic;
	}

	public void setTableInstituic(pt.bratevex.alratro.model.data.alratro.TableInstituic tableInstituic) {
		this.tableInstituic = tableInstituic;
	}

	private String ativa;

	/** "S" when the area is in use. */
	@Column(name = "ATIVA", length = 1)
	public String getAtiva() {
		return ativa;
	}

	public void setAtiva(String ativa) {
		this.ativa = ativa;
	}
}
