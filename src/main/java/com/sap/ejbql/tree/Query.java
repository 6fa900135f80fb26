/*
 * Holds one query tree and keeps the order in which it is built. The FROM declarations come first.
 * Then SELECT is set and is checked right away against the declarations. ORDER BY items come next,
 * and each is checked against the selected return type as it is added. The array views of FROM and
 * ORDER BY are cached and cleared whenever their lists grow.
 */
package com.sap.ejbql.tree;

import java.util.ArrayList;

public class Query extends TreeNode {
  Select select = null;
  ArrayList from = null;
  ConditionalExpression where = null;
  ArrayList orderBy;

  private IdVarDeclaration[] cachedFrom;
  private OrderByItem[] cachedOrderBy;

  public Query() {
    super(null, null);
  }

  public Query(IdVarDeclaration[] from) {
    this ();

    if (from == null) {
      return;
    }

    for (int i = 0; i < from.length; i++) {
      addDeclaration(from[i]);
    }
  }

  /**
   * Only the declarations that exist now are checked. A declaration added later is never seen by
   * this select.
   */
  public void setSelect(Select s) {
    if (from == null) {
      throw new TreeBuildException("You have to specify the from part first");
    }

    select = s;

    if (select != null) {
      select.check(getDeclarations());
    }
  }

  public Select getSelect() {
    return select;
  }

  /**
   * The query takes the newest declaration's collector. Names are compared in normalized form, so
   * "o" after "O" is rejected, and the message then notes that names are case-insensitive.
   */
  public void addDeclaration(IdVarDeclaration decl) {
    if (decl == null) {
      return;
    }

    if (from == null) {
      from = new ArrayList();
    }

    this.errColl = decl.errColl;

    for (int i = 0; i < from.size(); i++) {
      IdVarDeclaration d = (IdVarDeclaration)from.get(i);

      if (d.normalizedName.equals(decl.normalizedName)) {
        error(decl.pos, "Variable '" + d.name + "' already declared" +
              (!d.name.equals(decl.name) ? " (variables are case-insensitive)" : ""));
        return;
      }
    }

    cachedFrom = null;
    from.add(decl);
  }

  /**
   * This returns null, not an empty array, when nothing is declared. The cached array is shared
   * between calls.
   */
  public IdVarDeclaration[] getDeclarations() {
    if (from == null) {
      return null;
    }

    if (cachedFrom != null) {
      return cachedFrom;
    }

    cachedFrom = new IdVarDeclaration[from.size()];

    from.toArray(cachedFrom);

    return cachedFrom;
  }

  public void setWhere(ConditionalExpression e) {
    where = e;
  }

  public ConditionalExpression getWhere() {
    return where;
  }

  public void addOrderByItem(OrderByItem item) {
    if (select == null) {
      throw new TreeBuildException("You have to specify the select part first");
    }

    if (item == null) {
      return;
    }

    // The list is created before the aggregate test. An aggregate query whose items are all
    // rejected therefore has an empty, non-null list.
    if (orderBy == null) {
      orderBy = new ArrayList();
    }

    if (select instanceof SelectAggregate) {
      error(item.pos, "ORDER BY clause not allowed with aggregate selection");
      return;
    }

    cachedOrderBy = null;

    // The item is stored before it is checked, so a faulty item still appears in the list and the
    // printed query.
    orderBy.add(item);

    Type returnType = select.returnType;

    if (returnType == Type.UNKNOWN) {
      // nothing to do: we already know that returnType is faulty
      return;
    }

    if (returnType.isEntityBean()) {
      item.check((AbstractSchemaType)returnType);
    }
    else {
      // Any select that is not an entity and not an aggregate is taken to be a SelectPath here. If
      // the selected path ends in a CMR, no field check is made.
      SelectPath sel = (SelectPath)select;
      PathExpression path = sel.path;
      Type returnAsType = path.getAbstractSchemaType();

      if (returnAsType == Type.UNKNOWN) {
        // nothing to do: we already know that returnAsType is faulty
        return;
      }

      if (path.field != null) {
        item.check((AbstractSchemaType)returnAsType, path.field.name);
      }
    }
  }

  public OrderByItem[] getOrderByItems() {
    if (orderBy == null) {
      return null;
    }

    if (cachedOrderBy != null) {
      return cachedOrderBy;
    }

    cachedOrderBy = new OrderByItem[orderBy.size()];

    orderBy.toArray(cachedOrderBy);

    return cachedOrderBy;
  }

  /**
   * A missing SELECT prints as "SELECT null". FROM and ORDER BY are each printed only when their
   * lists are non-empty.
   */
  public String toString() {
    StringBuffer str = new StringBuffer(512);
    int len;

    str.append("SELECT " + select + " ");

    if (from != null) {
      if ((len = from.size()) > 0) {
        str.append("FROM " + from.get(0).toString());
      }

      for (int i = 1; i < len; i++) {
        str.append(", " + from.get(i).toString());
      }
    }

    if (where != null) {
      str.append(" WHERE " + where.toString());
    }

    if (orderBy != null) {
      if ((len = orderBy.size()) > 0) {
        str.append(" ORDER BY " + orderBy.get(0).toString());
      }

      for (int i = 1; i < len; i++) {
        str.append(", " + orderBy.get(i).toString());
      }
    }

    return str.toString();
  }
}
