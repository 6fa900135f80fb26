/*
 * Holds the name, target type and cardinality of a CMR field. The type must be an entity bean,
 * otherwise EjbQlException is thrown rather than collected.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.EjbQlException;
import com.sap.ejbql.Position;

/**
 * Instances of this class represent the CMR fields of an abstract schema
 * entity.
 */
public class CmrField
  extends TreeNode
{

  String name;
  Type   type;
  /**
   * The cardinality character is '1' for single-valued and 'N' for collection-valued; any other
   * value makes both isSingleValued and isCollectionValued return false.
   */
  char   cardinality;

  CmrField(String name, Type type, char card, Position pos) {
    super(pos, null);
    this.name = name;
    if(type == null)
      this.type = Type.UNKNOWN;
    else
      this.type = type;
    if(!this.type.isEntityBean())
      throw new EjbQlException("Inconsistency: Seams to be a cmp field");
    cardinality = card;
  }

  public boolean isSingleValued() {
    return cardinality == '1';
  }

  public boolean isCollectionValued() {
    return cardinality == 'N';
  }

  public String getName() {
    return name;
  }


  public Type getType() {
    return type;
  }

  public String toString() {
    return name;
  }

}
