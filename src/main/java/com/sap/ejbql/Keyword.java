/*
 * Plain pair linking a keyword's spelling to its integer token-type code, read through two
 * accessors.
 */
package com.sap.ejbql;

class Keyword {
    String keyword;
    int type;

    public Keyword(String keyword, int type) {
        this.keyword = keyword;
        this.type = type;
    }

    public String keyword() { return keyword; }
    public int type() { return type; }
}
