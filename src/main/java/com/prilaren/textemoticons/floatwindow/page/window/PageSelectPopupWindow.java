/*
 * Shows a full-screen, focusable popup with a title and two action buttons. The constructor stores
 * the two callbacks and builds the view. updateData fills the three texts, and show places the
 * popup at the origin of the parent's window. Clicking either button runs its callback and then
 * dismisses the popup. Tapping the background dismisses it with no callback, while taps on the
 * content container are consumed so they never reach the background.
 */
package com.prilaren.textemoticons.floatwindow.page.window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dilychang.dabemoji.R;

public class PageSelectPopupWindow {
    private View windowView;
    private Context context;
    private PopupWindow popupWindow;

    private OnTopClickListener topButtonListener;
    private OnDeleteClickListener deleteButtonListener;

    public PageSelectPopupWindow(Context context
            , OnTopClickListener topButtonListener
            , OnDeleteClickListener deleteButtonListener) {
        this.context = context;
        this.topButtonListener = topButtonListener;
        this.deleteButtonListener = deleteButtonListener;
        ctor();
    }

    private void ctor() {
        windowView = LayoutInflater.from(context).inflate(R.layout.moticons_page_select_popup_window, null);
        // Both sizes are MATCH_PARENT so the background view covers the whole screen, which is
        // what lets a tap anywhere outside the content close the popup.
        popupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable makes the popup take input focus from the window underneath while it is
        // shown.
        popupWindow.setFocusable(true);

        windowView.findViewById(R.id.moticons_popup_view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        windowView.findViewById(R.id.moticons_page_select_popup_window_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before hide(), so it still sees the popup showing; the
                // listener passed to the constructor must be non-null.
                topButtonListener.onClick();
                hide();
            }
        });
        windowView.findViewById(R.id.moticons_page_select_popup_window_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteButtonListener.onClick();
                hide();
            }
        });
        windowView.findViewById(R.id.moticons_page_select_popup_window_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止穿透点击
            }
        });
    }

    /**
     * The parameter names do not match the views: confirm labels the top button and cancel labels
     * the delete button. The texts are written straight to the views, so this works before or
     * after show.
     */
    public void updateData(String title, String confirm, String cancel) {
        ((TextView)windowView.findViewById(R.id.moticons_page_select_popup_window_title)).setText(title);
        ((TextView)windowView.findViewById(R.id.moticons_page_select_popup_window_top)).setText(confirm);
        ((TextView)windowView.findViewById(R.id.moticons_page_select_popup_window_delete)).setText(cancel);
    }

    public void show(View parent) {
        // With NO_GRAVITY and offsets 0,0 the full-screen popup sits at the top-left of the
        // parent's window; parent is only used to find that window.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public void hide() {
        popupWindow.dismiss();
    }

    public interface OnTopClickListener {
        void onClick();
    }
    public interface OnDeleteClickListener {
        void onClick();
    }
}
