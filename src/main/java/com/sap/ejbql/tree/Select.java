/*
 * Base of every SELECT clause. It holds the DISTINCT flag and the return type, and subclasses set
 * that type in check() once the declarations are known.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.ErrorCollector;
import com.sap.ejbql.Position;

public abstract class Select extends TreeNode {
  boolean distinct;
  /**
   * This stays UNKNOWN until a subclass resolves it. Query takes UNKNOWN to mean an error was
   * already reported.
   */
  Type returnType = Type.UNKNOWN;

  protected Select(TreeNode n) {
    super(n);
  }

  protected Select(Position p, ErrorCollector e) {
    super(p, e);
  }

  public void setDistinct() {
    distinct = true;
  }

  public void setDistinct(boolean val) {
    distinct = val;
  }

  public boolean isDistinct() {
    return distinct;
  }

  public Type getReturnType() {
    return returnType;
  }

  public abstract void check(IdVarDeclaration[] declarations);
}
