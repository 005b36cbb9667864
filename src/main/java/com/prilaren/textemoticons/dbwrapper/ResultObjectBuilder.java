/*
 * Maps the cursor's current row to one object; the wrapper calls it once per row.
 */
package com.prilaren.textemoticons.dbwrapper;

import android.database.Cursor;
import android.database.SQLException;

public interface ResultObjectBuilder<T> {
    T builder(Cursor cursor) throws SQLException;
}
