/*
 * Tree node for SUM over a numeric CMP path; the result is the path's numeric type after unary
 * promotion, without the widening to double that AVG applies. Validation runs at construction for
 * known types and again from check once the path is resolved.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

// SelectAggregate ::=
//    "SUM" "(" ["DISTINCT"] StateFieldPathExpression ")"
public class AggregateSUM extends SelectAggregate {
	PathExpression path;

	public AggregateSUM(PathExpression path) {
		this(path, false);
	}

	public AggregateSUM(PathExpression path, boolean distinct) {
		this(path, distinct, null);
	}

	public AggregateSUM(PathExpression path, boolean distinct, Position pos) {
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
		// An unknown type returns early, leaving returnType unset and any non-numeric error
		// unreported until check runs with resolved declarations.
		if (pathType == Type.UNKNOWN) {
			return;
		}
		if (pathType.isNumeric()) {
			// The cast holds only because isNumeric was tested just before.
			returnType = NumericType.unaryPromotion((NumericType) pathType);
		}
		else {
			error(path.pos, "Path '" + path + "' is not of numeric type (" + pathType + ")");
		}
	}

	@Override
	public String toString() {
		return "SUM(" + (distinct ? "DISTINCT " : "") + path + ")";
	}

}
