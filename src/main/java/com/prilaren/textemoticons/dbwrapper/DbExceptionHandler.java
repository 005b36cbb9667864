/*
 * Receives each exception the wrapper catches, instead of it reaching callers.
 */
package com.prilaren.textemoticons.dbwrapper;

public interface DbExceptionHandler {
    public void handleDbException(Exception exception);
}
