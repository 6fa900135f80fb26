/*
 * Base class for typed expression nodes. Both constructors turn a null type into Type.UNKNOWN, so
 * type checks elsewhere can test the type without guarding against null. The type field stays
 * package-visible so that subclasses such as IdentificationVariable and InputParameter can fill it
 * in after construction. The is* predicates all answer false here and are overridden by the
 * matching subclass.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.ErrorCollector;
import com.sap.ejbql.Position;

/**
 * Abstract syntax tree node for expressions.
 * 
 */

public abstract class Expression extends TreeNode {

  // package private
  Type type;

  public Expression(Type type, TreeNode node) {
    super(node);
    if (type == null) {
      this.type = Type.UNKNOWN;
    } else {
      this.type = type;
    }
  }

  public Expression(Type type, Position pos, ErrorCollector err) {
    super(pos, err);
    if (type == null) {
      this.type = Type.UNKNOWN;
    } else {
      this.type = type;
    }
  }

  /**
   * Return type of expression.
   */
  public Type getType() {
    return type;
  }

  /**
   * Return true, if expression represents a path.
   */
  public boolean isPath() {
    return false;
  }

  /**
   * Return true, if expression represents an identification variable.
   */
  public boolean isIdentificationVariable() {
    return false;
  }

  /**
   * Return true, if expression represents an input parameter.
   */
  public boolean isInputParameter() {
    return false;
  }

  /**
   * Return true, if expression represents a builtin function.
   */
  public boolean isFunction() {
    return false;
  }

  /**
   * Returns true, if expression represents a literal.
   */
  public boolean isLiteral() {
    return false;
  }

}
