/*
 * Carries the arguments for SQLiteDatabase.query; each setter returns this so calls can chain, and
 * DbOpenHelperWrapper passes the getters to query in its argument order.
 */
package com.prilaren.textemoticons.dbwrapper;

public class QueryParams {
    /**
     * Unset fields stay null, or false for distinct, and a null field leaves its clause out of the
     * query.
     */
    private boolean distinct;
    private String table;
    private String[] columns;
    private String selection;
    private String[] selectionArgs;
    private String groupby;
    private String having;
    private String orderBy;
    /**
     * A string so it can hold an offset too: "0,50" skips 0 rows and returns at most 50.
     */
    private String limit;

    /**
     * The table is required up front; every other part is optional.
     */
    public QueryParams(String table){
        this.table=table;
    }

    public QueryParams setDistinct(boolean distinct) {
        this.distinct = distinct;
        return this;
    }

    public QueryParams setTable(String table) {
        this.table = table;
        return this;
    }

    public QueryParams setColumns(String[] columns) {
        this.columns = columns;
        return this;
    }

    public QueryParams setSelection(String selection) {
        this.selection = selection;
        return this;
    }

    /**
     * Values bind in order to the ? placeholders in the selection.
     */
    public QueryParams setSelectionArgs(String[] selectionArgs) {
        this.selectionArgs = selectionArgs;
        return this;
    }

    public QueryParams setGroupby(String groupby) {
        this.groupby = groupby;
        return this;
    }

    public QueryParams setHaving(String having) {
        this.having = having;
        return this;
    }

    public QueryParams setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public QueryParams setLimit(String limit) {
        this.limit = limit;
        return this;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public String getTable() {
        return table;
    }

    public String[] getColumns() {
        return columns;
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public String getGroupby() {
        return groupby;
    }

    public String getHaving() {
        return having;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getLimit() {
        return limit;
    }
}
