/*
 * Contract each panel page meets: build its views, return its root view, scroll, and refresh.
 */
package com.prilaren.textemoticons.floatwindow.page;

import android.view.View;

public abstract class PageAbstract {

    public abstract void ctor();

    public abstract View getPageView();

    public abstract void scroll();

    public abstract void update();
}
