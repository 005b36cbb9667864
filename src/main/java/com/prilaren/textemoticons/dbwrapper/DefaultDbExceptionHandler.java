/*
 * Logs each database exception with its stack trace, tagged with this class's simple name.
 */
package com.prilaren.textemoticons.dbwrapper;

import android.util.Log;

public class DefaultDbExceptionHandler implements DbExceptionHandler {
    @Override
    public void handleDbException(Exception exception) {
        // 打印数据库异常
        Log.e(DefaultDbExceptionHandler.class.getSimpleName(), "handle Db Exception", exception);
    }
}
