package com.sap.ejbql;

/**
 * A place in the query string: 1-based line and column, 0 meaning unknown. Positions are ordered
 * by line, then column.
 */
public class Position implements Comparable {
    int line;
    int column;

    public Position(int line, int column) {
        this.line = line;
        this.column = column;
    }

    public int getLine() { return line; }
    public int getColumn() { return column; }

    public int compareTo(Object object) {
        Position other = (Position) object;
        if (line != other.line) {
            return line < other.line ? -1 : 1;
        }
        return column < other.column ? -1 : (column == other.column ? 0 : 1);
    }
}
