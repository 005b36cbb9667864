/*
 * Value holder for one second-level directory row, linked to its parent through parent and built
 * from a cursor by the static builder. Two instances are equal when their ids match, so
 * collections treat rows read again with the same id as the same directory.
 */
package com.prilaren.textemoticons.data.model;

import android.database.Cursor;
import android.database.SQLException;

import com.prilaren.textemoticons.dbwrapper.ResultObjectBuilder;

public class SecondLevel {
    private int id;
    private String name;    // 目录名称
    private int parent;     // 父目录的id
    private int clickTimes;
    private long recentUseTime;

    public static ResultObjectBuilder<SecondLevel> builder = new ResultObjectBuilder<SecondLevel>() {
        @Override
        public SecondLevel builder(Cursor cursor) throws SQLException {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int parent = cursor.getInt(cursor.getColumnIndex("parent"));
            int clickTimes = cursor.getInt(cursor.getColumnIndex("clickTimes"));
            long recentUseTime = cursor.getLong(cursor.getColumnIndex("recentUseTime"));
            return new SecondLevel(id, name, parent, clickTimes, recentUseTime);
        }
    };

    public SecondLevel(int id, String name, int parent, int clickTimes, long recentUseTime) {
        this.id = id;
        this.name = name;
        this.parent = parent;
        this.clickTimes = clickTimes;
        this.recentUseTime = recentUseTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParent() {
        return parent;
    }

    /**
     * Hashes the id alone, as equals compares id only.
     */
    @Override
    public int hashCode() {
        // Works out to 31 + id: id 5 hashes to 36. Distinct ids always give distinct hashes,
        // including when the int wraps.
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Defaults to true, and each check can only clear it. Same-class instances differ only
        // when their ids differ; name, parent and the counts are ignored.
        boolean isEqual = true;
        if (this == obj) {
            isEqual = true;
        } else if (obj == null) {
            isEqual = false;
        } else if (getClass() != obj.getClass()) {
            isEqual = false;
        } else {
            SecondLevel other = (SecondLevel) obj;
            if (id != other.id)
                isEqual = false;
        }
        return isEqual;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    public long getRecentUseTime() {
        return recentUseTime;
    }
}
