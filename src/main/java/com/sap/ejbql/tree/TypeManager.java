/*
 * Resolves type names against the built-in Java types and the caller's SchemaManager: Java
 * classes, abstract schema types and the local or remote interface names of beans. It makes one
 * Type object per name for its whole life, since the tree compares types by identity.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.SchemaManager;

import java.util.HashMap;

public class TypeManager {
  SchemaManager sm;

  private HashMap javaTypes = new HashMap();
  private HashMap schemaTypes = new HashMap();

  public TypeManager(SchemaManager sm) {
    this.sm = sm;

    Type[] numeric = NumericType.getBuiltinTypes();

    for (int i = 0; i < numeric.length; i++) {
      javaTypes.put(numeric[i].name, numeric[i]);
    }

    javaTypes.put(Type.STRING.name, Type.STRING);
    javaTypes.put(Type.BOOL.name, Type.BOOL);

    String[] others = {"java.lang.Boolean", "java.util.Date", "java.sql.Date", "java.sql.Time",
                       "java.sql.Timestamp"};

    for (int i = 0; i < others.length; i++) {
      javaTypes.put(others[i], new Type(others[i], false));
    }
  }

  public boolean hasJavaType(String name) {
    return javaTypes.containsKey(name) || sm.classExists(name);
  }

  public Type getJavaType(String name) {
    Type type = (Type) javaTypes.get(name);

    if (type == null && sm.classExists(name)) {
      type = new Type(name, false);
      javaTypes.put(name, type);
    }

    return type;
  }

  public boolean hasAbstractSchemaType(String name) {
    return sm.beanExists(name);
  }

  public AbstractSchemaType getAbstractSchemaType(String name) {
    AbstractSchemaType type = (AbstractSchemaType) schemaTypes.get(name);

    if (type == null && sm.beanExists(name)) {
      type = new AbstractSchemaType(name, this);
      schemaTypes.put(name, type);
    }

    return type;
  }

  /**
   * Java types and abstract schema types, and the interface names of beans, which stand for their
   * abstract schema types.
   */
  public boolean hasType(String name) {
    return hasJavaType(name) || hasAbstractSchemaType(name) || beanOfInterface(name) != null;
  }

  public Type getType(String name) {
    if (hasJavaType(name)) {
      return getJavaType(name);
    }

    if (hasAbstractSchemaType(name)) {
      return getAbstractSchemaType(name);
    }

    String bean = beanOfInterface(name);

    return bean == null ? null : getAbstractSchemaType(bean);
  }

  private String beanOfInterface(String name) {
    String bean = sm.getBeanFromLocal(name);

    return bean != null ? bean : sm.getBeanFromRemote(name);
  }
}
