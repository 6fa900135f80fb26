/*
 * Turns an EJB QL query string into a Query tree by recursive descent. parse sets up error
 * collection and input parameter types from the context, then parseQuery walks the grammar with
 * one method per rule, each pulling tokens through advance, accept and expect over one lookahead
 * token plus an optional second. FROM declarations are added to the shared query as they are read,
 * so variables in WHERE, ORDER BY and IN declarations resolve against those already made, while
 * SELECT is parsed before FROM without resolving. Syntax errors are thrown as ParsingException
 * and, when the context collects errors, caught once in parse and logged.
 */
package com.sap.ejbql;

import antlr.Token;
import antlr.TokenStreamException;

import com.sap.ejbql.tree.AggregateAVG;
import com.sap.ejbql.tree.AggregateCOUNT;
import com.sap.ejbql.tree.AggregateMAX;
import com.sap.ejbql.tree.AggregateMIN;
import com.sap.ejbql.tree.AggregateSUM;
import com.sap.ejbql.tree.ArithmeticExpression;
import com.sap.ejbql.tree.BetweenExpression;
import com.sap.ejbql.tree.BuiltinABS;
import com.sap.ejbql.tree.BuiltinCONCAT;
import com.sap.ejbql.tree.BuiltinFunction;
import com.sap.ejbql.tree.BuiltinLENGTH;
import com.sap.ejbql.tree.BuiltinLOCATE;
import com.sap.ejbql.tree.BuiltinMOD;
import com.sap.ejbql.tree.BuiltinSQRT;
import com.sap.ejbql.tree.BuiltinSUBSTRING;
import com.sap.ejbql.tree.CollectionMemberDeclaration;
import com.sap.ejbql.tree.CollectionMemberExpression;
import com.sap.ejbql.tree.ComparisonExpression;
import com.sap.ejbql.tree.ConditionalCombination;
import com.sap.ejbql.tree.ConditionalExpression;
import com.sap.ejbql.tree.EmptyCollectionExpression;
import com.sap.ejbql.tree.Expression;
import com.sap.ejbql.tree.IdVarDeclaration;
import com.sap.ejbql.tree.IdentificationVariable;
import com.sap.ejbql.tree.InExpression;
import com.sap.ejbql.tree.InputParameter;
import com.sap.ejbql.tree.InputParameterDeclList;
import com.sap.ejbql.tree.LikeExpression;
import com.sap.ejbql.tree.Literal;
import com.sap.ejbql.tree.NullComparisonExpression;
import com.sap.ejbql.tree.OrderByItem;
import com.sap.ejbql.tree.PathExpression;
import com.sap.ejbql.tree.Query;
import com.sap.ejbql.tree.Select;
import com.sap.ejbql.tree.SelectObject;
import com.sap.ejbql.tree.SelectPath;
import com.sap.ejbql.tree.Type;
import com.sap.ejbql.tree.TypeManager;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * Recursive-descent parser for EJB QL 2.1 over EJBQLLexer. It builds the checked query tree in
 * the order Query demands: FROM declarations, then SELECT (parsed first, resolved when set), WHERE
 * and ORDER BY. With ejb2_0 set, the EJB 2.1-only constructs (ORDER BY, aggregates, MOD) are
 * reported.
 */
public class EJBQLParser implements EJBQLParserTokenTypes {
	private EJBQLParsingContext ctx;
	private boolean ejb2_0;
	private TypeManager tm;
	/**
	 * Null unless the context collects errors; many tree nodes receive it, and compliance errors
	 * go to it instead of being thrown.
	 */
	private ErrorCollector ec;
	private EJBQLLexer lexer;
	/**
	 * Types of ?1, ?2, ... in order; each InputParameter node gets this array, which is empty when
	 * the context declared no parameters.
	 */
	private Type[] inputParamTypes;
	/** the lookahead token */
	private Token token;
	/** a second token of lookahead, read only after a sign */
	private Token next;
	/** where the syntax error being thrown was found */
	private Position errorPos;
	/**
	 * The tree under construction; parseDeclaration adds to it and variable reads its
	 * declarations, so a declaration must be added before any path that resolves against it is
	 * parsed.
	 */
	private Query query;

