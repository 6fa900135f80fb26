/*
 * Builds a MOD call node from a dividend and a divisor, both of which must be convertible to
 * NumericType.Integer, with a result type fixed to INT. Each argument is checked separately and
 * reported through error() at its own position, while null arguments throw.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

public class BuiltinMOD
  extends BuiltinFunction
{
  Expression dividend;
  Expression divisor;

  public BuiltinMOD(Expression arg1, Expression arg2)
  {
    this(arg1, arg2, null);
  }

  public BuiltinMOD(Expression arg1, Expression arg2, Position pos)
  {
    // The collector is taken from arg1, or from arg2 when arg1 is null, before the null checks
    // run.
    super(Type.INT, pos, arg1 == null ? (arg2 == null ? null : arg2.errColl) : arg1.errColl);
    if(arg1 == null)
      throw new IllegalArgumentException("'arg1' not defined");
    if(arg2 == null)
      throw new IllegalArgumentException("'arg2' not defined");
    if(!arg1.type.isConvertibleTo(NumericType.Integer))
      error(arg1.pos,
            "First parameter of MOD not of integer type (" + arg1.type + ")");
    if(!arg2.type.isConvertibleTo(NumericType.Integer))
      error(arg2.pos,
            "Second parameter of MOD not of integer type (" + arg2.type + ")");
    dividend = arg1;
    divisor  = arg2; 
  }

  public Expression getDividend() {
    return dividend;
  }

  public Expression getDivisor() {
    return divisor;
  }

  public String toString() {
    return "MOD(" + dividend + ", " + divisor + ")";
  }

}
