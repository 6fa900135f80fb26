/*
 * Common base for builtin function nodes. It passes type, position and collector on to Expression,
 * and isFunction answers true for every subclass.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.ErrorCollector;
import com.sap.ejbql.Position;

/**
 * This class serves as base class for the builtin functions
 * of EJB-QL.
 */
public class BuiltinFunction
  extends Expression
{

  public BuiltinFunction(Type type, Position pos, ErrorCollector errColl)
  {
    super(type, pos, errColl);
  }

  public boolean isFunction() {
    return true;
  }

}
