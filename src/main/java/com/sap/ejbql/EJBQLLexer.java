package com.sap.ejbql;

import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;

import java.io.IOException;
import java.io.Reader;
import java.util.Locale;

/**
 * This lexer splits the EJB-QL string into tokens
 *
 */
public class EJBQLLexer implements EJBQLParserTokenTypes, TokenStream {
	/** This character denotes the end of file */
	public static final int YYEOF = -1;

	/** initial size of the lookahead buffer */
	private static final int YY_BUFFERSIZE = 16384;

	/** lexical states */
	public static final int STRING = 1;
	public static final int YYINITIAL = 0;

	/**
	 * Translates characters to character classes
	 */
	private static final String yycmap_packed =
		"\t\u000f\u0001\u0003\u0001\u0002\u0001\u0000\u0001\u0003\u0001\u0001\u000e\u000f\u0004\u0000\u0001\u0003" +
		"\u0003\u0000\u0001\u000e\u0001\u0019\u0001\u001d\u0001\u0004\u0001\u0015\u0001\u0016\u0001\u0006\u0001\u0014" +
		"\u0001\u001a\u0001\f\u0001\n\u0001\u0005\u0001\b\t\u0007\u0001\u001c\u0001\u001b\u0001\u0013\u0001\u0012\u0001" +
		"\u0011\u0001\u0010\u0001\u0000\u0003\u000e\u0001\r\u0001\u000b\u0001\r\u0005\u000e\u0001\t\u000e\u000e\u0001" +
		"\u0017\u0001\u0000\u0001\u0018\u0001\u0000\u0001\u000e\u0001\u0000\u0003\u000e\u0001\r\u0001\u000b\u0001\r" +
		"\u0005\u000e\u0001\t\u000e\u000e\u0001\u0000\u0001\u001e\u0002\u0000!\u000f\u0002\u0000\u0004\u000e\u0004" +
		"\u0000\u0001\u000e\u0002\u0000\u0001\u000f\u0007\u0000\u0001\u000e\u0004\u0000\u0001\u000e\u0005\u0000\u0017" +
		"\u000e\u0001\u0000\u001f\u000e\u0001\u0000\u013f\u000e\u0019\u0000r\u000e\u0004\u0000\f\u000e\u000e\u0000\u0005" +
		"\u000e\t\u0000\u0001\u000e\u0011\u0000X\u000f\u0005\u0000\u0013\u000f\n\u0000\u0001\u000e\u000b\u0000\u0001" +
		"\u000e\u0001\u0000\u0003\u000e\u0001\u0000\u0001\u000e\u0001\u0000\u0014\u000e\u0001\u0000,\u000e\u0001\u0000" +
		"&\u000e\u0001\u0000\u0005\u000e\u0004\u0000\u0082\u000e\u0001\u0000\u0004\u000f\u0003\u0000E\u000e\u0001\u0000" +
		"&\u000e\u0002\u0000\u0002\u000e\u0006\u0000\u0010\u000e!\u0000&\u000e\u0002\u0000\u0001\u000e\u0007\u0000" +
		"'\u000e\t\u0000\u0011\u000f\u0001\u0000\u0017\u000f\u0001\u0000\u0003\u000f\u0001\u0000\u0001\u000f\u0001\u0000" +
		"\u0002\u000f\u0001\u0000\u0001\u000f\u000b\u0000\u001b\u000e\u0005\u0000\u0003\u000e\r\u0000\u0004\u000f\f" +
		"\u0000\u0006\u000f\u000b\u0000\u001a\u000e\u0005\u0000\u000b\u000e\u000e\u000f\u0007\u0000\n\u000f\u0004\u0000" +
		"\u0002\u000e\u0001\u000fc\u000e\u0001\u0000\u0001\u000e\b\u000f\u0001\u0000\u0006\u000f\u0002\u000e\u0002\u000f" +
		"\u0001\u0000\u0004\u000f\u0002\u000e\n\u000f\u0003\u000e\u0002\u0000\u0001\u000e\u000f\u0000\u0001\u000f\u0001" +
		"\u000e\u0001\u000f\u001e\u000e\u001b\u000f\u0002\u0000\u0003\u000e0\u0000&\u000e\u000b\u000f\u0001\u000e\u014f" +
		"\u0000\u0003\u000f6\u000e\u0002\u0000\u0001\u000f\u0001\u000e\u0010\u000f\u0002\u0000\u0001\u000e\u0004" +
		"\u000f\u0003\u0000\n\u000e\u0002\u000f\u0002\u0000\n\u000f\u0011\u0000\u0003\u000f\u0001\u0000\b\u000e\u0002" +
		"\u0000\u0002\u000e\u0002\u0000\u0016\u000e\u0001\u0000\u0007\u000e\u0001\u0000\u0001\u000e\u0003\u0000\u0004" +
		"\u000e\u0002\u0000\u0001\u000f\u0001\u000e\u0007\u000f\u0002\u0000\u0002\u000f\u0002\u0000\u0003\u000f\t" +
		"\u0000\u0001\u000f\u0004\u0000\u0002\u000e\u0001\u0000\u0003\u000e\u0002\u000f\u0002\u0000\n\u000f\u0004" +
		"\u000e\r\u0000\u0003\u000f\u0001\u0000\u0006\u000e\u0004\u0000\u0002\u000e\u0002\u0000\u0016\u000e\u0001" +
		"\u0000\u0007\u000e\u0001\u0000\u0002\u000e\u0001\u0000\u0002\u000e\u0001\u0000\u0002\u000e\u0002\u0000\u0001" +
		"\u000f\u0001\u0000\u0005\u000f\u0004\u0000\u0002\u000f\u0002\u0000\u0003\u000f\u000b\u0000\u0004\u000e\u0001" +
		"\u0000\u0001\u000e\u0007\u0000\f\u000f\u0003\u000e\f\u0000\u0003\u000f\u0001\u0000\t\u000e\u0001\u0000\u0003" +
		"\u000e\u0001\u0000\u0016\u000e\u0001\u0000\u0007\u000e\u0001\u0000\u0002\u000e\u0001\u0000\u0005\u000e\u0002" +
		"\u0000\u0001\u000f\u0001\u000e\b\u000f\u0001\u0000\u0003\u000f\u0001\u0000\u0003\u000f\u0002\u0000\u0001" +
		"\u000e\u000f\u0000\u0002\u000e\u0002\u000f\u0002\u0000\n\u000f\u0001\u0000\u0001\u000e\u000f\u0000\u0003" +
		"\u000f\u0001\u0000\b\u000e\u0002\u0000\u0002\u000e\u0002\u0000\u0016\u000e\u0001\u0000\u0007\u000e\u0001" +
		"\u0000\u0002\u000e\u0001\u0000\u0005\u000e\u0002\u0000\u0001\u000f\u0001\u000e\u0006\u000f\u0003\u0000\u0002" +
		"\u000f\u0002\u0000\u0003\u000f\b\u0000\u0002\u000f\u0004\u0000\u0002\u000e\u0001\u0000\u0003\u000e\u0004" +
		"\u0000\n\u000f\u0001\u0000\u0001\u000e\u0010\u0000\u0001\u000f\u0001\u000e\u0001\u0000\u0006\u000e\u0003" +
		"\u0000\u0003\u000e\u0001\u0000\u0004\u000e\u0003\u0000\u0002\u000e\u0001\u0000\u0001\u000e\u0001\u0000\u0002" +
		"\u000e\u0003\u0000\u0002\u000e\u0003\u0000\u0003\u000e\u0003\u0000\b\u000e\u0001\u0000\u0003\u000e\u0004" +
		"\u0000\u0005\u000f\u0003\u0000\u0003\u000f\u0001\u0000\u0004\u000f\t\u0000\u0001\u000f\u000f\u0000\t\u000f" +
		"\t\u0000\u0001\u000e\u0007\u0000\u0003\u000f\u0001\u0000\b\u000e\u0001\u0000\u0003\u000e\u0001\u0000\u0017" +
		"\u000e\u0001\u0000\n\u000e\u0001\u0000\u0005\u000e\u0004\u0000\u0007\u000f\u0001\u0000\u0003\u000f\u0001" +
		"\u0000\u0004\u000f\u0007\u0000\u0002\u000f\t\u0000\u0002\u000e\u0004\u0000\n\u000f\u0012\u0000\u0002\u000f" +
		"\u0001\u0000\b\u000e\u0001\u0000\u0003\u000e\u0001\u0000\u0017\u000e\u0001\u0000\n\u000e\u0001\u0000\u0005" +
		"\u000e\u0002\u0000\u0001\u000f\u0001\u000e\u0007\u000f\u0001\u0000\u0003\u000f\u0001\u0000\u0004\u000f" +
		"\u0007\u0000\u0002\u000f\u0007\u0000\u0001\u000e\u0001\u0000\u0002\u000e\u0004\u0000\n\u000f\u0012\u0000" +
		"\u0002\u000f\u0001\u0000\b\u000e\u0001\u0000\u0003\u000e\u0001\u0000\u0017\u000e\u0001\u0000\u0010\u000e" +
		"\u0004\u0000\u0006\u000f\u0002\u0000\u0003\u000f\u0001\u0000\u0004\u000f\t\u0000\u0001\u000f\b\u0000\u0002" +
		"\u000e\u0004\u0000\n\u000f\u0012\u0000\u0002\u000f\u0001\u0000\u0012\u000e\u0003\u0000\u0018\u000e\u0001" +
		"\u0000\t\u000e\u0001\u0000\u0001\u000e\u0002\u0000\u0007\u000e\u0003\u0000\u0001\u000f\u0004\u0000\u0006" +
		"\u000f\u0001\u0000\u0001\u000f\u0001\u0000\b\u000f\u0012\u0000\u0002\u000f\r\u00000\u000e\u0001\u000f\u0002" +
		"\u000e\u0007\u000f\u0004\u0000\b\u000e\b\u000f\u0001\u0000\n\u000f'\u0000\u0002\u000e\u0001\u0000\u0001" +
		"\u000e\u0002\u0000\u0002\u000e\u0001\u0000\u0001\u000e\u0002\u0000\u0001\u000e\u0006\u0000\u0004\u000e\u0001" +
		"\u0000\u0007\u000e\u0001\u0000\u0003\u000e\u0001\u0000\u0001\u000e\u0001\u0000\u0001\u000e\u0002\u0000\u0002" +
		"\u000e\u0001\u0000\u0004\u000e\u0001\u000f\u0002\u000e\u0006\u000f\u0001\u0000\u0002\u000f\u0001\u000e\u0002" +
		"\u0000\u0005\u000e\u0001\u0000\u0001\u000e\u0001\u0000\u0006\u000f\u0002\u0000\n\u000f\u0002\u0000\u0002" +
		"\u000e\"\u0000\u0001\u000e\u0017\u0000\u0002\u000f\u0006\u0000\n\u000f\u000b\u0000\u0001\u000f\u0001\u0000" +
		"\u0001\u000f\u0001\u0000\u0001\u000f\u0004\u0000\u0002\u000f\b\u000e\u0001\u0000\"\u000e\u0006\u0000\u0014" +
		"\u000f\u0001\u0000\u0002\u000f\u0004\u000e\u0004\u0000\b\u000f\u0001\u0000$\u000f\t\u0000\u0001\u000f9\u0000" +
		"\"\u000e\u0001\u0000\u0005\u000e\u0001\u0000\u0002\u000e\u0001\u0000\u0007\u000f\u0003\u0000\u0004\u000f" +
		"\u0006\u0000\n\u000f\u0006\u0000\u0006\u000e\u0004\u000fF\u0000&\u000e\n\u0000)\u000e\u0007\u0000Z\u000e" +
		"\u0005\u0000D\u000e\u0005\u0000R\u000e\u0006\u0000\u0007\u000e\u0001\u0000?\u000e\u0001\u0000\u0001\u000e" +
		"\u0001\u0000\u0004\u000e\u0002\u0000\u0007\u000e\u0001\u0000\u0001\u000e\u0001\u0000\u0004\u000e\u0002\u0000" +
		"'\u000e\u0001\u0000\u0001\u000e\u0001\u0000\u0004\u000e\u0002\u0000\u001f\u000e\u0001\u0000\u0001\u000e\u0001" +
		"\u0000\u0004\u000e\u0002\u0000\u0007\u000e\u0001\u0000\u0001\u000e\u0001\u0000\u0004\u000e\u0002\u0000\u0007" +
		"\u000e\u0001\u0000\u0007\u000e\u0001\u0000\u0017\u000e\u0001\u0000\u001f\u000e\u0001\u0000\u0001\u000e\u0001" +
		"\u0000\u0004\u000e\u0002\u0000\u0007\u000e\u0001\u0000'\u000e\u0001\u0000\u0013\u000e\u000e\u0000\t\u000f" +
		".\u0000U\u000e\f\u0000\u026c\u000e\u0002\u0000\b\u000e\n\u0000\u001a\u000e\u0005\u0000K\u000e\u0003\u0000" +
		"\u0003\u000e\u000f\u0000\r\u000e\u0001\u0000\u0004\u000e\u0003\u000f\u000b\u0000\u0012\u000e\u0003\u000f\u000b" +
		"\u0000\u0012\u000e\u0002\u000f\f\u0000\r\u000e\u0001\u0000\u0003\u000e\u0001\u0000\u0002\u000f\f\u00004\u000e" +
		" \u000f\u0003\u0000\u0001\u000e\u0003\u0000\u0002\u000e\u0001\u000f\u0002\u0000\n\u000f!\u0000\u0003\u000f" +
		"\u0002\u0000\n\u000f\u0006\u0000X\u000e\b\u0000)\u000e\u0001\u000fV\u0000\u001d\u000e\u0003\u0000\f\u000f" +
		"\u0004\u0000\f\u000f\n\u0000\n\u000f\u001e\u000e\u0002\u0000\u0005\u000e\u038b\u0000l\u000e\u0094\u0000\u009c" +
		"\u000e\u0004\u0000Z\u000e\u0006\u0000\u0016\u000e\u0002\u0000\u0006\u000e\u0002\u0000&\u000e\u0002\u0000" +
		"\u0006\u000e\u0002\u0000\b\u000e\u0001\u0000\u0001\u000e\u0001\u0000\u0001\u000e\u0001\u0000\u0001\u000e" +
		"\u0001\u0000\u001f\u000e\u0002\u00005\u000e\u0001\u0000\u0007\u000e\u0001\u0000\u0001\u000e\u0003\u0000" +
		"\u0003\u000e\u0001\u0000\u0007\u000e\u0003\u0000\u0004\u000e\u0002\u0000\u0006\u000e\u0004\u0000\r\u000e" +
		"\u0005\u0000\u0003\u000e\u0001\u0000\u0007\u000e\u000f\u0000\u0004\u000f\u001a\u0000\u0005\u000f\u0010\u0000" +
		"\u0002\u000e\u0013\u0000\u0001\u000e\u000b\u0000\u0004\u000f\u0006\u0000\u0006\u000f\u0001\u0000\u0001\u000e" +
		"\r\u0000\u0001\u000e \u0000\u0012\u000e\u001e\u0000\r\u000f\u0004\u0000\u0001\u000f\u0003\u0000\u0006\u000f" +
		"\u0017\u0000\u0001\u000e\u0004\u0000\u0001\u000e\u0002\u0000\n\u000e\u0001\u0000\u0001\u000e\u0003\u0000" +
		"\u0005\u000e\u0006\u0000\u0001\u000e\u0001\u0000\u0001\u000e\u0001\u0000\u0001\u000e\u0001\u0000\u0004\u000e" +
		"\u0001\u0000\u0003\u000e\u0001\u0000\u0007\u000e\u0003\u0000\u0003\u000e\u0005\u0000\u0005\u000e\u0016\u0000" +
		"$\u000e\u0e81\u0000\u0003\u000e\u0019\u0000\t\u000e\u0006\u000f\u0001\u0000\u0005\u000e\u0002\u0000\u0005" +
		"\u000e\u0004\u0000V\u000e\u0002\u0000\u0002\u000f\u0002\u0000\u0003\u000e\u0001\u0000_\u000e\u0005\u0000" +
		"(\u000e\u0004\u0000^\u000e\u0011\u0000\u0018\u000e8\u0000\u0010\u000e\u0200\u0000\u19b6\u000eJ\u0000\u51a6" +
		"\u000eZ\u0000\u048d\u000e\u0773\u0000\u2ba4\u000e\u215c\u0000\u012e\u000e\u0002\u0000;\u000e\u0095\u0000" +
		"\u0007\u000e\f\u0000\u0005\u000e\u0005\u0000\u0001\u000e\u0001\u000f\n\u000e\u0001\u0000\r\u000e\u0001\u0000" +
		"\u0005\u000e\u0001\u0000\u0001\u000e\u0001\u0000\u0002\u000e\u0001\u0000\u0002\u000e\u0001\u0000l\u000e!\u0000" +
		"\u016b\u000e\u0012\u0000@\u000e\u0002\u00006\u000e(\u0000\r\u000e\u0003\u0000\u0010\u000f\u0010\u0000\u0004" +
		"\u000f\u000f\u0000\u0002\u000e\u0018\u0000\u0003\u000e\u0019\u0000\u0001\u000e\u0006\u0000\u0005\u000e\u0001" +
		"\u0000\u0087\u000e\u0002\u0000\u0001\u000f\u0004\u0000\u0001\u000e\u000b\u0000\n\u000f\u0007\u0000\u001a" +
		"\u000e\u0004\u0000\u0001\u000e\u0001\u0000\u001a\u000e\n\u0000Z\u000e\u0003\u0000\u0006\u000e\u0002\u0000" +
		"\u0006\u000e\u0002\u0000\u0006\u000e\u0002\u0000\u0003\u000e\u0003\u0000\u0002\u000e\u0003\u0000\u0002\u000e" +
		"\u0012\u0000\u0003\u000f\u0004\u0000";

