/*
 * Checked exception that carries, besides the usual message or cause, a separate detail message.
 */
package pt.bratevex.alratro;

public class ALRATROException extends Exception {

	private static final long	serialVersionUID	= 5289461228716302450L;
	
	/**
	 * Only the two-string constructor sets this; every other constructor leaves it as the empty
	 * string.
	 */
	private String detailMessage = "";

	public ALRATROException(String message) {
		super(message);
	}
	
	public ALRATROException(String message, String detailMessage) {
		super(message);
		this.detailMessage = detailMessage;
	}

	public ALRATROException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public ALRATROException(Throwable cause) {
		super(cause);
	}
	
	public String getDetailMessage(){
		return this.detailMessage;
	}

}
