/*
 * Supplies the schema that the tree and parser tests resolve names against, as a map from bean
 * name to field name to a type string. SchemaManager queries read that map: a "1 " or "N " prefix
 * marks a CMR field and its target bean, and any other entry is a CMP field type. CMR field types
 * come back as java.util.Collection or as the target's local interface name, which
 * getBeanFromLocal turns back into the bean.
 */
package com.sap.ejbql;

import com.sap.ejbql.tree.TypeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A small schema for the tests. Fields map to a CMP type name, or to "1 Bean" / "N Bean" for a
 * CMR field. Customer has the local interface CustomerLocal, the remote one CustomerRemote and
 * the ejb-name CustomerBean; com.acme.Address is a dependent value class.
 */
public class TestSchema implements SchemaManager {
    /**
     * Bean name to field name to type string, filled once by the constructor.
     */
    private final Map<String, Map<String, String>> beans = new HashMap<String, Map<String, String>>();

    public TestSchema() {
        // Arguments alternate field name and type string.
        bean("Customer", "name", "java.lang.String", "age", "int", "vip", "boolean",
                "since", "java.util.Date", "address", "com.acme.Address", "invoices", "N Invoice");
        bean("Invoice", "total", "java.math.BigDecimal", "paid", "java.lang.Boolean",
                "customer", "1 Customer");
    }

    public static TypeManager typeManager() {
        return new TypeManager(new TestSchema());
    }

    private void bean(String name, String... fields) {
        Map<String, String> map = new HashMap<String, String>();
        // Reads the fields in pairs, so the count of field arguments must be even.
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        beans.put(name, map);
    }

    private String field(String bean, String field) {
        // Null for an unknown bean or field, which every query below treats as absent.
        return beans.containsKey(bean) ? beans.get(bean).get(field) : null;
    }

    private boolean isCmr(String bean, String field) {
        String type = field(bean, field);
        return type != null && (type.startsWith("1 ") || type.startsWith("N "));
    }

    /**
     * Only these two class names exist for the TypeManager.
     */
    public boolean classExists(String name) { return name.equals("java.util.Collection") || name.equals("com.acme.Address"); }
    public boolean beanExists(String name) { return beans.containsKey(name); }
    public boolean beanHasCmpField(String bean, String field) { return field(bean, field) != null && !isCmr(bean, field); }
    public boolean beanHasCmrField(String bean, String field) { return isCmr(bean, field); }
    public boolean isSingleValued(String bean, String field) { return isCmr(bean, field) && field(bean, field).startsWith("1"); }
    public boolean isCollectionValued(String bean, String field) { return isCmr(bean, field) && field(bean, field).startsWith("N"); }
    public String getCmpFieldType(String bean, String field) { return field(bean, field); }
    public String getCmrFieldType(String bean, String field) {
        // For example, Invoice.customer ("1 Customer") gives "CustomerLocal", while
        // Customer.invoices gives "java.util.Collection".
        return isCollectionValued(bean, field) ? "java.util.Collection" : getCmrFieldBaseType(bean, field) + "Local";
    }
    /**
     * Strips the two-character prefix, so it is only meaningful for CMR fields; an unknown field
     * has no entry to strip.
     */
    public String getCmrFieldBaseType(String bean, String field) { return field(bean, field).substring(2); }
    public boolean isEjbName(String name) { return name.equals("CustomerBean"); }
    public String getBeanFromLocal(String name) { return name.equals("CustomerLocal") ? "Customer" : null; }
    public String getBeanFromRemote(String name) { return name.equals("CustomerRemote") ? "Customer" : null; }
}
