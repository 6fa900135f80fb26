/*
 * The exception used for errors found while building or checking query trees.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.EjbQlException;

public class TreeBuildException extends EjbQlException {
  private static final long serialVersionUID = 3762813792320566073L;

  public TreeBuildException(String str) {
    super(str);
  }
}
