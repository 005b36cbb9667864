package com.prilaren.common.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Stand-in for the maker's utility library's HandlerUtil: waits until an activity's views exist.
 */
public class HandlerUtil {
    public static final HandlerUtil instance = new HandlerUtil();

    private static final long RETRY_DELAY_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ActivityCreatedListener {
        void onActivityCreated();
    }

    /**
     * Calls back once the activity's content view has children; until then it checks again on the
     * main thread a little later. It gives up once the activity is destroyed.
     */
    public void tryWaitActivityCreated(final Activity activity, final ActivityCreatedListener listener) {
        if (activity.isDestroyed()) {
            return;
        }
        if (activity.getWindow().peekDecorView() != null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                listener.onActivityCreated();
                return;
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tryWaitActivityCreated(activity, listener);
            }
        }, RETRY_DELAY_MS);
    }
}
