/*
 * Maps a CXA fee table row keyed by its code, with a description, a public code, an active flag
 * and a type. It offers Fields names, FK paths and a data set for queries.
 */
package pt.bratevex.alratro.model.data.cxa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An emolument (fee) that can be charged.
 */
@Entity
@Table(name = "T_TBEMOLUME", schema = "CXA")
public class TableEmolume extends AbstractBeanAttributes {

	/**
	 * Covers all five properties, including the key.
	 */
	public static class Fields {
		public static final String CODEEMOLUME = "codeEmolume";
		public static final String DESCEMOLUME = "descEmolume";
		public static final String CODEPUBLICO = "codePublico";
		public static final String ACTIVO = "activo";
		public static final String TIPO = "tipo";

		public static String[] values() {
			return new String[] { CODEEMOLUME, DESCEMOLUME, CODEPUBLICO, ACTIVO, TIPO };
		}
	}

	/**
	 * Each method appends one Fields name with buildPath, so renaming a property means changing
	 * its Fields constant too.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEEMOLUME() {
			return buildPath(Fields.CODEEMOLUME);
		}

		public String DESCEMOLUME() {
			return buildPath(Fields.DESCEMOLUME);
		}

		public String CODEPUBLICO() {
			return buildPath(Fields.CODEPUBLICO);
		}

		public String ACTIVO() {
			return buildPath(Fields.ACTIVO);
		}

		public String TIPO() {
			return buildPath(Fields.TIPO);
		}
	}

	/**
	 * Starts a path chain with a null prefix.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableEmolume> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableEmolume.class);
	}

	private Long codeEmolume;
	private String descEmolume;
	private String codePublico;
	private String activo;
	private String tipo;

	/**
	 * No generator is declared, so the caller assigns the code. The column must be unique and not
	 * null.
	 */
	@Id
	@Column(name = "CD_EMOLUME", unique = true, nullable = false)
	public Long getCodeEmolume() {
		return codeEmolume;
	}

	public void setCodeEmolume(Long codeEmolume) {
		this.codeEmolume = codeEmolume;
	}

	@Column(name = "DS_EMOLUME")
	public String getDescEmolume() {
		return descEmolume;
	}

	public void setDescEmolume(String descEmolume) {
		this.descEmolume = descEmolume;
	}

	@Column(name = "CD_PUBLICO")
	public String getCodePublico() {
		return codePublico;
	}

	public void setCodePublico(String codePublico) {
		this.codePublico = codePublico;
	}

	/**
	 * Stored as a free String. This class does not check which values it holds.
	 */
	@Column(name = "ACTIVO")
	public String getActivo() {
		return activo;
	}

	public void setActivo(String activo) {
		this.activo = activo;
	}

	/**
	 * Also a free String with no check here.
	 */
	@Column(name = "TIPO")
	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
