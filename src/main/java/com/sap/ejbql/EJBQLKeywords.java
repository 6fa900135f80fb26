/*
 * Maps the upper-case spelling of each EJB QL reserved word to its token type. The static table is
 * copied into a hash map once, when the class initializes, and getTokenType looks a word up there,
 * answering -1 for any word the table lacks.
 */
package com.sap.ejbql;

import java.util.HashMap;

/**
 * The reserved words of EJB QL, spelled in upper case, with their token types.
 */
class EJBQLKeywords implements EJBQLParserTokenTypes {
    /**
     * The order of entries does not affect lookup; the array only feeds the map, where a second
     * entry with the same word would replace the first.
     */
    private static final Keyword[] KEYWORDS = {
        new Keyword("ABS", KEYWORD_abs), new Keyword("AND", KEYWORD_and),
        new Keyword("AS", KEYWORD_as), new Keyword("BETWEEN", KEYWORD_between),
        new Keyword("CONCAT", KEYWORD_concat), new Keyword("DISTINCT", KEYWORD_distinct),
        new Keyword("EMPTY", KEYWORD_empty), new Keyword("ESCAPE", KEYWORD_escape),
        new Keyword("FALSE", KEYWORD_false), new Keyword("FROM", KEYWORD_from),
        new Keyword("IN", KEYWORD_in), new Keyword("IS", KEYWORD_is),
        new Keyword("LENGTH", KEYWORD_length), new Keyword("LIKE", KEYWORD_like),
        new Keyword("LOCATE", KEYWORD_locate), new Keyword("MEMBER", KEYWORD_member),
        new Keyword("NOT", KEYWORD_not), new Keyword("NULL", KEYWORD_null),
        new Keyword("OBJECT", KEYWORD_object), new Keyword("OF", KEYWORD_of),
        new Keyword("OR", KEYWORD_or), new Keyword("SELECT", KEYWORD_select),
        new Keyword("SQRT", KEYWORD_sqrt), new Keyword("SUBSTRING", KEYWORD_substring),
        new Keyword("TRUE", KEYWORD_true), new Keyword("UNKNOWN", KEYWORD_unknown),
        new Keyword("WHERE", KEYWORD_where), new Keyword("ASC", KEYWORD_asc),
        new Keyword("AVG", KEYWORD_avg), new Keyword("BY", KEYWORD_by),
        new Keyword("COUNT", KEYWORD_count), new Keyword("DESC", KEYWORD_desc),
        new Keyword("MAX", KEYWORD_max), new Keyword("MIN", KEYWORD_min),
        new Keyword("MOD", KEYWORD_mod), new Keyword("ORDER", KEYWORD_order),
        new Keyword("SUM", KEYWORD_sum)
    };

    /**
     * Raw map from the keyword's word to its Keyword entry; only the static block writes it, and
     * lookups only read it.
     */
    private static final HashMap TYPES = new HashMap();

    static {
        for (int i = 0; i < KEYWORDS.length; i++) {
            TYPES.put(KEYWORDS[i].keyword(), KEYWORDS[i]);
        }
    }

    /**
     * Returns the token type of an upper-case word, or -1 when it is no keyword.
     */
    static int getTokenType(String word) {
        // The match is exact, so the caller must upper-case the word first: "select" gives -1
        // while "SELECT" gives KEYWORD_select.
        Keyword keyword = (Keyword) TYPES.get(word);
        return keyword == null ? -1 : keyword.type();
    }
}
