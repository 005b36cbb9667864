/*
 * Value holder for one top-level directory row, with its click count and last-use time, built from
 * a cursor by the static builder. It has no setters and does not override equals, so instances
 * compare by identity.
 */
package com.prilaren.textemoticons.data.model;

import android.database.Cursor;
import android.database.SQLException;

import com.prilaren.textemoticons.dbwrapper.ResultObjectBuilder;

public class FirstLevel {
    private int id;
    private String name;            // 目录名称
    private int clickTimes;         // 点击/点赞次数
    private long recentUseTime;     // 最近一次使用时间戳

    public static ResultObjectBuilder<FirstLevel> builder = new ResultObjectBuilder<FirstLevel>() {

        @Override
        public FirstLevel builder(Cursor cursor) throws SQLException {
            // Columns are looked up by name on each row, so the query must select id, name,
            // clickTimes and recentUseTime.
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int clickTimes = cursor.getInt(cursor.getColumnIndex("clickTimes"));
            long recentUseTime = cursor.getLong(cursor.getColumnIndex("recentUseTime"));
            return new FirstLevel(id, name, clickTimes, recentUseTime);
        }
    };

    public FirstLevel(int id, String name, int clickTimes, long recentUseTime) {
        this.id = id;
        this.name = name;
        this.clickTimes = clickTimes;
        this.recentUseTime = recentUseTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    public long getRecentUseTime() {
        return recentUseTime;
    }
}
