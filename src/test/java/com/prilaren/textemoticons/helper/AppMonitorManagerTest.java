/*
 * Checks when AppMonitorManager wants the floating icon: the app named in front must be
 * white-listed, and the float window switch must be on.
 */
package com.prilaren.textemoticons.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** When the floating icon is wanted: a white-listed app in front and the float switch on. */
@RunWith(RobolectricTestRunner.class)
public class AppMonitorManagerTest {

    @Test
    public void iconWantedForWhiteListedAppWhileSwitchIsOn() {
        AppMonitorManager monitor = AppMonitorManager.getInstance();
        monitor.changeNowRunningAppPname("com.whatsapp");
        // com.whatsapp is on the white list.
        assertTrue(monitor.isNeedShowFloatWindowTouch());

        monitor.changeNowRunningAppPname("com.example.notes");
        assertFalse(monitor.isNeedShowFloatWindowTouch());
        monitor.changeNowRunningAppPname("");
        // An empty package name is treated like an app not on the list.
        assertFalse(monitor.isNeedShowFloatWindowTouch());

        monitor.changeNowRunningAppPname("com.whatsapp");
        SharedPreferenceUtil.getInstance().setShareContent("moticons_switch_float_window", false);
        // The app in front is white-listed again, so only the switch being off makes the result
        // false.
        assertFalse(monitor.isNeedShowFloatWindowTouch());
    }
}
