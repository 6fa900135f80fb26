/*
 * Builds a BETWEEN node whose tested value is either a CMP path or a builtin function. It checks
 * that the value is numeric or string and that both bounds fit its type. Each constructor chain
 * validates its own left side, then calls initializeFrom, which runs the type checks, stores the
 * operands and starts the node un-negated. Mismatches are reported through error(), while null
 * arguments throw.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

/**
 * Represents a comparison expression with the BETWEEN operator.
 * All of the operands must have comparable types.
 */
public class BetweenExpression
  extends ConditionalExpression
{

  Expression value;
  Expression lowerBound;
  Expression upperBound;
  boolean    negated;

  /**
   * The path must connect to a CMP field
   */
  public BetweenExpression(PathExpression path, Expression lbd, Expression ubd)
  {
    this(path, lbd, ubd, null);
  }

  public BetweenExpression(PathExpression path,
                           Expression lbd, Expression ubd, Position pos)
  {
    // The collector comes from the first non-null of path, lbd and ubd, because it must be read
    // before the null checks throw.
    super(pos, path == null ? (lbd == null ? (ubd == null ? null : ubd.errColl) : lbd.errColl) : path.errColl);
   if(path == null)
      throw new IllegalArgumentException("'path' not defined");
    if(lbd == null)
      throw new IllegalArgumentException("'lbd' not defined");
    if(ubd == null)
      throw new IllegalArgumentException("'ubd' not defined");
    // A non-CMP path is only reported; construction goes on, so the bound types are still checked.
    if(!path.isCmpPath())
      error(path.pos, "Path '" + path + "' is not a CMP path");
    initializeFrom(path, lbd, ubd);
  }
 
  public BetweenExpression(BuiltinFunction fct, Expression lbd, Expression ubd)
  {
    this(fct, lbd, ubd, null);
  }

  public BetweenExpression(BuiltinFunction fct,
                           Expression lbd, Expression ubd, Position pos)
  {
    super(pos, fct == null ? (lbd == null ? (ubd == null ? null : ubd.errColl) : lbd.errColl) : fct.errColl);
   if(fct == null)
      throw new IllegalArgumentException("'fct' not defined");
    if(lbd == null)
      throw new IllegalArgumentException("'lbd' not defined");
    if(ubd == null)
      throw new IllegalArgumentException("'ubd' not defined");
    initializeFrom(fct, lbd, ubd);
  }
 
  public void negate() {
    negated = !negated;
  }

  public void setNegated(boolean neg) {
    negated = neg;
  }

  private void initializeFrom(Expression v, Expression lbd, Expression ubd) {
    Type vType   = v.type;
    Type lbdType = lbd.type;
    Type ubdType = ubd.type;
    // Checks, whether the types fit together.
    if(vType != Type.UNKNOWN && !(vType.isNumeric() || vType.isString()))
      error("Left hand side of BETWEEN expression is " +
            "of improper type (" + vType + ")");
    // A bound passes when its type is the same object as the value's, when both are numeric, or
    // when either side is UNKNOWN. For example, two different numeric types are accepted, but two
    // different non-numeric types are reported.
    if(lbdType != vType && !(lbdType.isNumeric() && vType.isNumeric()) &&
       vType != Type.UNKNOWN && lbdType != Type.UNKNOWN) {
      error("Type of lower bound (" + lbdType + ") in BETWEEN expression"  +
            " is incompatible to type of left hand side (" + vType + ")");
    }
    if(ubdType != vType && !(ubdType.isNumeric() && vType.isNumeric()) &&
       vType != Type.UNKNOWN && ubdType != Type.UNKNOWN) {
      error("Type of upper bound (" + ubdType + ") in BETWEEN expression"  +
            " is incompatible to type of left hand side (" + vType + ")");
    }
    value         = v;
    lowerBound    = lbd;
    upperBound    = ubd;
    // Negation is reset here, so negate or setNegated must be called after construction to get NOT
    // BETWEEN.
    negated       = false;
  }
 
  public Expression getValue() {
    return value;
  }

  public Expression getLowerBound() {
    return lowerBound;
  }

  public Expression getUpperBound() {
    return upperBound;
  }

  public boolean isNegated() {
    return negated;
  }

  public String toString() {
    // Prints e.g. "x NOT BETWEEN 1 AND 5" when negated and "x BETWEEN 1 AND 5" otherwise.
    return "" + value + (negated ? " NOT " : " ") + "BETWEEN " +
      lowerBound + " AND " + upperBound;
  }

}
