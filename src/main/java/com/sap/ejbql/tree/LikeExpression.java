/*
 * Represents path LIKE pattern, with an optional ESCAPE, and its negation. Construction requires a
 * string-typed CMP path and a string-typed pattern given as a literal or an input parameter; the
 * escape is attached afterwards through setEscape. A literal escape must be a string of exactly
 * one character, while an input-parameter escape must be of character type.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

/**
 * Abstract syntax tree node for like expressions.
 * 
 */

public class LikeExpression extends ConditionalExpression {

  PathExpression value;
  Expression patternValue;
  Expression escapeCharacter;
  boolean negated;

  public LikeExpression(PathExpression path, Literal pattern) {
    this(path, pattern, null);
  }

  public LikeExpression(PathExpression path, Literal pattern, Position pos) {
    // The collector comes from the path, else from the pattern, without dereferencing null; null
    // arguments are rejected in initializeFrom.
    super(pos, path == null ? (pattern == null ? null : pattern.errColl) : path.errColl);
    initializeFrom(path, pattern);
  }

  public LikeExpression(PathExpression path, InputParameter pattern) {
    this(path, pattern, null);
  }

  public LikeExpression(PathExpression path, InputParameter pattern, Position pos) {
    super(pos, path == null ? (pattern == null ? null : pattern.errColl) : path.errColl);
    initializeFrom(path, pattern);
  }

  public void setEscape(Literal escape) {
    if (escape == null) throw new IllegalArgumentException("'escape' not defined");
    if (!escape.type.isString()) {
      error(escape.pos, "Escape literal is not of string type (" + escape.type + ")");
    } else if (escape.value.length() != 1) {
      error(escape.pos, "Escape literal not of length 1");
    }
    // The assignment is not conditional on the checks above.
    escapeCharacter = escape;
  }

  public void setEscape(InputParameter escape) {
    if (escape == null) throw new IllegalArgumentException("'escape' not defined");
    if (!escape.type.isCharacter()) {
      error(escape.pos, "Escape is not of character type (" + escape.type + ")");
    }
    escapeCharacter = escape;
  }

  /**
   * Toggles the flag, so two calls restore the plain LIKE form; setNegated sets the flag outright.
   */
  public void negate() {
    negated = !negated;
  }

  public void setNegated(boolean neg) {
    this.negated = neg;
  }

  private void initializeFrom(PathExpression path, Expression pattern) {
    if (path == null) throw new IllegalArgumentException("'path' not defined");
    if (pattern == null) throw new IllegalArgumentException("'pattern' not defined");
    // Each failed check reports at the position of the offending operand.
    if (!path.isCmpPath()) {
      error(path.pos, "Path '" + path + "' is not a CMP path");
    }
    if (!path.type.isString()) {
      error(path.pos, "Path '" + path + "' is of wrong type (" + path.type + ")" + ", must be (java.lang.String)");
    }
    if (!pattern.type.isString()) {
      error(pattern.pos, "Pattern is of wrong type (" + pattern.type + ")" + ", must be (java.lang.String)");
    }
    this.value = path;
    this.patternValue = pattern;
    // Building a node always clears any escape and negation, so setEscape and negate must follow
    // construction.
    this.escapeCharacter = null;
    this.negated = false;
  }

  public PathExpression getValue() {
    return value;
  }

  public Expression getPattern() {
    return patternValue;
  }

  public Expression getEscapeCharacter() {
    return escapeCharacter;
  }

  public boolean isNegated() {
    return negated;
  }

  public String toString() {
    // Appends NOT only when negated, and the ESCAPE clause only when an escape was set.
    return "" + value + (negated ? " NOT " : " ") + "LIKE " + patternValue + (escapeCharacter != null ? " ESCAPE " + escapeCharacter : "");
  }

}
