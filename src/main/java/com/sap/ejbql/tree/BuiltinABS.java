/*
 * Builds an ABS call node whose result type is the unary promotion of its numeric argument. A
 * non-numeric argument is reported through error() at the argument's position, and only a null
 * argument throws.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

public class BuiltinABS
  extends BuiltinFunction
{
  Expression argument;

  public BuiltinABS(Expression arg)
  {
    this(arg, null);
  }

  public BuiltinABS(Expression arg, Position pos)
  {
    super(null, pos, arg == null ? null : arg.errColl);
    if(arg == null)
      throw new IllegalArgumentException("'arg' not defined");
    if(!arg.type.isNumeric())
      error(arg.pos, "Argument of ABS not of numeric type (" + arg.type + ")");
    else
      type = NumericType.unaryPromotion((NumericType) arg.type);
    argument = arg;
  }

  public Expression getArgument() {
    return argument;
  }

  public String toString() {
    return "ABS(" + argument + ")";
  }
 
}
