/*
 * Writes plain text to and reads it from the system clipboard through ClipboardManager.
 */
package com.prilaren.textemoticons.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {

    public static void copy(String content, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" only describes the clip; the new clip replaces whatever the clipboard
        // held.
        cm.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    /**
     * The text of the clip's first item, or "" when the clipboard holds nothing.
     */
    public static String paste(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // The checks run in order, so getItemAt(0) is never called on a null or empty clip.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }
}
