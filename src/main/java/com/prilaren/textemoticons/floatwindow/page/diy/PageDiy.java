/*
 * Shows the custom emoji page: a title list on one side selects a category, and a grid shows that
 * category's entries, each stored as hex code points and turned into characters for display. ctor
 * inflates the layout, wires both adapters and the make-window button, and must run before update,
 * which loads the "smileys" entries and the title list from DiyDataManager. The two inner adapters
 * share the outer fields dataList, titleList and selectId, so a title tap swaps dataList and
 * refreshes both views. Tapping a grid cell copies its rendered text to the clipboard.
 */
package com.prilaren.textemoticons.floatwindow.page.diy;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dilychang.dabemoji.R;
import com.prilaren.googleanalysis.GaManager;
import com.prilaren.textemoticons.MainActivity;
import com.prilaren.textemoticons.ad.AdHandler;
import com.prilaren.textemoticons.floatwindow.event.MoticonsEventDispatcher;
import com.prilaren.textemoticons.floatwindow.page.ContentModelClickListener;
import com.prilaren.textemoticons.floatwindow.page.PageAbstract;
import com.prilaren.textemoticons.helper.ClipboardHelper;

import java.util.List;

public class PageDiy extends PageAbstract {
    private Context context;
    private View pageView;
    private GridView gridView;
    private ListView titleListView;
    private DiyPageAdapter adapter;
    private DiyTitleAdapter titleAdapter;
    private List<String> dataList;
    private List<String> titleList;
    private DiyMakeWindow diyMakeWindow;
    /**
     * Position in titleList that is drawn with the highlighted background; tapping a title changes
     * it.
     */
    private int selectId;

    public PageDiy(Context context) {
        this.context = context;
    }


    @Override
    public View getPageView() {
        // Stays null until ctor has inflated the layout.
        return pageView;
    }

    @Override
    public void ctor() {
        selectId = 0;
        // Inflated with no parent, so the layout's root parameters are not applied until the page
        // host attaches the view.
        pageView = LayoutInflater.from(context).inflate(R.layout.moticons_page_diy, null);
        gridView = (GridView) pageView.findViewById(R.id.moticons_page_diy_gridview);
        titleListView = (ListView) pageView.findViewById(R.id.title_list_view);
        adapter = new DiyPageAdapter();
        gridView.setAdapter(adapter);
        titleAdapter = new DiyTitleAdapter();
        titleListView.setAdapter(titleAdapter);
        diyMakeWindow = new DiyMakeWindow(context);
        // The make-window is built once here and reused for each press of the make button.
        diyMakeWindow.ctor();
        // Listeners are attached last because they use the grid, title list and adapters created
        // above.
        initEventListener();
    }

    @Override
    public void update() {
        // The grid always reloads the "smileys" list, so "Smileys", the first title, is highlighted.
        selectId = 0;
        dataList = DiyDataManager.getInstance().getInfoList("smileys");
        titleList = DiyDataManager.getInstance().getTitleList();
        adapter.notifyDataSetChanged();
        titleAdapter.notifyDataSetChanged();
    }

    @Override
    public void scroll() {
    }

    private void initEventListener() {
        gridView.setOnItemClickListener(adapter);
        titleListView.setOnItemClickListener(titleAdapter);
        pageView.findViewById(R.id.moticons_page_diy_make).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diyMakeWindow.showWindow(pageView);
            }
        });
    }

    class DiyTitleAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        @Override
        public int getCount() {
            // titleList is null until update runs, so the list shows no rows before then.
            return titleList == null ? 0 : titleList.size();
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
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.diy_title_item, null);
            }
            // Both branches set a color because rows are recycled: a reused row that was once
            // selected would keep the highlight otherwise.
            if (position != selectId) convertView.setBackgroundColor(Color.parseColor("#3e3f4c"));
            else
                convertView.setBackgroundColor(Color.parseColor("#2b2c39"));
            TextView textView = (TextView) convertView.findViewById(R.id.moticons_text_level);
            String content = titleList.get(position);
            textView.setText(content);
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectId = position;
            // The title is lowercased to form the data key, so "Smileys" becomes "smileys", the
            // same key update loads.
            String content = titleList.get(position).toLowerCase();
            dataList = DiyDataManager.getInstance().getInfoList(content);
            // Both adapters are refreshed: the title list to move the highlight, the grid to show
            // the new dataList.
            titleAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
    }

    class DiyPageAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private static final String message = "Copied! Long press to paste.";

        @Override
        public int getCount() {
            // dataList is null before the first update or title tap, which leaves the grid empty.
            return dataList == null ? 0 : dataList.size();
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
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.moticons_page_diy_text_content, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.moticons_page_recent_text_content);
            String content = dataList.get(position);
            // Each cell shows the converted characters, not the stored hex text.
            textView.setText(convertToEmoji(content));
            return convertView;
        }

        // Turns space-separated hex code points into text
        private String convertToEmoji(String content) {
            String[] codes = content.split(" ");
            String result = "";
            // Codes longer than four hex digits can lie beyond the 16-bit range, so they go
            // through newString; shorter ones fit in one char and are cast. For "1F600 263A",
            // "1F600" parses to 128512 and becomes a surrogate pair, while "263A" becomes a single
            // char. An empty token would make parseInt throw.
            for (String code : codes) {
                if (code.length() > 4)
                    result += newString(Integer.parseInt(code, 16));
                else
                    result += Character.toString((char) Integer.parseInt(code, 16));
            }
            return result;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The text is read from the tapped cell, so the clipboard gets the rendered characters
            // instead of the hex string in dataList.
            String content = ((TextView) view.findViewById(R.id.moticons_page_recent_text_content)).getText().toString();
            if (ContentModelClickListener.isHideAfterCopy()) {
                // The float window is hidden first when the hide-after-copy setting is on; the
                // copy, toast, ad and analytics event follow in either case.
                MoticonsEventDispatcher.getInstance().dispatchFloatWindowHideEvent();
            }
            ClipboardHelper.copy(content, context);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            AdHandler.popAd(MainActivity.mainActivity);
            GaManager.sendEvent("emoji_copy");
        }
    }

    /**
     * Character.charCount returns 1 for code points up to 0xFFFF, which fit in one char, and 2
     * above that, where Character.toChars yields the surrogate pair. A five-digit code with a
     * leading zero such as "0263A" takes the one-char branch.
     */
    private static final String newString(int codePoint) {
        if (Character.charCount(codePoint) == 1) {
            return Character.toString((char) codePoint);
        } else {
            return new String(Character.toChars(codePoint));
        }
    }


}
