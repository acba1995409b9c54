/*
 * Maps ALRATRO.T_ATRIBUTO_NEGOCIO. Each row names an attribute, points at an ORM entity and column
 * by string ids, and stores a value type, a calculation type and the calculation code text. Fields
 * lists the property names as strings for building queries, and getDataSetInstance hands out a
 * dataset over the entity from the shared factory.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A business attribute: a named value of an entity's column, with its value type and how it is
 * calculated.
 */
@Entity
@Table(name = "T_ATRIBUTO_NEGOCIO", schema = "ALRATRO")
public class AtributoNegocio extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String NOME = "nome";
		public static final String DESCRICAO = "descricao";
		public static final String UNIQUEID = "uniqueId";
		public static final String ORMENTITYID = "ormEntityId";
		public static final String ORMCOLUMNID = "ormColumnId";
		public static final String VALUETYPE = "valueType";
		public static final String CALCTYPE = "calcType";
		public static final String CALCCODE = "calcCode";
		public static final String AUTOUPDATE = "autoUpdate";

		/**
		 * Builds a new array on each call, in declaration order, so a caller can alter it without
		 * affecting others.
		 */
		public static String[] values() {
			return new String[] { ID, NOME, DESCRICAO, UNIQUEID, ORMENTITYID, ORMCOLUMNID, VALUETYPE, CALCTYPE, CALCCODE, AUTOUPDATE };
		}
	}

	/**
	 * Each call returns a new HibernateDataSet over the shared session factory.
	 */
	public static IDataSet<AtributoNegocio> getDataSetInstance() {
		return ALRATROFactory.getDataSet(AtributoNegocio.class);
	}

	private Long id;

	private String nome;

	private String descricao;

	private String uniqueId;

	private String ormEntityId;

	private String ormColumnId;

	private String valueType;

	private String calcType;

	private String calcCode;

	private Long autoUpdate;

	@Id
	@GeneratedValue
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "NM_ATRIBUTO")
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Column(name = "DS_ATRIBUTO")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "CD_UNIQUE_ID")
	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	/**
	 * The entity and column are kept as plain strings rather than joins, so the mapping does not
	 * check them against anything.
	 */
	@Column(name = "CD_ORM_ENTITY")
	public String getOrmEntityId() {
		return ormEntityId;
	}

	public void setOrmEntityId(String ormEntityId) {
		this.ormEntityId = ormEntityId;
	}

	@Column(name = "CD_ORM_COLUMN")
	public String getOrmColumnId() {
		return ormColumnId;
	}

	public void setOrmColumnId(String ormColumnId) {
		this.ormColumnId = ormColumnId;
	}

	@Column(name = "CD_VALUE_TYPE")
	public String getValueType() {
		return valueType;
	}

	public void setValueType(String valueType) {
		this.valueType = valueType;
	}

	@Column(name = "CD_CALC_TYPE")
	public String getCalcType() {
		return calcType;
	}

	public void setCalcType(String calcType) {
		this.calcType = calcType;
	}

	@Lob
	@Column(name = "CALC_CODE")
	public String getCalcCode() {
		return calcCode;
	}

	public void setCalcCode(String calcCode) {
		this.calcCode = calcCode;
	}

	/**
	 * A number rather than a boolean, with no range enforced by the mapping.
	 */
	@Column(name = "AUTO_UPDATE")
	public Long getAutoUpdate() {
		return autoUpdate;
	}

	public void setAutoUpdate(Long autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

}
