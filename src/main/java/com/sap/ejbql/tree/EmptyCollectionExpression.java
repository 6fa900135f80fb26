/*
 * Represents an IS EMPTY or IS NOT EMPTY test on a path and reports an error at the path's
 * position when the path is not collection-valued. The negated flag starts false. negate toggles
 * it, so two calls restore IS EMPTY, while setNegated sets it outright.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

/**
 * Abstract syntax tree node for empty collection expressions.
 * 
 */

public class EmptyCollectionExpression extends ConditionalExpression {

    PathExpression collectionValuedPath;
    boolean negated;

    public EmptyCollectionExpression(PathExpression path) {
        this(path, null);
    }

    public EmptyCollectionExpression(PathExpression path, Position pos) {
        // Reads the collector only when path is non-null; a null path is then rejected with
        // IllegalArgumentException.
        super(pos, path == null ? null : path.errColl);
        if (path == null)
            throw new IllegalArgumentException("'path' not defined");
        if (!path.isCollectionValued())
            error(path.pos, "Path '" + path + "' is not collection-valued");
        collectionValuedPath = path;
    }

    public void negate() {
        negated = !negated;
    }

    public void setNegated(boolean neg) {
        this.negated = neg;
    }

    public PathExpression getPath() {
        return collectionValuedPath;
    }

    public boolean isNegated() {
        return negated;
    }

    public String toString() {
        return "" + collectionValuedPath + (negated ? " IS NOT EMPTY" : " IS EMPTY");
    }

}