	/**
	 * Translates characters to character classes
	 */
	private static final char[] yycmap = yy_unpack_cmap(yycmap_packed);

	/**
	 * Translates a state to a row index in the transition table
	 */
	private static final int[] yy_rowMap = {
		0, 31, 62, 93, 62, 62, 124, 62, 155, 186, 217, 248, 62, 279, 310, 62, 341, 62, 62, 62, 62, 
		62, 62, 62, 62, 62, 62, 372, 403, 434, 465, 496, 62, 527, 558, 62, 589, 
		62, 620, 62, 62, 62, 62, 62, 651, 682, 713, 744
	};

	/**
	 * The packed transition table of the DFA (part 0)
	 */
	private static final String yy_packed0 =
		"\u0001\u0003\u0001\u0004\u0002\u0005\u0001\u0006\u0001\u0007\u0001\b\u0001\t\u0001\n\u0001\u000b\u0001" +
		"\f\u0001\u000b\u0001\r\u0002\u000b\u0001\u0003\u0001\u000e\u0001\u000f\u0001\u0010\u0001\u0011\u0001\u0012" +
		"\u0001\u0013\u0001\u0014\u0001\u0015\u0001\u0016\u0001\u0017\u0001\u0018\u0001\u0019\u0001\u001a\u0001" +
		"\u001b\u0001\u001c\u0004\u001d\u0001\u001e\u001a\u001d!\u0000\u0001\u0005!\u0000\u0001\u001f\u0001 " +
		"\u001f\u0000\u0002\t\u0001!\u0001\"\u0001#\u0001\u0000\u0001$\u0018\u0000\u0002%\u0001!\u0001\"\u0001#" +
		"\u0001\u0000\u0001$\u0018\u0000\u0003\u000b\u0001\u0000\u0001\u000b\u0001\u0000\u0003\u000b\u0016\u0000" +
		"\u0002\"\u0001\u0000\u0001&\u001b\u0000\u0001')\u0000\u0001(\u001d\u0000\u0001)\u0001*" +
		"*\u0000\u0001+\u0004\u001d\u0001\u0000\u001a\u001d\u0004\u0000\u0001,\u001a\u0000\u0001\u001f\u0001\u0004" +
		"\u0001\u0005\u001c\u001f\u0006-\u0001\u0000\u0018-\u0007\u0000\u0002\"\u0002\u0000\u0001#\u001a\u0000\u0002" +
		".\u0003\u0000\u0001/\u0007\u0000\u0001/\u0011\u0000\u0002%\u0001\u0000\u0001\"\u0001#\u0001\u0000\u0001" +
		"$\u0018\u0000\u0002'\u0016\u0000\u0006-\u00010\u0018-\u0007\u0000\u0002.\u0004\u0000\u0001" +
		"$\u0018\u0000\u0002.\u0016\u0000\u0005-\u0001\u0005\u00010\u0018-";

