/*
 * Embeddable two-part key made of an error code and a constraint name, compared and hashed on both
 * values together. Fields and FK name the two parts for queries. The class is Serializable and has
 * a no-argument constructor, as JPA requires of embedded ids.
 */
package pt.bratevex.alratro.model.data.alratro;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a constraint message: database error code and constraint name.
 */
@Embeddable
public class TableDescconstraintsId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String ERRORCODE = "errorCode";
		public static final String CONSTRAINTNAME = "constraintName";

		public static String[] values() {
			return new String[] { ERRORCODE, CONSTRAINTNAME };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ERRORCODE() {
			return buildPath(Fields.ERRORCODE);
		}

		public String CONSTRAINTNAME() {
			return buildPath(Fields.CONSTRAINTNAME);
		}
	}

	private String errorCode;

	private String constraintName;

	public TableDescconstraintsId() {}

	/**
	 * The error code comes first and the constraint name second. Both are String, so swapped
	 * arguments still compile and quietly build a different key.
	 */
	public TableDescconstraintsId(String errorCode, String constraintName) {
		this.errorCode = errorCode;
		this.constraintName = constraintName;
	}

	@Column(name = "CD_ERRO", nullable = false)
	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	@Column(name = "NM_CONSTRAINT", nullable = false)
	public String getConstraintName() {
		return constraintName;
	}

	public void setConstraintName(String constraintName) {
		this.constraintName = constraintName;
	}

	@Override
	public boolean equals(Object other) {
		// Both parts must match, and a null matches a null, so two keys with nothing set are
		// equal.
		return other instanceof TableDescconstraintsId && java.util.Objects.equals(errorCode, ((TableDescconstraintsId) other).errorCode)
				&& java.util.Objects.equals(constraintName, ((TableDescconstraintsId) other).constraintName);
	}

	@Override
	public int hashCode() {
		// Objects.hash computes 31*(31*1+h1)+h2. With "A" and "B", whose hash codes are 65 and 66,
		// that gives 3042. With two nulls it gives 961.
		return java.util.Objects.hash(errorCode, constraintName);
	}

}
