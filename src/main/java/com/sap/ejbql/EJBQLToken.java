package com.sap.ejbql;

import antlr.CommonToken;

/**
 * A token of the EJB QL lexer with its 1-based line and column.
 */
public class EJBQLToken extends CommonToken {

    public EJBQLToken(int type, int line, int column) {
        this(type, line, column, null);
    }

    public EJBQLToken(int type, int line, int column, String text) {
        super(type, text);
        setLine(line);
        setColumn(column);
    }
}