	/**
	 * The transition table of the DFA
	 */
	private static final int yytrans[] = yy_unpack();

	/* error codes */
	private static final int YY_UNKNOWN_ERROR = 0;
	private static final int YY_ILLEGAL_STATE = 1;
	private static final int YY_NO_MATCH = 2;
	private static final int YY_PUSHBACK_2BIG = 3;

	/* error messages for the codes above */
	private static final String YY_ERROR_MSG[] = {
		"Unkown internal scanner error",
		"Internal error: unknown state",
		"Error: could not match input",
		"Error: pushback value was too large"
	};

	/**
	 * YY_ATTRIBUTE[aState] contains the attributes of state <code>aState</code>
	 */
	private static final byte YY_ATTRIBUTE[] = {
		0, 0, 9, 1, 9, 9, 1, 9, 1, 1, 1, 1, 9, 1, 1, 9, 1, 9, 9, 9, 9, 
		9, 9, 9, 9, 9, 9, 1, 1, 1, 1, 0, 9, 1, 0, 9, 0, 9, 1, 9, 9, 9, 9, 
		9, 0, 1, 0, 0
	};

	/** the input device */
	private java.io.Reader yy_reader;

	/** the current state of the DFA */
	private int yy_state;

	/** the current lexical state */
	private int yy_lexical_state = YYINITIAL;

