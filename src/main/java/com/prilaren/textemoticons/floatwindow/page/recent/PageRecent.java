/*
 * Shows recently used content in a grid. The constructor inflates the page layout, and ctor()
 * binds the grid to a RecentContentAdapter that also receives the grid's item clicks. update()
 * then pulls the current list from RecentContentManager into that adapter and redraws.
 */
package com.prilaren.textemoticons.floatwindow.page.recent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.data.recent.RecentContentManager;
import com.prilaren.textemoticons.floatwindow.page.PageAbstract;

import java.util.List;

/**
 * recent标签
 *
 */
public class PageRecent extends PageAbstract {

    /**
     * Views and adapter stay null until ctor() runs, so update() and scroll() must not be called
     * before it.
     */
    private GridView gridView;
    private RecentContentAdapter adapter;

    private Context context;
    private View pageView;

    public PageRecent(Context context) {
        this.context = context;
        pageView = LayoutInflater.from(context).inflate(R.layout.moticons_page_recent, null);
    }

    @Override
    public View getPageView() {
        return pageView;
    }

    @Override
    public void ctor() {
        gridView = pageView.findViewById(R.id.moticons_page_recent_gridview);
        adapter = new RecentContentAdapter();
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(adapter);
    }

    @Override
    public void update() {
        List<ContentModel> list = RecentContentManager.getInstance().getRecentContentList();
        adapter.update(list);

        adapter.notifyDataSetChanged();
        // invalidateViews makes the visible cells rebind even when the row count has not changed.
        gridView.invalidateViews();

        // This only hides the empty-list placeholder; a null or empty list leaves its visibility
        // as it was.
        if (list != null && list.size() > 0)  {
            pageView.findViewById(R.id.moticons_page_recent_null).setVisibility(View.GONE);
        }
    }

    @Override
    public void scroll() {
        // Scrolls the grid by one pixel over 10 ms.
        gridView.smoothScrollBy(1, 10);
    }
}
