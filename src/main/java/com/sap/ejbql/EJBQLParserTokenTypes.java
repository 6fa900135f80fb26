/*
 * Integer token-type codes shared by the EJB QL lexer and parser, grouped into numeric bands:
 * symbols and operators from 5 to 27, literals, input parameters and identifiers from 50 to 55,
 * core keywords from 100 to 126, and aggregate and ordering keywords from 200 to 209.
 */
package com.sap.ejbql;

public interface EJBQLParserTokenTypes {
	/**
	 * Every code here is distinct; a new token must take an unused value, or two token kinds would
	 * become indistinguishable.
	 */
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int GE = 5;
	int LE = 6;
	int NOTEQ = 7;
	int LT = 8;
	int GT = 9;
	int EQ = 10;
	int PLUS = 11;
	int MINUS = 12;
	int ASTERISK = 13;
	int SLASH = 14;
	int LPAREN = 15;
	int RPAREN = 16;
	int LBRACK = 17;
	int RBRACK = 18;
	int QUESTION = 19;
	int PERCENT = 20;
	int COMMA = 21;
	int SEMICOLON = 22;
	int COLON = 23;
	int DOT = 24;
	int AMPERSAND = 25;
	int RANGE = 26;
	int CONCAT = 27;
	int CHAR_STRING_LIT = 50;
	int EXACT_NUM_LIT = 51;
	int APPROX_NUM_LIT = 52;
	int INTEGER_LIT = 53;
	int INPUT_PARAM = 54;
	int IDENTIFIER = 55;
	int KEYWORD_abs = 100;
	int KEYWORD_and = 101;
	int KEYWORD_as = 102;
	int KEYWORD_between = 103;
	int KEYWORD_concat = 104;
	int KEYWORD_distinct = 105;
	int KEYWORD_empty = 106;
	int KEYWORD_escape = 107;
	int KEYWORD_false = 108;
	int KEYWORD_from = 109;
	int KEYWORD_in = 110;
	int KEYWORD_is = 111;
	int KEYWORD_length = 112;
	int KEYWORD_like = 113;
	int KEYWORD_locate = 114;
	int KEYWORD_member = 115;
	int KEYWORD_not = 116;
	int KEYWORD_null = 117;
	int KEYWORD_object = 118;
	int KEYWORD_of = 119;
	int KEYWORD_or = 120;
	int KEYWORD_select = 121;
	int KEYWORD_sqrt = 122;
	int KEYWORD_substring = 123;
	int KEYWORD_true = 124;
	int KEYWORD_unknown = 125;
	int KEYWORD_where = 126;
	/**
	 * The second keyword band holds ASC, AVG, BY, COUNT, DESC, MAX, MIN, MOD, ORDER and SUM.
	 */
	int KEYWORD_asc = 200;
	int KEYWORD_avg = 201;
	int KEYWORD_by = 202;
	int KEYWORD_count = 203;
	int KEYWORD_desc = 204;
	int KEYWORD_max = 205;
	int KEYWORD_min = 206;
	int KEYWORD_mod = 207;
	int KEYWORD_order = 208;
	int KEYWORD_sum = 209;
}
