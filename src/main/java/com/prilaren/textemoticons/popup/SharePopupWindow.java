/*
 * Full-screen share prompt. Its share button opens the system chooser with a download message,
 * marks the user as having shared, grants the reward through DataCache, refreshes page levels,
 * dismisses the popup, notifies an optional listener and logs an analytics event. Unlike the other
 * popups here, the constructor builds the popup and wires its listeners at once, so show() can be
 * called right away. Static helpers read and write two preference flags: whether a share happened
 * and whether the reward toast has been shown.
 */
package com.prilaren.textemoticons.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dilychang.dabemoji.R;
import com.prilaren.googleanalysis.GaManager;
import com.prilaren.textemoticons.data.all.DataCache;
import com.prilaren.textemoticons.floatwindow.page.PageManager;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

import java.io.File;

public class SharePopupWindow {

    private Context context;
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Optional; when it is null the share click simply skips the callback.
     */
    private OnShareClickListener onShareClickListener;

    public SharePopupWindow(Context context) {
        this.context = context;
        createPopup();
        initEventListener();
    }

    private void createPopup() {
        this.popupView = LayoutInflater.from(context).inflate(R.layout.popup_share_window, null);
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
    }

    private void initEventListener() {
        popupView.findViewById(R.id.popup_share_window_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        popupView.findViewById(R.id.popup_share_window_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMsg(context);
                reward();
                hide();
                if (onShareClickListener != null) {
                    onShareClickListener.onShareClick();
                }
                GaManager.sendEvent("Share now");
            }
        });
        popupView.findViewById(R.id.popup_share_window_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // 监听返回键
        popupView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getRepeatCount() == 0)) {
                    hide();
                    return true;
                }
                return false;
            }
        });
    }

    public void show(View view) {
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    public void hide() {
        popupWindow.dismiss();
    }

    /**
     * Sets the shared-once flag before granting the reward, so hadSharedOnce() reads true after
     * any share tap, whether or not the user completes sending.
     */
    private void reward() {
        share();
        DataCache.getInstance().reward();
        PageManager.updateTraditionPageLevel();
    }


    private static final String title = "Text Emoticons (Text Faces) make chat vivid and funny. Download it now!:https://play.google.com/store/apps/details?id=";

    /**
     * The message text is the title line, then this app's package name, then a second store link;
     * the chooser title and the subject are both "text emoticons" and no image is attached.
     */
    public static void shareMsg(Context context) {
        shareMsg(context, "text emoticons", "text emoticons", title + context.getPackageName()+
                ":https://play.google.com/store/apps/details?id=com.overchunk.dabemoji", null);
    }

    public static void shareMsg(Context context, String activityTitle, String msgTitle, String msgText, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A null or empty path gives a plain-text share; a path to a missing file or a directory
        // leaves the type unset and attaches nothing.
        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imgPath);
            if (f != null && f.exists() && f.isFile()) {
                intent.setType("image/jpg");
                // A file Uri pointing at the image, passed as EXTRA_STREAM.
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The flag is set on both the inner send intent and the chooser wrapper, so the chooser
        // can start from a non-Activity context.
        context.startActivity(Intent.createChooser(intent, activityTitle)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }

    public static boolean hadSharedOnce(){
        // Defaults to false when the flag has never been written.
        return SharedPreferenceUtil.getInstance().getSharedContentForBoolean(SharedPreferenceUtil.MoticonsHadSharedOnce,false);
    }

    public static void share(){
        SharedPreferenceUtil.getInstance().setShareContent(SharedPreferenceUtil.MoticonsHadSharedOnce,true);
    }

    public static boolean hadToastSharedMessage() {
        return SharedPreferenceUtil.getInstance().getSharedContentForBoolean(SharedPreferenceUtil.MoticonsHadToastShareMessage,false);
    }

    /**
     * Shows the toast and then stores the flag, so hadToastSharedMessage() returns true from then
     * on and callers can show the toast once.
     */
    public static void toastShareMessage(Context context) {
        Toast.makeText(context,"Rewarding emoticons <Swords> are available in Actions", Toast.LENGTH_LONG).show();
        SharedPreferenceUtil.getInstance().setShareContent(SharedPreferenceUtil.MoticonsHadToastShareMessage,true);
    }

    public void setShareClickListener(OnShareClickListener onShareClickListener){
        this.onShareClickListener = onShareClickListener;
    }

    public interface OnShareClickListener{
        void onShareClick();
    }
}
