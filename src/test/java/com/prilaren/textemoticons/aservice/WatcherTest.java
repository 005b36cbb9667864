/*
 * Checks that the app's start already logged the watch call under the Watcher tag with the app's
 * uid and SDK level. It also checks that stringFromJNI, served by the native library, formats the
 * same two values with a single space in place of the three dashes.
 */
package com.prilaren.textemoticons.aservice;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The Watcher job: the app's start runs watch, whose native call is served by the hello-jni library. */
@RunWith(RobolectricTestRunner.class)
public class WatcherTest {

    @Test
    public void startWatchesWithUidAndSdkThroughNativeLibrary() {
        Context app = RuntimeEnvironment.getApplication();
        int uid = app.getApplicationInfo().uid;
        // The entry is written at application start, so entry 0 exists before the test body runs.
        assertEquals("uid:" + uid + "---sdk:" + Build.VERSION.SDK_INT, ShadowLog.getLogsForTag("Watcher").get(0).msg);
        assertEquals("uid:" + uid + " sdk:" + Build.VERSION.SDK_INT,
                Watcher.getInstance().stringFromJNI(String.valueOf(uid), Build.VERSION.SDK_INT));
    }
}
