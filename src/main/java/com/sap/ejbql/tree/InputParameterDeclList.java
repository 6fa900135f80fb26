/*
 * Holds the ordered types of a query's input parameters, where position i-1 gives the type of ?i.
 * Types arrive either as names resolved through the TypeManager or as ready Type objects, and all
 * additions are meant to happen before the query is checked. An unknown type name is reported, but
 * an UNKNOWN placeholder is still added so later parameters keep their numbers: if the second of
 * three names is unknown, ?3 still gets the third type.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.EjbQlException;
import com.sap.ejbql.ErrorCollector;

import java.util.ArrayList;

/**
 * Represents the list of input parameter declarations for a query.
 * 
 */

public final class InputParameterDeclList extends TreeNode {
   
    private static final Type[] EMPTY_TYPES_ARRAY = new Type[0];
    private final ArrayList paramTypes = new ArrayList();
    private final TypeManager tm;

    public InputParameterDeclList(TypeManager tm) {
        this(tm, null);
    }

    public InputParameterDeclList(TypeManager tm, ErrorCollector errColl) {
        super(null, errColl);
        this.tm = tm;
    }

    public InputParameterDeclList(String[] typeNames, TypeManager tm) {
        this(typeNames, tm, null);
    }

    public InputParameterDeclList(String[] typeNames, TypeManager tm,
            ErrorCollector errColl) {
        this(tm, errColl);
        if (typeNames != null) {
            for (int i = 0; i < typeNames.length; i++) {
                addInputParameter(typeNames[i]);
            }
        }
    }

    public InputParameterDeclList(Type[] types, TypeManager tm) {
        this(tm);
        if (types != null) {
            for (int i = 0; i < types.length; i++) {
                addInputParameter(types[i]);
            }
        }
    }

    /**
     * Add another input parameter decl. Must only be used for initialization
     * before the query is checked.
     */
    public void addInputParameter(String typeName) {
        if (tm == null) {
            // Name lookup needs a TypeManager; the Type overload works without one.
            throw new EjbQlException("No type manager to determine type");
        }
        if (!tm.hasType(typeName)) {
            // The parameter being added gets the next number, one past the current size.
            int parNo = paramTypes.size() + 1;
            error("Declaration of input parameter '?" + parNo
                    + "' of unknown type (" + typeName + ")");
            addInputParameter(Type.UNKNOWN);
        } else {
            addInputParameter(tm.getType(typeName));
        }
    }

    /**
     * Add another input parameter decl. Must only be used for initialization
     * before the query is checked.
     */
    public void addInputParameter(Type type) {
        paramTypes.add(type);
    }

    public boolean hasInputParameter(int i) {
        return ((i > 0) && (i <= paramTypes.size()));
    }

    public Type getInputParameterType(int i) {
        // An undefined number such as ?0 is reported and yields UNKNOWN instead of an index error.
        if (!hasInputParameter(i)) {
            error("Input parameter '?" + i + "' not defined");
            return Type.UNKNOWN;
        }
        return (Type) paramTypes.get(i - 1);
    }

    public Type[] getInputParameterTypes() {
        // Passing a zero-length array makes ArrayList allocate a fresh array for a non-empty list,
        // so callers may change the result without affecting this list.
        return (Type[]) paramTypes.toArray(EMPTY_TYPES_ARRAY);
    }

    public TypeManager getTypeManager() {
        return tm;
    }

    public int hashCode() {
        return (tm == null ? 0 : tm.hashCode()) + 37 * paramTypes.hashCode();
    }

    public boolean equals(Object o) {
        if (o instanceof InputParameterDeclList) {
            InputParameterDeclList other = (InputParameterDeclList) o;
            // Equality needs the very same TypeManager instance plus equal types in the same
            // order, matching hashCode's use of both.
            return ((tm == other.tm) && (paramTypes.equals(other.paramTypes)));
        } else {
            return false;
        }
    }

}
