/*
 * Shows a full-screen popup for one first-level icon group: a title, a row of second-level menu
 * entries and a pager with one face list per entry. popupShow rebuilds title, menu and pages only
 * when handed a different group, then displays the window; ctor must have run first. The menu row
 * and the pager stay in step through iconSecondLevelList, which updateMenu fills and the pager
 * adapter reads, and through updateMenuColor, called on both menu taps and page swipes. Menu item
 * views and list adapters are pooled and reused between rebuilds.
 */
package com.prilaren.textemoticons.floatwindow.page.art;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.data.MoticonsDataManager;
import com.prilaren.textemoticons.data.model.icon.IconFirstLevel;
import com.prilaren.textemoticons.data.model.icon.IconSecondLevel;

import java.util.LinkedList;
import java.util.List;

/**
 * 表情下拉弹窗视图
 */

public class PageArtPopupView {

    private Context context;
    private View popupView;
    private PopupWindow popupWindow;

    private TextView titleView;
    private LinearLayout scroll;
    private ViewPager viewPager;
    private FacesPagerAdapter pagerAdapter;

    /**
     * Holds menu item views removed from the row so the next rebuild can reuse them instead of
     * inflating new ones.
     */
    private LinkedList<View> childViewPool = new LinkedList<>();
    private IconFirstLevel iconFirstLevel;
    /**
     * Filled by updateMenu and read by the pager adapter for page count and per-page content.
     */
    private List<IconSecondLevel> iconSecondLevelList;

    public PageArtPopupView(Context context) {
        this.context = context;
    }

    public void ctor() {
        popupView = LayoutInflater.from(context).inflate(R.layout.moticons_page_art_popup, null);
        popupView.setClickable(true);
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        // 参数2、3分别是contentView的宽度和高度
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The window and its content view are focusable so the content view receives key events,
        // which the back-key listener needs.
        popupWindow.setFocusable(true);

        titleView = (TextView) popupView.findViewById(R.id.moticons_page_art_popup_title);
        scroll = (LinearLayout) popupView.findViewById(R.id.moticons_page_art_popup_scroll);
        viewPager = (ViewPager) popupView.findViewById(R.id.moticons_page_art_popup_viewpager);
        pagerAdapter = new FacesPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        initEventListener();
    }

    public void popupShow(View parent, IconFirstLevel iconFirstLevel) {
        // Compared by reference, so passing the same group object again reuses the built content,
        // while an equal but distinct object rebuilds it.
        if (this.iconFirstLevel != iconFirstLevel) {
            this.iconFirstLevel = iconFirstLevel;
            updateContent();
        }
        // NO_GRAVITY with offset 0,0 places the window at the top-left of the window that parent
        // belongs to.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public void popupHide() {
        popupWindow.dismiss();
    }

    private void initEventListener() {
        popupView.findViewById(R.id.moticons_page_art_popup_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupHide();
            }
        });

        // 点击返回隐藏弹窗
        popupView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Acts on a back event that is not a key-down and has no repeat, that is the
                // release, and consumes it; the key-down itself returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                        && event.getAction() != KeyEvent.ACTION_DOWN) {
                    popupHide();
                    handled = true;
                }
                return handled;
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the menu highlight on the entry for the page swiped to.
                updateMenuColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void updateContent() {
        // A null level hides the popup and stops here, as it has no title, menu or faces to build.
        if (this.iconFirstLevel == null) {
            popupHide();
            return;
        }
        // updateMenu must run before updateFaces, because it sets iconSecondLevelList, which the
        // pager reads when the change notice rebuilds its pages.
        updateTitle();
        updateMenu();
        updateFaces();
    }

    private void updateTitle() {
        titleView.setText(this.iconFirstLevel.getName());
    }

    private void updateMenu() {
        // 清空scroll并回收child
        while (scroll.getChildCount() > 0) {
            // Index 0 is removed until the row is empty, so the loop ends whatever the child count
            // was.
            View child = scroll.getChildAt(0);
            scroll.removeViewAt(0);
            childViewPool.offer(child);
        }

        iconSecondLevelList = MoticonsDataManager.getInstance().getIconSecondLevelList(iconFirstLevel.getId());
        for (int i = 0; i < iconSecondLevelList.size(); i++) {
            final IconSecondLevel iconSecondLevel = iconSecondLevelList.get(i);
            View child;
            // Example: after a group with 3 entries, a group with 5 reuses the 3 pooled views and
            // inflates 2 new ones.
            if (childViewPool.size() > 0) {
                child = childViewPool.poll();
            } else {
                child = LayoutInflater.from(context).inflate(R.layout.moticons_page_art_popop_level, null);
            }
            TextView tv = (TextView) child.findViewById(R.id.moticons_page_art_popup_level_text);
            tv.setText(iconSecondLevel.getName());
            // Every entry starts grey; updateFaces then highlights entry 0.
            tv.setTextColor(Color.parseColor("#999999"));
            scroll.addView(child);
            final int index = i;
            // A new listener replaces any left on a reused view and captures this entry's index,
            // so a tap moves the pager there.
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index, true);
                    updateMenuColor(index);
                }
            });
        }
    }

    private void updateMenuColor(int item) {
        for (int i = 0; i < scroll.getChildCount(); i++) {
            View child = scroll.getChildAt(i);
            TextView tv = (TextView) child.findViewById(R.id.moticons_page_art_popup_level_text);
            // An index outside the row leaves every entry grey.
            if (i == item) {
                tv.setTextColor(Color.parseColor("#619bdc"));
            } else {
                tv.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    private void updateFaces() {
        // Because getItemPosition returns POSITION_NONE, this change notice makes the pager drop
        // every current page and create fresh ones for the new list.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, true);
        updateMenuColor(0);
    }

    // 表情下拉弹窗viewpager适配器
    class FacesPagerAdapter extends PagerAdapter {
        // ListView适配器池
        private LinkedList<PageArtPopupViewListAdapter> adapterPool = new LinkedList<>();

        @Override
        public int getCount() {
            return iconSecondLevelList == null ? 0 : iconSecondLevelList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page key is the list adapter, and each page view is tagged with its adapter, so
            // a view matches only the key it was created with.
            return view.getTag() == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view leaves the container, so its adapter can go back to the pool.
            container.removeView(container.findViewWithTag(object));
            // Returning the adapter to the pool lets the next instantiateItem reuse it instead of
            // building a new one.
            if (object instanceof PageArtPopupViewListAdapter) {
                adapterPool.offer((PageArtPopupViewListAdapter) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets its own view, since pages are not instantiated in position order.
            View page = LayoutInflater.from(context).inflate(R.layout.moticons_page_art_popup_facepage, null);
            container.addView(page);

            IconSecondLevel iconSecondLevel = iconSecondLevelList.get(position);
            ListView listView = (ListView) page.findViewById(R.id.moticons_page_art_popup_facepage_listview);
            PageArtPopupViewListAdapter listAdapter = getAdapter();
            // A reused adapter gets the new content list here, which also notifies it of the
            // change.
            listAdapter.update(MoticonsDataManager.getInstance().getIconArtContent(iconSecondLevel.getId()));
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(listAdapter);
            page.setTag(listAdapter);
            return listAdapter;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        private PageArtPopupViewListAdapter getAdapter() {
            return adapterPool.size() == 0 ? new PageArtPopupViewListAdapter() : adapterPool.poll();
        }
    }
}
