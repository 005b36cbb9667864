/*
 * Shows the sticker page: one list view and adapter, with three tab buttons that switch it between
 * favourite, normal and special stickers. ctor inflates the views, seeds a default favourite if
 * none is stored, builds the three sticker lists and shows the favourites first. Favourites come
 * from a comma-terminated preference string, and the normal and special lists mark the entries
 * whose names appear in it.
 */
package com.prilaren.textemoticons.floatwindow.page.art;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dilychang.dabemoji.R;
import com.prilaren.common.utils.StringUtil;
import com.prilaren.textemoticons.floatwindow.page.PageAbstract;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 贴纸内容详细页面
 */

public class PageArt extends PageAbstract {

    private Context context;
    private View pageView;

    private ListView listView;
    private TextView favoriteBtn, normalBtn, specialBtn;
    private List<StickerModel> normalStickers;
    private List<StickerModel> specialStickers;
    private List<StickerModel> favoriteStickers;
    private StickerContentAdapter adapter;

    /**
     * Sticker names are generated from these counts as dab_1 to dab_40 and sp_1 to sp_72.
     */
    private static final int NORMAL_NUM = 40;
    private static final int SPECIAL_NUM = 72;
    private List<String> favorites;

    public PageArt(Context context) {
        this.context = context;
    }

    /**
     * Must run before getPageView or scroll, which use the views inflated here.
     */
    @Override
    public void ctor() {
        pageView = LayoutInflater.from(context).inflate(R.layout.moticons_page_art, null);
        listView = (ListView) pageView.findViewById(R.id.moticons_page_art_listview);
        favoriteBtn = (TextView) pageView.findViewById(R.id.favorite_btn);
        normalBtn = (TextView) pageView.findViewById(R.id.normal_btn);
        specialBtn = (TextView) pageView.findViewById(R.id.special_btn);
        adapter = new StickerContentAdapter(context);

        // On first use the stored list is empty, so dab_1 is saved as the only favourite; this
        // runs before initData so the seed shows up straight away.
        String favoriteIds = SharedPreferenceUtil.getInstance().getStickerFavorite(SharedPreferenceUtil.StickerFavorite, "");
        if (StringUtil.isEmpty(favoriteIds)) {
            SharedPreferenceUtil.getInstance().setStickerFavorite(SharedPreferenceUtil.StickerFavorite, "dab_1,");
        }

        initData();
        initListeners();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        // Favourites are shown first; every tab passes the same two catalogue lists, with the
        // second flag true only for favourites.
        adapter.updateData(favoriteStickers, true, true, normalStickers, specialStickers);
        adapter.notifyDataSetChanged();
    }

    /**
     * The favourite lists are created once here and later cleared and refilled in place by
     * initFavoriteData, so the adapter's reference to favoriteStickers stays current.
     */
    private void initData() {
        favoriteStickers = new ArrayList<>();
        normalStickers = new ArrayList<>();
        specialStickers = new ArrayList<>();
        favorites = new ArrayList<>();

        initFavoriteData();
        initNormalData();
        initSpecialData();
    }

    private void initFavoriteData() {
        favorites.clear();
        favoriteStickers.clear();

        String content = SharedPreferenceUtil.getInstance().getStickerFavorite(SharedPreferenceUtil.StickerFavorite, "");
        if (StringUtil.isNotEmpty(content)) {
            // Each name ends with a comma, so the last character is cut before splitting:
            // "dab_1,sp_3," becomes ["dab_1", "sp_3"]. The emptiness check keeps substring from
            // getting an end index of -1 on an empty string.
            String[] favoriteNames = content.substring(0, content.length() - 1).split(",");
            Collections.addAll(favorites, favoriteNames);
        }
        for (String favorite : favorites) {
            // Favourite models are built with 1 where the catalogue lists pass 0 and mark
            // favourites through setFavorite(1).
            StickerModel stickerModel = new StickerModel(1, favorite);
            favoriteStickers.add(stickerModel);
        }
    }

    private void initNormalData() {
        for (int i = 0; i < NORMAL_NUM; i++) {
            StickerModel stickerModel = new StickerModel(0, String.format("dab_%d", i + 1));
            // Matching uses the exact name, so dab_3 is marked for "dab_3" but not for "dab_30".
            if (favorites.contains(String.format("dab_%d", i + 1))) {
                stickerModel.setFavorite(1);
            }
            normalStickers.add(stickerModel);
        }
    }

    private void initSpecialData() {
        for (int i = 0; i < SPECIAL_NUM; i++) {
            StickerModel stickerModel = new StickerModel(0, String.format("sp_%d", i + 1));
            if (favorites.contains(String.format("sp_%d", i + 1))) {
                stickerModel.setFavorite(1);
            }
            specialStickers.add(stickerModel);
        }
    }

    private void initListeners() {
        favoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tab first resets all three buttons to the normal colour and then
                // highlights itself, so only the tapped tab stays selected.
                cleanBackgroundColor();
                favoriteBtn.setBackgroundColor(context.getResources().getColor(R.color.select));
                // Only this tab rereads the preference, so favourites saved since ctor appear
                // here, while the normal and special lists keep the marks set in ctor.
                initFavoriteData();
                adapter.updateData(favoriteStickers, true, true, normalStickers, specialStickers);
                adapter.notifyDataSetChanged();
            }
        });

        normalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanBackgroundColor();
                normalBtn.setBackgroundColor(context.getResources().getColor(R.color.select));
                adapter.updateData(normalStickers, true, false, normalStickers, specialStickers);
                adapter.notifyDataSetChanged();
            }
        });

        specialBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanBackgroundColor();
                specialBtn.setBackgroundColor(context.getResources().getColor(R.color.select));
                adapter.updateData(specialStickers, true, false, normalStickers, specialStickers);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void cleanBackgroundColor() {
        favoriteBtn.setBackgroundColor(context.getResources().getColor(R.color.normal));
        normalBtn.setBackgroundColor(context.getResources().getColor(R.color.normal));
        specialBtn.setBackgroundColor(context.getResources().getColor(R.color.normal));
    }

    @Override
    public View getPageView() {
        return pageView;
    }

    @Override
    public void update() {
    }

    @Override
    public void scroll() {
        // Scrolls by one pixel over 10 milliseconds.
        listView.smoothScrollBy(1, 10);
    }

    public void hidePopupArt() {

    }
}
