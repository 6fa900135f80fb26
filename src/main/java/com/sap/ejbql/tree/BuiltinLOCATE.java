/*
 * Builds a LOCATE call node that holds a contained string, a container string and an optional
 * start expression, with a result type fixed to INT. Both strings must have string type. A start,
 * when given, must be convertible to NumericType.Integer. Failures are reported through error() at
 * each argument's own position.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

public class BuiltinLOCATE extends BuiltinFunction
{
  Expression containedString;
  Expression containerString;
  Expression start;

  public BuiltinLOCATE(Expression arg1, Expression arg2)
  {
    // A null third argument means there is no start expression; getStart then returns null and
    // toString leaves it out.
    this(arg1, arg2, (Expression) null);
  }

  public BuiltinLOCATE(Expression arg1, Expression arg2, Expression arg3)
  {
    this(arg1, arg2, arg3, null);
  }

  public BuiltinLOCATE(Expression arg1, Expression arg2, Expression arg3,
                       Position pos) 
  {
    super(Type.INT, pos,
          arg1 == null ? (arg2 == null ? (arg3 == null ? null : arg3.errColl) : arg2.errColl) : arg1.errColl);
    // Only arg1 and arg2 are required; arg3 may be null and is checked only when present.
    if(arg1 == null)
      throw new IllegalArgumentException("'arg1' not defined");
    if(arg2 == null)
      throw new IllegalArgumentException("'arg2' not defined");
    if(!arg1.type.isString())
      error(arg1.pos,
            "First argument of LOCATE not of string type (" + arg1.type + ")"); 
    if(!arg2.type.isString())
      error(arg2.pos,
            "Second argument of LOCATE not of string type (" + arg2.type + ")"); 
    if(arg3 != null) {
      if(!arg3.type.isConvertibleTo(NumericType.Integer))
        error(arg3.pos,
              "Third argument of LOCATE not of integer type (" + arg3.type + ")"); 
    }
    containedString = arg1;
    containerString = arg2;
    start           = arg3;
  }

  public Expression getContainedString() {
    return containedString;
  }


  public Expression getContainerString() {
    return containerString;
  }

  public Expression getStart() {
    return start;
  }

  public String toString() {
    // Prints "LOCATE(a, b)" without a start and "LOCATE(a, b, 3)" with one.
    return "LOCATE(" + containedString + ", " + containerString +
      (start != null ? (", " + start) : "") + ")";
  }

}
