/*
 * Marks a SELECT that aggregates one expression, which Query uses to reject ORDER BY.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.ErrorCollector;
import com.sap.ejbql.Position;

public abstract class SelectAggregate extends Select {
  protected SelectAggregate(TreeNode n) {
    super(n);
  }

  protected SelectAggregate(Position p, ErrorCollector e) {
    super(p, e);
  }

  public abstract Expression getAggregand();
}
