/*
 * Represents path IN (list) and its negation. The path must be a CMP path of numeric or string
 * type, and each list element is a literal or an input parameter. Construction checks the path and
 * adds the first element; further elements come through addListElement, which checks each
 * element's type against the path type. Elements live in an ArrayList, and getExpressionList hands
 * out an array copy that is cached until the next addition.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

import java.util.ArrayList;

/**
 * Abstract syntax tree node for IN expressions.
 * 
 */

public class InExpression extends ConditionalExpression {

  PathExpression path;
  ArrayList expressionList;
  boolean negated;
  /**
   * Cleared on every addition so a stale array is never returned.
   */
  private Expression[] cachedExpressionList;

  public InExpression(PathExpression path, Literal lit) {
    this(path, lit, null);
  }

  public InExpression(PathExpression path, Literal lit, Position pos) {
    super(pos, path == null ? (lit == null ? null : lit.errColl) : path.errColl);
    initializeFrom(path, lit);
  }

  public InExpression(PathExpression path, InputParameter input) {
    this(path, input, null);
  }

  public InExpression(PathExpression path, InputParameter input, Position pos) {
    super(pos, path == null ? (input == null ? null : input.errColl) : path.errColl);
    initializeFrom(path, input);
  }

  public InExpression(PathExpression path, Literal[] literals) {
    // The array forms get no position or error collector.
    super(null, null);
    initializeFrom(path, literals);
  }

  public InExpression(PathExpression path, InputParameter[] inputs) {
    super(null, null);
    initializeFrom(path, inputs);
  }

  /**
   * The public overloads limit elements to literals and input parameters and reject null before
   * the shared type check.
   */
  public void addListElement(Literal lit) {
    if (lit == null) throw new IllegalArgumentException("'lit' not defined");
    addListElement((Expression) lit);
  }

  public void addListElement(InputParameter inp) {
    if (inp == null) throw new IllegalArgumentException("'inp' not defined");
    addListElement((Expression) inp);
  }

  public void negate() {
    negated = !negated;
  }

  public void setNegated(boolean neg) {
    this.negated = neg;
  }

  private void initializeFrom(PathExpression path, Expression e) {
    // The node keeps its path and list after an error, so that more elements can be added.
    Type pathType = path.type;
    if (!path.isCmpPath()) {
      error(path.pos, "Path '" + path + "' is not a CMP path");
    } else if (!pathType.isNumeric() && !pathType.isString()) {
      error("Left hand side of IN expression is of improper type (" + pathType + ")");
    }
    this.path = path;
    this.negated = false;
    this.expressionList = new ArrayList();
    addListElement(e);
  }

  private void initializeFrom(PathExpression path, Expression[] e) {
    // A null or empty array is reported and leaves the node without a path or list.
    if ((e == null) || (e.length < 1)) {
      error("An IN expression needs at least one list element");
      return;
    }
    initializeFrom(path, e[0]);
    for (int i = 1; i < e.length; i++) {
      addListElement(e[i]);
    }
  }

  private void addListElement(Expression e) {
    Type pathType = path.type;
    Type eType = e.type;
    // An element passes if its type equals the path type, both are numeric, or either is UNKNOWN.
    // For example, a numeric element against a string path is reported at the element's position.
    if ((eType != pathType) && !(pathType.isNumeric() && eType.isNumeric()) && (eType != Type.UNKNOWN) && (pathType != Type.UNKNOWN)) {
      error(e.pos, "Type of list element (" + eType + ") in IN expression is incompatible to type of left hand" + " side (" + pathType + ")");
    }
    cachedExpressionList = null;
    expressionList.add(e);
  }

  public PathExpression getPath() {
    return path;
  }

  public Expression[] getExpressionList() {
    if (cachedExpressionList != null) {
      return cachedExpressionList;
    }
    // Callers share the returned array until the next addition.
    cachedExpressionList = new Expression[expressionList.size()];
    expressionList.toArray(cachedExpressionList);
    return cachedExpressionList;
  }

  public boolean isNegated() {
    return negated;
  }

  public String toString() {
    StringBuffer str = new StringBuffer(256);
    str.append(path.toString() + (negated ? " NOT IN (" : " IN ("));
    int len = expressionList.size();
    if (len > 0) str.append(expressionList.get(0).toString());
    for (int i = 1; i < len; i++) {
      str.append(", " + expressionList.get(i).toString());
    }
    str.append(")");
    return str.toString();
  }

}
