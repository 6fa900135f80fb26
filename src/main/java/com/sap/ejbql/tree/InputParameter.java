/*
 * Represents a ?n reference and takes its type from the declared parameter types, where ?1 maps to
 * index 0. A number outside the range from 1 to the array length is reported and leaves the type
 * UNKNOWN, but the number is stored either way; for example, ?3 with two declared types fails.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.ErrorCollector;
import com.sap.ejbql.Position;

/**
 * Abstract syntax tree node for an input parameter specification.
 * 
 */

public class InputParameter extends Expression {

  int number;

  public InputParameter(int i, InputParameterDeclList params) {
    this(i, params.getInputParameterTypes());
  }

  public InputParameter(int i, Type[] params) {
    this(i, params, null, null);
  }

  public InputParameter(int i, Type[] params, Position pos, ErrorCollector ec) {
    super(null, pos, ec);
    if ((i <= 0) || (i > params.length)) {
      error("Input parameter '?" + i + "' not defined");
    } else {
      this.type = params[i - 1];
    }
    this.number = i;
  }

  public boolean isInputParameter() {
    return true;
  }

  public int getNumber() {
    return number;
  }

  public String toString() {
    return "?" + number;
  }

}
