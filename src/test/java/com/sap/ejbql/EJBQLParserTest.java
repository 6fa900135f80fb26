/*
 * Tests the parser from query text to a checked, printable tree, in two modes. In the first,
 * errors are collected in the parsing context and printed with a caret line. In the second, the
 * first error is thrown as an exception. Each case builds an EJBQLParsingContext over the shared
 * test schema, parses it, and then reads the tree, the error count or the messages back from that
 * context. The tests also cover declared input-parameter types, operator precedence and the errors
 * reported when EJB 2.0 compliance is requested.
 */
package com.sap.ejbql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sap.ejbql.tree.ArithmeticExpression;
import com.sap.ejbql.tree.ComparisonExpression;
import com.sap.ejbql.tree.ConditionalCombination;
import com.sap.ejbql.tree.InputParameterDeclList;
import com.sap.ejbql.tree.NumericType;
import com.sap.ejbql.tree.Query;
import com.sap.ejbql.tree.TreeBuildException;
import com.sap.ejbql.tree.Type;
import com.sap.ejbql.tree.TypeManager;

import org.junit.Test;

public class EJBQLParserTest {
    /**
     * Built once per test instance from the small Customer/Invoice schema.
     */
    private final TypeManager tm = TestSchema.typeManager();

    /**
     * With collect true, errors go into the context; with false, the parser throws. Parameter
     * types are set only when some are given, so a query using ?n without them reports the
     * parameter as undefined.
     */
    private EJBQLParsingContext context(boolean collect, String query, String... paramTypes) {
        EJBQLParsingContext ctx = new EJBQLParsingContext(tm, collect);
        ctx.setQueryString(query);
        if (paramTypes.length > 0) {
            ctx.setInputParams(paramTypes);
        }
        return ctx;
    }

    /** Parses with errors collected and returns the printed tree, or the messages. */
    private String parse(String query, String... paramTypes) {
        EJBQLParsingContext ctx = context(true, query, paramTypes);
        Query q = new EJBQLParser(ctx).parse();
        // A syntax error leaves q null but also leaves errors, so toString is only reached on a
        // tree.
        return ctx.getNofErrors() == 0 ? q.toString() : ctx.getErrorMessages();
    }

