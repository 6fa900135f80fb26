/*
 * Models the "IS NULL" and "IS NOT NULL" test on a path or an input parameter. A path must be
 * single-valued, and a negation flag picks which of the two forms is tested and printed.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

public class NullComparisonExpression extends ConditionalExpression {
  Expression value;
  boolean negated;

  public NullComparisonExpression(PathExpression path) {
    this (path, null);
  }

  public NullComparisonExpression(InputParameter param) {
    this (param, null);
  }

  public NullComparisonExpression(PathExpression path, Position pos) {
    // The collector has to be read before the null check because super() must come first. A null
    // path gets a null collector and then throws.
    super(pos, path == null ? null : path.errColl);

    if (path == null) {
      throw new IllegalArgumentException("'path' not defined");
    }

    // A collection-valued path is reported, but it is still stored, so the node keeps a value
    // after an error.
    if (!path.isSingleValued()) {
      error(path.pos, "Path '" + path + "' is not single-valued");
    }

    this.value = path;
  }

  public NullComparisonExpression(InputParameter param, Position pos) {
    super(pos, param == null ? null : param.errColl);

    if (param == null) {
      throw new IllegalArgumentException("'param' not defined");
    }

    this.value = param;
  }

  /**
   * This flips the flag, so two calls cancel out. setNegated sets it outright.
   */
  public void negate() {
    negated = !negated;
  }

  public void setNegated(boolean neg) {
    negated = neg;
  }

  public Expression getValue() {
    return value;
  }

  public boolean isNegated() {
    return negated;
  }

  public String toString() {
    return "" + value + (negated ? " IS NOT NULL" : " IS NULL");
  }
}