	public EJBQLParser(EJBQLParsingContext ctx) {
		// EJB 2.1 rules, so compliance never reports anything.
		this(ctx, false);
	}

	public EJBQLParser(EJBQLParsingContext ctx, boolean ejb2_0) {
		this.ctx = ctx;
		this.ejb2_0 = ejb2_0;
		// The TypeManager is read once here, so the context must hold it before the parser is
		// built.
		this.tm = ctx.getTypeManager();
	}

	/**
	 * Parses the context's query string. A syntax error is thrown, or, when the context collects
	 * errors, logged; parsing then stops and the result is null.
	 */
	public Query parse() {
		// Reset so that a parse with a non-collecting context throws rather than logging into a
		// collector left from an earlier parse.
		ec = null;
		if (ctx.isCollectingErrors()) {
			ec = new ErrorCollector();
			ctx.setErrorCollector(ec);
		}
		// Type names given to the context are resolved into a declaration list once and then
		// cleared, so a later parse reuses that list.
		if (ctx.inputParamTypeNames != null) {
			ctx.inputParamDeclList = new InputParameterDeclList(ctx.inputParamTypeNames, tm, ec);
			ctx.inputParamTypeNames = null;
		}
		inputParamTypes = (ctx.inputParamDeclList == null)
				? new Type[0] : ctx.inputParamDeclList.getInputParameterTypes();
		lexer = new EJBQLLexer(new StringReader(ctx.getQueryString()));
		query = new Query();
		// Drops a second lookahead token that an earlier parse may have left behind.
		next = null;
		try {
			// Loads the first token, so token is set before any grammar method looks at it.
			advance();
			parseQuery();
		} catch (ParsingException e) {
			// Without a collector the exception reaches the caller, its message already carrying
			// line and column; errorPos was set by syntaxError or nextToken before the throw.
			if (ec == null) {
				throw e;
			}
			ec.logError(errorPos, e, null);
			// Any partial tree is dropped, so both the result and the context's parse tree are
			// null after a collected syntax error.
			query = null;
		}
		ctx.setParseTree(query);
		ctx.setProcessed();
		return query;
	}

	// query ::= SELECT select FROM decl {, decl} [WHERE cond] [ORDER BY item {, item}] <end>
	private void parseQuery() {
		expect(KEYWORD_select, "SELECT");
		Select select = parseSelect();
		expect(KEYWORD_from, "FROM");
		parseDeclaration();
		while (accept(COMMA)) {
			parseDeclaration();
		}
		// SELECT was read before FROM, but its variable can only be checked against declarations,
		// so it is handed to the query only after every declaration is in.
		query.setSelect(select);
		if (accept(KEYWORD_where)) {
			query.setWhere(parseCondition());
		}
		// ORDER is tested without consuming it so that compliance reports the position of ORDER;
		// when the error is only logged, the clause is still parsed.
		if (token.getType() == KEYWORD_order) {
			compliance(token, "ORDER BY");
			advance();
			expect(KEYWORD_by, "BY");
			do {
				PathExpression path = parsePath(true);
				// ASC is the default; an explicit ASC is consumed and changes nothing.
				OrderByItem.Direction dir = OrderByItem.Direction.ASC;
				if (accept(KEYWORD_desc)) {
					dir = OrderByItem.Direction.DESC;
				} else {
					accept(KEYWORD_asc);
				}
				query.addOrderByItem(new OrderByItem(path, dir));
			} while (accept(COMMA));
		}
		// Leftover input, such as a trailing comma or a second WHERE, is a syntax error at that
		// token.
		if (token.getType() != EOF) {
			throw syntaxError("end of query");
		}
	}

