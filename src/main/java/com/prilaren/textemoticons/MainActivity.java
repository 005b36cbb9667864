package com.prilaren.textemoticons;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.aservice.ServiceMonitor;
import com.prilaren.textemoticons.data.MoticonsDataInitFinishListener;
import com.prilaren.textemoticons.data.MoticonsDataManager;
import com.prilaren.textemoticons.floatwindow.page.MyViewPager;
import com.prilaren.textemoticons.floatwindow.page.art.StickerContentAdapter;
import com.prilaren.textemoticons.helper.PermissionHelper;
import com.prilaren.textemoticons.popup.DropPopupWindow;
import com.prilaren.textemoticons.popup.FreshPermissionPopup;

/**
 * Start screen: the pages in a ViewPager, a menu, the floating-window permission guide, and the
 * services that run the floating icon.
 */
public class MainActivity extends Activity {

    /**
     * The live instance, read by pages and ads that need an Activity; it is the last one created.
     */
    public static MainActivity mainActivity;

    /**
     * Set in ctor only after the data has loaded, either at once or from the data-loaded listener.
     */
    private MyViewPager viewPager;
    private DropPopupWindow dropPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the pages are built, because PageTradition reads it in its ctor.
        mainActivity = this;
        setContentView(R.layout.activity_main);

        // ctor assigns dropPopupWindow, which the menu click handler set up next uses.
        ctor();
        initEventListener();

        // Runs on every creation of this screen; each run sends both services another start
        // command.
        ServiceMonitor.startService(this);

        // A sticker whose share failed in the floating window is shared again from here.
        String shareName = getIntent().getStringExtra("share_float");
        if (shareName != null) {
            // Only the sticker name travels in the extra; the adapter is built here just to share
            // it.
            new StickerContentAdapter(this).shareImage(shareName);
        }
    }

    private void ctor() {
        viewPager = (MyViewPager) findViewById(R.id.moticons_activity_main_viewpager);
        // Same wait as MoticonsPopupView.init: false means the data is already loaded.
        boolean isInitOver = MoticonsDataManager.getInstance().setDataInitFinishListener(new MoticonsDataInitFinishListener() {
            @Override
            public void onDataInitFinish() {
                viewPager.ctor("activity");
            }
        });
        // When false the pages are built at once. When true they are built only by the listener,
        // once the data has loaded.
        if (!isInitOver) {
            viewPager.ctor("activity");
        }

        dropPopupWindow = new DropPopupWindow(this, new DropPopupWindow.OnDropWindowStarClick() {
            @Override
            public void onStarClick() {
                // No new-task flag is needed, since this is started from the Activity itself.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            }
        });
        dropPopupWindow.ctor();

        // 0 means the floating-window permission is granted; otherwise the guide covers the screen.
        if (PermissionHelper.getPemission(24, this) != 0) {
            ViewGroup rootView = (ViewGroup) findViewById(R.id.root_view);
            // Inflated with the root's layout params but not attached; the popup attaches it.
            View guideView = LayoutInflater.from(this).inflate(R.layout.fresh_guide_pemission, rootView, false);
            FreshPermissionPopup freshPermissionPopup = new FreshPermissionPopup(guideView);
            freshPermissionPopup.showWindow(rootView);
        }
    }

    private void initEventListener() {
        findViewById(R.id.moticons_activity_main_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchored to the root view, the same view the permission guide covers.
                dropPopupWindow.show(findViewById(R.id.root_view));
            }
        });
    }
}
