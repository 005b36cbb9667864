/*
 * Manages one overlay window that switches between a 1×1 dp idle state and a full-screen emoticon
 * panel, and may show one extra popup after each opening. init must supply the Context before
 * ctor, which adds the view to WindowManager and leaves it idle. moticonsPopupWindow and
 * moticonsDefaultWindow resize and refocus the same attached view and flip isShow. Each also sends
 * an event that hides or shows the touch icon. Every FloatWindowHide event, from the back key,
 * panel buttons or popups, returns the window to idle through the listener registered in
 * initEventListener.
 */
package com.prilaren.textemoticons.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.prilaren.adproject.AdManager;
import com.prilaren.adproject.popad.OnPopAdWindowAdClickListener;
import com.prilaren.adproject.popad.OnPopAdWindowCloseListener;
import com.prilaren.textemoticons.floatwindow.event.MoticonsEvent;
import com.prilaren.textemoticons.floatwindow.event.MoticonsEventDispatcher;
import com.prilaren.textemoticons.helper.ApplicationHelper;
import com.prilaren.textemoticons.helper.DateHelper;
import com.prilaren.textemoticons.helper.ScreenUtil;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;
import com.prilaren.textemoticons.popup.LikePopupWindow;
import com.prilaren.textemoticons.popup.SharePopupWindow;

import java.text.ParseException;

public class MoticonsFloatWindow {
	
	/**
	 * Eagerly created singleton; MoticonsFloatWindowTouch and event callbacks reach this state
	 * through getInstance.
	 */
	private static MoticonsFloatWindow instance = new MoticonsFloatWindow();
	
	public static MoticonsFloatWindow getInstance() {
		return instance;
	}

	/**
	 * Read by MoticonsFloatWindowTouch so the floating icon is not shown again while the panel is
	 * open.
	 */
	public boolean isShow = false;
	private Context context;
	private WindowManager windowManager;
	private WindowManager.LayoutParams wmParams;
	private View windowView;
	private MoticonsPopupView moticonsPopupView;

	public void init(Context context) {
		this.context = context;
	}
	
	/**
	 * Needs init to have run, since context is used immediately. The order matters: the view and
	 * panel must exist before initParams attaches the view and calls moticonsDefaultWindow, which
	 * uses both.
	 */
	public void ctor(){
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		
		windowView = new MoticonsFloatLayout(context);
		wmParams = new WindowManager.LayoutParams();

		moticonsPopupView = new MoticonsPopupView(context);
		moticonsPopupView.init();
		
		initParams();
		initEventListener();
	}
	
