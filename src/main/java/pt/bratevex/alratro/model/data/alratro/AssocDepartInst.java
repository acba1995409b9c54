/*
 * Maps ALRATRO.T_ASSOC_DEPART_INST, linking a department row to an institution row through two
 * lazily loaded many-to-one joins. Fields names the mapped properties as strings, and FK builds
 * dotted property paths for queries starting from this entity. getDataSetInstance hands out a
 * dataset over this entity from the shared factory.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A department of an institution.
 */
@Entity
@Table(name = "T_ASSOC_DEPART_INST", schema = "ALRATRO")
public class AssocDepartInst extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";

		public static String[] values() {
			return new String[] { ID };
		}
	}

	/**
	 * FK() starts with a null path, so FK().ID() gives "id", and FK().tableDepart() hands
	 * TableDepart.FK the path "tableDepart".
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public TableDepart.FK tableDepart() {
			return new TableDepart.FK(buildPath("tableDepart"));
		}

		public TableInstituic.FK tableInstituic() {
			return new TableInstituic.FK(buildPath("tableInstituic"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<AssocDepartInst> getDataSetInstance() {
		return ALRATROFactory.getDataSet(AssocDepartInst.class);
	}

	private Long id;
	private TableDepart tableDepart;
	private TableInstituic tableInstituic;

	/**
	 * There is no generator, so the id must be set before the row is saved.
	 */
	@Id
	@Column(name = "ID", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Lazy: a proxy stands in until first access, which needs the session to be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DEPART")
	public TableDepart getTableDepart() {
		return tableDepart;
	}

	public void setTableDepart(TableDepart tableDepart) {
		this.tableDepart = tableDepart;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_INSTITUIC")
	public TableInstituic getTableInstituic() {
		return tableInstituic;
	}

	public void setTableInstituic(TableInstituic tableInstituic) {
		this.tableInstituic = tableInstituic;
	}
}
