/*
 * Maps a row of the CSE.T_TBDISCIP table: a curricular unit with code, description, institution
 * and department, plus the Plandisc and Turma rows that point back to it. FK builds query paths
 * and can step into the paths of the related entities. The institution column is mapped twice, as
 * a writable raw id and as a read-only lazy association, so the two views of one column must be
 * kept in mind when changing it. getInstance reads a unit by code from the data set that
 * ALRATROFactory provides.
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
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A curricular unit (UC): code, description and the instituição it belongs to.
 */
@Entity
@Table(name = "T_TBDISCIP", schema = "CSE")
public class TableDiscip extends AbstractBeanAttributes {

	/**
	 * values() covers only the code and the description. The relation paths are reached through FK
	 * alone.
	 */
	public static class Fields {
		public static final String CODEDISCIP = "codeDiscip";
		public static final String DESCDISCIP = "descDiscip";

		public static String[] values() {
			return new String[] { CODEDISCIP, DESCDISCIP };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEDISCIP() {
			return buildPath(Fields.CODEDISCIP);
		}

		public String DESCDISCIP() {
			return buildPath(Fields.DESCDISCIP);
		}

		/**
		 * The collection properties plandiscs and turmas get paths the same way as the
		 * single-valued relations. The nested FK takes the built path as its base.
		 */
		public Plandisc.FK plandiscs() {
			return new Plandisc.FK(buildPath("plandiscs"));
		}

		public pt.bratevex.alratro.model.data.alratro.TableInstituic.FK tableInstituic() {
			return new pt.bratevex.alratro.model.data.alratro.TableInstituic.FK(buildPath("tableInstituic"));
		}

		public pt.bratevex.alratro.model.data.alratro.TableDepart.FK tableDepart() {
			return new pt.bratevex.alratro.model.data.alratro.TableDepart.FK(buildPath("tableDepart"));
		}

		public Turma.FK turmas() {
			return new Turma.FK(buildPath("turmas"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableDiscip> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableDiscip.class);
	}

	private Long codeDiscip;

	private String descDiscip;

	/**
	 * Holds the same CD_INSTITUIC value that getTableInstituic maps. This is the writable side: to
	 * move a unit to another institution, set this id.
	 */
	private Long tableInstituicId;

	@Id
	@Column(name = "CD_DISCIP", nullable = false)
	public Long getCodeDiscip() {
		return codeDiscip;
	}

	public void setCodeDiscip(Long codeDiscip) {
		this.codeDiscip = codeDiscip;
	}

	@Column(name = "DS_DISCIP")
	public String getDescDiscip() {
		return descDiscip;
	}

	public void setDescDiscip(String descDiscip) {
		this.descDiscip = descDiscip;
	}

	@Column(name = "CD_INSTITUIC")
	public Long getTableInstituicId() {
		return tableInstituicId;
	}

	public void setTableInstituicId(Long tableInstituicId) {
		this.tableInstituicId = tableInstituicId;
	}

	/**
	 * The discipline with the given code, or null.
	 */
	public static TableDiscip getInstance(Long codeDiscip) throws pt.bratevex.dif.model.dataset.DataSetException {
		// A null code returns null without asking the data set. Any other code is looked up by its
		// string form, so 1001L becomes "1001".
		return codeDiscip == null ? null : getDataSetInstance().get(codeDiscip.toString());
	}

	/**
	 * Starts as an empty set, so a new unit has a non-null collection until a setter replaces it.
	 */
	private java.util.Set<Plandisc> plandiscs = new java.util.HashSet<Plandisc>(0);

	/**
	 * mappedBy makes the tableDiscip property of Plandisc the owner. Adding to this set alone does
	 * not change the stored link.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "tableDiscip")
	public java.util.Set<Plandisc> getPlandiscs() {
		return plandiscs;
	}

	public void setPlandiscs(java.util.Set<Plandisc> plandiscs) {
		this.plandiscs = plandiscs;
	}

	private pt.bratevex.alratro.model.data.alratro.TableInstituic tableInstituic;

	/**
	 * insertable and updatable are false, so setTableInstituic changes only the object in memory.
	 * The stored CD_INSTITUIC comes from tableInstituicId.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_INSTITUIC", insertable = false, updatable = false)
	@org.hibernate.annotations.ForeignKey(name = "none")
	public pt.bratevex.alratro.model.data.alratro.TableInstituic getTableInstituic() {
		return tableInstituic;
	}

	public void setTableInstituic(pt.bratevex.alratro.model.data.alratro.TableInstituic tableInstituic) {
		this.tableInstituic = tableInstituic;
	}

	/**
	 * Empty by default. The Turma side, through its tableDiscip property, owns the link stored in
	 * the database.
	 */
	private java.util.Set<Turma> turmas = new java.util.HashSet<Turma>();

	@javax.persistence.OneToMany(fetch = FetchType.LAZY, mappedBy = "tableDiscip")
	public java.util.Set<Turma> getTurmas() {
		return turmas;
	}

	public void setTurmas(java.util.Set<Turma> turmas) {
		this.turmas = turmas;
	}

	private pt.bratevex.alratro.model.data.alratro.TableDepart tableDepart;

	/**
	 * Unlike the institution, CD_DEPART is written through this association, and no constraint is
	 * generated for it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DEPART")
	@org.hibernate.annotations.ForeignKey(name = "none")
	public pt.bratevex.alratro.model.data.alratro.TableDepart getTableDepart() {
		return tableDepart;
	}

	public void setTableDepart(pt.bratevex.alratro.model.data.alratro.TableDepart tableDepart) {
		this.tableDepart = tableDepart;
	}
}
