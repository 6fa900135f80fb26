/*
 * Represents a use of an identification variable and ties it to its IdVarDeclaration. It is built
 * either directly from a declaration, copying the name, lower-cased name and type, or from a bare
 * name that check later resolves against a declaration array. Until it is resolved, the
 * declaration is null and the type is Type.UNKNOWN, because Expression turns the null type passed
 * up into UNKNOWN.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.EjbQlException;
import com.sap.ejbql.ErrorCollector;
import com.sap.ejbql.Position;

import java.util.Locale;

public class IdentificationVariable extends Expression {

    String name;
    String normalizedName;

    IdVarDeclaration declaration;

    public IdentificationVariable(String name) {
        this(name, null, null);
    }

    public IdentificationVariable(String name, Position pos,
            ErrorCollector ec) {
        super(null, pos, ec);
        this.name = name;
        this.normalizedName = name.toLowerCase(Locale.ENGLISH);
        this.declaration = null;

    }

    public IdentificationVariable(IdVarDeclaration decl) {
        super(null, null, null);
        if (decl == null)
            throw new IllegalArgumentException("'decl' not defined");
        this.name = decl.name;
        this.normalizedName = decl.normalizedName;
        this.declaration = decl;
        // Set after super, which received null, so the declared type replaces UNKNOWN.
        this.type = decl.type;
    }

    /**
     * Return identification variable with both name and declaration.
     */
    public IdentificationVariable(String name, IdVarDeclaration decl) {
        this(decl);
        if (decl != null) {
            if (!decl.normalizedName.equals(name.toLowerCase(Locale.ENGLISH))) {
                throw new EjbQlException("Variable name '" + name
                        + "' different from declared name (" + decl.name + ")");
            }
            this.name = name;
        }
    }

    public IdentificationVariable(String name, IdVarDeclaration[] declarations) {
        this(name, declarations, null, null);
    }

    public IdentificationVariable(String name,
            IdVarDeclaration[] declarations, Position pos, ErrorCollector ec) {
        this(name, pos, ec);
        check(declarations);
    }

    

    public String getName() {
        return name;
    }

    

    public IdVarDeclaration getDeclaration() {
        return declaration;
    }

    public boolean isIdentificationVariable() {
        return true;
    }

   
    public void check(IdVarDeclaration[] declarations) {
        if (declarations == null)
            throw new IllegalArgumentException("'declarations' not defined");
        // Linear scan by lower-cased name; the first match wins, and every array element must be
        // non-null because its name is read directly.
        for (int i = 0; i < declarations.length; i++) {
            IdVarDeclaration decl = declarations[i];
            if (this.normalizedName.equals(decl.normalizedName)) {
                // found
                this.declaration = decl;
                this.type = decl.type;
                return;
            }
        }
        // An unmatched name leaves declaration and type as they were, which for a freshly named
        // variable means null and UNKNOWN.
        error("Variable '" + name + "' not declared");
    }

    public String toString() {
        // Prints the lower-cased name, so E prints as e.
        return normalizedName;
    }

}
