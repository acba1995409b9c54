/*
 * Maps ALRATRO.T_TBDESCCONSTRAINTS, where each row pairs a key with the text to show. The key is
 * an error code plus a constraint name, held in TableDescconstraintsId. Fields lists only the
 * non-key property, and FK reaches the key parts through id(), as in FK().id().CONSTRAINTNAME().
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The message shown for a violated database constraint: error code, constraint name and text.
 */
@Entity
@Table(name = "T_TBDESCCONSTRAINTS", schema = "ALRATRO")
public class TableDescconstraints extends AbstractBeanAttributes {

	/**
	 * values() leaves out the key columns, because they live in the embedded id and are named by
	 * TableDescconstraintsId.Fields.
	 */
	public static class Fields {
		public static final String DESCCONSTRAINT = "descConstraint";

		public static String[] values() {
			return new String[] { DESCCONSTRAINT };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public TableDescconstraintsId.FK id() {
			return new TableDescconstraintsId.FK(buildPath("id"));
		}

		public String DESCCONSTRAINT() {
			return buildPath(Fields.DESCCONSTRAINT);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableDescconstraints> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableDescconstraints.class);
	}

	/**
	 * Both parts of the key should be set before saving, because both of their columns are
	 * declared nullable=false.
	 */
	private TableDescconstraintsId id;

	private String descConstraint;

	@EmbeddedId
	public TableDescconstraintsId getId() {
		return id;
	}

	public void setId(TableDescconstraintsId id) {
		this.id = id;
	}

	@Column(name = "DS_CONSTRAINT")
	public String getDescConstraint() {
		return descConstraint;
	}

	public void setDescConstraint(String descConstraint) {
		this.descConstraint = descConstraint;
	}
}
