/*
 * Maps a row of CXA.T_TBENTIDADES: an assigned code as key, a name, a taxpayer number with a
 * one-character validity flag, a nationality code, and the set of TableEntAmbitos rows that point
 * back at it. Fields and FK expose the code and the name as attribute names and property paths,
 * and FK can continue into TableEntAmbitos.FK. The key has no generator, so codeEntidad must be
 * set before a new row is saved.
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
 * A paying entity: code and name.
 */
@Entity
@Table(name = "T_TBENTIDADES", schema = "CXA")
public class TableEntidades extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEENTIDAD = "codeEntidad";
		public static final String NAMEENTIDAD = "nameEntidad";

		/**
		 * Returns a fresh array on each call, holding only the code and the name.
		 */
		public static String[] values() {
			return new String[] { CODEENTIDAD, NAMEENTIDAD };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEENTIDAD() {
			return buildPath(Fields.CODEENTIDAD);
		}

		public TableEntAmbitos.FK tableEntAmbitos() {
			return new TableEntAmbitos.FK(buildPath("tableEntAmbitos"));
		}

		public String NAMEENTIDAD() {
			return buildPath(Fields.NAMEENTIDAD);
		}
	}

	/**
	 * Root of the path chain: the null prefix means paths start at this entity.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableEntidades> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableEntidades.class);
	}

	private Long codeEntidad;

	private String nameEntidad;

	@Id
	@Column(name = "CD_ENTIDAD", nullable = false)
	public Long getCodeEntidad() {
		return codeEntidad;
	}

	public void setCodeEntidad(Long codeEntidad) {
		this.codeEntidad = codeEntidad;
	}

	@Column(name = "NM_ENTIDAD")
	public String getNameEntidad() {
		return nameEntidad;
	}

	public void setNameEntidad(String nameEntidad) {
		this.nameEntidad = nameEntidad;
	}

	private String numberContrib;

	/**
	 * Kept as a plain code; no association to a nationality row is mapped here.
	 */
	private Long tableNacionaId;

	private String nifValido;

	@Column(name = "NR_CONTRIB")
	public String getNumberContrib() {
		return numberContrib;
	}

	public void setNumberContrib(String numberContrib) {
		this.numberContrib = numberContrib;
	}

	@Column(name = "CD_NACIONA")
	public Long getTableNacionaId() {
		return tableNacionaId;
	}

	public void setTableNacionaId(Long tableNacionaId) {
		this.tableNacionaId = tableNacionaId;
	}

	/**
	 * Stored in a one-character column.
	 */
	@Column(name = "NIF_VALIDO", length = 1)
	public String getNifValido() {
		return nifValido;
	}

	public void setNifValido(String nifValido) {
		this.nifValido = nifValido;
	}
	/**
	 * Starts as an empty set, so a new instance returns an empty collection rather than null until
	 * the set is replaced.
	 */
	private java.util.Set<TableEntAmbitos> tableEntAmbitos = new java.util.HashSet<TableEntAmbitos>(0);

	/**
	 * The scopes the entity acts in.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "tableEntidades")
	public java.util.Set<TableEntAmbitos> getTableEntAmbitos() {
		// The inverse side: mappedBy leaves the foreign key to TableEntAmbitos.tableEntidades, so
		// adding to this set alone writes nothing; set the link on the TableEntAmbitos row.
		return tableEntAmbitos;
	}

	public void setTableEntAmbitos(java.util.Set<TableEntAmbitos> tableEntAmbitos) {
		this.tableEntAmbitos = tableEntAmbitos;
	}

}