	/** this buffer contains the current text to be matched and is
	    the source of the yytext() string */
	private char yy_buffer[] = new char[YY_BUFFERSIZE];

	/** the textposition at the last accepting state */
	private int yy_markedPos;

	/** the textposition at the last state to be included in yytext */
	private int yy_pushbackPos;

	/** the current text position in the buffer */
	private int yy_currentPos;

	/** startRead marks the beginning of the yytext() string in the buffer */
	private int yy_startRead;

	/** endRead marks the last character in the buffer, that has been read
	    from input */
	private int yy_endRead;

	/** number of newlines encountered up to the start of the matched text */
	private int yyline;

	/** the number of characters up to the start of the matched text */
	private int yychar;

	/**
	 * the number of characters from the last newline up to the start of the 
	 * matched text
	 */
	private int yycolumn;

	/** yy_atBOL == true <=> the scanner is currently at the beginning of a line */
	private boolean yy_atBOL = true;

	/** yy_atEOF == true <=> the scanner is at the EOF */
	private boolean yy_atEOF;

	/* user code: */
	private StringBuffer string = new StringBuffer();
	private EJBQLToken currentToken;
	private int tokenType;

	/**
	 * Create a new token
	 * @param ttype type of token
	 * @return EJBQLToken new token
	 */
	private EJBQLToken makeToken(final int ttype) {
		return new EJBQLToken(ttype, yyline + 1, yycolumn + 1);
	}

