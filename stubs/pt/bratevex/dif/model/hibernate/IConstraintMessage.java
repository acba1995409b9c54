// Stand-in for the DIF framework: turns a database constraint violation into a user message.
package pt.bratevex.dif.model.hibernate;

public interface IConstraintMessage {

    /** The message for the violated constraint (error code and constraint name), or null. */
    String getDescription(String constraintCode, String constraintName);
}
