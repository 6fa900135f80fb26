/*
 * Holds the name and type of a CMP field of an entity, and a null type is stored as UNKNOWN. A
 * known entity-bean type is treated as an internal inconsistency and thrown as EjbQlException
 * instead of being collected.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.EjbQlException;
import com.sap.ejbql.Position;

/**
 * Instances of this class represent the CMP fields of an abstract schema
 * entity.
 */
public class CmpField
  extends TreeNode
{

  String name;
  Type   type;

  CmpField(String name, Type type, Position pos) {
    // Field nodes carry no error collector.
    super(pos, null);
    this.name = name;
    if(type == null)
      this.type = Type.UNKNOWN;
    else
      this.type = type;
    if(this.type != Type.UNKNOWN && this.type.isEntityBean())
      throw new EjbQlException("Inconsistency: Seams to be a cmr field");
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
