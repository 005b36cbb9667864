/*
 * Reads and updates favorite and top flags in the `db_content_model` table through the wrapper
 * registered under MoticonsDbOpenHelper.DBNAME. The query returns favorited rows as ContentModel
 * objects, using ContentModel's builder. Each update method changes one column of the row whose id
 * matches.
 */
package com.prilaren.textemoticons.data.favorite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.dbwrapper.DbOpenHelperWrapperManager;
import com.prilaren.textemoticons.dbwrapper.QueryParams;
import com.prilaren.textemoticons.helper.MoticonsDbOpenHelper;

import java.util.List;

public class FavoriteContentDao {

    /**
     * Largest number of favorite rows the query returns.
     */
    static final int FAVORITE_MAX_NUM = 50;

    /**
     * <pre>
     * 将table<code>`db_content_model`</code>中被收藏的内容查询出来, 以<code>`favorite`</code>字段降序排序.</pre>
     *
     * @return 被收藏过的内容
     */
    public static List<ContentModel> queryFavoriteContentFromDb() {
        QueryParams queryParams = new QueryParams("`db_content_model`");
        // A zero flag means not favorited, so only rows with a positive flag are returned.
        queryParams.setSelection("`favorite` > 0");
        // 按照`favorite`降序排序.
        queryParams.setOrderBy("`favorite` desc");
        // Builds "0,50", the SQLite offset,count form: skip no rows and return at most
        // FAVORITE_MAX_NUM. With the descending order, favorites past the 50 largest flags are
        // left out.
        queryParams.setLimit("0,"+FAVORITE_MAX_NUM);
        return DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME)
                .executeQuery(queryParams, ContentModel.builder);
    }

    /**
     * Sets `favorite` on the row with this id. The id is bound as a string argument, not written
     * into the clause. Passing 0 marks the row as not favorited.
     */
    public static int updateFavoriteContent(int contentId, int favorite) {
        ContentValues valueMap = new ContentValues();
        valueMap.put("`favorite`", favorite);
        String whereClause = "`id`=?";
        String[] whereArgs = new String[] {String.valueOf(contentId)};
        return DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME)
                .update("`db_content_model`", valueMap, whereClause, whereArgs);
    }

    /**
     * Same update as above, but run on the given SQLiteDatabase instead of leaving the wrapper to
     * supply one.
     */
    public static int updateFavoriteContent(SQLiteDatabase database, int contentId, int favorite) {
        ContentValues valueMap = new ContentValues();
        valueMap.put("`favorite`", favorite);
        String whereClause = "`id`=?";
        String[] whereArgs = new String[] {String.valueOf(contentId)};
        return DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME)
                .update(database, "`db_content_model`", valueMap, whereClause, whereArgs);
    }

    /**
     * Writes only the `top` column for this id and leaves `favorite` unchanged.
     */
    public static int updateFavoriteTop(int contentId, int top) {
        ContentValues valueMap = new ContentValues();
        valueMap.put("`top`", top);
        String whereClause = "`id`=?";
        String[] whereArgs = new String[] {String.valueOf(contentId)};
        return DbOpenHelperWrapperManager.getInstance().getDbOpenHelperWrapper(MoticonsDbOpenHelper.DBNAME)
                .update("`db_content_model`", valueMap, whereClause, whereArgs);
    }
}