	/**
	 * Create a new EJB QL token
	 * @param ttype type of token
	 * @param text Text of this token
	 * @return EJBQLToken new token
	 */
	private EJBQLToken makeToken(final int ttype, final String text) {
		return new EJBQLToken(ttype, yyline + 1, yycolumn + 1, text);
	}

	/**
	 * Get the next token.
	 */
	public Token nextToken() throws TokenStreamException {
		try {
			return yylex();
		} catch (IOException ioex) {
			throw new TokenStreamIOException(ioex);
		}
	}

	/**
	 * Set input
	 * @param in	Query to be parsed
	 */
	public void resetInput(final Reader in) {
		try {
			yyreset(in);
		} catch (IOException ex) {
		}
	}

	/* end user code */

	/**
	 * Constructor of the lexer.
	 *
	 * @param   in   the java.io.Reader to read input from.
	 */
	public EJBQLLexer(java.io.Reader in) {
		this.yy_reader = in;
	}

	/**
	 * Creates a new scanner.
	 * There is also a java.io.Reader version of this constructor.
	 *
	 * @param   in   the java.io.InputStream to read input from.
	 */
	public EJBQLLexer(java.io.InputStream in) {
		this(new java.io.InputStreamReader(in));
	}

	/** 
	 * Unpacks the compressed DFA transition table.
	 *
	 * @return         the unpacked transition table
	 */
	private static int[] yy_unpack() {
		int[] trans = new int[775];
		int offset = 0;
		offset = yy_unpack(yy_packed0, offset, trans);
		return trans;
	}