	// select ::= [DISTINCT] (OBJECT ( var ) | path | agg)
	private Select parseSelect() {
		// DISTINCT here applies to all three forms; for an aggregate it may also appear inside the
		// parentheses.
		boolean distinct = accept(KEYWORD_distinct);
		// t is kept so that the node's position is that of OBJECT or the aggregate keyword, not of
		// what follows it.
		Token t = token;
		switch (t.getType()) {
		case KEYWORD_object:
			advance();
			expect(LPAREN, "'('");
			// Not resolved: no declarations exist yet while SELECT is being parsed.
			IdentificationVariable var = variable(expect(IDENTIFIER, "identifier"), false);
			expect(RPAREN, "')'");
			return new SelectObject(var, distinct, position(t));
		case KEYWORD_avg:
		case KEYWORD_max:
		case KEYWORD_min:
		case KEYWORD_sum:
		case KEYWORD_count:
			// The keyword as written, upper-cased, names the construct in the message, so
			// count(...) reports COUNT.
			compliance(t, t.getText().toUpperCase(Locale.ENGLISH));
			advance();
			expect(LPAREN, "'('");
			// Either spelling sets the flag: SELECT COUNT(DISTINCT o) and SELECT DISTINCT COUNT(o)
			// both give a distinct count.
			distinct |= accept(KEYWORD_distinct);
			Select agg;
			if (t.getType() == KEYWORD_count) {
				// Only COUNT takes a bare variable, so the identifier is read first and a
				// following DOT decides: COUNT(o) counts the variable, COUNT(o.name) the path.
				Token v = expect(IDENTIFIER, "identifier");
				agg = (token.getType() == DOT)
						? new AggregateCOUNT(parsePathFrom(v, false), distinct, position(t))
						: new AggregateCOUNT(variable(v, false), distinct, position(t));
			} else if (t.getType() == KEYWORD_avg) {
				// AVG, MAX, MIN and SUM require a path with at least one field, so AVG(o) is a
				// syntax error at the ')'.
				agg = new AggregateAVG(parsePath(false), distinct, position(t));
			} else if (t.getType() == KEYWORD_max) {
				agg = new AggregateMAX(parsePath(false), distinct, position(t));
			} else if (t.getType() == KEYWORD_min) {
				agg = new AggregateMIN(parsePath(false), distinct, position(t));
			} else {
				agg = new AggregateSUM(parsePath(false), distinct, position(t));
			}
			expect(RPAREN, "')'");
			return agg;
		default:
			return new SelectPath(parsePath(false), distinct);
		}
	}

	// decl ::= schema [AS] var | IN ( path ) [AS] var
	private void parseDeclaration() {
		// IN (o.items) AS i declares i over a collection path that is resolved now, so it can only
		// use variables declared to its left.
		if (accept(KEYWORD_in)) {
			expect(LPAREN, "'('");
			PathExpression path = parsePath(true);
			expect(RPAREN, "')'");
			accept(KEYWORD_as);
			Token v = expect(IDENTIFIER, "identifier");
			query.addDeclaration(new CollectionMemberDeclaration(v.getText(), path, tm, position(v)));
		} else {
			// AS is optional in both forms: "Customer c" and "Customer AS c" give the same
			// declaration.
			Token schema = expect(IDENTIFIER, "abstract schema name or IN");
			accept(KEYWORD_as);
			Token v = expect(IDENTIFIER, "identifier");
			IdVarDeclaration.AbstractSchemaName name = new IdVarDeclaration.AbstractSchemaName(
					schema.getText(), tm, position(schema), ec);
			query.addDeclaration(new IdVarDeclaration(v.getText(), name, position(v)));
		}
	}

