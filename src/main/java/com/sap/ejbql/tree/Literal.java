/*
 * Holds one constant from a query as its text plus a type. Each constructor turns a Java value
 * into that text and picks the type from the value's range, so a number gets the narrowest numeric
 * type that holds it.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.ErrorCollector;
import com.sap.ejbql.Position;

import java.math.BigDecimal;

public class Literal extends Expression {
  String value;

  public Literal(String value, Type type) {
    // Without a position or collector, a later error() on this node throws instead of being
    // logged.
    this(value, type, null, null);
  }

  public Literal(String value, Type type, Position pos, ErrorCollector ec) {
    super(type, pos, ec);

    this.value = value;
  }

  public Literal(String value) {
    this (value, Type.STRING);
  }

  public Literal(boolean value) {
    this (value ? "TRUE" : "FALSE", Type.BOOL);
  }

  /**
   * The int type is used when the value fits in 32 bits: 5 gives _int_, and 3000000000 gives
   * _long_.
   */
  public Literal(long value) {
    this (Long.toString(value),
          value <= Integer.MAX_VALUE && value >= Integer.MIN_VALUE ?
              NumericType._int_ : NumericType._long_);
  }

  /**
   * Float.MIN_VALUE is the smallest positive float, so the range test passes only for positive
   * values up to Float.MAX_VALUE: 1.5 gives _float_ and 1e300 gives _double_. Zero, NaN and both
   * infinities always give _float_.
   */
  public Literal(double value) {
    this (Double.toString(value),
          value <= Float.MAX_VALUE && value >= Float.MIN_VALUE ||
              value == 0.0 ||
              Double.isNaN(value) ||
              value == Double.NEGATIVE_INFINITY ||
              value == Double.POSITIVE_INFINITY ?
              NumericType._float_ : NumericType._double_);
  }

  public Literal(BigDecimal value) {
    this (value.toString(), NumericType.BigDecimal);
  }

  public boolean isLiteral() {
    return true;
  }

  public String getValue() {
    return value;
  }

  /**
   * Only STRING literals are quoted when printed, so 'abc' is quoted and 42 or TRUE is printed
   * bare.
   */
  public String toString() {
    return type == Type.STRING ? "'" + value + "'" : value;
  }
}
