/*
 * Records one error with its position, its exception and an optional originating tree node, and
 * renders a caret line pointing at the error column. A null position is replaced by a shared
 * undefined position, which getPosition maps back to null. Entries compare by position, so
 * ErrorCollector can sort them.
 */
package com.sap.ejbql;

import com.sap.ejbql.tree.TreeNode;

public class LogEntry implements Comparable {
    Position position;
    EjbQlException error;
    TreeNode originator;
    /**
     * Shared marker for entries logged without a position; getPosition compares against it by
     * identity and returns null on a match.
     */
    public final static Position undefinedPosition = new Position(0, 0);

    public LogEntry(Position p, EjbQlException e, TreeNode originator) {
        if (e == null) {
            throw new IllegalArgumentException("'e' not defined");
        }
        if (p != null) {
            position = p;
        }
        else {
            position = undefinedPosition;
        }
        error = e;
        this.originator = originator;
    }
    public int getLine() { return position.getLine(); }
    public int getColumn() { return position.getColumn(); }
    public Position getPosition() { 
        return (position == undefinedPosition) ? null : position;
    }
    public String getErrorMessage() { return error.getMessage(); }
    public EjbQlException getError() { return error; }
    public TreeNode getOriginator() { return originator; }
    
    
    /**
     * The column is 1-based: column 4 gives three spaces, then "^" and a newline, while column 0
     * gives an empty string.
     */
    public String getIndicatorLine() {
        int col = getColumn();
        if (col == 0)
            return "";
        StringBuffer str = new StringBuffer(col);
        for (int i=1; i<col; i++) {
            str.append(' ');
        }
        str.append('^');
        str.append('\n');
        return str.toString();
    }

    /**
     * Copies each tab before the column from the source line so the caret lines up under
     * tab-expanded text; returns empty when the column is 0 or past the end of the line.
     */
    public String getIndicatorLine(String sourceLine) {
        int col = getColumn();
        if (col == 0 || sourceLine.length() < col)
            return "";
        StringBuffer str = new StringBuffer(col);
        for (int i=1; i<col; i++) {
            if (sourceLine.charAt(i-1) != '\t')
                str.append(' ');
            else
                str.append('\t');
        }
        str.append('^');
        str.append('\n');
        return str.toString();
    }
    
    /**
     * Throws ClassCastException when given anything other than a LogEntry.
     */
    public int compareTo(Object object) {
        LogEntry other = (LogEntry) object;
        return position.compareTo(other.position);
    }
}