	public void moticonsPopupWindow(){
		// Fills the screen below the status bar so the panel covers the app underneath.
		wmParams.width = ScreenUtil.getScreenWidth();
		wmParams.height = ScreenUtil.getScreenHeightWithoutStatus();
		// XOR clears the bit only after checking that it is set, because an unconditional XOR
		// would set it when it is clear. Removing NOT_FOCUSABLE lets the window take key focus, so
		// MoticonsFloatLayout receives the back key.
		if ((wmParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) > 0) {//判断是否设置了
			wmParams.flags ^= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//清除其中的特性
		}
		wmParams.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		windowManager.updateViewLayout(windowView,wmParams);
		
		moticonsPopupView.show(windowView);
		
		isShow = true;

		// Hides the floating icon while the panel is open; moticonsDefaultWindow sends the
		// matching show event.
		MoticonsEventDispatcher.getInstance().dispatchTouchWindowHideEvent();

		// 弹出其他
		try {
			// A ParseException from the date helpers is only printed, so the panel stays open even
			// if no extra popup is shown.
			popupOtherWindow();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	public void moticonsDefaultWindow(){
		// The window is shrunk instead of removed, so it stays attached and later updateViewLayout
		// calls keep working.
		wmParams.width = ScreenUtil.dip2px(1);
		wmParams.height = ScreenUtil.dip2px(1);
		// Idle window becomes non-focusable again, so it no longer takes key focus from the app
		// beneath.
		wmParams.flags = wmParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		
		moticonsPopupView.hide(windowView);
		
		windowManager.updateViewLayout(windowView,wmParams);
		
		isShow = false;

		MoticonsEventDispatcher.getInstance().dispatchTouchWindowShowEvent();
	}

	private void initParams(){
		Log.i("MoticonsFloatWindow", "initParams");
		// These assignments replace all earlier flags; the focus flags are managed later by the
		// two state methods.
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		wmParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		wmParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		wmParams.gravity = Gravity.CENTER;

		// Must come before moticonsDefaultWindow, because updateViewLayout only works on a view
		// already added.
		windowManager.addView(windowView,wmParams);
		
		moticonsDefaultWindow();
	}
	
	private void initEventListener() {
		MoticonsEventDispatcher.getInstance().registerFloatWindowHideEvent(new MoticonsEvent.OnFloatWindowHideEvent() {
			@Override
			public void onFloatWindowHide() {
				moticonsDefaultWindow();
			}
		});
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void popupOtherWindow() throws ParseException {
		// Counting also stores the new total, so each opening of the panel is counted once. Each
		// branch below returns after showing its popup, so at most one popup appears per opening:
		// share or rating on the first opening of a day, an ad on the third.
		int todayShowTimes = countTodayShowTimes();

		PackageInfo pInfo = ApplicationHelper.getPackageInfo(context, context.getPackageName());

		// 只会弹出一个
		if (todayShowTimes == 1 && !SharePopupWindow.hadSharedOnce()) {
			// The share prompt is shown at most once, because the flag is stored once it appears.
			// It also needs the user never to have shared and a day gap of at least 1 between
			// today and the install date.
			if (!hadSharedPopupWindow()) { // 弹出过后不再弹出
				// Returning here skips the rating and ad checks for this opening as well.
				if (pInfo == null) {
					return;
				}

				String todayStr = DateHelper.getTodayString();
				String firstDayStr = DateHelper.getDateString(pInfo.firstInstallTime);
				int betweenDays = DateHelper.getBetweenDays(todayStr, firstDayStr);

				if (betweenDays >= 1) {
					final SharePopupWindow sharePopupWindow = new SharePopupWindow(context);
					sharePopupWindow.show(windowView);

					sharePopupWindow.setShareClickListener(new SharePopupWindow.OnShareClickListener() {
						@Override
						public void onShareClick() {
							MoticonsEventDispatcher.getInstance().dispatchFloatWindowHideEvent();
						}
					});

					setSharedWindowPopup();
					return;
				}
			}
		} 
		
		if (todayShowTimes == 1 && !LikePopupWindow.hadClickFiveStars()) { // 已经二天 / 三天了
			String todayStr = DateHelper.getTodayString();
			String firstDayStr = DateHelper.getDateString(pInfo.firstInstallTime);
			// When no rating date is stored, the install date is used. Example: the first prompt
			// needs a 2-day gap from install; after it shows, today is stored, so the next prompt
			// needs 3 days from then.
			String lastDayStr = getLastPopupLikeDate(firstDayStr);
			int betweenDays = DateHelper.getBetweenDays(todayStr, lastDayStr);

			// && binds tighter than ||, so this reads: (never shown and at least 2 days) or (shown
			// before and at least 3 days).
			if (lastDayStr.equals(firstDayStr) && (betweenDays >= 2) 
					|| !lastDayStr.equals(firstDayStr) && (betweenDays >= 3)) {
				final LikePopupWindow likePopupWindow = new LikePopupWindow(context, windowView);
				likePopupWindow.show();

				likePopupWindow.setOnLikeClickListener(new LikePopupWindow.OnLikeClickListener() {
					@Override
					public void onLikeClick() {
						MoticonsEventDispatcher.getInstance().dispatchFloatWindowHideEvent();
						likePopupWindow.dismiss();
					}
				});
				
				// Stored date becomes the start of the next 3-day interval.
				setPopupLikeDateTime(todayStr);
				return;
			}
		}

		// The third opening of the day asks AdManager for an ad. Clicking the ad hides the panel;
		// closing it shows a toast.
		if (todayShowTimes == 3) { // 当天使用三次
			AdManager.getInstance().popupNextAd(windowView, new OnPopAdWindowAdClickListener() {
				@Override
				public void onPopAdWindowClick() {
					MoticonsEventDispatcher.getInstance().dispatchFloatWindowHideEvent();
				}
			}, new OnPopAdWindowCloseListener() {
				@Override
				public void onPopAdWindowClose() {
					Toast.makeText(context, "Ads is over today. Thanks (^_^)!", Toast.LENGTH_LONG).show();
				}
			});
			return;
		} 
	}
	
	// Helper ------------------------------------------------
	private boolean hadSharedPopupWindow() {
		// false when the flag was never written.
		return SharedPreferenceUtil.getInstance().getSharedContentForBoolean(
				SharedPreferenceUtil.MoticonsHadSharedWindowPopup, false);
	}

	private void setSharedWindowPopup() {
		SharedPreferenceUtil.getInstance().setShareContent(
				SharedPreferenceUtil.MoticonsHadSharedWindowPopup, true);
	}
	
	// like
	private String getLastPopupLikeDate(String defaultValue) {
		// Returns defaultValue when no rating date has been stored yet.
		return SharedPreferenceUtil.getInstance().getSharedContentForString(
				SharedPreferenceUtil.MoticonsLastPopupFiveStarsDate, defaultValue);
	}
	
	private void setPopupLikeDateTime(String todayStr) {
		SharedPreferenceUtil.getInstance().setShareContent(
				SharedPreferenceUtil.MoticonsLastPopupFiveStarsDate, todayStr);
	}

	// open times: "yyyy-MM-dd;n", this open included
	private int countTodayShowTimes() {
		// The stored value is "date;count". Example: "today;2" gives 3 and writes "today;3". A
		// value for another day, or the empty default, whose single split part never equals today,
		// restarts at 1 without reading stored[1].
		String todayStr = DateHelper.getTodayString();
		String[] stored = SharedPreferenceUtil.getInstance().getSharedContentForString(
				SharedPreferenceUtil.MoticonsTodayFloatOpenTimes, "").split(";");
		int times = stored[0].equals(todayStr) ? Integer.parseInt(stored[1]) + 1 : 1;
		SharedPreferenceUtil.getInstance().setShareContent(
				SharedPreferenceUtil.MoticonsTodayFloatOpenTimes, todayStr + ";" + times);
		return times;
	}
	

}
