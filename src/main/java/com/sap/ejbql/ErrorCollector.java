/*
 * Accumulates EJB QL errors as LogEntry records in the order they are logged and renders them as a
 * text report. The String overload splits the query source into lines and hands them to the array
 * overload. For each entry, that overload prints a "line N: " prefix when a position is known,
 * then the message. When the line lies inside the source, it also prints that source line with a
 * caret line under the error column. Entries can also be returned as an array, either as logged or
 * sorted by position.
 */
package com.sap.ejbql;

import com.sap.ejbql.tree.TreeNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class ErrorCollector {
    /**
     * Holds only LogEntry objects; the raw Vector is cast back to LogEntry whenever it is read.
     */
    Vector errors = new Vector();

    public void logError(Position pos, EjbQlException e, TreeNode originator) {
        errors.add(new LogEntry(pos, e, originator));
    }
    public int getNofErrors() { return errors.size(); }
    /**
     * With an empty source array no excerpt or caret is printed, only the line prefixes and
     * messages.
     */
    public String getErrorMessages() { return getErrorMessages(new String[0]); }
    public String getErrorMessages(String source) { 
        if (getNofErrors() == 0) {
            return "";
        }
        List src = new ArrayList();
        try {
            BufferedReader br = new BufferedReader(new StringReader(source));
            // Reads until readLine returns null, so a trailing newline adds no empty last line.
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                src.add(line);
            }
            br.close();
        }
        catch (IOException e) {
            // will never happen
            throw new RuntimeException("Didnt expect an IOException from a StringReader", e);
        }
        String ar[] = new String[src.size()];
        src.toArray(ar);
        return getErrorMessages(ar);
    }
    public String getErrorMessages(String[] source) { 
        if (getNofErrors() == 0) {
            return "";
        }
        StringBuffer str = new StringBuffer(1024);
        // The pattern "##" prints the line number without grouping or leading zeros; for example,
        // 7 gives "7" and 123 gives "123".
        DecimalFormat df = new DecimalFormat("##");
        for (int i=0; i < errors.size(); i++) {
            LogEntry log = (LogEntry)errors.get(i);
            // The line stays 0 when the position is unknown, which also suppresses the source
            // excerpt below.
            int line = 0;
            if (log.getPosition() != null) {
                line = log.getLine();
                str.append("line " + df.format(line) + ": ");
            }
            str.append(log.error.getMessage());
            str.append("\n");
            if (line > 0 && line <= source.length) {
                String sourceLine = source[line-1];
                str.append(sourceLine);
                str.append("\n");
                str.append(log.getIndicatorLine(sourceLine));
            }
            
        }
        return str.toString();
    }
    public LogEntry[] getErrors() {
        LogEntry[] arr = new LogEntry[errors.size()];
        errors.toArray(arr);
        return arr;
    }
    public LogEntry[] getErrorsSorted() {
        LogEntry[] arr = getErrors();
        // Sorts with LogEntry.compareTo, which orders by position; the logged order is kept
        // because getErrors returns a fresh array.
        Arrays.sort(arr);
        return arr;
    }
}
