/*
 * Represents NOT, AND and OR nodes over other conditional expressions. The operator class
 * hierarchy ties each operator to its constructors at compile time: NOT is a MonadicOperator and
 * fits only the one-operand constructors, while AND and OR are DyadicOperators and fit only the
 * two-operand ones. A monadic node keeps its operand in leftOperand and leaves rightOperand null,
 * and toString uses that null to choose prefix or infix form.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

/**
 * Abtract syntax tree node for conditional combinations.
 *
 */

public class ConditionalCombination extends ConditionalExpression {

  Operator operator;
  ConditionalExpression leftOperand;
  ConditionalExpression rightOperand;

  public static class Operator {
    private String printableRepresentation;
    private Operator(String val) { this.printableRepresentation = val; }
    public String toString() { return printableRepresentation; }
  }

  public static class MonadicOperator extends Operator {
    public static final MonadicOperator NOT = new MonadicOperator("NOT");
    private MonadicOperator(String val) { super(val); }
  }

  public static class DyadicOperator extends Operator {
    public static final DyadicOperator AND = new DyadicOperator("AND");
    public static final DyadicOperator OR = new DyadicOperator("OR");
    private DyadicOperator(String val) { super(val); }
  }

  /**
   * Constructor for monadic argument(s).
   */
  public ConditionalCombination(MonadicOperator op, ConditionalExpression operand) {
    this(op, operand, null);
  }

  /**
   * Constructor for monadic argument(s), with source file position
   */
  public ConditionalCombination(MonadicOperator op, ConditionalExpression operand, Position pos) {
    // The node shares the operand's error collector when there is one; a null operand is rejected
    // just after.
    super(pos, operand == null ? null : operand.errColl);
    if (op == null) throw new IllegalArgumentException("'op' not defined");
    if (operand == null) throw new IllegalArgumentException("'operand' not defined");
    operator = op;
    leftOperand = operand;
    rightOperand = null;
  }

  /**
   * Constructor for dyadic arguments.
   */
  public ConditionalCombination(DyadicOperator op, ConditionalExpression left, ConditionalExpression right) {
    this(op, left, right, null);
  }

  /**
   * Constructor for dyadic arguments, with source file position.
   */
  public ConditionalCombination(DyadicOperator op, ConditionalExpression left, ConditionalExpression right, Position pos) {
    super(pos, left == null ? (right == null ? null : right.errColl) : left.errColl);
    if (op == null) throw new IllegalArgumentException("'op' not defined");
    if (left == null) throw new IllegalArgumentException("'left' not defined");
    if (right == null) throw new IllegalArgumentException("'right' not defined");
    operator = op;
    leftOperand = left;
    rightOperand = right;
  }

  public Operator getOperator() {
    return operator;
  }

  public ConditionalExpression getLeftOperand() {
    return leftOperand;
  }

  /**
   * Returns null for a NOT node.
   */
  public ConditionalExpression getRightOperand() {
    return rightOperand;
  }

  public String toString() {
    // Prints NOT x for a monadic node and x AND y or x OR y otherwise, with no parentheses around
    // nested operands.
    return "" + ((rightOperand == null) 
      ? (operator + " " + leftOperand) 
      : (leftOperand + " " + operator + " " + rightOperand));
  }

}
