/*
 * Builds a CONCAT call node over two string-typed expressions. Its result type is always STRING,
 * even when an argument is reported as not being a string. Each argument is checked separately, so
 * each bad side yields its own error, and null arguments throw IllegalArgumentException.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

public class BuiltinCONCAT
  extends BuiltinFunction
{
  Expression leftString;
  Expression rightString;

  public BuiltinCONCAT(Expression left, Expression right)
  {
    this(left, right, null);
  }

  public BuiltinCONCAT(Expression left, Expression right, Position pos)
  {
    // Uses the left argument's collector, or the right one's when left is null.
    super(Type.STRING, pos, left == null ? (right == null ? null : right.errColl) : left.errColl);
    if(left == null)
      throw new IllegalArgumentException("'left' not defined");
    if(right == null)
      throw new IllegalArgumentException("'right' not defined");
    if(!left.type.isString())
      error(left.pos, "First argument of CONCAT not of string type (" +
                      left.type + ")");
    if(!right.type.isString())
      error(right.pos, "Second argument of CONCAT not of string type (" +
                       right.type + ")");
    leftString  = left;
    rightString = right;
  }

  public Expression getLeftString() {
    return leftString;
  }

  public Expression getRightString() {
    return rightString;
  }

  public String toString() {
    return "CONCAT(" + leftString + ", " + rightString + ")";
  }

}
