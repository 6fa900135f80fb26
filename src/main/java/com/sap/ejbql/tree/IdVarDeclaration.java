/*
 * Declares an identification variable by binding a name to an abstract schema type looked up
 * through a TypeManager. Every constructor funnels into initializeFrom, which rejects a null name
 * and, when a TypeManager is available, reports a name that collides with a schema name or an
 * ejb-name. It keeps the lower-cased name for case-insensitive matching and falls back to
 * Type.UNKNOWN for a missing type. AbstractSchemaName resolves a schema name on its own so the
 * declaration can reuse its type, TypeManager and error collector.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.ErrorCollector;
import com.sap.ejbql.Position;
import com.sap.ejbql.SchemaManager;

import java.util.Locale;

/**
 * Abstract syntax tree node for identification variable declarations.
 * 
 */

public class IdVarDeclaration extends TreeNode {

    String name;

    String normalizedName;

    Type type;

    /**
     * Represents the (syntactic) abstract schema name specification in an
     * identification variable declaration.
     */
    public static class AbstractSchemaName extends TreeNode {

        String name;

        /**
         * Stays null when the schema name is unknown; initializeFrom then turns it into
         * Type.UNKNOWN.
         */
        AbstractSchemaType type;

        TypeManager tm;

        public AbstractSchemaName(String schemaName, TypeManager tm,
                Position pos, ErrorCollector errColl) {
            super(pos, errColl);
            this.name = schemaName;
            this.tm = tm;
            if (!tm.hasAbstractSchemaType(this.name)) {
                error("Abstract Schema Type '" + schemaName + "' doesn't exist");
            } else {
                this.type = tm.getAbstractSchemaType(this.name);
            }
        }

    }

    protected IdVarDeclaration(String varName, Position pos, ErrorCollector ec) {
        super(pos, ec);
        // Passing no TypeManager skips the name-collision checks and leaves the type UNKNOWN.
        initializeFrom(varName, Type.UNKNOWN, null);
    }

    public IdVarDeclaration(String varName, AbstractSchemaType schemaType) {
        super(null, null);
        if (schemaType == null)
            throw new IllegalArgumentException("'schemaType' not defined");
        initializeFrom(varName, schemaType, schemaType.tm);
    }

    public IdVarDeclaration(String varName, String schemaName, TypeManager tm) {
        super(null, null);
        if (tm == null)
            throw new IllegalArgumentException("'tm' not defined");
        // An unknown schema name is reported, but the declaration is still built with type
        // UNKNOWN.
        Type schemaType = Type.UNKNOWN;
        if (!tm.hasAbstractSchemaType(schemaName)) {
            error("Abstract Schema Type '" + schemaName + "' doesn't exist");
        } else {
            schemaType = tm.getAbstractSchemaType(schemaName);
        }
        initializeFrom(varName, schemaType, tm);
    }

    public IdVarDeclaration(String varName, AbstractSchemaName schemaName,
            Position pos) {
        super(pos, schemaName.errColl);
        initializeFrom(varName, schemaName.type, schemaName.tm);
    }

    protected void initializeFrom(String varName, Type schemaType,
            TypeManager tm) {
        if (varName == null)
            throw new IllegalArgumentException("'varName' not defined");
        // varName must be neither an abstract schema name nor an ejb-name
        if (tm != null) {
            SchemaManager sm = tm.sm;
            // Schema-name collisions are checked before ejb-name ones, so a name that is both gets
            // only the first message.
            if (sm.beanExists(varName)) {
                error("Variable must not have same name as abstract schema name ("
                        + varName + ")");
            } else if (sm.isEjbName(varName)) {
                error("Variable must not have ejb-name (" + varName + ")");
            }
        }
        this.name = varName;
        // Locale.ENGLISH keeps lower-casing independent of the default locale;
        // IdentificationVariable compares this value, so Emp and EMP both resolve to emp.
        this.normalizedName = varName.toLowerCase(Locale.ENGLISH);
        if (schemaType == null) {
            this.type = Type.UNKNOWN;
        } else {
            this.type = schemaType;
        }
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public String toString() {
        return "" + type + " " + normalizedName;
    }

}