    /**
     * assertSame on the class rejects subclasses, so the exact exception type is pinned; ejb2_0
     * goes to the two-argument parser constructor.
     */
    private void assertThrown(Class<?> expected, String message, String query, boolean ejb2_0) {
        try {
            new EJBQLParser(context(false, query), ejb2_0).parse();
            fail("nothing thrown for " + query);
        } catch (EjbQlException e) {
            assertSame(expected, e.getClass());
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void parsesAQueryIntoTheCheckedTree() {
        EJBQLParsingContext ctx = context(true, "select distinct object(c) from Customer c, in(c.invoices) i "
                + "where i.total > 100.5 and c.name like 'A%' order by c.name desc");
        Query query = new EJBQLParser(ctx).parse();
        assertEquals(0, ctx.getNofErrors());
        // The context keeps the same tree instance that parse returns.
        assertSame(query, ctx.getParseTree());
        assertEquals("SELECT DISTINCT OBJECT(c) FROM Customer c, IN (c.invoices) i WHERE i.total > 100.5 "
                + "AND c.name LIKE 'A%' ORDER BY c.name DESC", query.toString());
        // OBJECT(c) returns the abstract schema type that the TypeManager holds for Customer.
        assertSame(tm.getType("Customer"), query.getSelect().getReturnType());
    }

    /** Each query with its normal form; a query already in normal form stands alone. */
    @Test
    public void parsesEveryClause() {
        // Normal form drops AS, joins "- 1" into -1, prints 2.5e1 as 25.0 and 3L as 3, adds ASC,
        // writes MEMBER OF, and prints no parentheses, so the grouped c.age + 1 appears bare.
        String[][] queries = {
            {"SELECT i.customer.name FROM Invoice AS i WHERE i.total NOT BETWEEN - 1 AND 2.5e1 ORDER BY i.customer.name",
             "SELECT i.customer.name FROM Invoice i WHERE i.total NOT BETWEEN -1 AND 25.0 ORDER BY i.customer.name ASC"},
            {"SELECT AVG(i.total) FROM Invoice i WHERE i.customer.age IN (1, -2, 3L) OR i.paid IS NULL",
             "SELECT AVG(i.total) FROM Invoice i WHERE i.customer.age IN (1, -2, 3) OR i.paid IS NULL"},
            {"SELECT COUNT(DISTINCT c) FROM Customer c WHERE c.invoices IS NOT EMPTY AND NOT c.vip = TRUE"},
            {"SELECT MAX(c.since) FROM Customer c, IN(c.invoices) AS i WHERE i MEMBER c.invoices AND c IS NOT NULL",
             "SELECT MAX(c.since) FROM Customer c, IN (c.invoices) i WHERE i MEMBER OF c.invoices AND c IS NOT NULL"},
            {"SELECT MIN(c.name) FROM Customer c WHERE c.name NOT LIKE 'x_' ESCAPE 'x' AND c.name NOT IN ('a', 'b')"},
            {"SELECT SUM(c.age) FROM Customer c WHERE LENGTH(c.name) > LOCATE('a', c.name, 2) AND ABS(c.age) < SQRT(4) "
                + "AND MOD(c.age, 2) = 1 AND CONCAT(c.name, 'x') <> SUBSTRING(c.name, 1, 2)"},
            {"SELECT c.age FROM Customer c WHERE (c.age >= -c.age / 2 * (c.age + 1)) ORDER BY c.age DESC",
             "SELECT c.age FROM Customer c WHERE c.age >= -c.age / 2 * c.age + 1 ORDER BY c.age DESC"},
        };
        for (String[] query : queries) {
            // The last entry is the expected text: the normal form when one is given, else the
            // query itself.
            assertEquals(query[query.length - 1], parse(query[0]));
        }
    }

    @Test
    public void inputParametersTakeTheirDeclaredTypes() {
        // Types are given by parameter number, so ?1 is int and ?2 is CustomerLocal, which
        // resolves to the Customer schema type.
        EJBQLParsingContext ctx = context(true, "SELECT OBJECT(c) FROM Customer c WHERE c = ?2 AND c.age > ?1",
                "int", "CustomerLocal");
        Query query = new EJBQLParser(ctx).parse();
        assertEquals(0, ctx.getNofErrors());
        Type[] types = ctx.getInputParameters().getInputParameterTypes();
        assertSame(NumericType._int_, types[0]);
        assertSame(tm.getType("Customer"), types[1]);
        // The WHERE tree is an AND whose left operand is c = ?2, and that parameter node carries
        // the declared type.
        ConditionalCombination and = (ConditionalCombination) query.getWhere();
        assertSame(types[1], ((ComparisonExpression) and.getLeftOperand()).getRightOperand().getType());

        // The same context is parsed again with both parameters typed as String, so c = ?2 no
        // longer type-checks.
        ctx.setInputParams(new Type[] {Type.STRING, Type.STRING});
        new EJBQLParser(ctx).parse();
        assertTrue(ctx.getErrorMessages().startsWith("line 1: Comparison of incompatible types: (Customer) '=' (java.lang.String)"));

        // The remote interface name also resolves to Customer, and the error count of 0 after the
        // failed parse above shows that each parse starts with no errors.
        ctx.setInputParams(new InputParameterDeclList(new String[] {"int", "CustomerRemote"}, tm));
        new EJBQLParser(ctx).parse();
        assertEquals(0, ctx.getNofErrors());

        Type[] strings = {Type.STRING};
        // Lists built from equal type arrays hash alike; the null type manager is accepted when
        // types rather than names are given.
        assertEquals(new InputParameterDeclList(strings, null).hashCode(), new InputParameterDeclList(strings, null).hashCode());
    }

    @Test
    public void undeclaredOrUnknownParametersAreReported() {
        // The caret sits under the '?' of ?1, column 49.
        assertEquals("line 1: Input parameter '?1' not defined\n"
                + "SELECT OBJECT(c) FROM Customer c WHERE c.name = ?1\n"
                + "                                                ^\n",
                parse("SELECT OBJECT(c) FROM Customer c WHERE c.name = ?1"));
        // The unknown declared type is reported without a line or caret; ?2 is int, so the
        // comparison fails, and the caret points at the '=' in column 47.
        assertEquals("Declaration of input parameter '?1' of unknown type (Order)\n"
                + "line 1: Comparison of incompatible types: (java.lang.String) '=' (int)\n"
                + "SELECT OBJECT(c) FROM Customer c WHERE c.name = ?2\n"
                + "                                              ^\n",
                parse("SELECT OBJECT(c) FROM Customer c WHERE c.name = ?2", "Order", "int"));
    }

    @Test
    public void collectsEveryErrorWithItsPosition() {
        // The tab in the third line is copied into the caret line, so the caret stays aligned
        // under c.age however tabs are shown.
        EJBQLParsingContext ctx = context(true, "SELECT OBJECT(c) FROM Customer c\n"
                + "WHERE c.nam = 'x'\n"
                + "  AND\tc.age LIKE 'y'");
        // Semantic errors still yield a tree.
        assertTrue(new EJBQLParser(ctx).parse() != null);
        assertEquals(2, ctx.getNofErrors());
        assertEquals("line 2: Path 'c' (Customer) has no component 'nam'\n"
                + "WHERE c.nam = 'x'\n"
                + "        ^\n"
                + "line 3: Path 'c.age' is of wrong type (int), must be (java.lang.String)\n"
                + "  AND\tc.age LIKE 'y'\n"
                + "     \t^\n", ctx.getErrorMessages());

        ctx = context(true, "SELECT OBJECT(x) FROM Customer c WHERE c.age = 'a'");
        new EJBQLParser(ctx).parse();
        // Sorted by position: the undeclared x is at column 15, and the comparison error is at the
        // '=' in column 46.
        LogEntry[] sorted = ctx.getErrorCollector().getErrorsSorted();
        assertEquals("Variable 'x' not declared", sorted[0].getErrorMessage());
        assertEquals(15, sorted[0].getColumn());
        assertEquals(46, sorted[1].getColumn());

        // The unknown path c.agee counts as one error, and the tree is still printed with the path
        // as written.
        ctx = context(true, "SELECT OBJECT(c) FROM Customer c WHERE c.age > -c.agee + 1");
        new EJBQLParser(ctx).parse();
        assertEquals(1, ctx.getNofErrors());
        assertEquals("SELECT OBJECT(c) FROM Customer c WHERE c.age > -c.agee + 1", ctx.getParseTree().toString());
    }

    @Test
    public void aSyntaxErrorStopsTheParseWithoutATree() {
        // A syntax error aborts the parse: no tree is returned or stored, yet the context is
        // marked processed; the caret is under the second 1 in column 33.
        EJBQLParsingContext ctx = context(true, "SELECT OBJECT(c)\nFROM Customer c WHERE c.age > 1 1");
        assertNull(new EJBQLParser(ctx).parse());
        assertNull(ctx.getParseTree());
        assertTrue(ctx.isProcessed());
        assertEquals("line 2: Unexpected '1' found, expected end of query\n"
                + "FROM Customer c WHERE c.age > 1 1\n"
                + "                                ^\n", ctx.getErrorMessages());
        // Lexer errors are collected and printed in the same format as parser errors.
        assertEquals("line 1: Illegal character '#' found\n"
                + "SELECT OBJECT(c) FROM Customer c WHERE c.age # 1\n"
                + "                                             ^\n",
                parse("SELECT OBJECT(c) FROM Customer c WHERE c.age # 1"));
    }

    @Test
    public void failsFastWithoutCollecting() {
        // When thrown, a parser error carries its position in its message, while the lexer and
        // tree errors below do not; only the first of the two path errors is raised.
        assertThrown(ParsingException.class, "Unexpected 'WHERE' found, expected abstract schema name or IN (line 1, column 23)",
                "SELECT OBJECT(c) FROM WHERE", false);
        assertThrown(EjbQlLexerException.class, "End-of-query reached while scanning string literal",
                "SELECT c.name FROM Customer c WHERE c.name = 'x", false);
        assertThrown(TreeBuildException.class, "Path 'c' (Customer) has no component 'nam'",
                "SELECT OBJECT(c) FROM Customer c WHERE c.nam = 'x' AND c.age = 'y'", false);
        assertThrown(TreeBuildException.class, "Abstract Schema Type 'Orders' doesn't exist",
                "SELECT OBJECT(o) FROM Orders o", false);
    }

    @Test
    public void reportsEjb21ConstructsInEjb20Mode() {
        // In EJB 2.0 mode, MAX (column 8), MOD and ORDER BY (column 59) are each reported, along
        // with the separate rule against ORDER BY on an aggregate selection.
        EJBQLParsingContext ctx = context(true,
                "SELECT MAX(c.age) FROM Customer c WHERE MOD(c.age, 2) = 1 ORDER BY c.age");
        new EJBQLParser(ctx, true).parse();
        LogEntry[] errors = ctx.getErrorCollector().getErrorsSorted();
        assertEquals(4, errors.length);
        assertEquals("MAX is not allowed in EJB 2.0", errors[0].getErrorMessage());
        assertEquals(8, errors[0].getColumn());
        assertEquals("MOD is not allowed in EJB 2.0", errors[1].getErrorMessage());
        assertEquals("ORDER BY is not allowed in EJB 2.0", errors[2].getErrorMessage());
        assertEquals(59, errors[2].getColumn());
        assertEquals("ORDER BY clause not allowed with aggregate selection", errors[3].getErrorMessage());
        assertTrue(errors[1].getError() instanceof Ejb2_0ComplianceException);

        // The compliance error is thrown when not collecting, while the default constructor
        // accepts COUNT.
        assertThrown(Ejb2_0ComplianceException.class, "COUNT is not allowed in EJB 2.0",
                "SELECT COUNT(c) FROM Customer c", true);
        assertEquals("SELECT COUNT(c) FROM Customer c", parse("SELECT COUNT(c) FROM Customer c"));
    }

    @Test
    public void andBindsTighterThanOrAndTimesTighterThanPlus() {
        // The expected tree is OR at the root with AND as its right operand, and within c.age = 1
        // + 2 * 3 a PLUS node whose right operand is TIMES.
        Query query = new EJBQLParser(context(false,
                "SELECT OBJECT(c) FROM Customer c WHERE c.vip = TRUE OR c.age = 1 + 2 * 3 AND c.age > 0")).parse();
        ConditionalCombination or = (ConditionalCombination) query.getWhere();
        assertEquals("OR", or.getOperator().toString());
        ConditionalCombination and = (ConditionalCombination) or.getRightOperand();
        assertEquals("AND", and.getOperator().toString());
        ArithmeticExpression plus = (ArithmeticExpression) ((ComparisonExpression) and.getLeftOperand()).getRightOperand();
        assertSame(ArithmeticExpression.DyadicOperator.PLUS, plus.getOperator());
        assertSame(ArithmeticExpression.DyadicOperator.TIMES, ((ArithmeticExpression) plus.getRightOperand()).getOperator());
    }

    @Test
    public void reportsFaultsOfPathsAndDeclarations() {
        // Declarations are checked left to right, so c is unknown inside IN(...) before Customer c
        // is declared.
        assertEquals("line 1: Variable 'c' not declared\n"
                + "SELECT OBJECT(c) FROM IN(c.invoices) i, Customer c\n"
                + "                         ^\n", parse("SELECT OBJECT(c) FROM IN(c.invoices) i, Customer c"));
        // The caret marks the upper-case C in column 43, because c and C clash.
        assertEquals("line 1: Variable 'c' already declared (variables are case-insensitive)\n"
                + "SELECT OBJECT(c) FROM Customer c, Invoice C\n"
                + "                                          ^\n", parse("SELECT OBJECT(c) FROM Customer c, Invoice C"));
        // One IN expression gives two errors: a CMR path on the left, and an int element that does
        // not match Invoice.
        assertEquals("line 1: Path 'c.invoices' is not a CMP path\n"
                + "SELECT OBJECT(c) FROM Customer c WHERE c.invoices IN (1)\n"
                + "                                       ^\n"
                + "line 1: Type of list element (int) in IN expression is incompatible to type of left hand side (Invoice)\n"
                + "SELECT OBJECT(c) FROM Customer c WHERE c.invoices IN (1)\n"
                + "                                                      ^\n",
                parse("SELECT OBJECT(c) FROM Customer c WHERE c.invoices IN (1)"));
        // Without OBJECT(...), a bare variable in SELECT must be followed by a path, so a '.' is
        // expected.
        assertEquals("line 1: Unexpected 'FROM' found, expected '.'\n"
                + "SELECT c FROM Customer c\n"
                + "         ^\n", parse("SELECT c FROM Customer c"));
        // An input parameter on the left may only be followed by IS or MEMBER.
        assertEquals("line 1: Unexpected '>' found, expected IS or MEMBER\n"
                + "SELECT OBJECT(c) FROM Customer c WHERE ?1 > 2\n"
                + "                                          ^\n", parse("SELECT OBJECT(c) FROM Customer c WHERE ?1 > 2", "int"));
    }
}