	/**
	 * A variable, resolved against the declarations made so far, or left for the SELECT check.
	 */
	private IdentificationVariable variable(Token v, boolean resolve) {
		// Without resolve the node gets no declarations; SELECT uses this because FROM has not
		// been read yet.
		if (!resolve) {
			return new IdentificationVariable(v.getText(), position(v), ec);
		}
		// Before any declaration the query may answer null, which is replaced by an empty array.
		IdVarDeclaration[] declarations = query.getDeclarations();
		return new IdentificationVariable(v.getText(),
				declarations == null ? new IdVarDeclaration[0] : declarations, position(v), ec);
	}

	// path ::= var . name {. name}
	private PathExpression parsePath(boolean resolve) {
		return parsePathFrom(expect(IDENTIFIER, "identifier"), resolve);
	}

	/**
	 * The variable token has already been consumed by the caller; at least one field must follow,
	 * so o.customer.name gives the components customer and name, and a lone o is refused at the
	 * missing '.'.
	 */
	private PathExpression parsePathFrom(Token v, boolean resolve) {
		PathExpression path = new PathExpression(variable(v, resolve));
		expect(DOT, "'.'");
		do {
			Token name = expect(IDENTIFIER, "field name");
			path.addComponent(name.getText(), position(name));
		} while (accept(DOT));
		return path;
	}

	// cond ::= term {OR term}
	private ConditionalExpression parseCondition() {
		ConditionalExpression cond = parseConditionTerm();
		// Left-associative: a OR b OR c builds OR(OR(a, b), c), and AND binds tighter because each
		// operand is a whole term.
		while (token.getType() == KEYWORD_or) {
			Position pos = position(advance());
			cond = new ConditionalCombination(ConditionalCombination.DyadicOperator.OR, cond,
					parseConditionTerm(), pos);
		}
		return cond;
	}

	// term ::= factor {AND factor}
	private ConditionalExpression parseConditionTerm() {
		ConditionalExpression cond = parseConditionFactor();
		while (token.getType() == KEYWORD_and) {
			Position pos = position(advance());
			cond = new ConditionalCombination(ConditionalCombination.DyadicOperator.AND, cond,
					parseConditionFactor(), pos);
		}
		return cond;
	}

	// factor ::= [NOT] ( "(" cond ")" | simple )
	private ConditionalExpression parseConditionFactor() {
		// NOT covers one factor, so NOT a AND b means (NOT a) AND b; the recursion also admits NOT
		// NOT a.
		if (token.getType() == KEYWORD_not) {
			Position pos = position(advance());
			return new ConditionalCombination(ConditionalCombination.MonadicOperator.NOT,
					parseConditionFactor(), pos);
		}
		// A parenthesis at the start of a factor always opens a nested condition.
		if (accept(LPAREN)) {
			ConditionalExpression cond = parseCondition();
			expect(RPAREN, "')'");
			return cond;
		}
		return parseSimpleCondition();
	}

