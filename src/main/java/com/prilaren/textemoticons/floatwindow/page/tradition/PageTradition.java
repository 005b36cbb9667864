/*
 * Builds the traditional tab: an expandable two-level menu beside a list showing the entries of
 * the selected second-level item. currentFirstLevel and currentSecondLevel hold the selection
 * shared by update(), the child-click handler and updateLevel(). update() and the click handler
 * choose the content source the same way and pass it to updateContent(), then mark the selected
 * child in PageTraditionAdapter. ctor() creates the views, adapters and listeners, so it has to
 * run before update(), scroll() or updateLevel().
 */
package com.prilaren.textemoticons.floatwindow.page.tradition;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.FloatSettingActivity;
import com.prilaren.textemoticons.MainActivity;
import com.prilaren.textemoticons.data.MoticonsDataManager;
import com.prilaren.textemoticons.data.favorite.FavoriteContentManager;
import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.data.model.FirstLevel;
import com.prilaren.textemoticons.data.model.SecondLevel;
import com.prilaren.textemoticons.data.recent.RecentContentManager;
import com.prilaren.textemoticons.floatwindow.event.MoticonsEventDispatcher;
import com.prilaren.textemoticons.floatwindow.page.PageAbstract;

import java.util.List;

/**
 * traditional标签
 *
 */
public class PageTradition extends PageAbstract {

    private PageTraditionAdapter levelAdapter;
    private PageTraditionContentAdapter contentAdapter;
    private ImageView iconSetting;
    private ExpandableListView menuView;
    private ListView listView;

    /**
     * Both stay null until update() picks defaults or a menu child is clicked; updateLevel() reads
     * currentSecondLevel, so it needs a selection first.
     */
    private FirstLevel currentFirstLevel;
    private SecondLevel currentSecondLevel;

    private Context context;
    private View pageView;

    public PageTradition(Context context) {
        this.context = context;
        pageView = LayoutInflater.from(context).inflate(R.layout.moticons_page_tradition, null);
    }

    @Override
    public View getPageView() {
        return pageView;
    }

    @Override
    public void ctor() {
        // 设置按钮
        iconSetting = pageView.findViewById(R.id.moticons_page_tradition_icon_setting);

        // 一二级菜单
        menuView = pageView.findViewById(R.id.expandable_list_view);
        menuView.setGroupIndicator(null);
        levelAdapter = new PageTraditionAdapter(context);
        menuView.setAdapter(levelAdapter);

        // 内容页
        listView = pageView.findViewById(R.id.content_list_view);
        // The content adapter gets the static MainActivity.mainActivity, which it passes to
        // AdHandler on clicks, and the page context for inflation and toasts.
        contentAdapter = new PageTraditionContentAdapter(MainActivity.mainActivity, context);
        listView.setAdapter(contentAdapter);

        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);

        initEventListener();
    }

    @Override
    public void update() {
        // 第一次进入，初始化选择第二个一级菜单和第一个二级菜单
        if (currentFirstLevel == null && MoticonsDataManager.getInstance().getFirstLevelList().size() > 1) {
            currentFirstLevel = MoticonsDataManager.getInstance().getFirstLevelList().get(1);
        }

        // On later calls the stored selection is pushed back into the menu adapter, so the
        // highlighted child keeps following currentSecondLevel.
        if (currentSecondLevel != null)
            levelAdapter.updateCurrentSecondLevel(currentSecondLevel.getId());
        // Only runs when no child is selected yet: it takes the first second-level item under the
        // current first-level id, e.g. B's first child in the example above.
        if (currentFirstLevel != null && currentSecondLevel == null &&
                MoticonsDataManager.getInstance().getSecondLevelForParent(currentFirstLevel.getId()).size() > 0) {
            currentSecondLevel = MoticonsDataManager.getInstance().getSecondLevelForParent(currentFirstLevel.getId()).get(0);

            levelAdapter.updateCurrentSecondLevel(currentSecondLevel.getId());
            levelAdapter.notifyDataSetChanged();

        }

        // 更新contentList
        if (currentFirstLevel != null && currentSecondLevel != null) {
            // First-level id 0 routes two second-level ids to other managers: id 1 loads the
            // recent list with favorite toggles hidden, id 2 the favorite list with toggles shown;
            // any other pair loads the content whose parent is the second-level id.
            if (currentFirstLevel.getId() == 0 && currentSecondLevel.getId() == 1)
                updateContent(RecentContentManager.getInstance().getRecentContentList(), false);
            else if (currentFirstLevel.getId() == 0 && currentSecondLevel.getId() == 2)
                updateContent(FavoriteContentManager.getInstance().getFavoriteContentList(), true);
            else
                updateContent(MoticonsDataManager.getInstance().getContentModelListForParent(currentSecondLevel.getId()), true);
        }
    }

    private void initEventListener() {
        // 点击设置按钮
        iconSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏浮窗
                MoticonsEventDispatcher.getInstance().dispatchFloatWindowHideEvent();

                // 进入设置页面
                Intent intent = new Intent(context, FloatSettingActivity.class);
                // startActivity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; the
                // flag covers whatever context was passed in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        menuView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions are resolved against the same MoticonsDataManager lists that
                // PageTraditionAdapter draws from, so groupPosition and childPosition name the
                // item that was tapped.
                FirstLevel firstLevel = MoticonsDataManager.getInstance().getFirstLevelList().get(groupPosition);
                SecondLevel secondLevel = MoticonsDataManager.getInstance().getSecondLevelForParent(firstLevel.getId()).get(childPosition);

                currentFirstLevel = firstLevel;
                currentSecondLevel = secondLevel;

                // Same three-way source choice as update(), so a click and a later refresh show
                // the same list.
                if (currentFirstLevel.getId() == 0 && currentSecondLevel.getId() == 1)
                    updateContent(RecentContentManager.getInstance().getRecentContentList(), false);
                else if (currentFirstLevel.getId() == 0 && currentSecondLevel.getId() == 2)
                    updateContent(FavoriteContentManager.getInstance().getFavoriteContentList(), true);
                else
                    updateContent(MoticonsDataManager.getInstance().getContentModelListForParent(currentSecondLevel.getId()), true);

                updateLevel();
                // Returning true marks the click as handled.
                return true;
            }
        });

        listView.setOnItemClickListener(contentAdapter);
    }

    /**
     * Copies the current second-level id into the menu adapter and redraws, so only that child
     * gets the selected background; it requires a non-null currentSecondLevel.
     */
    public void updateLevel() {
        levelAdapter.updateCurrentSecondLevel(currentSecondLevel.getId());

        levelAdapter.notifyDataSetChanged();

        menuView.invalidateViews();
    }

    @Override
    public void scroll() {
        listView.smoothScrollBy(1, 10);
    }

    /**
     * 更新数据
     *
     * @param contentModelList 展示数据
     */
    private void updateContent(List<ContentModel> contentModelList, boolean needFavorite) {
        // A null list leaves the previous content on screen.
        if (contentModelList == null) {
            return;
        }

        contentAdapter.updateData(contentModelList, needFavorite);
        contentAdapter.notifyDataSetChanged();

        listView.invalidateViews();
        // Jumps back to the top, so a newly chosen category starts at its first entry.
        listView.setSelection(0);
    }
}
