/*
 * Checks FeedbackActivity end to end against a local FeedbackServer. Empty text shows a toast and
 * keeps the screen open. Filled text shows thanks, finishes the screen and posts a form, whose
 * fields the server hands back through poll. The HTTPS proxy properties route the app's requests
 * to the local server, and the default socket factory comes from the server's client context so
 * the TLS handshake succeeds. The account field is in the form only when an email was typed.
 */
package com.prilaren.textemoticons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.widget.EditText;

import com.dilychang.dabemoji.R;
import com.prilaren.feedbackserver.FeedbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/** Feedback: empty text refused, otherwise the form is posted to the feedback server over HTTPS. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void refusesEmptyTextAndPostsTheFormWithAccountOnlyWhenGiven() throws Exception {
        FeedbackServer server = new FeedbackServer();
        // The proxy points HTTPS traffic at the loopback address, on the port that start()
        // returned.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.start()));
        // Only a form sent over TLS, to the server whose certificate this trusts, reaches it.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
        try {
            // An email alone is still refused, since the refusal follows the empty content field.
            FeedbackActivity screen = submit("", "me@example.com");
            assertEquals("please fill in your feedback", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());

            screen = submit("Great app", "");
            assertEquals("thank you!", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
            // Map.of is immutable, so it is copied into a HashMap that can take the account field
            // later; the device fields are the Build values Robolectric reports.
            Map<String, String> expected = new HashMap<>(Map.of("appName", screen.getPackageName(), "content", "Great app",
                    "brand", Build.BRAND, "model", Build.MODEL, "sdkInt", String.valueOf(Build.VERSION.SDK_INT),
                    "versionRelease", Build.VERSION.RELEASE));
            // poll waits up to 10 seconds for the next form; with an empty email the expected map
            // has no account key.
            assertEquals(expected, server.poll(10, TimeUnit.SECONDS));

            submit("Great app", "me@example.com");
            expected.put("account", "me@example.com");
            assertEquals(expected, server.poll(10, TimeUnit.SECONDS));
            // Two forms in all, so the refused empty submission sent nothing.
            assertEquals(2, server.received().size());
        } finally {
            // Clearing the proxy and stopping the server in finally keeps a failed assertion from
            // leaving them set for other tests in the same JVM.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            server.stop();
        }
    }

    private static FeedbackActivity submit(String content, String email) {
        // A new activity is built for each submission, since a successful submit finishes the one
        // before.
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.moticons_activity_feedback_content)).setText(content);
        ((EditText) screen.findViewById(R.id.moticons_activity_feedback_email)).setText(email);
        screen.findViewById(R.id.moticons_activity_feekback_submit).performClick();
        return screen;
    }
}