	/**
	 * The left operand is a path, a variable, an input parameter or a function; the token after it
	 * (and after an optional NOT) tells which condition follows.
	 */
	private ConditionalExpression parseSimpleCondition() {
		Expression left;
		Token first = token;
		// A literal cannot start a simple condition, so 5 < o.age is refused here while o.age > 5
		// parses.
		if (first.getType() == IDENTIFIER) {
			advance();
			left = (token.getType() == DOT) ? (Expression) parsePathFrom(first, true) : variable(first, true);
		} else if (first.getType() == INPUT_PARAM) {
			left = parseInputParameter();
		} else if (isFunction(first.getType())) {
			left = parseFunction();
		} else {
			throw syntaxError("conditional expression");
		}
		// op is taken before an optional NOT, so a negated condition is positioned at its NOT.
		Token op = token;
		boolean negated = accept(KEYWORD_not);
		int k = token.getType();
		// Any token type from GE to EQ counts as a comparison, so the numbering must keep exactly
		// the six comparison operators in that range.
		boolean comparison = k >= GE && k <= EQ;
		// ?1 IS NULL and ?1 NOT MEMBER OF o.items pass, ?1 = 5 does not; LENGTH(o.name) > 3
		// passes, LENGTH(o.name) LIKE 'x' does not; NOT before IS or a comparison is refused
		// because IS takes its own NOT, as in IS NOT NULL.
		boolean allowed = left.isInputParameter() ? k == KEYWORD_member || (k == KEYWORD_is && !negated)
				: left.isFunction() ? k == KEYWORD_between || (comparison && !negated)
				: k == KEYWORD_between || k == KEYWORD_like || k == KEYWORD_in || k == KEYWORD_member
						|| (!negated && (comparison || k == KEYWORD_is));
		if (!allowed) {
			// The message lists only the continuations valid for this kind of left operand.
			throw syntaxError(left.isInputParameter() ? (negated ? "MEMBER" : "IS or MEMBER")
					: left.isFunction() ? (negated ? "BETWEEN" : "comparison operator or BETWEEN")
					: negated ? "BETWEEN, LIKE, IN or MEMBER"
					: "comparison operator, BETWEEN, LIKE, IN, IS or MEMBER");
		}
		Position pos = position(op);
		switch (k) {
		case EQ: case NOTEQ: case LT: case LE: case GT: case GE:
			advance();
			ComparisonExpression.Operator cop = comparisonOperator(k);
			Expression right = parseArithmetic();
			// The cast picks the constructor for the left operand's kind; the right side is any
			// arithmetic expression.
			if (left.isFunction()) {
				return new ComparisonExpression(cop, (BuiltinFunction) left, right, pos);
			}
			return left.isPath() ? new ComparisonExpression(cop, (PathExpression) left, right, pos)
					: new ComparisonExpression(cop, (IdentificationVariable) left, right, pos);
		case KEYWORD_between:
			advance();
			Expression lower = parseArithmetic();
			// The AND of BETWEEN is consumed here, so the term loop never takes it as a
			// conjunction: a BETWEEN 1 AND 2 AND b parses as (a BETWEEN 1 AND 2) AND b.
			expect(KEYWORD_and, "AND");
			Expression upper = parseArithmetic();
			BetweenExpression between = left.isFunction()
					? new BetweenExpression((BuiltinFunction) left, lower, upper, pos)
					: new BetweenExpression(asPath(left), lower, upper, pos);
			between.setNegated(negated);
			return between;
		case KEYWORD_like:
			advance();
			// The pattern, like the ESCAPE value, must be an input parameter or a string literal;
			// a path is refused.
			LikeExpression like = (token.getType() == INPUT_PARAM)
					? new LikeExpression(asPath(left), parseInputParameter(), pos)
					: new LikeExpression(asPath(left), parseStringLiteral(), pos);
			if (accept(KEYWORD_escape)) {
				if (token.getType() == INPUT_PARAM) {
					like.setEscape(parseInputParameter());
				} else {
					like.setEscape(parseStringLiteral());
				}
			}
			like.setNegated(negated);
			return like;
		case KEYWORD_in:
			advance();
			expect(LPAREN, "'('");
			// At least one element is needed; elements are literals, including signed numbers as
			// in IN (-1, 2), or input parameters.
			InExpression in = (token.getType() == INPUT_PARAM)
					? new InExpression(asPath(left), parseInputParameter(), pos)
					: new InExpression(asPath(left), parseLiteral(), pos);
			while (accept(COMMA)) {
				if (token.getType() == INPUT_PARAM) {
					in.addListElement(parseInputParameter());
				} else {
					in.addListElement(parseLiteral());
				}
			}
			expect(RPAREN, "')'");
			in.setNegated(negated);
			return in;
		case KEYWORD_member:
			advance();
			// OF is optional: ?1 MEMBER o.items reads as ?1 MEMBER OF o.items.
			accept(KEYWORD_of);
			PathExpression collection = parsePath(true);
			CollectionMemberExpression member = left.isInputParameter()
					? new CollectionMemberExpression((InputParameter) left, collection, pos)
					: left.isPath() ? new CollectionMemberExpression((PathExpression) left, collection, pos)
					: new CollectionMemberExpression((IdentificationVariable) left, collection, pos);
			member.setNegated(negated);
			return member;
		// Only IS reaches this branch, since the check above admits nothing else.
		default: // IS
			advance();
			// This is the NOT of IS NOT NULL or IS NOT EMPTY, separate from the one before IS that
			// the check refused.
			boolean not = accept(KEYWORD_not);
			if (accept(KEYWORD_null)) {
				NullComparisonExpression isNull = left.isInputParameter()
						? new NullComparisonExpression((InputParameter) left, pos)
						: new NullComparisonExpression(asPath(left), pos);
				isNull.setNegated(not);
				return isNull;
			}
			// EMPTY applies only to a path or variable; for an input parameter only NULL may
			// follow IS.
			if (left.isInputParameter() || token.getType() != KEYWORD_empty) {
				throw syntaxError(left.isInputParameter() ? "NULL" : "NULL or EMPTY");
			}
			advance();
			EmptyCollectionExpression empty = new EmptyCollectionExpression(asPath(left), pos);
			empty.setNegated(not);
			return empty;
		}
	}

