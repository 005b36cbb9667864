/*
 * Lets the user pick which installed apps belong on the white list. onResume reloads all app
 * packages, sets blackSet to every package not in the current white list, and clears selectSet.
 * The adapter then ticks rows as it draws them and adds each non-blacklisted package to selectSet,
 * and row taps move a package between the two sets. Pressing OK hands both sets to
 * WhiteListManager.updateAppSet and closes the screen; back closes without saving.
 */
package com.prilaren.textemoticons;

import android.app.Activity;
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
import com.prilaren.textemoticons.helper.ApplicationHelper;
import com.prilaren.textemoticons.whitelist.WhiteListManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddMoreActivity extends Activity {
    private ListView listView;
    private List<PackageInfo> pInfoList;
    private AppListAdapter adapter;
    private Set<String> selectSet;
    private Set<String> blackSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_more);

        ctor();
        initEventListener();
    }

    /**
     * Runs on every return to the screen, so choices from an earlier visit that were not confirmed
     * are discarded and rebuilt from the stored white list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pInfoList = ApplicationHelper.getAllAppPackage(getApplicationContext());

        selectSet = new HashSet<String>();
        blackSet = new HashSet<String>();

        // Example: installed apps a and b with white list {a} give blackSet {b}; selectSet stays
        // empty until row a is drawn.
        Set<String> whiteSet = WhiteListManager.getInstance().getWhiteAppPnameSet();
        for (PackageInfo pInfo : pInfoList) {
            if (!whiteSet.contains(pInfo.packageName)) {
                blackSet.add(pInfo.packageName);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter exists before onResume fills pInfoList; while that list is null, getCount
     * reports zero.
     */
    private void ctor() {
        listView = (ListView) findViewById(R.id.moticons_activity_add_more_listview);
        adapter = new AppListAdapter();
        listView.setAdapter(adapter);
    }

    private void initEventListener() {
        findViewById(R.id.moticons_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.moticons_activity_add_more_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // blackSet holds every package currently shown unticked. selectSet only gains
                // ticked packages whose rows have been drawn or tapped, so white-listed apps never
                // scrolled into view are in neither set.
                WhiteListManager.getInstance().updateAppSet(selectSet, blackSet);
                finish();
            }
        });

        listView.setOnItemClickListener(adapter);
    }

    /**
     * Rows are looked up by position in pInfoList, and getItem and getItemId return placeholders.
     * The adapter also handles row taps.
     */
    class AppListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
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
            // Views are recycled, so every part of the row, including the tick image, is set on
            // each call; otherwise a row could show another row's state.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.add_more_content_view, null);
            }

            PackageInfo pInfo = pInfoList.get(position);

            ImageView icon = (ImageView) convertView.findViewById(R.id.moticons_app_content_view_img);
            icon.setImageDrawable(ApplicationHelper.loadApplicationIcon(getApplicationContext(), pInfo.applicationInfo));

            TextView text = (TextView) convertView.findViewById(R.id.moticons_app_content_view_text);
            text.setText(ApplicationHelper.getApplicationLabel(getApplicationContext(), pInfo.applicationInfo));

            ImageView select = (ImageView) convertView.findViewById(R.id.moticons_app_content_view_select);

            // The ticked state comes from blackSet, and drawing a ticked row records its package
            // in selectSet as a side effect.
            if (!blackSet.contains(pInfo.packageName)) {
                select.setImageResource(R.drawable.chb_selected);
                selectSet.add(pInfo.packageName);
            } else {
                select.setImageResource(R.drawable.chb_default);
            }

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Updates the tapped row's image directly rather than redrawing the list. The toggle
            // keeps a package in at most one of the two sets. Example: tapping a ticked app a
            // removes it from selectSet and adds it to blackSet.
            ImageView select = (ImageView) view.findViewById(R.id.moticons_app_content_view_select);

            String pName = pInfoList.get(position).packageName;
            if (selectSet.contains(pName)) {
                select.setImageResource(R.drawable.chb_default);
                selectSet.remove(pName);
                blackSet.add(pName);
            } else {
                select.setImageResource(R.drawable.chb_selected);
                selectSet.add(pName);
                blackSet.remove(pName);
            }
        }
    }
}
