/*
 * Root layout of the full-screen float window; it turns a back-key release into a request to hide
 * that window. Other key events go to the normal RelativeLayout handling.
 */
package com.prilaren.textemoticons.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.prilaren.textemoticons.floatwindow.event.MoticonsEventDispatcher;

public class MoticonsFloatLayout extends RelativeLayout {
	
	public MoticonsFloatLayout(Context context) {
		super(context);
	}
	
	public MoticonsFloatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MoticonsFloatLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean flag = false;
	
		// Only the release of a non-repeated back press matches, so the down event still goes to
		// super and one press sends exactly one hide event. That event is consumed here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& event.getAction() != KeyEvent.ACTION_DOWN) {
			MoticonsEventDispatcher.getInstance().dispatchFloatWindowHideEvent();
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}

		return flag;
	}
}
