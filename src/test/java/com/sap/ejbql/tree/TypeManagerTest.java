/*
 * Tests how the TypeManager over the test schema resolves names to type objects. Each Java,
 * interface or schema name yields one shared instance, and interface names lead back to their
 * bean's schema type. The tests also cover the type predicates, numeric widening and promotion,
 * and that the static type constants are set whichever of Type and NumericType initializes first
 * in a fresh class loader.
 */
package com.sap.ejbql.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sap.ejbql.TestSchema;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

public class TypeManagerTest {
    private final TypeManager tm = TestSchema.typeManager();

    @Test
    public void resolvesEachNameToOneType() {
        assertSame(NumericType._int_, tm.getType("int"));
        assertSame(NumericType.BigDecimal, tm.getJavaType("java.math.BigDecimal"));
        assertSame(Type.DECIMAL, NumericType.BigDecimal);
        assertSame(Type.STRING, tm.getType("java.lang.String"));
        assertSame(Type.BOOL, tm.getType("boolean"));
        // Resolving the same name twice gives the same instance.
        assertSame(tm.getType("java.util.Date"), tm.getType("java.util.Date"));
        assertSame(tm.getType("com.acme.Address"), tm.getJavaType("com.acme.Address"));

        AbstractSchemaType customer = tm.getAbstractSchemaType("Customer");
        assertSame(customer, tm.getType("Customer"));
        // Local and remote interface names both resolve to the Customer schema type.
        assertSame(customer, tm.getType("CustomerLocal"));
        assertSame(customer, tm.getType("CustomerRemote"));
        // The CMR field customer resolves through its local interface name to the same Customer
        // instance.
        assertSame(customer, tm.getAbstractSchemaType("Invoice").getCmrFieldType("customer"));
        assertEquals("Customer", customer.toString());
    }

    @Test
    public void unknownNamesAreNotTypes() {
        assertFalse(tm.hasType("Order"));
        assertFalse(tm.hasJavaType("Customer"));
        assertFalse(tm.hasAbstractSchemaType("java.lang.String"));
        // An interface name is a type but not an abstract schema type name.
        assertFalse(tm.hasAbstractSchemaType("CustomerLocal"));
        assertTrue(tm.hasType("CustomerLocal"));
    }

    @Test
    public void predicates() {
        Type unknown = Type.UNKNOWN;
        // UNKNOWN answers false to every predicate, even conversion to itself.
        assertFalse(unknown.isNumeric() || unknown.isString() || unknown.isBoolean() || unknown.isDate()
                || unknown.isCharacter() || unknown.isOrdered() || unknown.isEntityBean()
                || unknown.isDependentObject() || unknown.isConvertibleTo(unknown));

        Type address = tm.getType("com.acme.Address");
        assertTrue(address.isDependentObject());
        assertFalse(address.isOrdered() || address.isEntityBean() || address.isString());

        // Resolves as a date type even though TestSchema.classExists does not list it.
        Type timestamp = tm.getType("java.sql.Timestamp");
        assertTrue(timestamp.isDate() && timestamp.isOrdered() && !timestamp.isDependentObject());
        assertTrue(tm.getType("java.lang.Boolean").isBoolean());
        // Booleans are not ordered; strings are.
        assertFalse(Type.BOOL.isOrdered());
        assertTrue(Type.STRING.isOrdered());
        assertTrue(tm.getType("char").isCharacter());
        assertTrue(tm.getType("Customer").isEntityBean());
        assertFalse(tm.getType("Customer").isDependentObject());
        assertTrue(Type.INT.isNumeric() && Type.INT.isConvertibleTo(NumericType.Integer));
        assertSame(NumericType._double_, Type.DOUBLE);
    }

    @Test
    public void widensAndPromotesNumbers() {
        // int widens to the boxed Long, but Integer does not convert to the primitive long, and
        // short does not convert to char.
        assertTrue(NumericType._int_.isConvertibleTo(NumericType.Long));
        assertTrue(NumericType._char_.isConvertibleTo(NumericType._int_));
        assertFalse(NumericType._short_.isConvertibleTo(NumericType._char_));
        assertFalse(NumericType.Integer.isConvertibleTo(NumericType._long_));
        assertFalse(NumericType._double_.isConvertibleTo(NumericType.BigDecimal));
        assertFalse(NumericType._int_.isConvertibleTo(Type.STRING));
        // Promotion of the boxed Short gives the boxed Integer.
        assertSame(NumericType.Integer, NumericType.unaryPromotion(NumericType.Short));
        assertSame(NumericType._float_, NumericType.binaryPromotion(NumericType._int_, NumericType._float_));
        // Here the boxed Integer operand makes the result the boxed Double.
        assertSame(NumericType.Double, NumericType.binaryPromotion(NumericType._double_, NumericType.Integer));
        assertSame(NumericType.BigDecimal, NumericType.binaryPromotion(NumericType.BigDecimal, NumericType._long_));
    }

    /**
     * In a fresh class loader NumericType is initialized before Type, as when a program's first
     * call is new Literal(5).
     */
    @Test
    public void constantsAreSetWhicheverClassLoadsFirst() throws Exception {
        // Reads compiled classes from target/classes relative to the working directory, so the
        // build must have run first.
        URL classes = new File("target/classes").toURI().toURL();
        for (String first : new String[] {"com.sap.ejbql.tree.NumericType", "com.sap.ejbql.tree.Type"}) {
            // A null parent keeps the test's own loader out, so both classes are loaded and
            // statically initialized anew on each pass.
            ClassLoader loader = new URLClassLoader(new URL[] {classes}, null);
            // Initializes the chosen class first; the next two lines then load the other one.
            Class.forName(first, true, loader);
            Class<?> type = Class.forName("com.sap.ejbql.tree.Type", true, loader);
            Class<?> numeric = Class.forName("com.sap.ejbql.tree.NumericType", true, loader);
            for (String name : new String[] {"UNKNOWN", "STRING", "BOOL", "INT", "DOUBLE", "DECIMAL"}) {
                // Static fields are read reflectively with a null receiver; each constant must be
                // set in both load orders.
                assertNotNull(first + " first: " + name, type.getField(name).get(null));
            }
            // DECIMAL must be the same instance as NumericType.BigDecimal in either order.
            assertSame(numeric.getField("BigDecimal").get(null), type.getField("DECIMAL").get(null));
        }
    }
}
