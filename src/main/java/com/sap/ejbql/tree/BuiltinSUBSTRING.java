/*
 * Builds a SUBSTRING call node from a source string, a start and a length, all three required. The
 * result type is fixed to STRING. The source must have string type, and start and length must be
 * convertible to NumericType.Integer.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

public class BuiltinSUBSTRING
  extends BuiltinFunction
{
  Expression sourceString;
  Expression start;
  Expression length;

  public BuiltinSUBSTRING(Expression arg1, Expression arg2, Expression arg3)
  {
    this(arg1, arg2, arg3, null);
  }

  public BuiltinSUBSTRING(Expression arg1, Expression arg2, Expression arg3,
                          Position pos)
  {
    // Takes the collector from the first non-null of arg1, arg2 and arg3 so it can be read before
    // the null checks throw.
    super(Type.STRING, pos, arg1 == null ? (arg2 == null ? (arg3 == null ? null : arg3.errColl) : arg2.errColl) : arg1.errColl);
   if(arg1 == null)
      throw new IllegalArgumentException("'arg1' not defined");
    if(arg2 == null)
      throw new IllegalArgumentException("'arg2' not defined");
    if(arg3 == null)
      throw new IllegalArgumentException("'arg3' not defined");
    // Each parameter is checked on its own, so a call with a numeric source and a string length
    // reports two errors, each at that parameter's position.
    if(!arg1.type.isString())
      error(arg1.pos,
            "First parameter of SUBSTRING not of string type (" +
            arg1.type + ")"); 
    if(!arg2.type.isConvertibleTo(NumericType.Integer))
      error(arg2.pos,
            "Second parameter of SUBSTRING not of integer type (" +
            arg2.type + ")");
    if(!arg3.type.isConvertibleTo(NumericType.Integer))
      error(arg3.pos,
            "Third parameter of SUBSTRING not of integer type (" +
            arg3.type + ")");
 
    sourceString = arg1;
    start        = arg2;
    length       = arg3;
  }

  public Expression getSourceString() {
    return sourceString;
  }

  public Expression getStart() {
    return start;
  }

  public Expression getLength() {
    return length;
  }

  public String toString() {
    return "SUBSTRING(" + sourceString + ", " + start + ", " + length + ")";
  }

}