	/**
	 * A bare variable where the tree takes a path is a path without components.
	 */
	private PathExpression asPath(Expression e) {
		return e.isPath() ? (PathExpression) e : new PathExpression((IdentificationVariable) e);
	}

	private static ComparisonExpression.Operator comparisonOperator(int type) {
		switch (type) {
		case EQ: return ComparisonExpression.Operator.EQUAL;
		case NOTEQ: return ComparisonExpression.Operator.UNEQUAL;
		case LT: return ComparisonExpression.Operator.LESS;
		case LE: return ComparisonExpression.Operator.LESS_EQUAL;
		case GT: return ComparisonExpression.Operator.GREATER;
		// Only the six comparison types reach this switch, so the default is GE.
		default: return ComparisonExpression.Operator.GREATER_EQUAL;
		}
	}

	// arith ::= aterm {(+|-) aterm}
	private Expression parseArithmetic() {
		// + and - are left-associative and bind looser than * and /: a - b * c gives MINUS(a,
		// TIMES(b, c)), and a - b - c gives MINUS(MINUS(a, b), c).
		Expression e = parseArithmeticTerm();
		while (token.getType() == PLUS || token.getType() == MINUS) {
			Token op = advance();
			e = new ArithmeticExpression(op.getType() == PLUS ? ArithmeticExpression.DyadicOperator.PLUS
					: ArithmeticExpression.DyadicOperator.MINUS, e, parseArithmeticTerm(), position(op));
		}
		return e;
	}

	// aterm ::= afactor {(*|/) afactor}
	private Expression parseArithmeticTerm() {
		Expression e = parseArithmeticFactor();
		while (token.getType() == ASTERISK || token.getType() == SLASH) {
			Token op = advance();
			e = new ArithmeticExpression(op.getType() == ASTERISK ? ArithmeticExpression.DyadicOperator.TIMES
					: ArithmeticExpression.DyadicOperator.DIVIDE, e, parseArithmeticFactor(), position(op));
		}
		return e;
	}

	// afactor ::= [+|-] primary; a sign just before a numeric literal belongs to the literal
	private Expression parseArithmeticFactor() {
		if (token.getType() == PLUS || token.getType() == MINUS) {
			// This is the only place that reads a second token: -5 becomes the literal -5, while
			// -o.age becomes MINUS applied to the path.
			if (isNumber(lookahead().getType())) {
				return parseLiteral();
			}
			Token op = advance();
			return new ArithmeticExpression(op.getType() == PLUS ? ArithmeticExpression.MonadicOperator.PLUS
					: ArithmeticExpression.MonadicOperator.MINUS, parsePrimary(), position(op));
		}
		return parsePrimary();
	}

