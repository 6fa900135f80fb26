/*
 * Builds a navigation path from an identification variable through single-valued or
 * collection-valued CMR fields, ending optionally in one CMP field. Each added component is
 * resolved against the current abstract schema type, and `type` moves forward to that component's
 * type. If the type is not yet known, components are parked as unspecified and type becomes
 * UNKNOWN. check() resolves the variable's declaration and replays those parked names through
 * addComponent.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.EjbQlException;
import com.sap.ejbql.Position;

import java.util.ArrayList;

public class PathExpression extends Expression {
  /**
   * Holds a raw component name and its position until the name can be resolved. It has no
   * collector.
   */
  private static class UnspecifiedField extends TreeNode {
    String name;

    UnspecifiedField(String name, Position pos) {
      super(pos, null);

      this.name = name;
    }

    public String toString() {
      return name;
    }
  }


  IdentificationVariable idVar;

  /**
   * These are the CmrField steps in order after the variable. The CMP field, if any, is kept apart
   * in `field`.
   */
  ArrayList path = new ArrayList();
  CmpField field;

  /**
   * A null value means every component is resolved. Once the list exists, all later components go
   * into it until check() replays them.
   */
  ArrayList unspecified;

  /**
   * This cache is cleared whenever a CMR step is added.
   */
  private CmrField[] cachedPath;

  public PathExpression(IdentificationVariable idvar) {
    super(null, idvar);

    this.idVar = idvar;

    if (idvar == null) {
      throw new IllegalArgumentException("'idvar' not defined");
    }

    this.type = idvar.type;
  }

  public PathExpression(IdVarDeclaration decl) {
    this (new IdentificationVariable(decl));
  }

  public PathExpression(IdVarDeclaration decl, String[] components) {
    this (new IdentificationVariable(decl));

    if (components == null) {
      return;
    }

    for (int i = 0; i < components.length; i++) {
      addComponent(components[i]);
    }
  }

  public void addComponent(String component) {
    addComponent(component, null);
  }

  /**
   * A name is resolved as a CMR field first and as a CMP field second. If neither matches, the
   * error is reported and the name is kept as unspecified, so the printed path still shows it.
   */
  public void addComponent(String component, Position pos) {
    if (component == null) {
      throw new IllegalArgumentException("'component' not defined");
    }

    // components are resolved later in check() once the type is known
    if (unspecified != null || type == Type.UNKNOWN) {
      addUnspecified(new UnspecifiedField(component, pos));
      return;
    }

    if (field != null) {
      error(pos, "Path '" + this + "' already ends in CMP field");
      return;
    }

    // A collection-valued CMR must be the last step. The text is captured before the component is
    // parked so the message shows the path without it.
    if (isCollectionValued()) {
      String oldPath = this.toString();

      addUnspecified(new UnspecifiedField(component, pos));
      error(pos, "Cannot extend collection-valued path '" + oldPath + "'");
      return;
    }

    AbstractSchemaType asType = (AbstractSchemaType)type;

    if (asType.hasCmrField(component)) {
      Type fieldType = asType.getCmrFieldType(component);

      // A '1' step keeps the field type. An 'N' step stores the collection's element type, so
      // later steps would see the element type if extension were allowed.
      if (asType.isSingleValued(component)) {
        addComponent(new CmrField(component, fieldType, '1', pos));
      }
      else if (asType.isCollectionValued(component)) {
        AbstractSchemaType baseType = asType.getCmrFieldBaseType(component);

        addComponent(new CmrField(component, baseType, 'N', pos));
      }
      else {
        addUnspecified(new UnspecifiedField(component, pos));

        throw new EjbQlException("Inconsistency: uncomplete schema specification");
      }
    }
    else if (asType.hasCmpField(component)) {
      Type fieldType = asType.getCmpFieldType(component);

      addComponent(new CmpField(component, fieldType, pos));
    }
    else {
      String oldPath = this.toString();

      addUnspecified(new UnspecifiedField(component, pos));
      error(pos, "Path '" + oldPath + "' (" + asType + ") has no component '" +
            component + "'");
    }
  }

  /**
   * This is reached only from the public resolver. Appending a CMR step moves `type` to that
   * step's type.
   */
  private void addComponent(CmrField cmr) {
    if (cmr == null) {
      return;
    }

    if (unspecified != null) {
      throw new EjbQlException("Cannot extend unspecified path");
    }

    if (field != null) {
      error(cmr.pos, "Path '" + this + "' already ends in CMP field");
      return;
    }

    this.cachedPath = null;
    path.add(cmr);
    type = cmr.type;
  }

  private void addComponent(CmpField cmp) {
    if (cmp == null) {
      return;
    }

    if (unspecified != null) {
      throw new EjbQlException("Cannot extend unspecified path");
    }

    if (this.field != null) {
      error(cmp.pos, "Path '" + this + "' already ends in CMP field");
      return;
    }

    this.field = cmp;
    type = cmp.type;
  }

  private void addUnspecified(UnspecifiedField field) {
    if (field == null) {
      return;
    }

    if (unspecified == null) {
      unspecified = new ArrayList();
    }

    unspecified.add(field);
    type = Type.UNKNOWN;
  }

  public IdentificationVariable getIdentificationVariable() {
    return idVar;
  }

  public CmpField getCmpField() {
    return field;
  }

  /**
   * The same array is returned until a CMR step is added, so changes a caller makes to it show up
   * in later calls.
   */
  public CmrField[] getCmrFields() {
    if (cachedPath != null) {
      return cachedPath;
    }

    cachedPath = new CmrField[path.size()];
    path.toArray(cachedPath);

    return cachedPath;
  }

  public boolean isPath() {
    return true;
  }

  /**
   * Unresolved paths and paths ending in a CMP field count as single-valued. So does a bare
   * variable such as "o".
   */
  public boolean isSingleValued() {
    if (unspecified != null) {
      return true;
    }

    if (field != null) {
      return true;
    }

    if (path.size() == 0) {
      return true;
    }

    CmrField cmr = (CmrField)path.get(path.size() - 1);

    return cmr.isSingleValued();
  }

  /**
   * An unresolved path is both single-valued and collection-valued. The same holds for CMR and CMP
   * below, so checks on it do not report errors before it is resolved.
   */
  public boolean isCollectionValued() {
    return unspecified != null || !isSingleValued();
  }

  public boolean isCmrPath() {
    return unspecified != null || field == null;
  }

  public boolean isCmpPath() {
    return unspecified != null || field != null;
  }

  /**
   * The CMP field is ignored here. For o.customer.name the result is the type of customer, and for
   * a bare o it is the type of o.
   */
  public Type getAbstractSchemaType() {
    if (type == Type.UNKNOWN) {
      return type;
    }

    if (path.size() == 0) {
      return idVar.type;
    }

    CmrField cmr = (CmrField)path.get(path.size() - 1);

    return cmr.type;
  }

  /**
   * Nothing is done unless there are parked components and the variable now has a declaration.
   */
  public void check(IdVarDeclaration[] declarations) {
    idVar.check(declarations);

    if (unspecified == null || field != null || idVar.declaration == null) {
      return;
    }

    int len;

    if ((len = path.size()) == 0) {
      // `type` is rewound to the last resolved step so the replay starts from the right place.
      this.type = idVar.declaration.type;
    }
    else {
      this.type = ((CmrField)path.get(len - 1)).type;
    }

    ArrayList unspec = this.unspecified;

    // This is cleared before the replay so addComponent takes the resolving branch. Names that
    // fail again are parked anew by addUnspecified.
    this.unspecified = null;

    // re-resolve the pending components now that the declaration is known
    for (int i = 0; i < unspec.size(); i++) {
      UnspecifiedField u = (UnspecifiedField)unspec.get(i);
      addComponent(u.name, u.pos);
    }
  }

  /**
   * The parts are printed in the order variable, CMR steps, parked names, then CMP field.
   */
  public String toString() {
    StringBuffer str = new StringBuffer(256);
    str.append(idVar.toString());

    for (int i = 0; i < path.size(); i++) {
      str.append("." + path.get(i).toString());
    }

    if (unspecified != null) {
      for (int i = 0; i < unspecified.size(); i++) {
        str.append("." + unspecified.get(i).toString());
      }
    }

    if (field != null) {
      str.append("." + field.toString());
    }

    return str.toString();
  }
}
