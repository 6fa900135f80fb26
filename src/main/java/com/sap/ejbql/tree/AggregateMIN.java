/*
 * Tree node for MIN that mirrors MAX: the path must be a CMP path with an ordered type, and MIN
 * returns that same type unchanged. Validation happens in the constructor when the path type is
 * known, and otherwise in check after the declarations are looked up.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

// SelectAggregate ::=
//      "MIN" "(" ["DISTINCT"] StateFieldPathExpression ")"
public class AggregateMIN extends SelectAggregate {
	PathExpression path;

	public AggregateMIN(PathExpression path) {
		this(path, false);
	}

	public AggregateMIN(PathExpression path, boolean distinct) {
		this(path, distinct, null);
	}

	public AggregateMIN(PathExpression path, boolean distinct, Position pos) {
		super(pos, (path == null) ? null : path.errColl);
		if (path == null) {
			throw new IllegalArgumentException("'path' not defined");
		}
		this.path = path;
		this.distinct = distinct;
		if (path.type != Type.UNKNOWN) {
			checkPath();
		}
	}

	public PathExpression getPath() {
		return path;
	}

	@Override
	public Expression getAggregand() {
		return path;
	}

	@Override
	public void check(IdVarDeclaration[] declarations) {
		path.check(declarations);
		checkPath();
	}

	public void checkPath() {
		if (!path.isCmpPath()) {
			error(path.pos, "Path '" + path + "' is not a CMP path");
		}
		Type pathType = path.type;
		// Unlike AVG and SUM, there is no early return on an unknown type: returnType becomes
		// UNKNOWN too, and check recomputes it later.
		if (pathType != Type.UNKNOWN && !pathType.isOrdered()) {
			error(path.pos, "No order defined on type (" + pathType + ") of path '" + path + "'");
		}
		returnType = pathType;
	}

	@Override
	public String toString() {
		return "MIN(" + (distinct ? "DISTINCT " : "") + path + ")";
	}
}
