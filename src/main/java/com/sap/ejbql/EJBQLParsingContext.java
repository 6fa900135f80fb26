package com.sap.ejbql;

import com.sap.ejbql.tree.InputParameterDeclList;
import com.sap.ejbql.tree.Query;
import com.sap.ejbql.tree.Type;
import com.sap.ejbql.tree.TypeManager;

/**
 * 
 * Input: Type manager or schema manager (via type manager), input parameters of the query, error collection flag.
 * 
 * On parsing: input parameters may be changed, query string
 * 
 * Output: parse tree, type manager, input parameter list, query string. error collector or value of parsed query
 * 
 */
public class EJBQLParsingContext {
	/**
	 * Input parameters are held either as type names or as a declaration list, never both; each
	 * setter clears the other form.
	 */
	String[] inputParamTypeNames;
	InputParameterDeclList inputParamDeclList;
	String queryString;
	TypeManager tm;
	boolean collectErrors;
	boolean processed;
	ErrorCollector ec;
	Query parseTree;

	/* Constructor for stand-alone use of parser.
	 * The schema manager defined in a type manager provides the schema information
	 * which is needed for evaluation of context sensitive information.
	 */
	public EJBQLParsingContext(TypeManager tm) {
		this(tm, true);
	}

	/**
	 * Fails fast on a null type manager because every later step resolves types through it.
	 */
	public EJBQLParsingContext(TypeManager tm, boolean collectErrors) {
		if (tm == null) {
			throw new IllegalArgumentException("No Typemanager given");
		}
		this.tm = tm;
		this.collectErrors = collectErrors;
		initialize();
	}

	public boolean isCollectingErrors() { return collectErrors; }
	public boolean isProcessed() { return processed; }
	public TypeManager getTypeManager() { return tm; }
	/**
	 * Clears only the parameter inputs; results from a previous parse survive until initialize
	 * runs.
	 */
	public void resetInputParams() {
		inputParamTypeNames = null;
		inputParamDeclList = null;
	}
	public void setInputParams(String[] inputParamTypes) {
		// Any new input invalidates the previous parse: errors, processed flag and tree are
		// cleared.
		initialize();
		resetInputParams();
		inputParamTypeNames = inputParamTypes;
	}
	public void setInputParams(InputParameterDeclList inputParams) {
		if (inputParams != null) {
			// The list must come from this context's type manager, otherwise its types could not
			// be compared with those the parser resolves.
			if (inputParams.getTypeManager() != tm) {
				throw new IllegalStateException("Input parameters created by different type manager");
			}
		}
		initialize();
		resetInputParams();
		inputParamDeclList = inputParams;
	}
	
	public void setInputParams(Type[] inputParams) {
		initialize();
		inputParamTypeNames = null;
		inputParamDeclList = new InputParameterDeclList(inputParams, tm);
	}
	
	public void setQueryString(String queryString) {
		initialize();
		this.queryString = queryString;
	}
	public String getQueryString() { return queryString; }

	void setErrorCollector(ErrorCollector errColl) {
		if (!isCollectingErrors()) {
			throw new IllegalStateException("Context is not collecting errors");
		}
		ec = errColl;
	}
	void setProcessed() {
		processed = true;
	}
	void setParseTree(Query query) {
		parseTree = query;
	}
	/**
	 * Valid only after processing with error collection on; a processed query with no collector
	 * reports 0 errors.
	 */
	public int getNofErrors() {
		if (!isCollectingErrors()) {
			throw new IllegalStateException("Context is not collecting errors");
		}
		if (!isProcessed()) {
			throw new IllegalStateException("Query string not processed yet");
		}
		return (ec == null) ? 0 : ec.getNofErrors();
	}
	/**
	 * Throws in the same cases as getErrorCollector, and returns an empty string when no collector
	 * was set.
	 */
	public String getErrorMessages() {
		ErrorCollector ec = getErrorCollector();
		return (ec == null) ? "" : ec.getErrorMessages(queryString);
	}
	public ErrorCollector getErrorCollector() {
		if (!isCollectingErrors()) {
			throw new IllegalStateException("Context is not collecting errors");
		}
		if (!isProcessed()) {
			throw new IllegalStateException("Query string not processed yet");
		}
		return ec;
	}
	/**
	 * Type names alone are not enough; the parser has to turn them into a declaration list. Seeing
	 * only names means either not yet processed or the conversion was skipped.
	 */
	public InputParameterDeclList getInputParameters() {
		if (inputParamDeclList != null)
			return inputParamDeclList;
		if (inputParamTypeNames != null) {
			if (!isProcessed()) 
				throw new IllegalStateException("Input parameters not processed yet");
			throw new IllegalStateException("Internal Error: Parser forgot to process input parameters");
		}
		return null;
	}
	public Query getParseTree() {
		return parseTree;
	}
	private void initialize() {
		ec = null;
		processed = false;
		parseTree = null;
	}

}
