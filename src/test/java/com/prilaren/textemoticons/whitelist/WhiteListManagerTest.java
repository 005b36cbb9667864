package com.prilaren.textemoticons.whitelist;

import static org.junit.Assert.assertEquals;

import com.prilaren.textemoticons.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The white list: config.json's apps plus the user's white set, less the user's black set. */
@RunWith(RobolectricTestRunner.class)
public class WhiteListManagerTest {

    @Test
    public void userSetsMergeWithConfigListAndBlackSetWins() {
        WhiteListManager whiteList = WhiteListManager.getInstance();
        // as AddMoreActivity saves a choice: a user app chosen, a config app and a chosen app black-listed
        whiteList.updateAppSet(set("com.example.chat", "com.example.old"), set("com.whatsapp", "com.example.old"));
        // A copy, so the edits below leave ConfigManager's list unchanged.
        Set<String> expected = new HashSet<>(ConfigManager.getInstance().getWhiteAppList());
        expected.add("com.example.chat");
        expected.remove("com.whatsapp");
        assertEquals(expected, whiteList.getWhiteAppPnameSet());

        // the next start merges the stored sets with the config list again
        whiteList.init(RuntimeEnvironment.getApplication());
        assertEquals(expected, whiteList.getWhiteAppPnameSet());
    }

    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }
}
