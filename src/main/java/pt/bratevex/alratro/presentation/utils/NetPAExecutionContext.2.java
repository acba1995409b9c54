/*
 * Tracks one process-wide active context in a static field, starting at NETPA; setContext replaces
 * it and isActive tests identity against it.
 */
package pt.bratevex.alratro.presentation.utils;

public enum NetPAExecutionContext {
	
	NETPA,
	NETQA_QUALIDADE
	;
	
	public static NetPAExecutionContext currentContext = NETPA;
	
	public static void setContext(NetPAExecutionContext currentContext) {
		NetPAExecutionContext.currentContext = currentContext;
	}
	
	public boolean isActive() {
		return NetPAExecutionContext.currentContext == this;
	}

}
