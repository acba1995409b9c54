/*
 * Holds the active execution context in one static field shared by all constants; setContext
 * switches it and isActive compares against it.
 */
package pt.bratevex.alratro.presentation.utils;

public enum NetPAExecutionContext {

	NETPA,

	NETQA_QUALIDADE;

	public static NetPAExecutionContext currentContext = NETPA;

	public static void setContext(NetPAExecutionContext context) {
		currentContext = context;
	}

	public boolean isActive() {
		return (currentContext == this);
	}

}
