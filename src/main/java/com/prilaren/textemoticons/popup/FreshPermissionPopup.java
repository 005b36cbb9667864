/*
 * Overlays a permission guide view on a parent layout, and on its open button sends the user to a
 * brand-specific permission settings page chosen by WindowPemissionHelper. Huawei devices first
 * get an extra guide panel, and tapping that panel opens the page. When the guide closes, the view
 * is removed and a background task polls PermissionHelper once a second. When the check reports 0,
 * the task starts MainActivity and shows a toast on the thread that created this object. isShow
 * keeps add and remove calls paired.
 */
package com.prilaren.textemoticons.popup;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.MainActivity;
import com.prilaren.textemoticons.helper.PermissionHelper;
import com.prilaren.textemoticons.helper.WindowPemissionHelper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FreshPermissionPopup {

    private View view;
    private boolean isShow = false;
    /**
     * Runs the polling loop off the UI thread; a cached pool creates threads as tasks need them.
     */
    Executor executor = Executors.newCachedThreadPool();
    /**
     * Bound to the Looper of the constructing thread, so the constructor must run on a thread with
     * a Looper, normally the main thread, for the posted activity start and toast to run.
     */
    Handler handler = new Handler();

    public FreshPermissionPopup(View view) {
        this.view = view;
        // The Huawei panel stays hidden until the open button is tapped on a Huawei device.
        view.findViewById(R.id.huawei_guide).setVisibility(View.INVISIBLE);
        initEventListener();
    }

    public void showWindow(ViewGroup parentView) {
        // The guard stops a second call from adding a view that already has a parent, which
        // ViewGroup.addView rejects with an exception.
        if (!isShow) {
            parentView.addView(view);
            isShow = true;
        }
    }

    public void hideWindow() {
        if (isShow) {
            // Removes the view from its actual current parent rather than from the one passed to
            // showWindow.
            ViewGroup parentView = (ViewGroup) view.getParent();
            parentView.removeView(view);
            isShow = false;
        }
    }

    private void initEventListener() {
        view.findViewById(R.id.fresh_guide_pemission_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //空白处不接受点击事件
            }
        });
        view.findViewById(R.id.fresh_guide_pemission_open_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //识别不同品牌的手机，以跳转不同的权限页面请求
                    if (WindowPemissionHelper.isHuawei()) {
                        view.findViewById(R.id.huawei_guide).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.huawei_guide).invalidate();
                        // Returns early; the finally block still runs but skips finishing because
                        // the device is Huawei, so the guide stays on screen for the panel tap.
                        return;
                    } else if (WindowPemissionHelper.isXiaomi()) {
                        WindowPemissionHelper.xiaomiPemissionPage(view.getContext());
                    } else if (WindowPemissionHelper.isOppo()) {
                        WindowPemissionHelper.oppoPemissionPage(view.getContext());
                    } else if (WindowPemissionHelper.isMeizu()) {
                        WindowPemissionHelper.meizuPemissionPage(view.getContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // For every other brand, including unknown brands that open no page and calls
                    // that threw, the guide closes and polling starts.
                    if (!WindowPemissionHelper.isHuawei()) {
                        finishPemissionGuide();
                    }
                }
            }
        });

        view.findViewById(R.id.huawei_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowPemissionHelper.huaweiPemissionPage(view.getContext());
                finishPemissionGuide();
            }
        });
    }

    private void finishPemissionGuide(){
        hideWindow();
        adjustFloatWindowIsOpen();
    }

    private void adjustFloatWindowIsOpen() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // At most 600 one-second checks, about ten minutes, after which the loop ends with
                // no further action.
                for (int i = 0; i < 600; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // When the check returns 0, the follow-up work is posted to the handler's
                    // thread and the task returns, which ends the polling.
                    if (PermissionHelper.getPemission(24,view.getContext().getApplicationContext()) == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An application context needs NEW_TASK to start an activity.
                                view.getContext().getApplicationContext().startActivity(new Intent(view.getContext().getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                Toast.makeText(view.getContext().getApplicationContext(), "In-app floating icon works now. You can find it in chat apps.", Toast.LENGTH_LONG).show();
                            }
                        });
                        return;
                    }
                }
            }
        });
    }
}
