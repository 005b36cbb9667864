/*
 * Full-screen popup whose share button closes the popup, tells MoticonsEventDispatcher to hide the
 * floating window, copies a download message with a store link to the clipboard, shows a
 * confirmation toast and logs an analytics event. The constructor only stores the context. ctor()
 * must be called before show() or hide(), because it creates the view and the PopupWindow.
 */
package com.prilaren.textemoticons.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dilychang.dabemoji.R;
import com.prilaren.googleanalysis.GaManager;
import com.prilaren.textemoticons.floatwindow.event.MoticonsEventDispatcher;
import com.prilaren.textemoticons.helper.ClipboardHelper;

public class ShareUrlPopupWindow {

    private Context context;
    private PopupWindow popupWindow;
    private View popupView;

    public ShareUrlPopupWindow(Context context) {
        this.context = context;
    }

    public void ctor() {
        this.popupView = LayoutInflater.from(context).inflate(R.layout.popup_share_url_window, null);
        // The window spans the parent; the only listeners wired here are on the background and the
        // share button, and both dismiss it.
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        initEventListener();
    }

    /**
     * Places the popup at offset (0, 0) with no gravity, in the window of the given anchor view.
     */
    public void show(View view) {
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    public void hide() {
        popupWindow.dismiss();
    }

    private void initEventListener() {
        popupView.findViewById(R.id.popup_share_url_window_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        popupView.findViewById(R.id.popup_share_url_window_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                MoticonsEventDispatcher.getInstance().dispatchFloatWindowHideEvent();
                ClipboardHelper.copy("( ^_^ )/ Over 3000 text faces can be used conveniently. Suggest download! \n https://play.google.com/store/apps/details?id=com.prilaren.textemoticons", context);
                Toast.makeText(context, "Copied! Long press to paste.", Toast.LENGTH_SHORT).show();
                GaManager.sendEvent("Copy Download URL");
            }
        });
    }
}
