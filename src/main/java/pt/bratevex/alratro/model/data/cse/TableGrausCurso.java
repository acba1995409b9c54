/*
 * Maps a row of the CSE.T_TBGRAUS_CURSO table: a degree with a numeric code, a one-character
 * cycle, a type and full and short descriptions. FK builds query paths and getInstance fetches a
 * degree by code from the data set that ALRATROFactory supplies. Mapping is on the getters, so
 * each column needs its accessor pair.
 */
package pt.bratevex.alratro.model.data.cse;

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
 * A degree a course confers, and the study cycle it belongs to.
 */
@Entity
@Table(name = "T_TBGRAUS_CURSO", schema = "CSE")
public class TableGrausCurso extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEGRAU = "codeGrau";
		public static final String CICLO = "ciclo";

		/**
		 * Lists only codeGrau and ciclo. tipoGrau, descGrau and descAbrevGrau are absent, though
		 * FK does offer a path for descGrau.
		 */
		public static String[] values() {
			return new String[] { CODEGRAU, CICLO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEGRAU() {
			return buildPath(Fields.CODEGRAU);
		}

		public String CICLO() {
			return buildPath(Fields.CICLO);
		}

		/**
		 * Built from a literal because Fields has no constant for descGrau. The text must match
		 * the getDescGrau property name.
		 */
		public String DESCGRAU() {
			return buildPath("descGrau");
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableGrausCurso> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableGrausCurso.class);
	}

	/**
	 * The record with the given key, or null.
	 */
	public static TableGrausCurso getInstance(Long codeGrau) throws DataSetException {
		// A null code returns null without a lookup. Otherwise the code is converted to its
		// string, for example 2L becomes "2".
		return codeGrau == null ? null : getDataSetInstance().get(codeGrau.toString());
	}

	private Long codeGrau;

	/**
	 * A boxed Character, so an empty CD_CICLO column reads as null rather than a default char.
	 */
	private Character ciclo;

	@Id
	@Column(name = "CD_GRAU")
	public Long getCodeGrau() {
		return codeGrau;
	}

	public void setCodeGrau(Long codeGrau) {
		this.codeGrau = codeGrau;
	}

	@Column(name = "CD_CICLO")
	public Character getCiclo() {
		return ciclo;
	}

	public void setCiclo(Character ciclo) {
		this.ciclo = ciclo;
	}

	private String tipoGrau;

	/**
	 * @return the type of the degree (L, M, D...)
	 */
	@Column(name = "TIPO_GRAU")
	public String getTipoGrau() {
		return tipoGrau;
	}

	public void setTipoGrau(String tipoGrau) {
		this.tipoGrau = tipoGrau;
	}

	private String descGrau;

	private String descAbrevGrau;

	@Column(name = "DS_GRAU")
	public String getDescGrau() {
		return descGrau;
	}

	public void setDescGrau(String descGrau) {
		this.descGrau = descGrau;
	}

	@Column(name = "DS_ABREV_GRAU")
	public String getDescAbrevGrau() {
		return descAbrevGrau;
	}

	public void setDescAbrevGrau(String descAbrevGrau) {
		this.descAbrevGrau = descAbrevGrau;
	}
}
