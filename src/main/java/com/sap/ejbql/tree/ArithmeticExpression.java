/*
 * Builds a typed node for a unary or binary arithmetic expression, checks that every operand is
 * numeric, and derives the result type through NumericType promotion. A type mismatch is reported
 * through error() into the collector taken from an operand, not thrown, so a node with bad
 * operands still exists with type UNKNOWN. Only null arguments throw. A null right operand marks
 * the unary form, which getRightOperand and toString rely on.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

/**
 * Represents an arithmetic expression like -x or a + b * c / d
 */
public class ArithmeticExpression
  extends Expression
{

  /**
   * The private constructor limits operators to the constants below, so they can be compared by
   * identity. The monadic and dyadic PLUS and MINUS are distinct objects that share the same
   * symbol.
   */
  public static class Operator {
    private String printableRepresentation;
    
    private Operator(String val) {
      printableRepresentation = val;
    }
    
    public String toString() {
      return printableRepresentation;
    }
  }
 
  public static class MonadicOperator
    extends Operator
  {
    public final static MonadicOperator PLUS  = new MonadicOperator("+");
    public final static MonadicOperator MINUS = new MonadicOperator("-");

    private MonadicOperator(String val) {
      super(val);
    }

  }

  public static class DyadicOperator
    extends Operator
  {
    
    public final static DyadicOperator PLUS   = new DyadicOperator("+");
    public final static DyadicOperator MINUS  = new DyadicOperator("-");
    public final static DyadicOperator TIMES  = new DyadicOperator("*");
    public final static DyadicOperator DIVIDE = new DyadicOperator("/");

    private DyadicOperator(String val) {
      super(val);
    }
 
  }
 
  Operator operator;
  Expression leftOperand;
  Expression rightOperand;

  public ArithmeticExpression(MonadicOperator op, Expression operand)
  {
    this(op, operand, null);
  }

  public ArithmeticExpression(MonadicOperator op, Expression operand,
                            Position pos)
  {
    // The collector is read with a null guard here because this call has to run before the null
    // checks below can throw.
    super(Type.UNKNOWN, pos, operand == null ? null : operand.errColl);
    if(op == null)
      throw new IllegalArgumentException("Operator 'op' not defined");
    if(operand == null)
      throw new IllegalArgumentException("'operand' not defined");
    operator     = op;
    leftOperand  = operand;
    rightOperand = null;
    Type operandType = operand.type;
    // An operand whose type is already UNKNOWN raises no further error, and the result type stays
    // UNKNOWN.
    if(operandType == Type.UNKNOWN)
      return;
    if(!operandType.isNumeric())
      error(operand.pos,
            "Operand not of numeric type (" + operandType + ")");
    else
      type = NumericType.unaryPromotion((NumericType) operandType);
  }

  public ArithmeticExpression(DyadicOperator op,
                              Expression left, Expression right)
  {
    this(op, left, right, null);
  }

  public ArithmeticExpression(DyadicOperator op, Expression left, Expression right,
                              Position pos)
  {
    // Errors go to the left operand's collector. The right one is used only when left is null,
    // which the checks below reject anyway.
    super(Type.UNKNOWN, pos,
          left == null ? (right == null ? null : right.errColl) : left.errColl);
    if(op == null)
      throw new IllegalArgumentException("Operator 'op' not defined");
    if(left == null)
      throw new IllegalArgumentException("Operand 'left' not defined");
    if(right == null)
      throw new IllegalArgumentException("Operand 'right' not defined");
    operator     = op;
    leftOperand  = left;
    rightOperand = right;
    Type leftOperandType  = left.type;
    Type rightOperandType = right.type;
    if(leftOperandType == Type.UNKNOWN || rightOperandType == Type.UNKNOWN)
      return;
    boolean leftIsNumeric  = leftOperandType.isNumeric();
    boolean rightIsNumeric = rightOperandType.isNumeric();
    // Both operands are checked independently, so a node with two bad sides reports two errors.
    // The result type is set only when both are numeric.
    if(!leftIsNumeric)
      error("Left operand of '" + op +
            "' not of numeric type (" + leftOperandType + ")");
    if(!rightIsNumeric)
      error("Right operand of '" + op +
            "' not of numeric type (" + rightOperandType + ")");
    if(leftIsNumeric && rightIsNumeric) 
      type = NumericType.
             binaryPromotion((NumericType) leftOperandType,
                             (NumericType) rightOperandType);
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
    // The unary form prints the operator, then the operand, e.g. MINUS over x gives "-x". The
    // binary form gives "a + b". No parentheses are added, so a TIMES node over (a + b) and c
    // prints "a + b * c".
    return "" + (rightOperand == null ?
                 operator + "" + leftOperand :
                 leftOperand + " " + operator + " " + rightOperand);
  }

}
