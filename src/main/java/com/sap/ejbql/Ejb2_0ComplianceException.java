/*
 * Distinct unchecked subtype of EjbQlException carrying only a message, so callers can catch it
 * separately.
 */
package com.sap.ejbql;

public class Ejb2_0ComplianceException extends EjbQlException {
	private static final long serialVersionUID = 3258415049264803892L;

	public Ejb2_0ComplianceException(String message) {
		super(message);
	}

}
