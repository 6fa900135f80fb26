/*
 * Root of every query-tree node. It holds a source position, an optional error collector and a
 * per-node error state. Each error() overload ends in one method: it marks the node FAULTY,
 * records the exception, and then either logs it to the collector or throws it at once when there
 * is no collector.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.ErrorCollector;
import com.sap.ejbql.Position;

import java.util.ArrayList;

public abstract class TreeNode {
  /**
   * Only these three constants exist, so states are compared by identity.
   */
  public static class State {
    public final static State INITIAL = new State("<initial>");
    public final static State FAULTY  = new State("<faulty>");
    public final static State SOUND = new State("<sound>");

    private String printableRepresentation;

    private State(String val) {
      printableRepresentation = val;
    }

    public String toString() {
      return printableRepresentation;
    }
  }

  Position pos;
  private State state = State.INITIAL;
  private ArrayList errors;
  protected ErrorCollector errColl;


  /**
   * This copies the position and collector of another node, so both report to the same place.
   */
  protected TreeNode(TreeNode node) {
    this (node == null ? null : node.pos,
          node == null ? null : node.errColl);
  }


  protected TreeNode(Position p, ErrorCollector e) {
    this.pos = p;
    this.errColl = e;
    this.errors = new ArrayList();
  }

  protected void error(String str) {
    error(pos, str);
  }

  protected void error(Position pos, String str) {
    error(pos, new TreeBuildException(str));
  }

  protected void error(TreeBuildException e) {
    error(pos, e);
  }

  /**
   * The exception is recorded before the throw, so a node whose error throws still keeps it and
   * stays FAULTY.
   */
  protected void error(Position pos, TreeBuildException e) {
    state = State.FAULTY;

    errors.add(e);

    // without a collector, errors are raised immediately
    if (errColl == null) {
      throw e;
    }

    errColl.logError(pos, e, this);
  }

  public Position getPosition() {
    return pos;
  }
}
