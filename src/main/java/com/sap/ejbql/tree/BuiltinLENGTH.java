/*
 * Builds a LENGTH call node whose result type is fixed to INT. A non-string argument is reported
 * through error() at the argument's position rather than thrown, while a null argument throws.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

public class BuiltinLENGTH
  extends BuiltinFunction
{
  Expression argument;

  public BuiltinLENGTH(Expression arg)
  {
    this(arg, null);
  }

  public BuiltinLENGTH(Expression arg, Position pos)
  {
    super(Type.INT, pos, arg == null ? null : arg.errColl);
    if(arg == null)
      throw new IllegalArgumentException("'arg' not defined");
    if(!arg.type.isString())
      error(arg.pos,
            "Argument of LENGTH not of string type (" + arg.type + ")");
    argument = arg;
  }

  public Expression getArgument() {
    return argument;
  }

  public String toString() {
    return "LENGTH(" + argument + ")";
  }

}
