/*
 * Shows the apps on the white list and the on/off setting of the floating window. onResume reloads
 * the list through ApplicationHelper.getWhiteAppPackageInfoList, and the add-more button opens
 * AddMoreActivity, whose changes appear on return. Tapping the switch flips the stored boolean;
 * turning it off also dispatches a hide event for the touch window. Long-pressing a row opens a
 * confirmation popup whose top action rebuilds the black list, moves that app onto it, saves
 * through WhiteListManager and refreshes.
 */
package com.prilaren.textemoticons;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.floatwindow.event.MoticonsEventDispatcher;
import com.prilaren.textemoticons.floatwindow.page.window.PageSelectPopupWindow;
import com.prilaren.textemoticons.helper.ApplicationHelper;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;
import com.prilaren.textemoticons.whitelist.WhiteListManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FloatSettingActivity extends Activity {
    private ListView listView;
    private List<PackageInfo> pInfoList;
    private WhiteAppAdapter adapter;
    private ImageView switchIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_setting);
        ctor();
        initEventListener();
    }

    /**
     * Refreshing here rather than in onCreate picks up white-list changes made in AddMoreActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        update();
    }

    private void ctor() {
        listView = (ListView) findViewById(R.id.moticons_activity_float_setting_listview);
        adapter = new WhiteAppAdapter();
        listView.setAdapter(adapter);

        // The switch image is set once from the stored flag. After that, only the click handler
        // changes it, not onResume.
        switchIcon = (ImageView) findViewById(R.id.moticons_activity_float_setting_switch);
        if (isSwitchOn()) {
            switchIcon.setImageResource(R.drawable.switch_on);
        } else {
            switchIcon.setImageResource(R.drawable.switch_off);
        }
    }

    private void update() {
        pInfoList = ApplicationHelper.getWhiteAppPackageInfoList(getApplicationContext());

        adapter.notifyDataSetChanged();
    }

    private void initEventListener() {
        // Only long presses are handled; a plain tap on a row does nothing.
        listView.setOnItemLongClickListener(adapter);

        findViewById(R.id.moticons_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.moticons_activity_float_setting_addmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(getApplicationContext(), AddMoreActivity.class);
                startActivity(i);
            }
        });

        findViewById(R.id.moticons_activity_float_setting_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the switch off also hides the touch window at once. Turning it on only
                // stores the flag, so nothing is shown from here.
                if (isSwitchOn()) {
                    switchIcon.setImageResource(R.drawable.switch_off);
                    updateSwitch(false);
                    MoticonsEventDispatcher.getInstance().dispatchTouchWindowHideEvent();
                } else {
                    switchIcon.setImageResource(R.drawable.switch_on);
                    updateSwitch(true);
                }
            }
        });
    }

    private boolean isSwitchOn() {
        // A flag that was never stored reads as true, so the switch starts in the on state.
        return SharedPreferenceUtil.getInstance().getSharedContentForBoolean(SharedPreferenceUtil.MoticonsSwitchFloatWindow, true);
    }

    private void updateSwitch(boolean isSwitchOn) {
        SharedPreferenceUtil.getInstance().setShareContent(SharedPreferenceUtil.MoticonsSwitchFloatWindow, isSwitchOn);
    }

    /**
     * Draws white-listed apps with the same row layout as AddMoreActivity but hides the tick
     * image, since this list has no selection.
     */
    class WhiteAppAdapter extends BaseAdapter implements AdapterView.OnItemLongClickListener {
        @Override
        public int getCount() {
            return pInfoList == null ? 0 : pInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are fully reset: the icon, the label and the hidden tick are set on
            // every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.add_more_content_view, null);
            }

            PackageInfo pInfo = pInfoList.get(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.moticons_app_content_view_img);
            icon.setImageDrawable(ApplicationHelper.loadApplicationIcon(getApplicationContext(), pInfo.applicationInfo));

            TextView text = (TextView) convertView.findViewById(R.id.moticons_app_content_view_text);
            text.setText(ApplicationHelper.getApplicationLabel(getApplicationContext(), pInfo.applicationInfo));

            ImageView select = (ImageView) convertView.findViewById(R.id.moticons_app_content_view_select);
            select.setVisibility(View.GONE);

            return convertView;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // A new popup is built on each long press with the application context. Its listeners
            // capture position for the top action.
            PageSelectPopupWindow pageSelectPopupWindow = new PageSelectPopupWindow(getApplicationContext(), new PageSelectPopupWindow.OnTopClickListener() {
                @Override
                public void onClick() {

                    // Rebuilds the black list as all installed packages outside the current white
                    // list, the same way AddMoreActivity.onResume does. Example: installed apps a,
                    // b and c with white list {a, b}; removing b saves white {a} and black {b, c}.
                    List<PackageInfo> allPackageInfoList = ApplicationHelper.getAllAppPackage(getApplicationContext());
                    Set<String> blackSet = new HashSet<String>();

                    Set<String> whiteSet = WhiteListManager.getInstance().getWhiteAppPnameSet();
                    for (PackageInfo pInfo : allPackageInfoList) {
                        if (!whiteSet.contains(pInfo.packageName)) {
                            blackSet.add(pInfo.packageName);
                        }
                    }

                    // position refers to the list that was shown when the user long-pressed.
                    whiteSet.remove(pInfoList.get(position).packageName);
                    blackSet.add(pInfoList.get(position).packageName);
                    // The edited white set and the rebuilt black set are saved together, then
                    // update reloads the shown rows.
                    WhiteListManager.getInstance().updateAppSet(whiteSet, blackSet);
                    update();
                }
            }, new PageSelectPopupWindow.OnDeleteClickListener() {
                // The second action does nothing here.
                @Override
                public void onClick() {

                }
            });
            pageSelectPopupWindow.updateData("确定删除吗？", "删除", "取消");
            pageSelectPopupWindow.show(view);
            // Returning false marks the long press as not consumed.
            return false;
        }
    }
}
