/*
 * Maps ALRATRO.T_TBDEPART, a department keyed by a string code. It has a lazy link to a parent
 * department through CD_DEPART_PAI, and a lazy inverse set of the AssocDepartInst rows that point
 * at it. FK builds query paths, and its tableDepart() returns another FK of this class, so a path
 * can climb the hierarchy one level per call. Annotations on the getters make the provider use
 * property access.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.OneToMany;
import javax.persistence.ManyToOne;
import javax.persistence.JoinColumn;
import javax.persistence.FetchType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A department of the institution.
 */
@Entity
@Table(name = "T_TBDEPART", schema = "ALRATRO")
public class TableDepart extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEDEPART = "codeDepart";
		public static final String DESCDEPART = "descDepart";

		public static String[] values() {
			return new String[] { CODEDEPART, DESCDEPART };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEDEPART() {
			return buildPath(Fields.CODEDEPART);
		}

		public String DESCDEPART() {
			return buildPath(Fields.DESCDEPART);
		}

		/**
		 * Because the nested FK starts from the "tableDepart" path, a chain such as
		 * FK().tableDepart().CODEDEPART() reaches the parent's code. The literal must match the
		 * property taken from getTableDepart.
		 */
		public TableDepart.FK tableDepart() {
			return new TableDepart.FK(buildPath("tableDepart"));
		}

		public AssocDepartInst.FK assocDepartInsts() {
			return new AssocDepartInst.FK(buildPath("assocDepartInsts"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableDepart> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableDepart.class);
	}

	private String codeDepart;
	private String descDepart;

	@Id
	@Column(name = "CD_DEPART", unique = true, nullable = false)
	public String getCodeDepart() {
		return codeDepart;
	}

	public void setCodeDepart(String codeDepart) {
		this.codeDepart = codeDepart;
	}

	@Column(name = "DS_DEPART")
	public String getDescDepart() {
		return descDepart;
	}

	public void setDescDepart(String descDepart) {
		this.descDepart = descDepart;
	}

	private String codePublico;

	/**
	 * "S" for a department shown to the public.
	 */
	@Column(name = "CD_PUBLICO", length = 1)
	public String getCodePublico() {
		return codePublico;
	}

	public void setCodePublico(String codePublico) {
		this.codePublico = codePublico;
	}

	/**
	 * This is null for a department with no parent, since the join column is not declared
	 * nullable=false. With lazy fetching, the parent is loaded only when its state is first read.
	 */
	private TableDepart tableDepart;

	/**
	 * The Hibernate foreign key name "none" tells schema generation not to create a constraint for
	 * CD_DEPART_PAI.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DEPART_PAI")
	@org.hibernate.annotations.ForeignKey(name = "none")
	public TableDepart getTableDepart() {
		return tableDepart;
	}

	public void setTableDepart(TableDepart tableDepart) {
		this.tableDepart = tableDepart;
	}

	/**
	 * The set starts empty, so a new department can be iterated without a null check.
	 */
	private java.util.Set<AssocDepartInst> assocDepartInsts = new java.util.HashSet<AssocDepartInst>();

	/**
	 * mappedBy makes this the inverse side. The link is stored by the tableDepart property of each
	 * AssocDepartInst, so adding an element to this set alone writes nothing.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "tableDepart")
	public java.util.Set<AssocDepartInst> getAssocDepartInsts() {
		return assocDepartInsts;
	}

	public void setAssocDepartInsts(java.util.Set<AssocDepartInst> assocDepartInsts) {
		this.assocDepartInsts = assocDepartInsts;
	}
}
