/*
 * Backs the content list of the traditional tab and handles its item clicks. updateData() swaps in
 * a list plus a flag deciding whether rows show a favorite toggle, and getView() binds each row's
 * text and toggle. onItemClick() passes the tapped item to ContentModelClickListener, shows an ad
 * and sends analytics events. Each toggle gets a FavoriteLabelClickListener that flips the item's
 * favorite state through FavoriteContentManager, updates the icon and refreshes the favorite page
 * through PageManager.
 */
package com.prilaren.textemoticons.floatwindow.page.tradition;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dilychang.dabemoji.R;
import com.prilaren.googleanalysis.GaManager;
import com.prilaren.textemoticons.ad.AdHandler;
import com.prilaren.textemoticons.data.MoticonsDataManager;
import com.prilaren.textemoticons.data.favorite.FavoriteContentManager;
import com.prilaren.textemoticons.data.model.ContentModel;
import com.prilaren.textemoticons.data.model.SecondLevel;
import com.prilaren.textemoticons.floatwindow.page.ContentModelClickListener;
import com.prilaren.textemoticons.floatwindow.page.PageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Page标签Adapter
 *
 */
public class PageTraditionContentAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context context;
    private Activity activity;

    /**
     * Starts empty so getCount() is 0 before the first updateData().
     */
    private List<ContentModel> dataList = new ArrayList<>();
    private boolean needFavorite = true;

    public PageTraditionContentAdapter(Activity activity, Context context) {
        this.context = context;
        this.activity = activity;
    }

    // 数据更新
    public void updateData(List<ContentModel> dataList, boolean needFavorite) {
        // The caller's list is stored by reference, so later changes to it show up after the next
        // notifyDataSetChanged().
        this.dataList = dataList;
        this.needFavorite = needFavorite;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.moticons_page_tradition_text_content, null);

        // 每次更新都有一个渐显动画
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.content_show_anim);
        // Because this runs on every bind, rows also replay the fade when they scroll back into
        // view.
        convertView.startAnimation(anim);

        ContentModel contentModel = dataList.get(position);

        // 设置内容
        TextView content = (TextView) convertView.findViewById(R.id.moticons_page_tradition_text_content);
        content.setText(contentModel.getContent());

        // 设置收藏标签
        ImageView favoriteTag = (ImageView) convertView.findViewById(R.id.moticons_page_tradition_checkbox_favorite);
        // PageTradition passes false only for the recent list, where the toggle is hidden.
        if (needFavorite) {
            favoriteTag.setVisibility(View.VISIBLE);
            setFavoriteLabel(favoriteTag, contentModel);

            // A new listener is attached on each bind so a recycled row's toggle acts on the item
            // it now shows.
            favoriteTag.setOnClickListener(new FavoriteLabelClickListener(contentModel));
        } else {
            favoriteTag.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 执行不同动作
        ContentModelClickListener.onContentModelClick(context, dataList.get(position));

        // 弹出广告
        AdHandler.popAd(activity);

        // 点击打点
        GaManager.sendEvent("all_copy");

        // The item's belong value is parsed as a second-level id, and that level's parent builds a
        // per-category event name; e.g. a parent of 3 sends "3_copy".
        SecondLevel secondLevel = MoticonsDataManager.getInstance().getSecondLevelForId(Integer.parseInt(dataList.get(position).getBelong()));
        GaManager.sendEvent(secondLevel.getParent() + "_copy");
    }

    // 设置、取消收藏标签
    private void setFavoriteLabel(ImageView iv, ContentModel contentModel) {
        // A favorite value above zero shows btn_collect_2; zero or below shows btn_collect_1.
        if (contentModel.getFavorite() > 0)
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_collect_2));
        else
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_collect_1));
    }

    // 收藏标签点击监听响应类
    class FavoriteLabelClickListener implements View.OnClickListener {
        private static final String Message_Favorite = "Collected to Favorite!";
        private static final String Message_Un_Favorite = "Removed from Favorite!";

        /**
         * The item captured at bind time; its favorite value is read again on each click to decide
         * which way to flip.
         */
        private ContentModel contentModel;

        public FavoriteLabelClickListener(ContentModel contentModel) {
            this.contentModel = contentModel;
        }

        @Override
        public void onClick(View v) {
            // 进行收藏反转
            if (contentModel.getFavorite() > 0) {
                // 取消收藏
                FavoriteContentManager.getInstance().deleteFavoriteContent(contentModel);
                Toast.makeText(context, Message_Un_Favorite, Toast.LENGTH_SHORT).show();

                // Only the removal path notifies the adapter, so every row rebinds with its
                // current favorite state.
                notifyDataSetChanged();
            } else {
                // 收藏
                FavoriteContentManager.getInstance().markFavoriteContent(contentModel);
                Toast.makeText(context, Message_Favorite, Toast.LENGTH_SHORT).show();
            }

            // 修改标签样式
            setFavoriteLabel((ImageView) v, contentModel);

            // 同步收藏页
            PageManager.updatePage(PageManager.PAGE_FAVORITE);
        }
    }
}
