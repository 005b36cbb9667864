/*
 * Value holder for one icon second-level directory row, built from a cursor by the static builder.
 * parent is an int here, unlike the string belong in IconArtContent.
 */
package com.prilaren.textemoticons.data.model.icon;

import android.database.Cursor;
import android.database.SQLException;

import com.prilaren.textemoticons.dbwrapper.ResultObjectBuilder;

public class IconSecondLevel {
    private int id;
    private String name;    // 目录名称
    /**
     * Read from the int column parent. No equals override exists, so instances with the same id
     * are still different objects to collections.
     */
    private int parent;
    private int clickTimes;         // 点击/点赞次数
    private long recentUseTime;     // 最近一次使用时间戳

    public static ResultObjectBuilder<IconSecondLevel> builder = new ResultObjectBuilder<IconSecondLevel>() {

        @Override
        public IconSecondLevel builder(Cursor cursor) throws SQLException {
            // Columns are looked up by name on each row, so the query must select id, name,
            // parent, clickTimes and recentUseTime.
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int parent = cursor.getInt(cursor.getColumnIndex("parent"));
            int clickTimes = cursor.getInt(cursor.getColumnIndex("clickTimes"));
            long recentUseTime = cursor.getLong(cursor.getColumnIndex("recentUseTime"));
            return new IconSecondLevel(id, name, parent, clickTimes, recentUseTime);
        }
    };

    public IconSecondLevel(int id, String name, int parent, int clickTimes, long recentUseTime) {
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

    public int getClickTimes() {
        return clickTimes;
    }

    public long getRecentUseTime() {
        return recentUseTime;
    }
}