	// primary ::= path | var | ?n | literal | function | "(" arith ")"
	private Expression parsePrimary() {
		int type = token.getType();
		if (type == IDENTIFIER) {
			Token v = advance();
			return (token.getType() == DOT) ? (Expression) parsePathFrom(v, true) : variable(v, true);
		}
		if (type == INPUT_PARAM) {
			return parseInputParameter();
		}
		if (isFunction(type)) {
			return parseFunction();
		}
		// Here a parenthesis groups arithmetic, as in (o.price + 1) * 2.
		if (accept(LPAREN)) {
			Expression e = parseArithmetic();
			expect(RPAREN, "')'");
			return e;
		}
		// Anything else must be a literal; parseLiteral raises "expected literal" otherwise.
		return parseLiteral();
	}

	private static boolean isFunction(int type) {
		// A keyword added here must also get a branch in parseFunction, whose default would
		// otherwise treat it as SUBSTRING.
		return type == KEYWORD_length || type == KEYWORD_locate || type == KEYWORD_abs
				|| type == KEYWORD_sqrt || type == KEYWORD_mod || type == KEYWORD_concat
				|| type == KEYWORD_substring;
	}

	// function ::= LENGTH(a) | LOCATE(a, a [, a]) | ABS(a) | SQRT(a) | MOD(a, a) | CONCAT(a, a)
	//            | SUBSTRING(a, a, a)
	private BuiltinFunction parseFunction() {
		Token f = advance();
		Position pos = position(f);
		if (f.getType() == KEYWORD_mod) {
			// Under EJB 2.0 MOD is reported but still parsed.
			compliance(f, "MOD");
		}
		expect(LPAREN, "'('");
		// Every argument goes through parseArithmetic, which also yields paths, literals and input
		// parameters, so string arguments such as CONCAT(o.first, 'x') take the same route.
		Expression arg1 = parseArithmetic();
		BuiltinFunction function;
		switch (f.getType()) {
		case KEYWORD_length:
			function = new BuiltinLENGTH(arg1, pos);
			break;
		case KEYWORD_abs:
			function = new BuiltinABS(arg1, pos);
			break;
		case KEYWORD_sqrt:
			function = new BuiltinSQRT(arg1, pos);
			break;
		case KEYWORD_locate:
			expect(COMMA, "','");
			Expression arg2 = parseArithmetic();
			// The third LOCATE argument, the start position, is optional and null when absent.
			function = new BuiltinLOCATE(arg1, arg2, accept(COMMA) ? parseArithmetic() : null, pos);
			break;
		case KEYWORD_mod:
			expect(COMMA, "','");
			function = new BuiltinMOD(arg1, parseArithmetic(), pos);
			break;
		case KEYWORD_concat:
			expect(COMMA, "','");
			function = new BuiltinCONCAT(arg1, parseArithmetic(), pos);
			break;
		default:
			expect(COMMA, "','");
			Expression start = parseArithmetic();
			expect(COMMA, "','");
			function = new BuiltinSUBSTRING(arg1, start, parseArithmetic(), pos);
		}
		expect(RPAREN, "')'");
		return function;
	}

	private InputParameter parseInputParameter() {
		Token t = expect(INPUT_PARAM, "input parameter");
		// The token text goes to Integer.parseInt, so it must be just the number, 3 for ?3.
		return new InputParameter(Integer.parseInt(t.getText()), inputParamTypes, position(t), ec);
	}

	private Literal parseStringLiteral() {
		Token t = expect(CHAR_STRING_LIT, "string literal or input parameter");
		return new Literal(t.getText(), Type.STRING, position(t), ec);
	}

