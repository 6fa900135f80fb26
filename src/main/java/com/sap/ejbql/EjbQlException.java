/*
 * Base unchecked exception for EJB QL errors, carrying only a message.
 */
package com.sap.ejbql;

public class EjbQlException extends RuntimeException {
	private static final long serialVersionUID = 3258129163323193136L;

	public EjbQlException(String message) {
		super(message);
	}

}
