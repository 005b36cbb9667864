/*
 * Manages the small draggable floating icon that opens the emoticon panel. After init, ctor
 * inflates the layout, adds a 50×50 dp non-focusable system-alert window at the right edge, then
 * sets up touch handling and the show/hide events. A touch either drags the window, once the
 * finger is more than 10 px from where it went down, or counts as a tap that opens
 * MoticonsFloatWindow's panel. The panel hides this icon through the touch-hide event and asks for
 * it back through the show event. That request is honored only when AppMonitorManager allows it
 * and the panel is closed.
 */
package com.prilaren.textemoticons.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.dilychang.dabemoji.R;
import com.prilaren.googleanalysis.GaManager;
import com.prilaren.textemoticons.floatwindow.event.MoticonsEvent;
import com.prilaren.textemoticons.floatwindow.event.MoticonsEventDispatcher;
import com.prilaren.textemoticons.helper.AppMonitorManager;
import com.prilaren.textemoticons.helper.MathHelper;
import com.prilaren.textemoticons.helper.ScreenUtil;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

public class MoticonsFloatWindowTouch {
	
	private static MoticonsFloatWindowTouch instance = new MoticonsFloatWindowTouch();
	
	public static MoticonsFloatWindowTouch getInstance() {
		return instance;
	}
	
	private Context context;
	private WindowManager windowManager;
	private WindowManager.LayoutParams wmParams;
	private ViewGroup windowView;

	/**
	 * Created when the singleton is built, so the Handler is bound to the looper of the thread
	 * that first loads this class.
	 */
	private Handler handler = new Handler();

	public void init(Context context) {
		this.context = context;
	}
	
	public void ctor(){
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		windowView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.moticons_float_window, null);
		windowView.findViewById(R.id.float_window_icon).setVisibility(View.VISIBLE);
		wmParams = new WindowManager.LayoutParams();
		
		initParams();
		initEvent();
	}
	
	private void moticonsHideWindow() {
		windowView.setVisibility(View.GONE);
	}
	
	private void moticonsShowWindow() {
		// The icon reappears only if it is hidden and the panel is not open, so a late show event
		// cannot place it over the panel.
		if (windowView.getVisibility() == View.GONE 
				&& !MoticonsFloatWindow.getInstance().isShow) {
			windowView.setVisibility(View.VISIBLE);
		}
	}

	private void initParams() {
		Log.i("MoticonsFloatWindowTouch", "initParams");
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		wmParams.format = PixelFormat.RGBA_8888;
		// Non-focusable, so the icon never takes key or input focus from the app underneath.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		wmParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		wmParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		wmParams.width = ScreenUtil.dip2px(50);
		wmParams.height = ScreenUtil.dip2px(50);
		// With Gravity.RIGHT, x is measured from the right edge, which is why drag dx is computed
		// as last minus current. With no vertical gravity, y is an offset from the vertical
		// center, as the bound in updatePosition assumes.
		wmParams.gravity = Gravity.RIGHT;

		windowManager.addView(windowView, wmParams);
	}
	
	/**
	 * Only y is limited. Example: screen height 1920 and status bar 60 give a limit of 900; at y
	 * 890, a dy of 20 would make 910, so dy is undone and y stays 890.
	 */
	private void updatePosition(float dx, float dy) {	
		wmParams.x += (int) dx;
		wmParams.y += (int) dy;
		
		if (Math.abs(wmParams.y) >= ScreenUtil.getScreenHeight() / 2 - ScreenUtil.getStatusBarHeight()) {
			wmParams.y -= (int) dy;
		}
		
		windowManager.updateViewLayout(windowView, wmParams);
	}
	
	private void defaultPosition() {
		// Runs 100 ms later, giving the view time to be measured before its width and height are
		// read.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Pushes the icon half its width past the right edge, then turns it -90° around
				// its center and dims it to 70%.
				wmParams.x = ScreenUtil.getScreenWidth() - windowView.getWidth() / 2;
	            windowView.setPivotX(windowView.getWidth() / 2);
	            windowView.setPivotY(windowView.getHeight() / 2);
	            windowView.setRotation(-90);
	            
	            windowView.setAlpha(0.7f);
	            
	            windowManager.updateViewLayout(windowView, wmParams);
			}
		}, 100);
	}
	
	private void initEvent() {
		windowView.setOnTouchListener(new View.OnTouchListener() {
			private float beginRawX, beginRawY;
			private float lastRawX, lastRawY;
			private boolean move;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:						
						beginRawX = event.getRawX();
						beginRawY = event.getRawY();						
						lastRawX = beginRawX;
						lastRawY = beginRawY;
						
						move = false;
						
						break;
					
					case MotionEvent.ACTION_MOVE:
						double moveDistance = MathHelper.calcDistanceOfPoints(event.getRawX(), event.getRawY(), beginRawX, beginRawY);
						// The 10 px slop is measured from the press point, not the last point, so
						// small jitter during a tap does not count as a drag.
						if(!(moveDistance <= 10.0)){
							// Undoes the sideways rotation from defaultPosition before the first
							// drag step.
							if (windowView.getRotation() != 0) {
								windowView.setPivotX(windowView.getWidth() / 2);
					            windowView.setPivotY(windowView.getHeight() / 2);
					            windowView.setRotation(0);
							}							
							
							// Reversed for x because Gravity.RIGHT makes x grow as the finger
							// moves left; y grows downward as usual.
							float dx = lastRawX - event.getRawX();
							float dy = event.getRawY() - lastRawY;
							updatePosition(dx, dy);
							
							lastRawX = event.getRawX();
							lastRawY = event.getRawY();
							
							move = true;
						}						
						break;
										
					case MotionEvent.ACTION_UP:
						// No drag happened in this gesture, so the release counts as a tap that
						// opens the panel.
						if (!move) {
							System.out.println("open moticons");
							GaManager.sendEvent("FloatWindowClick");

							// The hint toast appears only on the first tap ever; the flag is then
							// stored as false.
							if (isFirstOpenFloat()) {
								Toast.makeText(context, 
										"To hide the floating icon, turn off switch in the settings.", 
										Toast.LENGTH_LONG).show();
								
								firstOpenFloat(); // 第一次点开
							}

							MoticonsFloatWindow.getInstance().moticonsPopupWindow();
						}

						break;
						
					default:
						break;
				}
				
				// Consuming every action keeps the whole gesture, from down to up, coming to this
				// listener.
				return true;
			}
		});
		
		MoticonsEventDispatcher.getInstance().registerTouchWindowShowEvent(new MoticonsEvent.OnTouchWindowShowEvent() {
			@Override
			public void onTouchWindowShow() {
				if (AppMonitorManager.getInstance().isNeedShowFloatWindowTouch()) { // 要开启
					moticonsShowWindow();
				}
			}
		});
		
		MoticonsEventDispatcher.getInstance().registerTouchWindowHideEvent(new MoticonsEvent.OnTouchWindowHideEvent() {
			@Override
			public void onTouchWindowHide() {
				moticonsHideWindow();
			}
		});
	}
	
	// Helper ---------------------------------------------------------------
	private boolean isFirstOpenFloat() {
		// Defaults to true, so a fresh install counts as the first opening.
		return SharedPreferenceUtil.getInstance().getSharedContentForBoolean(SharedPreferenceUtil.MoticonsFirstOpenFloat, true);
	}

	private void firstOpenFloat() {
		SharedPreferenceUtil.getInstance().setShareContent(SharedPreferenceUtil.MoticonsFirstOpenFloat, false);
	}

}
