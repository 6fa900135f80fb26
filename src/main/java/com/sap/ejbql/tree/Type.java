/*
 * The type of an expression: a Java type, an abstract schema type (AbstractSchemaType) or UNKNOWN,
 * which stands for a type that could not be determined and answers false to every predicate. The
 * numeric types are NumericType objects. Types are compared by identity, so a TypeManager makes
 * one object per name.
 */
package com.sap.ejbql.tree;

public class Type {
  public static final Type UNKNOWN = new Type("<unknown>", false);
  public static final Type STRING  = new Type("java.lang.String", false);
  public static final Type BOOL    = new Type("boolean", true);

  /**
   * These are NumericType objects, set by NumericType once its constants exist: whichever of the
   * two classes is initialized first, both are complete before either is used.
   */
  public static Type INT;
  public static Type DOUBLE;
  public static Type DECIMAL;

  static {
    NumericType.getBuiltinTypes();
  }

  String name;
  boolean primitive;

  Type(String name, boolean primitive) {
    this.name = name;
    this.primitive = primitive;
  }

  public boolean isNumeric() {
    return false;
  }

  public boolean isString() {
    return this == STRING;
  }

  public boolean isBoolean() {
    return this == BOOL || name.equals("java.lang.Boolean");
  }

  public boolean isDate() {
    return name.equals("java.util.Date") || name.equals("java.sql.Date") ||
           name.equals("java.sql.Time") || name.equals("java.sql.Timestamp");
  }

  public boolean isCharacter() {
    return false;
  }

  public boolean isOrdered() {
    return isString() || isDate();
  }

  public boolean isEntityBean() {
    return false;
  }

  /**
   * Java classes other than the built-in ones are dependent value classes.
   */
  public boolean isDependentObject() {
    return this != UNKNOWN && !isString() && !isBoolean() && !isDate();
  }

  public boolean isConvertibleTo(Type type) {
    return this == type && this != UNKNOWN;
  }

  public String toString() {
    return name;
  }
}
