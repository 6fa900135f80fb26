/*
 * Builds query trees by hand over the test schema and checks their printed form, their types and
 * the checks run while nodes are constructed. Nodes built without an error collector throw
 * TreeBuildException on the first fault. Declarations built from an AbstractSchemaName that
 * carries a collector log to it instead. Literal, built-in function and arithmetic nodes are also
 * checked to take the narrowest numeric type.
 */
package com.sap.ejbql.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.sap.ejbql.ErrorCollector;
import com.sap.ejbql.LogEntry;
import com.sap.ejbql.Position;
import com.sap.ejbql.TestSchema;

import org.junit.Test;

public class TreeTest {
    private final TypeManager tm = TestSchema.typeManager();
    /**
     * Identification variable c over Customer, shared by every path built in this test.
     */
    private final IdVarDeclaration c = new IdVarDeclaration("c", "Customer", tm);

    /**
     * A path rooted at c, e.g. path("invoices", "total") is c.invoices.total.
     */
    private PathExpression path(String... components) {
        return new PathExpression(c, components);
    }

    /**
     * Any other exception, or none at all, fails the test.
     */
    private static void assertFails(String message, Runnable build) {
        try {
            build.run();
            fail("no error: " + message);
        } catch (TreeBuildException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void buildsAndPrintsAQueryByHand() {
        // The query starts with c declared; addDeclaration appends i after it, so i is at index 1.
        Query query = new Query(new IdVarDeclaration[] {c});
        query.addDeclaration(new CollectionMemberDeclaration("i", path("invoices"), tm));
        // true selects DISTINCT.
        query.setSelect(new SelectPath(path("name"), true));
        query.setWhere(new ConditionalCombination(ConditionalCombination.DyadicOperator.AND,
                new ComparisonExpression(ComparisonExpression.Operator.GREATER, path("age"), new Literal(18)),
                new ConditionalCombination(ConditionalCombination.MonadicOperator.NOT,
                        new LikeExpression(path("name"), new Literal("A%")))));
        query.addOrderByItem(new OrderByItem(path("name"), OrderByItem.Direction.DESC));
        assertEquals("SELECT DISTINCT c.name FROM Customer c, IN (c.invoices) i WHERE c.age > 18 AND "
                + "NOT c.name LIKE 'A%' ORDER BY c.name DESC", query.toString());
        assertSame(Type.STRING, query.getSelect().getReturnType());
        // i takes the element type of c.invoices, which is Invoice.
        assertSame(tm.getType("Invoice"), query.getDeclarations()[1].getType());
    }

    @Test
    public void throwsWithoutACollector() {
        assertFails("Path 'c' (Customer) has no component 'nam'", () -> path("nam"));
        // A collection-valued path cannot be extended.
        assertFails("Cannot extend collection-valued path 'c.invoices'", () -> path("invoices", "total"));
        assertFails("Comparison '<' not defined for boolean types", () -> new ComparisonExpression(
                ComparisonExpression.Operator.LESS, path("vip"), new Literal(true)));
        assertFails("Comparison '=' not defined for dependent objects", () -> new ComparisonExpression(
                ComparisonExpression.Operator.EQUAL, path("address"), path("address")));
        // A query with no declarations rejects a select clause.
        assertFails("You have to specify the from part first", () -> new Query().setSelect(new SelectObject(c)));
        // The ordering path must match the selected path.
        assertFails("Ordering field 'age' differs from field that is selected ('name')", () -> {
            Query query = new Query(new IdVarDeclaration[] {c});
            query.setSelect(new SelectPath(path("name")));
            query.addOrderByItem(new OrderByItem(path("age")));
        });
        assertFails("Left operand of '*' not of numeric type (java.lang.String)", () -> new ArithmeticExpression(
                ArithmeticExpression.DyadicOperator.TIMES, path("name"), new Literal(2)));
    }

    @Test
    public void logsToTheNodesCollector() {
        ErrorCollector ec = new ErrorCollector();
        // The collector given here is reached by the declarations built from this schema name,
        // though they do not take one themselves.
        IdVarDeclaration.AbstractSchemaName schema =
                new IdVarDeclaration.AbstractSchemaName("Customer", tm, new Position(1, 20), ec);
        new IdVarDeclaration("Customer", schema, new Position(1, 29));
        new IdVarDeclaration("CustomerBean", schema, new Position(1, 40));
        // An unknown schema name is logged rather than thrown because a collector is given.
        new IdVarDeclaration.AbstractSchemaName("Orders", tm, new Position(1, 50), ec);
        LogEntry[] errors = ec.getErrorsSorted();
        // The three errors sort by column: 29, 40 and 50.
        assertEquals(3, errors.length);
        assertEquals("Variable must not have same name as abstract schema name (Customer)", errors[0].getErrorMessage());
        assertEquals(29, errors[0].getColumn());
        assertEquals("Variable must not have ejb-name (CustomerBean)", errors[1].getErrorMessage());
        assertEquals("Abstract Schema Type 'Orders' doesn't exist", errors[2].getErrorMessage());
    }

    @Test
    public void literalsTakeTheNarrowestType() {
        // 3000000000L exceeds the int range, so it is long; 1.5 fits a float, while 1e300 does not
        // and stays double.
        assertSame(NumericType._int_, new Literal(5).getType());
        assertSame(NumericType._long_, new Literal(3000000000L).getType());
        assertSame(NumericType._float_, new Literal(1.5).getType());
        assertSame(NumericType._double_, new Literal(1e300).getType());
        assertSame(Type.DECIMAL, new Literal(new java.math.BigDecimal("1.5")).getType());
        assertSame(Type.INT, new BuiltinLENGTH(path("name")).getType());
        // AVG returns double even over the int field age.
        assertSame(NumericType._double_, new AggregateAVG(path("age")).getReturnType());
        // int plus long promotes to long.
        assertSame(NumericType._long_, new ArithmeticExpression(ArithmeticExpression.DyadicOperator.PLUS,
                new Literal(1), new Literal(3000000000L)).getType());
    }
}
