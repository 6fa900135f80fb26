package com.sap.ejbql;

/**
 * Thrown for syntax errors in the query string.
 */
public class ParsingException extends EjbQlException {
	private static final long serialVersionUID = 3258409534442517812L;

	public ParsingException(String message) {
		super(message);
	}

}
