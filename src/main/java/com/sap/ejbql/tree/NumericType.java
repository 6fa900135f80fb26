/*
 * Defines the fixed set of numeric types: seven primitives, their wrapper classes, and BigDecimal.
 * Instances are only made here, so types are compared by identity. The class decides which types
 * may widen to which, and the promoted type used for unary and binary arithmetic.
 */
package com.sap.ejbql.tree;

public class NumericType extends Type {
  /**
   * These are the primitive forms. Their wrapper counterparts below are built as non-primitive.
   */
  public static final NumericType _byte_   = new NumericType("byte",   true);
  public static final NumericType _short_  = new NumericType("short",  true);
  public static final NumericType _char_   = new NumericType("char",   true);
  public static final NumericType _int_    = new NumericType("int",    true);
  public static final NumericType _long_   = new NumericType("long",   true);
  public static final NumericType _float_  = new NumericType("float",  true);
  public static final NumericType _double_ = new NumericType("double", true);

  public static final NumericType Byte       = new NumericType("java.lang.Byte");
  public static final NumericType Short      = new NumericType("java.lang.Short");
  public static final NumericType Character  = new NumericType("java.lang.Character");
  public static final NumericType Integer    = new NumericType("java.lang.Integer");
  public static final NumericType Long       = new NumericType("java.lang.Long");
  public static final NumericType Float      = new NumericType("java.lang.Float");
  public static final NumericType Double     = new NumericType("java.lang.Double");
  public static final NumericType BigDecimal = new NumericType("java.math.BigDecimal");

  private NumericType(String name, boolean isPrimitive) {
    super(name, isPrimitive);
  }

  private NumericType(String name) {
    super(name, false);
  }

  /**
   * A new array is built on each call, so callers may change it freely.
   */
  static Type[] getBuiltinTypes() {
    return new NumericType[]{_byte_, _short_, _char_, _int_, _long_, _float_, _double_,
                             Byte, Short, Character, Integer, Long, Float, Double, BigDecimal};
  }

  // Type's INT, DOUBLE and DECIMAL are these objects (see Type).
  static {
    Type.INT = _int_;
    Type.DOUBLE = _double_;
    Type.DECIMAL = BigDecimal;
  }

  public boolean isNumeric() {
    return true;
  }

  public boolean isOrdered() {
    return true;
  }

  public boolean isDependentObject() {
    return false;
  }

  public boolean isByte() {
    return this == _byte_ || this == Byte;
  }

  public boolean isShort() {
    return this == _short_ || this == Short;
  }

  public boolean isCharacter() {
    return this == _char_ || this == Character;
  }

  public boolean isInteger() {
    return this == _int_ || this == Integer;
  }

  public boolean isLong() {
    return this == _long_ || this == Long;
  }

  public boolean isFloat() {
    return this == _float_ || this == Float;
  }

  public boolean isDouble() {
    return this == _double_ || this == Double;
  }

  public boolean isDecimal() {
    return this == DECIMAL;
  }

  /**
   * The test follows Java widening, and a primitive may widen to a wrapper. For example, _int_ to
   * Long is true and _short_ to _char_ is false. Integer to _long_ is false, because the primitive
   * check below blocks it.
   */
  public boolean isConvertibleTo(Type type) {
    if (this == type) {
      return true;
    }

    if (!type.isNumeric()) {
      return false;
    }

    NumericType t = (NumericType)type;

    // If t is a primitive, we don't allow conversion from the corresponding class
    // (e.g. if t is 'int', this is not convertible from Integer)
    if (t.primitive && !this.primitive) {
      return false;
    }

    if (isByte()) {
      return t.isByte() || t.isShort() || t.isInteger() || t.isLong() || t.isDecimal() ||
             t.isFloat() || t.isDouble();
    }
    else if (isShort()) {
      return t.isShort() || t.isInteger() || t.isLong() || t.isDecimal() ||
             t.isFloat() || t.isDouble();
    }
    else if (isCharacter()) {
      return t.isCharacter() || t.isInteger() || t.isLong() || t.isDecimal() ||
             t.isFloat() || t.isDouble();
    }
    else if (isInteger()) {
      return t.isInteger() || t.isLong() || t.isDecimal() || t.isFloat() || t.isDouble();
    }
    else if (isLong()) {
      return t.isLong() || t.isDecimal() || t.isFloat() || t.isDouble();
    }
    else if (isDecimal()) {
      return t.isDecimal() || t.isFloat() || t.isDouble();
    }
    else if (isFloat()) {
      return t.isFloat() || t.isDouble();
    }
    else if (isDouble()) {
      return t.isDouble();
    }
    else {
      return false;
    }
  }

  /**
   * Byte, short and char promote to int, and the wrapper form is kept: _char_ gives _int_ and
   * Short gives Integer. All other types are returned unchanged.
   */
  public static NumericType unaryPromotion(NumericType type) {
    if (type == _char_ || type == _short_ || type == _byte_) {
      return _int_;
    }
    else if (type == Character || type == Short || type == Byte) {
      return Integer;
    }

    return type;
  }

  /**
   * The wider type wins, in the order double, float, BigDecimal, long, int. The primitive form is
   * used only when both operands are primitive. For example, _int_ with _float_ gives _float_,
   * _double_ with Integer gives Double, and _short_ with Long gives Long.
   */
  public static NumericType binaryPromotion(NumericType t1, NumericType t2) {
    if (t1 == _double_ || t2 == _double_) {
      return t1.primitive && t2.primitive ? _double_ : Double;
    }
    else if (t1 == Double || t2 == Double) {
      return Double;
    }
    else if (t1 == _float_ || t2 == _float_) {
      return t1.primitive && t2.primitive ? _float_ : Float;
    }
    else if (t1 == Float || t2 == Float) {
      return Float;
    }
    else if (t1 == BigDecimal || t2 == BigDecimal) {
      return BigDecimal;
    }
    else if (t1 == _long_ || t2 == _long_) {
      return t1.primitive && t2.primitive ? _long_ : Long;
    }
    else if (t1 == Long || t2 == Long) {
      return Long;
    }

    // Anything narrower than long, including byte, short and char, gives int.
    return t1.primitive && t2.primitive ? _int_ : Integer;
  }
}
