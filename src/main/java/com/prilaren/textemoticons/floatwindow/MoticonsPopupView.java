/*
 * Builds the emoticon panel that MoticonsFloatWindow attaches inside its float layout. The
 * constructor inflates the layout and sizes the slide indicator to one third of the screen width
 * minus 50 dp. init runs ctor right away when setDataInitFinishListener returns false, and
 * otherwise leaves it to the data-ready callback. ctor sets up the three-page MyViewPager, whose
 * scrolling moves the indicator, and the click handlers. The background, close and share buttons
 * send the hide event, and share also opens FloatSettingActivity.
 */
package com.prilaren.textemoticons.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.FloatSettingActivity;
import com.prilaren.textemoticons.data.MoticonsDataInitFinishListener;
import com.prilaren.textemoticons.data.MoticonsDataManager;
import com.prilaren.textemoticons.floatwindow.event.MoticonsEventDispatcher;
import com.prilaren.textemoticons.floatwindow.page.MyViewPager;
import com.prilaren.textemoticons.helper.ScreenUtil;
import com.prilaren.textemoticons.popup.ShareUrlPopupWindow;

public class MoticonsPopupView {
	
	private int width;
	private View rootView;
	private View slideLine;
	private Context context;
	private MyViewPager viewPager;
	private ShareUrlPopupWindow shareUrlPopupWindow;

	public MoticonsPopupView(Context context){
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.moticons_popup_view, null);
		slideLine = rootView.findViewById(R.id.moticons_popup_view_slide_line);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();

		ViewGroup.LayoutParams lp = slideLine.getLayoutParams();
		// Example: width 1080 px with 50 dp = 150 px gives (1080-150)/3 = 310 px per tab; the
		// height is a fixed 8 px.
		lp.width = (width - ScreenUtil.dip2px(50)) / 3;
		lp.height = 8;
		slideLine.setLayoutParams(lp);
	}

	public void init(){
		boolean isInitOver = MoticonsDataManager.getInstance().setDataInitFinishListener(new MoticonsDataInitFinishListener(){
			@Override
			public void onDataInitFinish(){
				ctor();
			}
		});
		// false from setDataInitFinishListener means ctor runs now; otherwise the listener calls
		// it once data is ready.
		if(!isInitOver){
			ctor();
		}
	}
	
	public void show(View parent) {				
		// The view is added only while it has no parent, so repeated show calls do not add it
		// twice.
		if(rootView.getParent() == null){
			((ViewGroup) parent).addView(rootView);			
		}
	}
	
	public void hide(View parent) {
		if(rootView.getParent() != null){
			
		}
	}
	
	private void ctor() {
		Log.e("MoticonsPopupView", "ctor");
		initViewPager();

		initEventListener();
	}


	private void initEventListener(){
		rootView.findViewById(R.id.moticons_popup_view_bg).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				MoticonsEventDispatcher.getInstance().dispatchFloatWindowHideEvent();
			}
		});
		rootView.findViewById(R.id.moticons_popup_view_btn_close).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				MoticonsEventDispatcher.getInstance().dispatchFloatWindowHideEvent();
			}
		});
		rootView.findViewById(R.id.moticons_popup_view_btn_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoticonsEventDispatcher.getInstance().dispatchFloatWindowHideEvent();
				
				Intent intent = new Intent(context, FloatSettingActivity.class);
				// NEW_TASK is needed because context may be a non-Activity context here.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		rootView.findViewById(R.id.moticons_btn_all).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Tab buttons map to pages 0, 1 and 2, matching the three indicator slots sized in
				// the constructor.
				viewPager.setCurrentItem(0, true);
			}
		});
		rootView.findViewById(R.id.moticons_btn_textart).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				viewPager.setCurrentItem(1, true);
			}
		});
		rootView.findViewById(R.id.moticons_btn_diy).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				viewPager.setCurrentItem(2, true);
			}
		});
	}

	private void initViewPager(){
		viewPager = (MyViewPager) rootView.findViewById(R.id.moticons_popup_view_viewpager);
		viewPager.ctor("popupWindow");
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The indicator follows the scroll. Example: a 310 px slot at position 1 with
				// offset 0.5 gives x = 310 + 155 = 465.
				slideLine.setX((width - ScreenUtil.dip2px(50)) / 3 * position + (width - ScreenUtil.dip2px(50)) / 3 * positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int states) {}
		});
	}
}
