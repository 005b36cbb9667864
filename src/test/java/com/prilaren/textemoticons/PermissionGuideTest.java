/*
 * Denies the app op with code 24 through the shadow AppOpsManager before launch, so MainActivity
 * shows its permission guide. It then walks four manufacturers: each tap of the open text starts
 * an activity in that maker's package and removes the guide background, and for HUAWEI an extra
 * step appears first and must be tapped. A new MainActivity is built for each maker, since the tap
 * removes the guide from the current one. Granting the op afterwards is expected to bring a toast
 * and a new MainActivity start, after which a new MainActivity shows no guide.
 */
package com.prilaren.textemoticons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.dilychang.dabemoji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** The overlay permission guide on MainActivity: each maker's branch, then the relaunch once granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {

    @Test
    public void guideOpensEachMakersPageClosesAndTheAppReturnsOnceGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication started = shadowOf(app);
        ShadowAppOpsManager appOps = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        // MODE_IGNORED for this app's uid and package is set before launch, so the first
        // MainActivity shows the guide.
        appOps.setMode(24, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity main = AppLauncher.launch();

        String[][] makers = {{"HUAWEI", "com.huawei.systemmanager"}, {"Xiaomi", "com.miui.securitycenter"},
                {"OPPO", "com.coloros.safecenter"}, {"Meizu", "com.meizu.safe"}};
        for (String[] maker : makers) {
            // ShadowBuild changes the manufacturer the app reads when the open text is tapped.
            ShadowBuild.setManufacturer(maker[0]);
            View huaweiStep = main.findViewById(R.id.huawei_guide);
            // The HUAWEI step starts invisible on every maker's screen, including the rebuilt
            // ones.
            assertEquals(View.INVISIBLE, huaweiStep.getVisibility());
            main.findViewById(R.id.fresh_guide_pemission_open_text).performClick();
            if (maker[0].equals("HUAWEI")) {
                assertEquals(View.VISIBLE, huaweiStep.getVisibility());
                // For HUAWEI nothing is started before the step is tapped, and the guide
                // background is still there.
                assertNull(started.getNextStartedActivity());
                assertNotNull(main.findViewById(R.id.fresh_guide_pemission_bg));
                huaweiStep.performClick();
            }
            // Only the package of the started activity is checked, not its class.
            assertEquals(maker[1], started.getNextStartedActivity().getComponent().getPackageName());
            assertNull(main.findViewById(R.id.fresh_guide_pemission_bg));
            // The op is still denied, so the rebuilt activity shows the guide again for the next
            // maker.
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }

        appOps.setMode(24, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The app notices the grant by itself, so the test polls up to 10 seconds for the toast.
        assertTrue(FloatSettingActivityTest.waitFor(() -> "In-app floating icon works now. You can find it in chat apps."
                .equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(MainActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
        // With the op allowed, a new MainActivity has no guide background.
        assertNull(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.fresh_guide_pemission_bg));
    }
}
