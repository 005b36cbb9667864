/*
 * Expandable-list adapter for the two-level menu. Groups are the first-level items, and children
 * are the second-level items whose parent is the group's id. Both are read from
 * MoticonsDataManager on every call rather than stored here. The only state is the selected
 * second-level id: updateCurrentSecondLevel() sets it and updateChildView() compares against it to
 * give the selected child its own background.
 */
package com.prilaren.textemoticons.floatwindow.page.tradition;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dilychang.dabemoji.R;
import com.prilaren.textemoticons.data.MoticonsDataManager;
import com.prilaren.textemoticons.data.model.FirstLevel;
import com.prilaren.textemoticons.data.model.SecondLevel;

/**
 * Page下一二级菜单Adapter
 *
 */
public class PageTraditionAdapter extends BaseExpandableListAdapter {

    private Context context;
    // 当前二级菜单Id
    private int secondLevelId;

    public PageTraditionAdapter(Context context) {
        this.context = context;
    }

    public void updateCurrentSecondLevel(int secondLevelId) {
        this.secondLevelId = secondLevelId;
    }

    @Override
    public int getGroupCount() {
        return MoticonsDataManager.getInstance().getFirstLevelList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are looked up by the group's id, not its position, so each position goes
        // through getFirstLevelList() first.
        int parentId = MoticonsDataManager.getInstance().getFirstLevelList().get(groupPosition).getId();
        return MoticonsDataManager.getInstance().getSecondLevelForParent(parentId).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return MoticonsDataManager.getInstance().getFirstLevelList().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        int parentId = MoticonsDataManager.getInstance().getFirstLevelList().get(groupPosition).getId();
        return MoticonsDataManager.getInstance().getSecondLevelForParent(parentId).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are simply positions within their lists.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are recycled: a row is inflated only when convertView is null, and every row is
        // rebound with the current item either way.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.moticons_page_tradition_first_level, null);
        updateGroupView(convertView, MoticonsDataManager.getInstance().getFirstLevelList().get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.moticons_page_tradition_second_level, null);

        int parentId = MoticonsDataManager.getInstance().getFirstLevelList().get(groupPosition).getId();
        updateChildView(convertView, MoticonsDataManager.getInstance().getSecondLevelForParent(parentId).get(childPosition));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child clicks to the OnChildClickListener set by
        // PageTradition.
        return true;
    }

    // 修改一级菜单文字
    private void updateGroupView(View contentView, FirstLevel firstLevel) {
        TextView textLevel = (TextView) contentView.findViewById(R.id.moticons_text_level);
        textLevel.setText(firstLevel.getName());
    }

    // 修改二级菜单文字
    private void updateChildView(View contentView, SecondLevel secondLevel) {
        // Both branches set a color because a recycled row would otherwise keep the previous row's
        // background; only the child whose id equals secondLevelId gets the second color.
        if (secondLevel.getId() != secondLevelId)
            contentView.setBackgroundColor(Color.parseColor("#333441"));
        else
            contentView.setBackgroundColor(Color.parseColor("#2b2c39"));

        TextView textLevel = (TextView) contentView.findViewById(R.id.moticons_text_level);
        textLevel.setText(secondLevel.getName());
    }
}
