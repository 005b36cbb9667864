/*
 * Starts the app through Version1App, which first writes a version-1 database, so the data load
 * opens an old file and upgrades it. The test then reads the favorite and recent rows back through
 * their managers. Each keeps its id, its content, the tag split off after ###, and its counters.
 * The stored version is raised to MoticonsDbOpenHelper.VERSION.
 */
package com.prilaren.textemoticons.helper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.prilaren.textemoticons.AppLauncher;
import com.prilaren.textemoticons.MoticonsApplication;
import com.prilaren.textemoticons.data.favorite.FavoriteContentManager;
import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.data.recent.RecentContentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The upgrade job: a version-1 database keeps its favorite and recent rows through onUpgrade. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DbUpgradeTest.Version1App.class)
public class DbUpgradeTest {

    /** The app installed over a version-1 database: the file exists before the data load runs. */
    public static class Version1App extends MoticonsApplication {
        @Override
        public void onCreate() {
            // Uses the same file name as MoticonsDbOpenHelper, so the helper opens this file
            // rather than making a new one.
            File file = getDatabasePath(MoticonsDbOpenHelper.DBNAME);
            // The databases folder may not exist before the first open, and openOrCreateDatabase
            // needs it.
            file.getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.execSQL("CREATE TABLE `db_first_level`(`id` int NOT NULL,`name` varchar(70) NOT NULL,primary key (`id`))");
            db.execSQL("CREATE TABLE `db_second_level`(`id` int NOT NULL,`name` varchar(70) NOT NULL,`parent` int NOT NULL,primary key (`id`))");
            db.execSQL("CREATE TABLE `db_content_model`(`id` int NOT NULL,`content` varchar(70) NOT NULL,`belong` varchar(70) NOT NULL,"
                    + "`clickTimes` int default 0,`recentUseTime` int default 0,`favorite` int default 0,`top` int default 0,primary key (`id`))");
            // Row 7 has favorite = 3. Row 8 has clickTimes = 2 and a recent use time, so each
            // manager should find one row.
            db.execSQL("INSERT INTO `db_content_model` VALUES (7,'(^_^)###smile','1001',0,0,3,0),(8,'(>v<)###laugh','1002',2,1500000000000,0,0)");
            // A version below MoticonsDbOpenHelper.VERSION makes the helper run onUpgrade when it
            // opens the file.
            db.setVersion(1);
            db.close();
            // The file is written and closed before super.onCreate starts the data load, which
            // opens it.
            super.onCreate();
        }
    }

    @Test
    public void version1FavoriteAndRecentRowsSurviveUpgrade() throws Exception {
        AppLauncher.waitForData();
        ContentModel favorite = FavoriteContentManager.getInstance().getFavoriteContentList().get(0);
        ContentModel recent = RecentContentManager.getInstance().getRecentContentList().get(0);
        // The stored content '(^_^)###smile' comes back split into content "(^_^)" and tag
        // "smile".
        assertEquals(asList(7, "(^_^)", "smile", 3), asList(favorite.getId(), favorite.getContent(), favorite.getTag(), favorite.getFavorite()));
        assertEquals(asList(8, "(>v<)", 2, 1500000000000L), asList(recent.getId(), recent.getContent(), recent.getClickTimes(), recent.getRecentUseTime()));
        assertEquals(1, FavoriteContentManager.getInstance().getFavoriteContentList().size());
        assertEquals(1, RecentContentManager.getInstance().getRecentContentList().size());
        // After opening, the file holds the helper's current version, so the upgrade ran.
        assertEquals(MoticonsDbOpenHelper.VERSION, MoticonsDbOpenHelper.getInstance().getReadableDatabase().getVersion());
    }
}
