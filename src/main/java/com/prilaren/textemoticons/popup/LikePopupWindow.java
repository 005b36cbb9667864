/*
 * Builds a full-screen popup from popup_like_window once in the constructor and wires its two
 * buttons: tapping the background dismisses it, and the like button stores
 * MoticonsHadClickFiveStars as true, opens the market page and then calls the optional listener.
 * show places it over the window that holds the parent view given to the constructor.
 * hadClickFiveStars is static, so the stored flag can be read without an instance.
 */
package com.prilaren.textemoticons.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

/**
 * Rating prompt. The like button marks the five-stars flag and opens this app's store page.
 */
public class LikePopupWindow {

    private Context context;
    private View parent;
    private PopupWindow popupWindow;
    private View popupView;
    private OnLikeClickListener onLikeClickListener;

    public LikePopupWindow(Context context, View parent) {
        this.context = context;
        this.parent = parent;
        this.popupView = LayoutInflater.from(context).inflate(R.layout.popup_like_window, null);
        // MATCH_PARENT in both directions makes the popup cover the whole window it is shown in.
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        initEventListener();
    }

    private void initEventListener() {
        popupView.findViewById(R.id.popup_like_window_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popupView.findViewById(R.id.popup_like_window_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before startActivity runs, so a failed store launch still leaves
                // it true.
                SharedPreferenceUtil.getInstance().setShareContent(SharedPreferenceUtil.MoticonsHadClickFiveStars, true);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                // The context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // The listener is optional; it decides whether the popup closes.
                if (onLikeClickListener != null) {
                    onLikeClickListener.onLikeClick();
                }
            }
        });
    }

    public void show() {
        // NO_GRAVITY with offsets 0,0 places the popup at the top-left of the window that holds
        // parent.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnLikeClickListener(OnLikeClickListener onLikeClickListener) {
        this.onLikeClickListener = onLikeClickListener;
    }

    /**
     * False until the like button has been pressed once; the flag persists in shared preferences.
     */
    public static boolean hadClickFiveStars() {
        return SharedPreferenceUtil.getInstance().getSharedContentForBoolean(SharedPreferenceUtil.MoticonsHadClickFiveStars, false);
    }

    public interface OnLikeClickListener {
        void onLikeClick();
    }
}
