/*
 * Checks under Robolectric that a native ad cell, once listenerAndLoadAd has been called, fills
 * the title, call-to-action, media and description views from its ad and adds exactly one
 * AdChoicesView to the container. When a list of clickable views is given, that list takes the
 * click and the container does not. A second binding with no description and no list makes the
 * whole container clickable, and the two bindings leave two entries under the "NativeAd" log tag.
 */
package com.prilaren.adproject.fbnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/** The native ad cell: a loaded ad bound to the cell's views. */
@RunWith(RobolectricTestRunner.class)
public class FbNativeAdCellTest {

    @Test
    public void setBaseInfoBindsTheLoadedAdAndRegistersTheContainer() {
        Context context = RuntimeEnvironment.getApplication();
        FbNativeAdCell cell = new FbNativeAdCell("placement");
        cell.listenerAndLoadAd(new FbNativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
            }
        });
        // The ad is read after the load call, so the checks below compare the views against what
        // the cell holds then; the listener body is empty because nothing here waits on it.
        NativeAd ad = cell.getNativeAd();
        FrameLayout container = new FrameLayout(context);
        TextView title = new TextView(context);
        Button callAction = new Button(context);
        MediaView media = new MediaView(context);
        TextView desc = new TextView(context);

        cell.setBaseInfo(container, title, callAction, media, desc, Collections.singletonList(callAction));
        assertEquals(ad.getAdTitle(), title.getText().toString());
        assertEquals(ad.getAdCallToAction(), callAction.getText().toString());
        assertEquals(ad.getAdBody(), desc.getText().toString());
        assertSame(ad, media.getNativeAd());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdChoicesView);
        // performClick returns true only when a click listener is set, so false shows the
        // container got none while a clickable list was passed.
        assertFalse(container.performClick());
        assertTrue(callAction.performClick());

        FrameLayout whole = new FrameLayout(context);
        // A null description and a null click list: the checks after it expect the whole container
        // to take the click instead.
        cell.setBaseInfo(whole, new TextView(context), new Button(context), new MediaView(context), null, null);
        assertEquals(1, whole.getChildCount());
        assertTrue(whole.performClick());
        // Two bindings were made above, and two entries are expected under this tag.
        assertEquals(2, ShadowLog.getLogsForTag("NativeAd").size());
    }
}