	/** 
	 * Unpacks a part of the compressed DFA transition table.
	 *
	 * @param packed   the packed part of the transition table
	 * @param offset   the index in trans to start writing at
	 * @param trans    the array receiving the unpacked values
	 * @return         the index after the last written value
	 */
	private static int yy_unpack(String packed, int offset, int[] trans) {
		int i = 0;       /* index in packed string  */
		int j = offset;  /* index in unpacked array */
		int l = packed.length();
		while (i < l) {
			int count = packed.charAt(i++);
			int value = packed.charAt(i++);
			value--;
			do trans[j++] = value; while (--count > 0);
		}
		return j;
	}

	/** 
	 * Unpacks the compressed character translation table.
	 *
	 * @param packed   the packed character translation table
	 * @return         the unpacked character translation table
	 */
	private static char[] yy_unpack_cmap(String packed) {
		char[] map = new char[0x10000];
		int i = 0;  /* index in packed string  */
		int j = 0;  /* index in unpacked array */
		while (i < 1728) {
			int count = packed.charAt(i++);
			char value = packed.charAt(i++);
			do map[j++] = value; while (--count > 0);
		}
		return map;
	}

	/**
	 * Refills the input buffer.
	 *
	 * @return      <code>false</code>, iff there was new input.
	 * 
	 * @exception   java.io.IOException  if any I/O-Error occurs
	 */
	private boolean yy_refill() throws java.io.IOException {

		/* first: make room (if you can) */
		if (yy_startRead > 0) {
			System.arraycopy(yy_buffer, yy_startRead, yy_buffer, 0, yy_endRead-yy_startRead);

			/* translate stored positions */
			yy_endRead-= yy_startRead;
			yy_currentPos-= yy_startRead;
			yy_markedPos-= yy_startRead;
			yy_pushbackPos-= yy_startRead;
			yy_startRead = 0;
		}

		/* is the buffer big enough? */
		if (yy_currentPos >= yy_buffer.length) {
			/* if not: blow it up */
			char newBuffer[] = new char[yy_currentPos*2];
			System.arraycopy(yy_buffer, 0, newBuffer, 0, yy_buffer.length);
			yy_buffer = newBuffer;
		}

		/* finally: fill the buffer with new input */
		int numRead = yy_reader.read(yy_buffer, yy_endRead, yy_buffer.length-yy_endRead);

		if (numRead < 0) {
			return true;
		} else {
			yy_endRead+= numRead;  
			return false;
		}
	}


	/**
	 * Closes the input stream.
	 */
	public final void yyclose() throws java.io.IOException {
		yy_atEOF = true;            /* indicate end of file */
		yy_endRead = yy_startRead;  /* invalidate buffer    */

		if (yy_reader != null) {
			yy_reader.close();
		}
	}


	/**
	 * Resets the scanner to read from a new input stream.
	 * The old reader is closed first.
	 *
	 * All internal variables are reset, the old input stream 
	 * <b>cannot</b> be reused (internal buffer is discarded and lost).
	 * Lexical state is set to <tt>YYINITIAL</tt>.
	 */
	public final void yyreset(java.io.Reader reader) throws java.io.IOException {
		yyclose();
		this.yy_reader = reader;
		this.yy_atBOL  = true;
		this.yy_atEOF  = false;
		this.yy_startRead = 0;
		this.yy_endRead = 0;
		this.yy_pushbackPos = 0;
		this.yy_markedPos = 0;
		this.yy_currentPos = 0;
		this.yycolumn = 0;
		this.yychar = 0;
		this.yyline = 0;
		yy_lexical_state = YYINITIAL;
	}


	/**
	 * Returns the current lexical state.
	 */
	public final int yystate() {
		return yy_lexical_state;
	}


	/**
	 * Enters a new lexical state
	 *
	 * @param newState the new lexical state
	 */
	public final void yybegin(int newState) {
		yy_lexical_state = newState;
	}


	/**
	 * Returns the text matched by the current regular expression.
	 */
	public final String yytext() {
		return new String(yy_buffer, yy_startRead, yy_markedPos-yy_startRead);
	}


	/**
	 * Returns the character at position <tt>pos</tt> from the 
	 * matched text. 
	 * 
	 * It is equivalent to yytext().charAt(pos), but faster
	 *
	 * @param pos the position of the character to fetch. 
	 *            A value from 0 to yylength()-1.
	 *
	 * @return the character at position pos
	 */
	public final char yycharat(int pos) {
		return yy_buffer[yy_startRead+pos];
	}


