/*
 * Selects the value a path expression reaches, which must be single-valued. The path is validated
 * at once if its type is known, and otherwise only after check() resolves it.
 */
package com.sap.ejbql.tree;

public class SelectPath extends Select {
  PathExpression path;

  public SelectPath(PathExpression path) {
    this (path, false);
  }

  public SelectPath(PathExpression path, boolean distinct) {
    super(path);

    if (path == null) {
      throw new IllegalArgumentException("'path' not defined");
    }

    this.path = path;
    this.distinct = distinct;

    // A path with parked components has UNKNOWN type. Checking it now would only copy UNKNOWN, so
    // it waits for check().
    if (path.type != Type.UNKNOWN) {
      checkPath();
    }
  }

  public PathExpression getPath() {
    return path;
  }

  public void check(IdVarDeclaration[] declarations) {
    path.check(declarations);

    checkPath();
  }

  /**
   * A collection-valued path is reported, but its type still becomes the return type.
   */
  public void checkPath() {
    if (!path.isSingleValued()) {
      error(path.pos, "Path '" + path + "' is not single-valued");
    }

    this.returnType = path.type;
  }

  public String toString() {
    return (distinct ? "DISTINCT " : "") + path;
  }
}
