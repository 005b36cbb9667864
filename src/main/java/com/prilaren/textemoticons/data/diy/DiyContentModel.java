/*
 * Represents one user-made content row and builds it from a database cursor. Identity rests on the
 * id alone, so the manager's list lookups and removals find an entry by id even through a
 * different object. Id and content are fixed at construction, while click count, last use time and
 * pin value can change.
 */
package com.prilaren.textemoticons.data.diy;

import android.database.Cursor;
import android.database.SQLException;

import com.prilaren.textemoticons.dbwrapper.ResultObjectBuilder;

public class DiyContentModel {
    /**
     * Reads columns by name, so the cursor must include id, content, clickTimes, recentUseTime and
     * top under those names.
     */
    public static ResultObjectBuilder<DiyContentModel> builder = new ResultObjectBuilder<DiyContentModel>() {
        @Override
        public DiyContentModel builder(Cursor cursor) throws SQLException {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            int clickTimes = cursor.getInt(cursor.getColumnIndex("clickTimes"));
            // recentUseTime is read as a long although the column is declared int; SQLite stores
            // integers of up to 64 bits in either case.
            long recentUseTime = cursor.getLong(cursor.getColumnIndex("recentUseTime"));
            int top = cursor.getInt(cursor.getColumnIndex("top"));

            return new DiyContentModel(id, content, clickTimes, recentUseTime, top);
        }
    };

    private int id;// 主键
    private String content;// 数据
    private int clickTimes;// 点击次数
    private long recentUseTime;// 最近使用时间
    private int top;//置顶排序值，0为未置顶

    public DiyContentModel(int id, String content, int clickTimes, long recentUseTime, int top) {
        this.id = id;
        this.content = content;
        this.clickTimes = clickTimes;
        this.recentUseTime = recentUseTime;
        this.top = top;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    public long getRecentUseTime() {
        return recentUseTime;
    }

    public int getTop() {
        return top;
    }

    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
    }

    public void setRecentUseTime(long recentUseTime) {
        this.recentUseTime = recentUseTime;
    }

    public void setTop(int top) {
        this.top = top;
    }

    /**
     * Two models are equal when their ids match, whatever their content or counters; hashCode is
     * the id, so equal models hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null) {
            return false;
        }

        // Comparing exact classes rather than using instanceof means a subclass instance never
        // equals a DiyContentModel with the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }

        DiyContentModel other = (DiyContentModel) obj;
        if (id != other.id) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
