package com.prilaren.textemoticons.floatwindow.page.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dilychang.dabemoji.R;

/**
 * Root of the DIY make window that hides the paste button on a tap anywhere in it.
 */
public class DiyMakeLayout extends RelativeLayout {

    // Set to 0 by a long press on the edit text, so the touch that opened the paste button doesn't hide it again
    public static int hidePasteOnUp = 0;

    public DiyMakeLayout(Context context) {
        super(context);
    }

    public DiyMakeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiyMakeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN and ACTION_UP matter; the event still goes on to the children.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hidePasteOnUp = 1;
                break;
            case MotionEvent.ACTION_UP:
                ImageView btnPaste = (ImageView) findViewById(R.id.moticons_page_diy_make_btn_paste);
                // A long press during the gesture sets hidePasteOnUp to 0, so the ACTION_UP that
                // ends the long press leaves the button visible.
                if (btnPaste.getVisibility() == View.VISIBLE && hidePasteOnUp == 1) {
                    btnPaste.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