	/**
	 * A string, boolean or numeric literal; a numeric one may have a sign.
	 */
	private Literal parseLiteral() {
		// first is kept so that a signed literal is positioned at its sign.
		Token first = token;
		String sign = "";
		if (token.getType() == PLUS || token.getType() == MINUS) {
			sign = advance().getText();
			// A sign is accepted only before a number, so + 'abc' fails with "expected number".
			if (!isNumber(token.getType())) {
				throw syntaxError("number");
			}
		}
		Token t = token;
		String text = sign + t.getText();
		Literal value;
		switch (t.getType()) {
		case CHAR_STRING_LIT:
			// The sign is empty here, since a sign before anything but a number was refused above;
			// parseStringLiteral consumes the token itself.
			return parseStringLiteral();
		case KEYWORD_true:
		case KEYWORD_false:
			value = new Literal(t.getType() == KEYWORD_true);
			break;
		case INTEGER_LIT:
			// A trailing L or l marks a long as in Java and is cut off before parsing, so -12L
			// becomes -12; a value outside the long range makes Long.parseLong throw
			// NumberFormatException.
			if (text.endsWith("L") || text.endsWith("l")) {
				text = text.substring(0, text.length() - 1);
			}
			value = new Literal(Long.parseLong(text));
			break;
		case EXACT_NUM_LIT:
			// The decimal text keeps its scale: -1.50 gives a BigDecimal of scale 2.
			value = new Literal(new BigDecimal(text));
			break;
		case APPROX_NUM_LIT:
			value = new Literal(Double.parseDouble(text));
			break;
		default:
			throw syntaxError("literal");
		}
		advance();
		// The first Literal only derives value and type; this one adds the position of the first
		// token and the collector.
		return new Literal(value.getValue(), value.getType(), position(first), ec);
	}

	private static boolean isNumber(int type) {
		return type == INTEGER_LIT || type == EXACT_NUM_LIT || type == APPROX_NUM_LIT;
	}

	/**
	 * Reports an EJB 2.1-only construct when EJB 2.0 compliance is asked for.
	 */
	private void compliance(Token t, String construct) {
		if (!ejb2_0) {
			return;
		}
		Ejb2_0ComplianceException e = new Ejb2_0ComplianceException(construct
				+ " is not allowed in EJB 2.0");
		// Unlike a syntax error, a logged compliance error lets parsing go on.
		if (ec == null) {
			throw e;
		}
		ec.logError(position(t), e, null);
	}

	private static Position position(Token t) {
		return new Position(t.getLine(), t.getColumn());
	}

	/**
	 * Moves to the next token and returns the one passed.
	 */
	private Token advance() {
		Token passed = token;
		// A token already peeked by lookahead becomes the current one before the lexer is read
		// again, keeping input order.
		token = (next != null) ? next : nextToken();
		next = null;
		return passed;
	}

	private Token lookahead() {
		// At most one extra token is held; repeated calls return the same one.
		if (next == null) {
			next = nextToken();
		}
		return next;
	}

	private Token nextToken() {
		try {
			return lexer.nextToken();
		} catch (EjbQlLexerException e) {
			// A lexer error carries its own position, which parse logs when collecting.
			errorPos = e.getPosition();
			throw e;
		} catch (TokenStreamException e) {
			throw new EjbQlException(e.getMessage());
		}
	}

	private boolean accept(int type) {
		if (token.getType() != type) {
			return false;
		}
		advance();
		return true;
	}

	private Token expect(int type, String expected) {
		// The consumed token is returned so callers keep its text and position.
		if (token.getType() != type) {
			throw syntaxError(expected);
		}
		return advance();
	}

	/**
	 * A syntax error at the lookahead token. Thrown to the caller, it tells the line and column
	 * too; collected, the log entry keeps them.
	 */
	private ParsingException syntaxError(String expected) {
		// Set before the exception leaves, so parse can log where the error was found.
		errorPos = position(token);
		String message = "Unexpected '" + token.getText() + "' found, expected " + expected;
		if (ec == null) {
			// Line and column are added to the text only when the exception is thrown to the
			// caller.
			message += " (line " + errorPos.getLine() + ", column " + errorPos.getColumn() + ")";
		}
		return new ParsingException(message);
	}
}
