/*
 * Represents one ORDER BY entry: a path and a direction. The path is checked at construction to be
 * a CMP path. Later the owning query calls check() to match it against the selected type and
 * field.
 */
package com.sap.ejbql.tree;

public class OrderByItem extends TreeNode {
  /**
   * Only ASC and DESC exist, so directions are compared by identity.
   */
  public static class Direction {
    public final static Direction ASC  = new Direction("ASC");
    public final static Direction DESC = new Direction("DESC");

    private String printableRepresentation;

    private Direction(String val) {
      printableRepresentation = val;
    }

    public String toString() {
      return printableRepresentation;
    }
  }

  PathExpression path;
  Direction dir;

  public OrderByItem(PathExpression path) {
    this(path, Direction.ASC);
  }

  /**
   * The direction may be null. isAscending and isDescending are then both false, and toString
   * prints only the path.
   */
  public OrderByItem(PathExpression path, Direction dir) {
    super(path);

    if (path == null) {
      throw new IllegalArgumentException("'path' not defined");
    }


    this.path = path;
    this.dir = dir;

    // The fields are set before this point because error() may throw when no collector is present.
    if (!path.isCmpPath()) {
      error(path.pos, "Path '" + path + "' is not a CMP path");
    }
  }

  public PathExpression getPath() {
    return path;
  }

  public boolean isAscending() {
    return dir == Direction.ASC;
  }

  public boolean isDescending() {
    return dir == Direction.DESC;
  }

  /**
   * An UNKNOWN type has already been reported, so no second error is logged. Otherwise the path
   * must resolve to the same abstract schema type as the selected one, and a CMP path's type must
   * be ordered.
   */
  public void check(AbstractSchemaType returnType) {
    Type orderAsType = path.getAbstractSchemaType();

    if (orderAsType == Type.UNKNOWN) {
      return;
    }

    if (orderAsType != returnType) {
      error("Path '" + path + "' is not of same abstract schema type (" + orderAsType +
            ") as selected path (" + returnType + ")");
    }
    else if (path.isCmpPath() && !path.type.isOrdered()) {
      error("No order defined on type (" + path.type + ") of path '" + path  + "'");
    }
  }

  /**
   * This runs when a single CMP field is selected. The ordering path must end in that same field.
   * A path with no CMP field passes after the type check.
   */
  public void check(AbstractSchemaType returnAsType, String cmpFieldName) {
    check(returnAsType);

    if (path.field == null) {
      return;
    }

    if (!cmpFieldName.equals(path.field.name)) {
      error("Ordering field '" + path.field + "' differs from field that is selected ('" +
            cmpFieldName + "')");
    }
  }

  public String toString() {
    return "" + path + (dir != null ? " " + dir : "");
  }
}
