package com.sap.ejbql;

/**
 * Thrown by the lexer for input it cannot split into tokens; keeps the line and column where it
 * happened.
 */
public class EjbQlLexerException extends ParsingException {
	private static final long serialVersionUID = 3256727264539259187L;

	Position position;

	public EjbQlLexerException(String message, int line, int column) {
		super(message);
		position = new Position(line, column);
	}

	public Position getPosition() { return position; }
}
