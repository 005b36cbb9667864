/*
 * Hosts the floating emoticon windows: onCreate calls ctor on the MoticonsFloatWindow and
 * MoticonsFloatWindowTouch singletons, and onDestroy calls ServiceMonitor.startService with the
 * application context. It is a started service that refuses binding.
 */
package com.prilaren.textemoticons.aservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.prilaren.textemoticons.floatwindow.MoticonsFloatWindow;
import com.prilaren.textemoticons.floatwindow.MoticonsFloatWindowTouch;

public class FloatWindowService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("FloatWindowService", "onCreate");
        MoticonsFloatWindow.getInstance().ctor();
        MoticonsFloatWindowTouch.getInstance().ctor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: the system does not recreate the service on its own after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceMonitor.startService(getApplicationContext());
        Log.i("FloatWindowService", "onDestroy");
    }
}
