/*
 * Business exception for A3ES validation. All three constructors pass the message, the cause, or
 * both straight to AbstractCustomBusinessException.
 */
package pt.bratevex.alratro.entities.validation.a3esis.exceptions;

import pt.bratevex.dif.exception.AbstractCustomBusinessException;

public class A3ESISValidationException extends AbstractCustomBusinessException {

	private static final long serialVersionUID = 5822017428487169785L;

	public A3ESISValidationException(String message) {
		super(message);
	}

	public A3ESISValidationException(String message, Throwable cause) {
		super(message, cause);
	}

	public A3ESISValidationException(Throwable cause) {
		super(cause);
	}
}
