/*
 * Singleton SQLiteOpenHelper for the emoticon database. init creates the instance once, then opens
 * and closes a writable database so onCreate or onUpgrade runs at once; getInstance returns null
 * until init has run. onCreate builds every table and index, fills them through
 * MoticonsDataInsert, then applies one favorite update. onUpgrade rebuilds the old-layout tables
 * while carrying favorite and recently used rows over, adds the tables that arrived in schema 3,
 * and reruns the data insert. The constructor also registers this helper under its database name
 * with DbOpenHelperWrapperManager.
 */
package com.prilaren.textemoticons.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.prilaren.textemoticons.data.MoticonsDataInsert;
import com.prilaren.textemoticons.data.all.ContentModelDao;
import com.prilaren.textemoticons.data.all.FirstLevelDao;
import com.prilaren.textemoticons.data.all.SecondLevelDao;
import com.prilaren.textemoticons.data.diy.DiyContentDao;
import com.prilaren.textemoticons.data.favorite.FavoriteContentDao;
import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.dbwrapper.DbOpenHelperWrapperManager;

import java.util.ArrayList;
import java.util.List;

public class MoticonsDbOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising VERSION is what makes SQLite call onUpgrade on existing databases. onUpgrade only
     * branches on old version 1 and on versions below 3; any later step goes only through the
     * final insertData.
     */
    public static final int VERSION = 6;
    public static final String DBNAME = "textemoticons.db";

    private Context context;

    private static MoticonsDbOpenHelper instance = null;
    private MoticonsDbOpenHelper(Context context) {
        super(context, DBNAME, null, VERSION);
        this.context = context;

        DbOpenHelperWrapperManager.getInstance().registerForWrapper(DBNAME, this);
    }
    /**
     * Being synchronized with a null check means concurrent first calls build one instance; the
     * context given to any later call is ignored.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new MoticonsDbOpenHelper(context);
            // Opening the writable database forces onCreate or onUpgrade to run now instead of on
            // the first query; it is closed straight away, so later users reopen it.
            SQLiteDatabase db = instance.getWritableDatabase();
            db.close();
        }
    }
    public static MoticonsDbOpenHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("MoticonsDbOpenHelper", "onCreate");
        db.execSQL(FirstLevelDao.createTable_FirstLevel);
        db.execSQL(SecondLevelDao.createTable_SecondLevel);
        db.execSQL(ContentModelDao.createTable_ContentModel);
        db.execSQL(ContentModelDao.createIndex_ContentModel);
        db.execSQL(DiyContentDao.createTable_DiyContentModel);
        // These db_icon statements match the ones in versionToUpgrade3, so new and upgraded
        // databases get the same tables; any change has to be made in both places.
        db.execSQL("CREATE TABLE IF NOT EXISTS `db_icon_first_level`(`id` int NOT NULL,`name` varchar(70) NOT NULL,`label` varchar(70) default '',`icon` TEXT default '',`clickTimes` int default 0,`recentUseTime` int default 0,primary key (`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `db_icon_second_level`(`id` int NOT NULL,`name` varchar(70) NOT NULL,`parent` int NOT NULL,`clickTimes` int default 0,`recentUseTime` int default 0,primary key (`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `db_icon_art_content`(`id` int NOT NULL,`content` TEXT NOT NULL,`belong` varchar(70) NOT NULL,`label` varchar(70) default '',`favorite` int default 0,`clickTimes` int default 0,`recentUseTime` int default 0,primary key (`id`))");
        db.execSQL("create index db_icon_art_content_idx on `db_icon_art_content`(`belong`);");

        // Data is inserted only after every table and index above exists.
        MoticonsDataInsert.insertData(context, db);
        FavoriteContentDao.updateFavoriteContent(db, 100001, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The two branches are independent. Upgrading from 1 runs both, the rebuild and then the
        // schema 3 tables; from 2 only the second runs; from 3 or later neither runs, only
        // insertData.
        if (oldVersion == 1 && newVersion > 1) {
            version1ToUpgrade(db);
        }
        if (oldVersion < 3 && newVersion >= 3) {
            versionToUpgrade3(db);
        }
        // insertData runs on every upgrade whatever the old version, so it meets tables that may
        // already hold its rows.
        MoticonsDataInsert.insertData(context, db);
    }

    /**
     *  升级前版本为1版本结构的情况
     */
    private void version1ToUpgrade(SQLiteDatabase db) {
        // 缓存现表中[收藏和最近使用]的数据
        List<ContentModel> cacheContentModelList = ContentModelDao.queryContentModelWithFavoriteAndTop(db);

        // 1版本结构
        db.execSQL(FirstLevelDao.dropTable_FirstLevel);
        // The favorite and recently used rows were read into memory before these drops, because
        // dropping the tables deletes them; that list is the only copy until the re-insert below.
        db.execSQL(SecondLevelDao.dropTable_SecondLevel);
        db.execSQL(ContentModelDao.dropTable_ContentModel);

        // 2 版本结构
        db.execSQL(FirstLevelDao.createTable_FirstLevel);
        db.execSQL(SecondLevelDao.createTable_SecondLevel);
        db.execSQL(ContentModelDao.createTable_ContentModel);
        db.execSQL(ContentModelDao.createIndex_ContentModel);

        // 保存[收藏和最近使用]的数据
        List<Object[]> params = new ArrayList<>();
        // Each cached row puts content and tag into one column joined by "###", so content "abc"
        // with tag "x" becomes "abc###x". The other values follow in the order id, belong,
        // clickTimes, recentUseTime, favorite, top, as passed to
        // insertContentModelWithFavoriteAndTop.
        for (ContentModel contentModel : cacheContentModelList) {
            Object[] param = new Object[] {
                    contentModel.getId()
                    , contentModel.getContent() + "###" + contentModel.getTag()
                    , contentModel.getBelong()
                    , contentModel.getClickTimes()
                    , contentModel.getRecentUseTime()
                    , contentModel.getFavorite()
                    , contentModel.getTop()
            };
            params.add(param);
        }
        ContentModelDao.insertContentModelWithFavoriteAndTop(db, params);
    }

    /**
     * 升级前版本低于3版本时，创建3版本新增的表和索引
     */
    private void versionToUpgrade3(SQLiteDatabase db) {
        // 3 版本结构
        db.execSQL("CREATE TABLE IF NOT EXISTS `db_icon_first_level`(`id` int NOT NULL,`name` varchar(70) NOT NULL,`label` varchar(70) default '',`icon` TEXT default '',`clickTimes` int default 0,`recentUseTime` int default 0,primary key (`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `db_icon_second_level`(`id` int NOT NULL,`name` varchar(70) NOT NULL,`parent` int NOT NULL,`clickTimes` int default 0,`recentUseTime` int default 0,primary key (`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `db_icon_art_content`(`id` int NOT NULL,`content` TEXT NOT NULL,`belong` varchar(70) NOT NULL,`label` varchar(70) default '',`favorite` int default 0,`clickTimes` int default 0,`recentUseTime` int default 0,primary key (`id`))");
        db.execSQL("create index db_icon_art_content_idx on `db_icon_art_content`(`belong`);");
    }

}
