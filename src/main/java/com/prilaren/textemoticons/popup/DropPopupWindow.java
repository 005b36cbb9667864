/*
 * Shows a full-screen menu popup whose entries open the settings screen, open the ad screen, or
 * pass a star tap back to the caller, and each entry dismisses the popup first. The constructor
 * only stores the context and the star callback. ctor() must run before show() or hide(), because
 * it inflates the layout, builds the PopupWindow and wires the listeners. Tapping the background
 * or pressing back also dismisses it.
 */
package com.prilaren.textemoticons.popup;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dilychang.dabemoji.R;
import com.prilaren.adproject.AdActivity;
import com.prilaren.textemoticons.SettingActivity;

public class DropPopupWindow {

    private Context context;
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Called after the popup has been dismissed, when the star entry is tapped.
     */
    private OnDropWindowStarClick onStarClickListener;

    public DropPopupWindow(Context context, OnDropWindowStarClick onStarClickListener) {
        this.context = context;
        this.onStarClickListener = onStarClickListener;
    }

    public void ctor() {
        this.popupView = LayoutInflater.from(context).inflate(R.layout.popup_drop_window, null);
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        // Sized to match the parent in both directions; making the window focusable lets popupView
        // receive the back key handled in initEventListener.
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        initEventListener();
    }

    private void initEventListener() {
        popupView.findViewById(R.id.moticons_popup_drop_window_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        popupView.findViewById(R.id.moticons_popup_drop_window_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                Intent intent = new Intent(context, SettingActivity.class);
                // NEW_TASK lets the activity start even when the stored context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        popupView.findViewById(R.id.moticons_popup_drop_window_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                Intent intent = new Intent(context, AdActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        popupView.findViewById(R.id.moticons_popup_drop_window_star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                onStarClickListener.onStarClick();
            }
        });

        // 监听返回键
        popupView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first back event is handled, so a held key (repeat count above 0) is
                // not consumed here; returning true keeps the press from reaching the screen
                // below.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getRepeatCount() == 0)) {
                    hide();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Places the popup at offset (0, 0) with no gravity, in the window that holds the given view.
     */
    public void show(View view) {
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    public void hide() {
        popupWindow.dismiss();
    }

    public interface OnDropWindowStarClick{
        void onStarClick();
    }
}
