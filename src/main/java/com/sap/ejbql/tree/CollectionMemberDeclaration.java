/*
 * Declares an identification variable that ranges over the elements of a collection-valued path,
 * as in an IN clause. Every constructor reports a non-collection path through error() and stores
 * the path. The forms differ in where the type manager comes from: the two-argument form takes it
 * from the path's AbstractSchemaType, and the others receive it explicitly. The inherited
 * initializeFrom then sets up the variable.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.ErrorCollector;
import com.sap.ejbql.Position;

/**
 * Instances of CollectionMemberDeclaration serve for
 * ``associating'' an id var with a collection valued
 * path expression.
 */
public class CollectionMemberDeclaration
  extends IdVarDeclaration
{
  PathExpression path;

  /**
   * Takes the type manager from the path's abstract schema type,
   * if the path denotes an entity bean.
   */
  public CollectionMemberDeclaration(String name, PathExpression path)
  {
    // This form passes no position and no error collector to the superclass.
    super(name, (Position) null, (ErrorCollector) null);
    if(path == null)
      throw new IllegalArgumentException("'path' not defined");
    if(!path.isCollectionValued())
      error(path.pos, "Path '" + path + "' is not collection-valued");
    // Only a known entity-bean path type is used here. Otherwise initializeFrom is skipped and the
    // variable stays as the superclass constructor left it.
    if(path.type != Type.UNKNOWN && path.type.isEntityBean()) {
      AbstractSchemaType asType = (AbstractSchemaType) path.type;
      initializeFrom(name, asType, asType.tm);
    }
    this.path = path;
  }
 
  public CollectionMemberDeclaration(String name, PathExpression path,
                                     TypeManager tm)
  {
    this(name, path, tm, null);
  }

  public CollectionMemberDeclaration(String name, PathExpression path,
                                     TypeManager tm, Position pos)
  {
    super(name, pos, path == null ? null : path.errColl);
    if(path == null)
      throw new IllegalArgumentException("'path' not defined");
    if(!path.isCollectionValued())
      error(path.pos, "Path '" + path + "' is not collection-valued");
    initializeFrom(name, path.type, tm);
    this.path   = path;
  }
 
  public PathExpression getPath() {
    return path;
  }
 
  public String toString() {
    // Prints e.g. "IN (o.items) i", using the normalizedName kept by IdVarDeclaration.
    return "IN (" + path + ") " + normalizedName;
  }
 
}
