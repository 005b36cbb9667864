package com.prilaren.textemoticons;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import com.prilaren.common.init.UtilsInitiator;
import com.prilaren.textemoticons.ad.AdHandler;
import com.prilaren.textemoticons.aservice.Watcher;
import com.prilaren.textemoticons.config.ConfigManager;
import com.prilaren.textemoticons.data.MoticonsDataManager;
import com.prilaren.textemoticons.floatwindow.MoticonsFloatWindow;
import com.prilaren.textemoticons.floatwindow.MoticonsFloatWindowTouch;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;
import com.prilaren.textemoticons.whitelist.WhiteListManager;

/**
 * Inits the process-wide singletons once, each after the ones it reads from.
 */
public class MoticonsApplication extends Application {

    @Override
    public void onCreate() {
        // Runs once per process, so each singleton below is initialised once.
        super.onCreate();
        // Preferences first: the white list and the data managers read them.
        SharedPreferenceUtil.getInstance().init(this);
        UtilsInitiator.instance.init(this);
        // The white list merges the config's app list, so the config comes before it.
        ConfigManager.getInstance().init(this);
        WhiteListManager.getInstance().init(this);
        // The data manager comes after preferences, which it reads.
        MoticonsDataManager.getInstance().init(this);
        MoticonsFloatWindow.getInstance().init(this);
        MoticonsFloatWindowTouch.getInstance().init(this);
        AdHandler.init(this);

        // A missing package is only logged, so start-up goes on without the watcher.
        try {
            Watcher.getInstance().watch(this);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("MoticonsApplication", "watch error", e);
        }
    }
}
