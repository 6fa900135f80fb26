/*
 * Builds a SQRT call node whose result type is always DOUBLE. The argument only needs to be
 * convertible to NumericType.Double; a mismatch is reported through error() rather than thrown,
 * and a null argument throws.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

public class BuiltinSQRT
  extends BuiltinFunction
{
  Expression argument;

  public BuiltinSQRT(Expression arg)
  {
    this(arg, null);
  }

  public BuiltinSQRT(Expression arg, Position pos)
  {
    super(Type.DOUBLE, pos, arg == null ? null : arg.errColl);
    if(arg == null)
      throw new IllegalArgumentException("'arg' not defined");
    if(!arg.type.isConvertibleTo(NumericType.Double))
      error(arg.pos, "Argument of SQRT not of double type (" + arg.type + ")");
      argument = arg; 
  }

  public Expression getArgument() {
    return argument;
  }

  public String toString() {
    return "SQRT(" + argument + ")";
  }

}
