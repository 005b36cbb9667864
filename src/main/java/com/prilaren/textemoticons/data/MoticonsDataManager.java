/*
 * Process-wide entry point for emoticon data. init hands one job to a single-thread executor. That
 * job opens the database, fills DataCache and IconDataCache, and touches the recent, favorite and
 * DIY managers so their lists load. It then posts back through a Handler, which marks
 * initialization over and notifies and clears the listeners collected by
 * setDataInitFinishListener. The query methods mostly return what the caches hold, so they only
 * give useful results after the background job has filled them. getSecondLevelForId is the
 * exception and reads the database directly.
 */
package com.prilaren.textemoticons.data;

import android.content.Context;
import android.os.Handler;

import com.prilaren.textemoticons.data.all.DataCache;
import com.prilaren.textemoticons.data.all.SecondLevelDao;
import com.prilaren.textemoticons.data.all.icon.IconDataCache;
import com.prilaren.textemoticons.data.diy.DiyContentManager;
import com.prilaren.textemoticons.data.favorite.FavoriteContentManager;
import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.data.model.FirstLevel;
import com.prilaren.textemoticons.data.model.SecondLevel;
import com.prilaren.textemoticons.data.model.icon.IconArtContent;
import com.prilaren.textemoticons.data.model.icon.IconFirstLevel;
import com.prilaren.textemoticons.data.model.icon.IconSecondLevel;
import com.prilaren.textemoticons.data.recent.RecentContentManager;
import com.prilaren.textemoticons.helper.MoticonsDbOpenHelper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MoticonsDataManager {

    /**
     * Created eagerly during class initialization, so its field initializers, including the
     * Handler, run on whichever thread first touches this class.
     */
    private static MoticonsDataManager instance=new MoticonsDataManager();

    public static MoticonsDataManager getInstance(){
        return instance;
    }

    /**
     * A single worker means repeated init calls run one after another rather than at the same
     * time. The caches' null checks keep a second run from reloading them.
     */
    private Executor threadPool= Executors.newSingleThreadExecutor();
    /**
     * Flipped only inside the posted runnable. Once true, setDataInitFinishListener refuses new
     * listeners.
     */
    private boolean isOverInit=false;
    /**
     * As a set, the same listener registered twice is stored and notified only once. Notification
     * order is unspecified.
     */
    private Set<MoticonsDataInitFinishListener> dataInitFinishListenerSet=new HashSet<>();
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, which must have one.
     * Posted work runs on that thread.
     */
    private Handler handler=new Handler();
    private Context context;

    public void init(Context context){
        // Kept in a field so the background runnable can pass it to MoticonsDbOpenHelper.init.
        this.context=context;
        Runnable initRunnable=new Runnable() {
            @Override
            public void run() {
                System.out.println("data init begin****");
                long beginTime= System.currentTimeMillis();
                //初始化数据库
                MoticonsDbOpenHelper.init(MoticonsDataManager.this.context);
                //缓存数据
                DataCache.getInstance().init();
                IconDataCache.getInstance().init();
                //由于是初始化操作，手动设置一次数据即可
                RecentContentManager.getInstance().getRecentContentList();
                FavoriteContentManager.getInstance().getFavoriteContentList();
                DiyContentManager.getInstance().getDiyContentModelList();

                System.out.println("data init over****user time:"+(System.currentTimeMillis()-beginTime));

                // Posting moves the finish step onto the handler's thread, so listeners run there
                // rather than on the worker.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (this){
                            isOverInit=true;
                            // Each listener is told once and then let go.
                            Iterator<MoticonsDataInitFinishListener> it=dataInitFinishListenerSet.iterator();
                            while (it.hasNext()){
                                MoticonsDataInitFinishListener listener= it.next();
                                listener.onDataInitFinish();
                            }
                            dataInitFinishListenerSet.clear();
                        }
                    }
                });
            }
        };

        // Returns at once, and the caller must not assume any data is ready until a listener fires
        // or registration returns false.
        threadPool.execute(initRunnable);
    }

    //在主线程调用
    //返回false说明已初始化
    //返回true则注册监听器，在数据初始化完毕时将会收到通知
    public boolean setDataInitFinishListener(MoticonsDataInitFinishListener listener){
        synchronized (this){
            if(isOverInit){
                return false;
            }else{
               // A listener added here is notified by the next posted finish step. Registrations
               // from the main thread are serialized with that step by the looper.
               dataInitFinishListenerSet.add(listener);
                return true;
            }
        }
    }

    /**
     * Returns the cache's own list, so changes made by a caller show up for everyone. It is null
     * until DataCache.init has run.
     */
    public List<FirstLevel> getFirstLevelList(){
        return DataCache.getInstance().getFirstLevelList();
    }

    /**
     * Returns null for a parent id that has no second levels.
     */
    public List<SecondLevel> getSecondLevelForParent(int parentId){
        return DataCache.getInstance().getSecondLevelForParent(parentId);
    }

    /**
     * The first request for an id queries the database, and later calls return the same cached
     * list.
     */
    public List<ContentModel> getContentModelListForParent(int parentId){
        return DataCache.getInstance().getContentModelListForParent(parentId);
    }
    
    /**
     * Bypasses the cache and runs a database query on every call, so it reflects current rows
     * rather than the in-memory grouping.
     */
    public SecondLevel getSecondLevelForId(int secondId) {
        return SecondLevelDao.querySecondLevelForId(secondId);
    }

    //icon
    public List<IconFirstLevel> getIconFirstLevelList() {
        return IconDataCache.getInstance().getIconFirstLevelList();
    }

    /**
     * Delegates to IconDataCache, keyed by the icon first-level id.
     */
    public List<IconSecondLevel> getIconSecondLevelList(int iconFirstLevelId) {
        return IconDataCache.getInstance().getIconSecondLevelList(iconFirstLevelId);
    }

    public List<IconArtContent> getIconArtContent(int iconSecondLevelId) {
        return IconDataCache.getInstance().getIconArtContent(iconSecondLevelId);
    }
}
