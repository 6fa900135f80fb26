/*
 * Abstract base for condition nodes; it adds nothing beyond passing position and error collector
 * to TreeNode.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.ErrorCollector;
import com.sap.ejbql.Position;

/**
 * Abstract syntax tree node for conditional expressions.
 * 
 */

public abstract class ConditionalExpression extends TreeNode {

    protected ConditionalExpression(Position p, ErrorCollector e) {
        super(p, e);
    }

}