	/**
	 * Returns the length of the matched text region.
	 */
	public final int yylength() {
		return yy_markedPos-yy_startRead;
	}


	/**
	 * Reports an error that occured while scanning.
	 *
	 * In a wellformed scanner (no or only correct usage of 
	 * yypushback(int) and a match-all fallback rule) this method 
	 * will only be called with things that "Can't Possibly Happen".
	 * If this method is called, something is seriously wrong
	 * (e.g. a JFlex bug producing a faulty scanner etc.).
	 *
	 * Usual syntax/scanner level error handling should be done
	 * in error fallback rules.
	 *
	 * @param   errorCode  the code of the errormessage to display
	 */
	private void yy_ScanError(int errorCode) throws EjbQlException {
		String message;
		try {
			message = YY_ERROR_MSG[errorCode];
		} catch (ArrayIndexOutOfBoundsException e) {
			message = YY_ERROR_MSG[YY_UNKNOWN_ERROR];
		}

		throw new EjbQlException(message);
	}


	/**
	 * Pushes the specified amount of characters back into the input stream.
	 *
	 * They will be read again by then next call of the scanning method
	 *
	 * @param number  the number of characters to be read again.
	 *                This number must not be greater than yylength()!
	 */
	private void yypushback(int number) throws EjbQlException {
		if (number > yylength())
			yy_ScanError(YY_PUSHBACK_2BIG);

		yy_markedPos -= number;
	}


