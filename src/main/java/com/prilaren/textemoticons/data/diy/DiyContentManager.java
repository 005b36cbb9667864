/*
 * Keeps an in-memory list of user-made content in step with its table, loading the list on first
 * read. Ids and pin values come from counters in shared preferences, each read and then raised by
 * one. getDiyContentModelList must run before create, delete or markTop, since those use the list
 * directly and it stays null until loaded.
 */
package com.prilaren.textemoticons.data.diy;

import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

import java.util.List;

/**
 * 管理用户的diyContent数据
 */

public class DiyContentManager {
    private static DiyContentManager instance = new DiyContentManager();
    public static DiyContentManager getInstance() {
        return instance;
    }


    private List<DiyContentModel> diyContentList;

    public List<DiyContentModel> getDiyContentModelList() {
        if (diyContentList == null) {
            diyContentList = DiyContentDao.queryAllDiyContentModelFromDb();
        }
        return diyContentList;
    }

    public void createDiyContentModel(String content) {
        //添加到diyContentList当中
        DiyContentModel diyContentModel = new DiyContentModel(getAndIncreaseDiyContentId(), content, 0, 0L, 0);
        DiyContentDao.insertDiyContentModel(diyContentModel);
        diyContentList.add(0, diyContentModel);
    }

    public int deleteDiyContentModel(DiyContentModel diyContentModel) {

        // The lookup matches by id, since DiyContentModel equality compares ids only.
        if (diyContentList.contains(diyContentModel)) {
            diyContentList.remove(diyContentModel);
        }

        return DiyContentDao.deleteDiyContentModel(diyContentModel.getId());
    }

    /**
     * Each pin takes a higher top value than the one before, so the latest pinned item sorts first
     * in the query's top-descending order; here it is also moved to the front of the list.
     */
    public int markTop(DiyContentModel diyContentModel) {

        //得到top的值
        diyContentModel.setTop(getAndIncreaseDiyContentTop());

        if (diyContentList.contains(diyContentModel)) {
            diyContentList.remove(diyContentModel);
        }

        diyContentList.add(0, diyContentModel);

        return DiyContentDao.updateDiyContentModelTop(diyContentModel.getId(), diyContentModel.getTop());
    }

    /**
     * When no value is stored the counter starts at 1: the first call returns 1 and stores 2.
     */
    private int getAndIncreaseDiyContentId() {
        int res = SharedPreferenceUtil.getInstance().getSharedContentForInteger(SharedPreferenceUtil.MoticonsDiyContentId, 1);
        SharedPreferenceUtil.getInstance().setShareContent(SharedPreferenceUtil.MoticonsDiyContentId, res + 1);
        return res;
    }

    /**
     * Works like the id counter under its own key, so pin values start at 1 and stay above the 0
     * of unpinned rows.
     */
    private int getAndIncreaseDiyContentTop() {
        int res = SharedPreferenceUtil.getInstance().getSharedContentForInteger(SharedPreferenceUtil.MoticonsDiyContentTop, 1);
        SharedPreferenceUtil.getInstance().setShareContent(SharedPreferenceUtil.MoticonsDiyContentTop, res + 1);
        return res;
    }
}
