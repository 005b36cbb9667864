/*
 * Holds one emoticon row with its usage counts and its favorite and top flags. The static builder
 * maps a cursor row to an instance. FavoriteContentManager changes favorite and top in memory and
 * then writes them back through FavoriteContentDao.
 */
package com.prilaren.textemoticons.data.model;

import android.database.Cursor;
import android.database.SQLException;

import com.prilaren.textemoticons.dbwrapper.ResultObjectBuilder;

/**
 * One emoticon row from `db_content_model`. Equality and hashCode are by id only.
 */
public class ContentModel {
    private int id;
    private String content;
    private String tag;
    private String belong;
    private int clickTimes;        // 点击/点赞次数
    private long recentUseTime;    // 最近一次使用时间戳
    private int favorite;         // 被收藏的标志, 0 未被收藏, 正数 被收藏
    private int top;     // 置顶的标志, 0 未置顶, 正数 置顶

    /**
     * Shared, stateless mapper that FavoriteContentDao passes to executeQuery for
     * `db_content_model` rows.
     */
    public static ResultObjectBuilder<ContentModel> builder = new ResultObjectBuilder<ContentModel>() {

        @Override
        public ContentModel builder(Cursor cursor) throws SQLException {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            // The content column packs text and tag together, split here on the regex "###". For
            // example, "abc###smile" gives content "abc" and tag "smile". A value with no
            // separator, or with an empty tag such as "abc###" (split drops the trailing empty
            // part), leaves one element, so reading index 1 throws ArrayIndexOutOfBoundsException.
            String[] contentArr = cursor.getString(cursor.getColumnIndex("content")).split("###");
            String content = contentArr[0];
            String label = contentArr[1];
            String belong = cursor.getString(cursor.getColumnIndex("belong"));
            int clickTimes = cursor.getInt(cursor.getColumnIndex("clickTimes"));
            long recentUseTime = cursor.getLong(cursor.getColumnIndex("recentUseTime"));
            int favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
            int top = cursor.getInt(cursor.getColumnIndex("top"));
            return new ContentModel(id, content, label, belong, clickTimes, recentUseTime, favorite, top);
        }
    };

    public ContentModel(int id, String content, String tag, String belong, int clickTimes,
                        long recentUseTime, int favorite, int top) {
        this.id = id;
        this.content = content;
        this.tag = tag;
        this.belong = belong;
        this.clickTimes = clickTimes;
        this.recentUseTime = recentUseTime;
        this.favorite = favorite;
        this.top = top;
    }

    @Override
    public boolean equals(Object obj) {
        // Starts as true and is cleared by any failing check. The getClass test means an instance
        // of a subclass never equals a ContentModel.
        boolean isEqual = true;
        if (this == obj)
            isEqual = true;
        else if (obj == null)
            isEqual = false;
        else if (getClass() != obj.getClass())
            isEqual = false;
        else {
            ContentModel contentModel = (ContentModel) obj;
            if (this.id != contentModel.id)
                isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps the hash consistent with equals: objects equal by id always hash
        // the same.
        return id;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTag() {
        return tag;
    }

    public String getBelong() {
        return belong;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    public long getRecentUseTime() {
        return recentUseTime;
    }

    public int getFavorite() {
        return favorite;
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

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