	/**
	 * Resumes scanning until the next regular expression is matched,
	 * the end of input is encountered or an I/O-Error occurs.
	 *
	 * @return      the next token
	 * @exception   java.io.IOException  if any I/O-Error occurs
	 */
	public EJBQLToken yylex() throws java.io.IOException, EjbQlException {
		int yy_input;
		int yy_action;

		// cached fields:
		int yy_currentPos_l;
		int yy_startRead_l;
		int yy_markedPos_l;
		int yy_endRead_l = yy_endRead;
		char yy_buffer_l[] = yy_buffer;
		char [] yycmap_l = yycmap;

		int yy_rowMap_l[] = yy_rowMap;
		int yy_trans_l[] = yytrans;
		byte yy_attr_l[] = YY_ATTRIBUTE;

		while (true) {
			yy_markedPos_l = yy_markedPos;

			boolean yy_r = false;
			for (yy_currentPos_l = yy_startRead; yy_currentPos_l < yy_markedPos_l; yy_currentPos_l++) {
				switch (yy_buffer_l[yy_currentPos_l]) {
					case '\u000B':
					case '\u000C':
					case '\u0085':
					case '\u2028':
					case '\u2029':
						yyline++;
						yycolumn = 0;
						yy_r = false;
						break;
					case '\r':
						yyline++;
						yycolumn = 0;
						yy_r = true;
						break;
					case '\n':
						if (yy_r)
							yy_r = false;
						else {
							yyline++;
							yycolumn = 0;
						}
						break;
					default:
						yy_r = false;
						yycolumn++;
				}
			}

			if (yy_r) {
				// peek one character ahead if it is \n (if we have counted one line too much)
				boolean yy_peek;
				if (yy_markedPos_l < yy_endRead_l)
					yy_peek = (yy_buffer_l[yy_markedPos_l] == '\n');
				else if (yy_atEOF)
					yy_peek = false;
				else {
					boolean eof = yy_refill();
					yy_markedPos_l = yy_markedPos;
					yy_buffer_l = yy_buffer;
					if (eof)
						yy_peek = false;
					else
						yy_peek = (yy_buffer_l[yy_markedPos_l] == '\n');
				}
				if (yy_peek) yyline--;
			}
			yy_action = -1;

			yy_startRead_l = yy_currentPos_l = yy_currentPos = 
					yy_startRead = yy_markedPos_l;

			
			yy_state = yy_lexical_state;

	
			yy_forAction: {
				while (true) {

				
					if (yy_currentPos_l < yy_endRead_l)
						yy_input = yy_buffer_l[yy_currentPos_l++];
					else if (yy_atEOF) {
						yy_input = YYEOF;
						break yy_forAction;
					}
					else {
						// store back cached positions
						yy_currentPos  = yy_currentPos_l;
						yy_markedPos   = yy_markedPos_l;
						boolean eof = yy_refill();
						// get translated positions and possibly new buffer
						yy_currentPos_l  = yy_currentPos;
						yy_markedPos_l   = yy_markedPos;
						yy_buffer_l      = yy_buffer;
						yy_endRead_l     = yy_endRead;
						if (eof) {
							yy_input = YYEOF;
							break yy_forAction;
						}
						else {
							yy_input = yy_buffer_l[yy_currentPos_l++];
						}
					}
					int yy_next = yy_trans_l[ yy_rowMap_l[yy_state] + yycmap_l[yy_input] ];
					if (yy_next == -1) break yy_forAction;
					yy_state = yy_next;

					int yy_attributes = yy_attr_l[yy_state];
					if ( (yy_attributes & 1) == 1 ) {
						yy_action = yy_state; 
						yy_markedPos_l = yy_currentPos_l; 
						if ( (yy_attributes & 8) == 8 ) break yy_forAction;
					}

				}
			}

			// store back cached position
			yy_markedPos = yy_markedPos_l;

			switch (yy_action) {

				case 3: 
				case 4: 
				case 30: 
					{
						/* ignore */ 
					}
				case 63: break;
				case 45: 
					{
										return makeToken(APPROX_NUM_LIT, yytext());
					}
				case 65: break;
				case 2: 
				case 27: 
					{
										throw new EjbQlLexerException("Illegal character '" + yytext() + "' found", yyline + 1, yycolumn + 1);
					}
				case 66: break;
				case 35: 
					{
										return makeToken(APPROX_NUM_LIT, yytext());
					}
				case 67: break;
				case 29: 
					{
										yybegin(YYINITIAL);
										currentToken.setText(string.toString());
										return currentToken;
					}
				case 68: break;
				case 23: 
					{
										return makeToken(COMMA, ","); 
					}
				case 69: break;
				case 24: 
					{
										return makeToken(SEMICOLON, ";"); 
					}
				case 70: break;
				case 20: 
					{
										return makeToken(LBRACK, "[");
					}
				case 71: break;
				case 17: 
					{
										return makeToken(PLUS, "+");
					}
				case 72: break;
				case 21: 
					{
										return makeToken(RBRACK, "]");
					}
				case 73: break;
				case 22: 
					{
										return makeToken(PERCENT, "%");
					}
				case 74: break;
				case 9: 
					{
										return makeToken(INTEGER_LIT, yytext());
					}
				case 75: break;
				case 16: 
					{
										return makeToken(LT, "<");
					}
				case 76: break;
				case 41: 
					{
										return makeToken(LE, "<=");
					}
				case 77: break;
				case 40: 
					{
										return makeToken(NOTEQ, "<>");
					}
				case 78: break;
				case 39: 
					{
										return makeToken(GE, ">=");
					}
				case 79: break;
				case 25: 
					{
										return makeToken(COLON, ":"); 
					}
				case 80: break;
				case 42: 
					{
										return makeToken(CONCAT, "||");
					}
				case 81: break;
				case 38: 
					{
										return makeToken(INPUT_PARAM, yytext().substring(1));
					}
				case 82: break;
				case 18: 
					{
										return makeToken(LPAREN, "(");
					}
				case 83: break;
				case 19: 
					{
										return makeToken(RPAREN, ")");
					}
				case 84: break;
				case 33: 
					{
										return makeToken(EXACT_NUM_LIT, yytext());
					}
				case 85: break;
				case 12: 
					{
										return makeToken(MINUS, "-");
					}
				case 86: break;
				case 26: 
					{
										return makeToken(AMPERSAND, "&"); 
					}
				case 87: break;
				case 13: 
					{
										return makeToken(QUESTION, "?"); 
					}
				case 88: break;
				case 28: 
					{
										string.append(yytext());
					}
				case 89: break;
				case 43: 
					{
										string.append('\'');
					}
				case 90: break;
				case 37: 
					{
										return makeToken(RANGE, "..");
					}
				case 91: break;
				case 11: 
					{
										return makeToken(DOT, ".");
					}
				case 92: break;
				case 15: 
					{
										return makeToken(EQ, "="); 
					}
				case 93: break;
				case 7: 
					{
										return makeToken(ASTERISK, "*");
					}
				case 94: break;
				case 14: 
					{
										return makeToken(GT, ">"); 
					}
				case 95: break;
				case 8: 
					{
										return makeToken(INTEGER_LIT, yytext());
					}
				case 96: break;
				case 6: 
					{
										return makeToken(SLASH, "/");
					}
				case 97: break;
				case 32: 
					{
										return makeToken(INTEGER_LIT, yytext());
					}
				case 98: break;
				case 10: 
					{
										String identifierString = yytext();
										tokenType = EJBQLKeywords.getTokenType(identifierString.toUpperCase(Locale.ENGLISH));
										if (tokenType == -1) {
											return makeToken(IDENTIFIER, identifierString);
										} else {
											return makeToken(tokenType, identifierString);
										}
					}
				case 99: break;
				case 5: 
					{
										yybegin(STRING);
										string.setLength(0);
										currentToken = makeToken(CHAR_STRING_LIT);
					}
				case 100: break;
				default:
					if (yy_input == YYEOF && yy_startRead == yy_currentPos) {
						yy_atEOF = true;
						switch (yy_lexical_state) {
							case STRING: 
								{
									throw new EjbQlLexerException("End-of-query reached while scanning string literal", yyline + 1, yycolumn + 1);
								}
							case 101: break;
							default:
								return makeToken(EOF, "<end-of-query>");
						}
					} else 	{
						yy_ScanError(YY_NO_MATCH);
					}
			}
		}
	}


}
