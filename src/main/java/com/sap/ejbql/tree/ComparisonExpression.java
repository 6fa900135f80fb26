/*
 * Builds and type-checks a binary comparison node whose left side is a single-valued path, an
 * identification variable or a builtin function, and whose right side is any expression. Each
 * constructor borrows the error collector from its left operand (or from the right one if the left
 * is null) and rejects null arguments. It then hands both operands to initializeFrom, which
 * reports operator and type mismatches and stores the fields. Operators are a closed set of shared
 * instances compared by identity.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

public class ComparisonExpression extends ConditionalExpression {

  Operator operator;
  Expression leftOperand;
  Expression rightOperand;

  /**
   * A fixed set of six instances; the private constructor means an identity test such as op !=
   * Operator.EQUAL is enough to tell operators apart.
   */
  public static class Operator {
    public static final Operator LESS = new Operator("<");
    public static final Operator GREATER = new Operator(">");
    public static final Operator LESS_EQUAL = new Operator("<=");
    public static final Operator GREATER_EQUAL = new Operator(">=");
    public static final Operator EQUAL = new Operator("=");
    public static final Operator UNEQUAL = new Operator("<>");

    private String printableRepresentation;

    private Operator(String val) {
      this.printableRepresentation = val;
    }

    public String toString() {
      return printableRepresentation;
    }
  }

  public ComparisonExpression(Operator op, PathExpression path, Expression right) {
    this(op, path, right, null);
  }

  public ComparisonExpression(Operator op, PathExpression path, Expression right, Position pos) {
    // The null guards only pick an error collector without dereferencing null; a null path still
    // fails with IllegalArgumentException on the next lines.
    super(pos, path == null ? (right == null ? null : right.errColl) : path.errColl);
    if (op == null) throw new IllegalArgumentException("'op' not defined");
    if (path == null) throw new IllegalArgumentException("'path' not defined");
    if (right == null) throw new IllegalArgumentException("'right' not defined");
    // Only the path constructor checks single-valuedness, and it reports at the path's own
    // position rather than the comparison's.
    if (!path.isSingleValued()) error(path.pos, "Path '" + path + "' is not single-valued");
    initializeFrom(op, path, right);
  }

  public ComparisonExpression(Operator op, IdentificationVariable left, Expression right) {
    this(op, left, right, null);
  }

  public ComparisonExpression(Operator op, IdentificationVariable left, Expression right, Position pos) {
    super(pos, left == null ? (right == null ? null : right.errColl) : left.errColl);
    if (op == null) throw new IllegalArgumentException("'op' not defined");
    if (left == null) throw new IllegalArgumentException("'left' not defined");
    if (right == null) throw new IllegalArgumentException("'right' not defined");
    initializeFrom(op, left, right);
  }

  public ComparisonExpression(Operator op, IdVarDeclaration decl, Expression right) {
    // Wraps the declaration in an IdentificationVariable, which takes its name and type from the
    // declaration.
    this(op, new IdentificationVariable(decl), right);
  }

  public ComparisonExpression(Operator op, BuiltinFunction left, Expression right) {
    this(op, left, right, null);
  }

  public ComparisonExpression(Operator op, BuiltinFunction left, Expression right, Position pos) {
    super(pos, left == null ? (right == null ? null : right.errColl) : left.errColl);
    if (op == null) throw new IllegalArgumentException("'op' not defined");
    if (left == null) throw new IllegalArgumentException("'left' not defined");
    if (right == null) throw new IllegalArgumentException("'right' not defined");
    initializeFrom(op, left, right);
  }

  private void initializeFrom(Operator op, Expression left, Expression right) {
    Type leftType = left.type;
    Type rightType = right.type;

    // Boolean and entity-bean operands allow only = and <>, so a boolean path compared with < is
    // reported. An UNKNOWN left type skips these operator checks.
    if (leftType != Type.UNKNOWN) {
      if (leftType.isBoolean() && (op != Operator.EQUAL) && (op != Operator.UNEQUAL))
        error("Comparison '" + op + "' not defined for boolean types");
      if (leftType.isEntityBean() && (op != Operator.EQUAL) && (op != Operator.UNEQUAL))
        error("Comparison '" + op + "' not defined for entity beans");
    }

    if (leftType.isDependentObject() || rightType.isDependentObject())
      error("Comparison '" + op + "' not defined for dependent objects");

    // Different types are accepted when both sides fall in the same family (numeric, string,
    // boolean or date) or either side is UNKNOWN. Two distinct numeric types therefore pass, while
    // a string path compared to a numeric input parameter is reported.
    if ((leftType != rightType)
        && !(leftType.isNumeric() && rightType.isNumeric())
        && !(leftType.isString() && rightType.isString())
        && !(leftType.isBoolean() && rightType.isBoolean())
        && !(leftType.isDate() && rightType.isDate())
        && (leftType != Type.UNKNOWN) && (rightType != Type.UNKNOWN))
      error("Comparison of incompatible types: (" + leftType + ") '" + op + "' (" + rightType + ")");

    operator = op;
    leftOperand = left;
    rightOperand = right;
  }

  public Operator getOperator() {
    return operator;
  }

  public Expression getLeftOperand() {
    return leftOperand;
  }

  public Expression getRightOperand() {
    return rightOperand;
  }

  public String toString() {
    return "" + leftOperand + " " + operator + " " + rightOperand;
  }

}
