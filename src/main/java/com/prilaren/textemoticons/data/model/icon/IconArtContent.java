/*
 * Value holder for one icon-art content row: its directory name in belong, its label, its favorite
 * flag and its usage counts. The static builder creates one from a cursor row. There are no
 * setters and no equals override, so two instances read from the same row are distinct objects to
 * collections.
 */
package com.prilaren.textemoticons.data.model.icon;

import android.database.Cursor;
import android.database.SQLException;

import com.prilaren.textemoticons.dbwrapper.ResultObjectBuilder;

public class IconArtContent {
    private int id;
    private String content;
    private String belong;     // 内容隶属于哪一个二级目录
    private String label;      // 内容所在的一级目录
    private int favorite;          // 内容收藏标识
    private int clickTimes;        // 点击/点赞次数
    private long recentUseTime;    // 最近一次使用时间戳

    public static ResultObjectBuilder<IconArtContent> builder = new ResultObjectBuilder<IconArtContent>() {

        @Override
        public IconArtContent builder(Cursor cursor) throws SQLException {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            // Unlike ContentModel's builder, content is taken whole with no "###" split, and label
            // comes from its own column.
            String content = cursor.getString(cursor.getColumnIndex("content"));
            String belong = cursor.getString(cursor.getColumnIndex("belong"));
            String label = cursor.getString(cursor.getColumnIndex("label"));
            int favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
            int clickTimes = cursor.getInt(cursor.getColumnIndex("clickTimes"));
            long recentUseTime = cursor.getLong(cursor.getColumnIndex("recentUseTime"));
            return new IconArtContent(id, content, belong, label, favorite, clickTimes, recentUseTime);
        }
    };

    public IconArtContent(int id, String content, String belong, String label, int favorite,
                          int clickTimes, long recentUseTime) {
        this.id = id;
        this.content = content;
        this.belong = belong;
        this.label = label;
        this.favorite = favorite;
        this.clickTimes = clickTimes;
        this.recentUseTime = recentUseTime;
    }

    /**
     * Only accessors follow. With no setters, favorite and the counts keep the values they had
     * when the row was read.
     */
    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getBelong() {
        return belong;
    }

    public String getLabel() {
        return label;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    public long getRecentUseTime() {
        return recentUseTime;
    }
}
