/*
 * Builds and tracks the DIY, art and tradition pages for two hosts, "activity" and "popupWindow",
 * each with its own page map. A host fetches its instance by name and calls
 * getAndInitPageViewList; the static helpers then reach into both maps, so one refresh or scroll
 * reaches that page in every host that has built it.
 */
package com.prilaren.textemoticons.floatwindow.page;

import android.content.Context;

import com.prilaren.textemoticons.floatwindow.page.art.PageArt;
import com.prilaren.textemoticons.floatwindow.page.diy.PageDiy;
import com.prilaren.textemoticons.floatwindow.page.tradition.PageTradition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageManager {

    public static final String PAGE_RECENT = "recent";
    public static final String PAGE_FAVORITE = "favorite";
    public static final String PAGE_TRADITION = "tradition";
    public static final String PAGE_DIY = "diy";
    public static final String PAGE_ART = "art";

    private static PageManager activity_instance = new PageManager();
    private static PageManager popupWindow_instance = new PageManager();

    public static PageManager getInstance(String instanceName) {
        // Any name other than the two known ones yields null, so a misspelt name fails later with
        // a NullPointerException.
        return instanceName.equals("activity") ? activity_instance : instanceName.equals("popupWindow") ? popupWindow_instance : null;
    }

    private List<PageAbstract> pageList;
    private HashMap<String, PageAbstract> pageMap = new HashMap<>();

    private PageManager() {
    }

    /**
     * Creates fresh pages and replaces any earlier map entries; it only constructs them, so the
     * caller still has to run ctor on each before using its view. The list order returned is DIY,
     * art, tradition.
     */
    public List<PageAbstract> getAndInitPageViewList(Context context) {
        PageAbstract pageEmojis = new PageDiy(context);
        PageAbstract pageStickers = new PageArt(context);
        PageAbstract pageText = new PageTradition(context);

        pageList = new ArrayList<>();
        pageList.add(pageEmojis);
        pageList.add(pageStickers);
        pageList.add(pageText);

        pageMap.put(PAGE_TRADITION, pageText);
        pageMap.put(PAGE_ART, pageStickers);
        pageMap.put(PAGE_DIY, pageEmojis);

        return pageList;
    }

    public PageAbstract getPageInstance(String pageTag) {
        return pageMap.get(pageTag);
    }

    /**
     * A tag with no page in a host is skipped for that host, so calling this before the pages
     * exist does nothing.
     */
    public static void updatePage(String pageTag) {
        if (activity_instance.pageMap.containsKey(pageTag)) {
            activity_instance.pageMap.get(pageTag).update();
        }
        if (popupWindow_instance.pageMap.containsKey(pageTag)) {
            popupWindow_instance.pageMap.get(pageTag).update();
        }
    }

    /**
     * The cast holds because getAndInitPageViewList maps PAGE_TRADITION only to a PageTradition.
     */
    public static void updateTraditionPageLevel() {
        if (activity_instance.pageMap.containsKey(PAGE_TRADITION)) {
            ((PageTradition) activity_instance.pageMap.get(PAGE_TRADITION)).updateLevel();
        }
        if (popupWindow_instance.pageMap.containsKey(PAGE_TRADITION)) {
            ((PageTradition) popupWindow_instance.pageMap.get(PAGE_TRADITION)).updateLevel();
        }
    }

    public static void scrollPage(String pageTag) {
        if (activity_instance.pageMap.containsKey(pageTag)) {
            activity_instance.pageMap.get(pageTag).scroll();
        }
        if (popupWindow_instance.pageMap.containsKey(pageTag)) {
            popupWindow_instance.pageMap.get(pageTag).scroll();
        }
    }

    /**
     * Only the popupWindow host is touched; the activity host's art page is left alone.
     */
    public static void hidePopupArtView() {
        if (popupWindow_instance.pageMap.get(PAGE_ART) != null) {
            ((PageArt) popupWindow_instance.pageMap.get(PAGE_ART)).hidePopupArt();
        }
    }

    /**
     * True once the popupWindow host has built its pages, since getAndInitPageViewList is the only
     * place PAGE_ART is put.
     */
    public static boolean isPop() {
        return popupWindow_instance.pageMap.get(PAGE_ART) != null;
    }
}
