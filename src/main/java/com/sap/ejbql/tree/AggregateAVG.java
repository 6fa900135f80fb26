/*
 * Tree node for AVG over a path; it requires a CMP path of numeric type and derives the result
 * type from that path. The check runs at construction when the path type is already known, and
 * again from check after the path has been resolved against the declarations.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

// SelectAggregate ::=
//    "AVG" "(" ["DISTINCT"] StateFieldPathExpression ")"
public class AggregateAVG extends SelectAggregate {
	PathExpression path;

	public AggregateAVG(PathExpression path) {
		this(path, false);
	}

	public AggregateAVG(PathExpression path, boolean distinct) {
		this(path, distinct, null);
	}

	public AggregateAVG(PathExpression path, boolean distinct, Position pos) {
		super(pos, (path == null) ? null : path.errColl);
		if (path == null) {
			throw new IllegalArgumentException("'path' not defined");
		}
		this.path = path;
		this.distinct = distinct;
		// A path of unknown type is checked later, through check, once the declarations have
		// resolved it.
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
		// An unknown type skips the numeric test and leaves returnType unchanged, but the CMP-path
		// error above is still reported.
		if (pathType == Type.UNKNOWN) {
			return;
		}
		if (pathType.isNumeric()) {
			// The result is the promoted numeric type of the path, and a double for an integral path,
			// whose average may be fractional.
			NumericType promoted = NumericType.unaryPromotion((NumericType) pathType);
			// Example: an int path promotes to int and is then combined with double, so AVG
			// returns double.
			returnType = (promoted.isInteger() || promoted.isLong())
					? NumericType.binaryPromotion(promoted, NumericType._double_) : promoted;
		}
		else {
			error(path.pos, "Path '" + path + "' is not of numeric type (" + pathType + ")");
		}
	}

	@Override
	public String toString() {
		return "AVG(" + (distinct ? "DISTINCT " : "") + path + ")";
	}

}
