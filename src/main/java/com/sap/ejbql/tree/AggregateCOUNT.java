/*
 * Tree node for COUNT over either an identification variable or a path, with an int result in
 * every case. A path must be single valued; this is checked at construction when the path type is
 * known, and again in check after the declarations are resolved. An identification variable is
 * only checked against the declarations. The IdVarDeclaration constructors wrap the declaration in
 * a new IdentificationVariable.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.Position;

// SelectAggregate ::=
//    "COUNT" "(" ["DISTINCT"] IdentificationVariable | StateFieldPathExpression | SingleValuedAssociationPathExpression ")"
//
// changed grammar to
// SelectAggregate :: = ...
//             | "COUNT" "(" ["DISTINCT"] StructFieldPathExpression ")"
//             | "COUNT" "(" ["DISTINCT"] IdentificationVariable ")"
//
// def: StructFieldPathExpression :=   StateFieldPathExpression | SingleValuedAssociationPathExpression  

public class AggregateCOUNT extends SelectAggregate {
	/**
	 * Holds either a PathExpression or an IdentificationVariable; isPath decides which cast
	 * applies in check and checkPath.
	 */
	Expression idvarOrPath;

	public AggregateCOUNT(PathExpression path) {
		this(path, false);
	}

	public AggregateCOUNT(PathExpression path, boolean distinct) {
		this(path, distinct, null);
	}

	public AggregateCOUNT(PathExpression path, boolean distinct, Position pos) {
		super(pos, (path == null) ? null : path.errColl);
		if (path == null) {
			throw new IllegalArgumentException("'path' not defined");
		}
		this.idvarOrPath = path;
		this.distinct = distinct;
		// The result type is fixed to int whatever the path's type, and checkPath never changes
		// it.
		this.returnType = Type.INT;
		if (path.type != Type.UNKNOWN) {
			checkPath();
		}
	}

	public AggregateCOUNT(IdentificationVariable idvar) {
		this(idvar, false);
	}

	public AggregateCOUNT(IdentificationVariable idvar, boolean distinct) {
		this(idvar, distinct, null);
	}

	/**
	 * No check happens at construction for a variable; its validity depends only on the
	 * declarations passed to check.
	 */
	public AggregateCOUNT(IdentificationVariable idvar, boolean distinct, Position pos) {
		super(pos, (idvar == null) ? null : idvar.errColl);
		if (idvar == null) {
			throw new IllegalArgumentException("'idvar' not defined");
		}
		this.idvarOrPath = idvar;
		this.distinct = distinct;
		this.returnType = Type.INT;
	}

	public AggregateCOUNT(IdVarDeclaration decl) {
		this(decl, false);
	}

	public AggregateCOUNT(IdVarDeclaration decl, boolean distinct) {
		this(new IdentificationVariable(decl), distinct);
	}
	
	public Expression getIdentificationVariableOrPath() {
		return idvarOrPath;
	}
	
	@Override
	public Expression getAggregand() {
		return idvarOrPath;
	}

	@Override
	public void check(IdVarDeclaration[] declarations) {
		if (idvarOrPath.isPath()) {
			((PathExpression)idvarOrPath).check(declarations);
			checkPath();
		}
		else {
			((IdentificationVariable)idvarOrPath).check(declarations);
		}
		
	}

	public void checkPath() {
		// Identification variables need no path check.
		if (!idvarOrPath.isPath()) {
			return;
		}
		// Rejects any path whose isSingleValued is false, so both CMP paths and single-valued CMR
		// paths pass.
		if (!((PathExpression)idvarOrPath).isSingleValued()) {
			error(idvarOrPath.pos, "Path '" + idvarOrPath + "' is neither a CMP path nor a single valued CMR path");
		}
	}

	@Override
	public String toString() {
		return "COUNT(" + (distinct ? "DISTINCT " : "") + idvarOrPath + ")";
	}

}
