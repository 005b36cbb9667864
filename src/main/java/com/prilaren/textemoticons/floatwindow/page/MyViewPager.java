package com.prilaren.textemoticons.floatwindow.page;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager over the pages of one PageManager instance. Call ctor once the data has loaded.
 */
public class MyViewPager extends ViewPager {

    /**
     * Null until ctor runs; the adapter is set only after it is filled, so getCount never sees
     * null.
     */
    private List<PageAbstract> pageList;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds and fills every page of the named PageManager instance ("activity" or
     * "popupWindow"), then shows their views.
     */
    public void ctor(String name) {
        pageList = PageManager.getInstance(name).getAndInitPageViewList(getContext());
        for (PageAbstract page : pageList) {
            // Each page is built and filled before the adapter can ask for its view.
            page.ctor();
            page.update();
        }
        // Set last, so no item is instantiated before every page exists.
        setAdapter(new PageAdapter());
    }

    class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = pageList.get(position).getPageView();
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page keeps its view, so it is only detached here and added again when needed.
            container.removeView((View) object);
        }
    }
}
