/*
 * Selects a whole entity through its identification variable, with the return type taken from the
 * variable's type. check() resolves the variable against the declarations and then sets the return
 * type again.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

public class SelectObject extends Select {
  IdentificationVariable idVar;

  public SelectObject(IdVarDeclaration decl) {
    this (decl, false);
  }

  /**
   * Only this path sets the return type at once. The constructors that take a variable leave it
   * UNKNOWN until check().
   */
  public SelectObject(IdVarDeclaration decl, boolean distinct) {
    this (new IdentificationVariable(decl), distinct);

    this.returnType = idVar.type;
  }

  public SelectObject(IdentificationVariable idVar) {
    this (idVar, false);
  }

  public SelectObject(IdentificationVariable idVar, boolean distinct) {
    this (idVar, distinct, null);
  }

  /**
   * A null variable leaves the node without a collector, and the constructor then throws.
   */
  public SelectObject(IdentificationVariable idVar, boolean distinct, Position pos) {
    super(pos, idVar == null ? null : idVar.errColl);

    if (idVar == null) {
      throw new IllegalArgumentException("'idVar' not defined");
    }

    this.idVar = idVar;
    this.distinct = distinct;
  }

  public IdentificationVariable getIdentificationVariable() {
    return idVar;
  }

  /**
   * The variable must be resolved first, because its type is what becomes the return type.
   */
  public void check(IdVarDeclaration[] declarations) {
    idVar.check(declarations);

    this.returnType = idVar.type;
  }

  public String toString() {
    return (distinct ? "DISTINCT " : "") + "OBJECT(" + idVar + ")";
  }
}
