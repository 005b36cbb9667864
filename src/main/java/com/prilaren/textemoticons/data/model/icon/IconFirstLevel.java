/*
 * Value holder for one icon top-level directory row: display name, label, icon resource path and
 * usage counts. The static builder creates it from a cursor. Its fields are fixed after
 * construction because there are no setters.
 */
package com.prilaren.textemoticons.data.model.icon;

import android.database.Cursor;
import android.database.SQLException;

import com.prilaren.textemoticons.dbwrapper.ResultObjectBuilder;

public class IconFirstLevel {
    private int id;
    private String name;            // 目录名称
    private String label;           // 目录英文名
    private String icon;            // 目录图标记录的资源路径
    private int clickTimes;         // 点击/点赞次数
    private long recentUseTime;     // 最近一次使用时间戳

    public static ResultObjectBuilder<IconFirstLevel> builder = new ResultObjectBuilder<IconFirstLevel>() {

        @Override
        public IconFirstLevel builder(Cursor cursor) throws SQLException {
            // Each column is looked up by name on every row, so the query must select id, name,
            // label, icon, clickTimes and recentUseTime. getColumnIndex gives -1 for any column
            // that is absent.
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String label = cursor.getString(cursor.getColumnIndex("label"));
            String icon = cursor.getString(cursor.getColumnIndex("icon"));
            int clickTimes = cursor.getInt(cursor.getColumnIndex("clickTimes"));
            long recentUseTime = cursor.getLong(cursor.getColumnIndex("recentUseTime"));
            return new IconFirstLevel(id, name, label, icon, clickTimes, recentUseTime);
        }
    };

    /**
     * Arguments are stored as given, so a null string read from a NULL column passes through
     * unchanged.
     */
    public IconFirstLevel(int id, String name, String label, String icon, int clickTimes, long recentUseTime) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.icon = icon;
        this.clickTimes = clickTimes;
        this.recentUseTime = recentUseTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getIcon() {
        return icon;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    public long getRecentUseTime() {
        return recentUseTime;
    }
}
