/*
 * Tests that the lexer turns a query string into typed tokens with 1-based line and column
 * positions and an end-of-query token. They also check that keyword lookup maps upper-case words
 * to consecutive token types, and that lexer errors carry the position where scanning failed. The
 * private lex helper drives the lexer, and describe flattens the tokens into one string that a
 * single assertion can compare.
 */
package com.sap.ejbql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import antlr.Token;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EJBQLLexerTest implements EJBQLParserTokenTypes {

    /**
     * Pulls tokens until the EOF token, which is added too, so every list ends with it.
     */
    private static List<Token> lex(String query) throws Exception {
        EJBQLLexer lexer = new EJBQLLexer(new StringReader(query));
        List<Token> tokens = new ArrayList<Token>();
        Token t;
        do {
            t = lexer.nextToken();
            tokens.add(t);
        } while (t.getType() != EOF);
        return tokens;
    }

    /**
     * Renders each token as type:text@line,column with single spaces between tokens.
     */
    private static String describe(List<Token> tokens) {
        StringBuilder str = new StringBuilder();
        for (Token t : tokens) {
            str.append(t.getType()).append(':').append(t.getText()).append('@')
               .append(t.getLine()).append(',').append(t.getColumn()).append(' ');
        }
        return str.toString().trim();
    }

    @Test
    public void splitsAQueryIntoTokensWithTheirPositions() throws Exception {
        // The doubled quote in 'it''s' yields the text it's, and ?12 yields the text 12 at the
        // column of '?'; EOF sits one column past the last character (2,56).
        List<Token> tokens = lex("select Object(c) FROM Customer c\n"
                + "WHERE c.name <> 'it''s' AND c.age >= ?12 ORDER by c.age");
        assertEquals(KEYWORD_select + ":select@1,1 " + KEYWORD_object + ":Object@1,8 "
                + LPAREN + ":(@1,14 " + IDENTIFIER + ":c@1,15 " + RPAREN + ":)@1,16 "
                + KEYWORD_from + ":FROM@1,18 " + IDENTIFIER + ":Customer@1,23 " + IDENTIFIER + ":c@1,32 "
                + KEYWORD_where + ":WHERE@2,1 " + IDENTIFIER + ":c@2,7 " + DOT + ":.@2,8 "
                + IDENTIFIER + ":name@2,9 " + NOTEQ + ":<>@2,14 " + CHAR_STRING_LIT + ":it's@2,17 "
                + KEYWORD_and + ":AND@2,25 " + IDENTIFIER + ":c@2,29 " + DOT + ":.@2,30 "
                + IDENTIFIER + ":age@2,31 " + GE + ":>=@2,35 " + INPUT_PARAM + ":12@2,38 "
                + KEYWORD_order + ":ORDER@2,42 " + KEYWORD_by + ":by@2,48 " + IDENTIFIER + ":c@2,51 "
                + DOT + ":.@2,52 " + IDENTIFIER + ":age@2,53 " + EOF + ":<end-of-query>@2,56",
                describe(tokens));
    }

    @Test
    public void tellsTheKindsOfNumbers() throws Exception {
        List<Token> tokens = lex("7 12L 1.5 .5 1e5 2.5E-3 2D");
        // 12L stays an integer literal, a fraction with no exponent is exact, and an exponent or a
        // D suffix makes it approximate.
        int[] types = {INTEGER_LIT, INTEGER_LIT, EXACT_NUM_LIT, EXACT_NUM_LIT, APPROX_NUM_LIT,
                       APPROX_NUM_LIT, APPROX_NUM_LIT, EOF};
        for (int i = 0; i < types.length; i++) {
            assertEquals(tokens.get(i).getText(), types[i], tokens.get(i).getType());
        }
    }

    @Test
    public void everyKeywordInAnyCaseAndNoOtherWord() {
        String[] words = {"abs", "and", "as", "between", "concat", "distinct", "empty", "escape",
            "false", "from", "in", "is", "length", "like", "locate", "member", "not", "null",
            "object", "of", "or", "select", "sqrt", "substring", "true", "unknown", "where",
            "asc", "avg", "by", "count", "desc", "max", "min", "mod", "order", "sum"};
        for (int i = 0; i < words.length; i++) {
            // The token types are consecutive in two runs: the first 27 words count up from
            // KEYWORD_abs, the rest from KEYWORD_asc, so "asc" at i = 27 expects KEYWORD_asc + 0.
            int expected = i < 27 ? KEYWORD_abs + i : KEYWORD_asc + i - 27;
            assertEquals(words[i], expected, EJBQLKeywords.getTokenType(words[i].toUpperCase()));
        }
        assertEquals(-1, EJBQLKeywords.getTokenType("CUSTOMER"));
        // The lookup takes upper case only, so lower-case "select" gives -1 just like a
        // non-keyword.
        assertEquals(-1, EJBQLKeywords.getTokenType("select"));
    }

    @Test
    public void illegalCharacterAndUnclosedStringRaiseAtTheirPosition() throws Exception {
        assertLexerError("SELECT c\n  FROM # c", "Illegal character '#' found", 2, 8);
        // The unclosed string is reported one column past the last character ('abc' ends at 19),
        // not at the opening quote.
        assertLexerError("SELECT c\nWHERE c.name = 'abc", "End-of-query reached while scanning string literal", 2, 20);
    }

    /**
     * Fails if lex returns normally; otherwise checks the message and the position separately,
     * since the message does not include them.
     */
    private static void assertLexerError(String query, String message, int line, int column) throws Exception {
        try {
            lex(query);
            fail("no error for " + query);
        } catch (EjbQlLexerException e) {
            assertEquals(message, e.getMessage());
            assertEquals(line, e.getPosition().getLine());
            assertEquals(column, e.getPosition().getColumn());
        }
    }
}
