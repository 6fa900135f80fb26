/*
 * Builds a MEMBER OF node that relates a value to the collection a path denotes. The value may be
 * a CMR path, an identification variable, a declaration wrapped in a new IdentificationVariable,
 * or an input parameter. Each constructor rejects nulls, then calls one of two initializeFrom
 * overloads. The path overload first requires a single-valued CMR path; then every form checks
 * that the right path is collection-valued and that both sides have the same type, reporting
 * problems through error().
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

/**
 * Represents a comparison expression with the MEMBER operator.
 * The element type of the collection-valued path denotes
 * must be comparable to the value denoted by the (single-valued)
 * the left hand side of the expression denotes.
 */
public class CollectionMemberExpression
  extends ConditionalExpression
{
  Expression     value;
  PathExpression collectionValuedPath;
  boolean        negated;

  public CollectionMemberExpression(
    PathExpression val, PathExpression path)
  {
    this(val, path, null);
  }

  public CollectionMemberExpression(
    PathExpression val, PathExpression path,
    Position pos)
  {
    // The collector comes from val, or from path when val is null, and is read before the null
    // checks throw.
    super(pos, val == null ? (path == null ? null : path.errColl) : val.errColl);
    if(val == null)
      throw new IllegalArgumentException("'val' not defined");
    if(path == null)
      throw new IllegalArgumentException("'path' not defined");
    // The static type PathExpression selects the overload that also checks that the value is a
    // single-valued CMR path.
    initializeFrom(val, path);
  }

  public CollectionMemberExpression(
    IdentificationVariable idvar, PathExpression path)
  {
    this(idvar, path, null);
  }

  public CollectionMemberExpression(
    IdentificationVariable idvar, PathExpression path,
    Position pos)
  {
    super(pos, idvar == null ? (path == null ? null : path.errColl):idvar.errColl);
    if(idvar == null)
      throw new IllegalArgumentException("'idvar' not defined");
    if(path == null)
      throw new IllegalArgumentException("'path' not defined");
    initializeFrom(idvar, path);
  }

  public CollectionMemberExpression(
    IdVarDeclaration decl, PathExpression path)
  {
    // Wraps the declaration in an IdentificationVariable so it goes through the
    // identification-variable constructor. No position is passed.
    this(new IdentificationVariable(decl), path);
  }

  public CollectionMemberExpression(
    InputParameter inp, PathExpression path)
  {
    this(inp, path, null);
  }

  public CollectionMemberExpression(
    InputParameter inp, PathExpression path,
    Position pos)
  {
    super(pos, inp == null ? (path == null ? null : path.errColl) : inp.errColl);
    if(inp == null)
      throw new IllegalArgumentException("'inp' not defined");
    if(path == null)
      throw new IllegalArgumentException("'path' not defined");
    initializeFrom(inp, path);
  }

  public void negate() {
    negated = !negated;
  }

  public void setNegated(boolean neg) {
    negated = neg;
  }

  private void initializeFrom(PathExpression vPath, PathExpression path) {
    if(!vPath.isCmrPath())
      error(vPath.pos, "Path '" + vPath + "' does not denote a relation");
    if(!vPath.isSingleValued()) 
      error(vPath.pos,"Path '" + vPath +
                      "' is not single-valued");
    // The cast is needed so this call reaches the general overload; without it, Java would pick
    // this method again and recurse.
    initializeFrom((Expression) vPath, path);
  }

  private void initializeFrom(Expression v, PathExpression path) {
    if(!path.isCollectionValued())
      error(path.pos, "Path '" + path + "' is not collection-valued");
    // Types are compared by object identity, and the check is skipped when either side is UNKNOWN.
    // A value of one entity type against a collection of another type is therefore reported.
    if(v.type != path.type && v.type != Type.UNKNOWN &&
       path.type != Type.UNKNOWN)
      error("Type of left hand side of MEMBER expression (" + v.type +
            ") different from type of collection elements (" + path.type + ")");
    value                      = v;
    collectionValuedPath       = path;
    // The node starts un-negated; negate toggles the flag and setNegated sets it directly.
    negated                    = false;
  }

  public Expression getValue() {
    return value;
  }

  public PathExpression getPath() {
    return collectionValuedPath;
  }

  public boolean isNegated() {
    return negated;
  }

  public String toString() {
    // Prints e.g. "o MEMBER OF c.items", or "o NOT MEMBER OF c.items" when negated.
    return "" + value + (negated ? " NOT " : " ") + "MEMBER OF " +
              collectionValuedPath;
  }

}
