/*
 * Shows stickers as cells whose images are decoded from PNG files under the "stickers/" asset
 * folder, each with an optional favorite toggle. Tapping a cell can first hide the floating
 * window, then shares the sticker through a send chooser; if that throws, it starts MainActivity
 * with the file name instead. Favorites are kept in shared preferences as one string of names,
 * each followed by a comma, and in the favorite flag of each model. On the favorite page,
 * un-favoriting a sticker also clears its flag in the two target lists and removes it from this
 * adapter's list. The adapter shows nothing until updateData supplies a list.
 */
package com.prilaren.textemoticons.floatwindow.page.art;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.dilychang.dabemoji.R;
import com.prilaren.common.res.AssetUtil;
import com.prilaren.common.res.SdUtil;
import com.prilaren.googleanalysis.GaManager;
import com.prilaren.textemoticons.MainActivity;
import com.prilaren.textemoticons.floatwindow.event.MoticonsEventDispatcher;
import com.prilaren.textemoticons.floatwindow.page.ContentModelClickListener;
import com.prilaren.textemoticons.floatwindow.page.PageManager;
import com.prilaren.textemoticons.helper.SharedPreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the item click listener, so the owning AdapterView must register it for
 * tap-to-share to work.
 */
public class StickerContentAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context context;

    /**
     * Starts empty, so getCount is 0 before updateData. After updateData this holds the caller's
     * own list object, so removals made here change that list too.
     */
    private List<StickerModel> dataList = new ArrayList<>();

    private boolean needFavorite = true;
    private boolean isFavoritePage;
    /**
     * Other sticker lists whose copies of a sticker are un-favorited too when it is removed from
     * the favorite page; only read when isFavoritePage is true.
     */
    private List<StickerModel> targetList1;
    private List<StickerModel> targetList2;

    public StickerContentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the new references; nothing redraws until notifyDataSetChanged runs on this
     * adapter.
     */
    public void updateData(List<StickerModel> dataList, boolean needFavorite, boolean isFavoritePage, List<StickerModel> targetList1, List<StickerModel> targetList2) {
        this.dataList = dataList;
        // needFavorite controls whether the favorite icon is shown at all; isFavoritePage marks
        // this adapter as showing the favorite page itself.
        this.needFavorite = needFavorite;
        this.isFavoritePage = isFavoritePage;
        this.targetList1 = targetList1;
        this.targetList2 = targetList2;

    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so getView is never asked for one.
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

        // Recycled cells keep their inflated layout; only a fresh cell is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sticker_item_view, null);
        }

        // The show animation restarts on every bind, including when a recycled view is rebound.
        convertView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.content_show_anim));

        StickerModel stickerModel = dataList.get(position);


        ImageView stickerImage = convertView.findViewById(R.id.sticker_image);
        // Cleared first so a recycled cell doesn't keep the previous sticker's image when no asset
        // stream is found.
        stickerImage.setImageBitmap(null);
        // A model named "cat" reads the asset "stickers/cat.png".
        InputStream bitmapStream = AssetUtil.instance.getFileStream("stickers/" + stickerModel.getName() + ".png");
        if (bitmapStream != null) {
            stickerImage.setImageBitmap(BitmapFactory.decodeStream(bitmapStream));
            try {
                // Closed only after decodeStream has read it; a close failure is just logged.
                bitmapStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        ImageView favoriteTag = convertView.findViewById(R.id.sticker_drop_down_icon);
        if (needFavorite) {
            favoriteTag.setVisibility(View.VISIBLE);
            setFavoriteLabel(favoriteTag, stickerModel);
            // A new listener is made on each bind and holds the position the cell had at that
            // time.
            favoriteTag.setOnClickListener(new FavoriteLabelClickListener(position));

        } else {
            favoriteTag.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void setFavoriteLabel(ImageView iv, StickerModel stickerModel) {
        // Any favorite value above zero shows the filled icon; zero or below shows the empty one.
        if (stickerModel.getFavorite() > 0) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_collect_2));
        } else {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_collect_1));

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final StickerModel stickerModel = dataList.get(position);
        // The window is hidden before sharing so the chooser isn't covered by the floating view.
        if (ContentModelClickListener.isHideAfterCopy()) {
            PageManager.hidePopupArtView();
            MoticonsEventDispatcher.getInstance().dispatchFloatWindowHideEvent();

        }
        // Any exception from copying the file or starting the chooser leads to MainActivity, which
        // gets the file name in the "share_float" extra.
        try {
            shareImage(stickerModel.getName() + ".png");
        } catch (Exception e) {
            Intent intent=new Intent(context,MainActivity.class);
            intent.putExtra("share_float",stickerModel.getName() + ".png");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);

        }
        // Counted once per tap, on either the share path or the fallback path.
        GaManager.sendEvent("emoji_share");
    }

    public void shareImage(String imageName) {
        String mimeType = "image/*";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String defaultDir = "stickers";
        // The asset is copied out first because the share intent points at a file path, not at the
        // asset.
        AssetUtil.instance.copyFileToDir(defaultDir + File.separator + imageName, SdUtil.instance.getAppSubPath(defaultDir));
        shareIntent.setType(mimeType);
        // The file name is appended directly to the returned directory path, with no separator
        // added here.
        Uri shareUri = Uri.fromFile(new File(SdUtil.instance.getAppSubPath(defaultDir) + imageName));
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);

        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(Intent.createChooser(shareIntent, "share"));

    }


    /**
     * Recycles the bitmap behind a BitmapDrawable; other drawable types, a missing bitmap or an
     * already recycled one are left alone.
     */
    private void releaseImageViewResource(ImageView imageView) {
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Toggles the favorite state of the sticker at a fixed index and keeps the stored name string,
     * the icon and the favorite page in step.
     */
    class FavoriteLabelClickListener implements View.OnClickListener {
        private static final String Message_Favorite = "Collected to Favorite!";
        private static final String Message_Un_Favorite = "Removed from Favorite!";

        private int index;

        public FavoriteLabelClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Removal is deferred to the end because the icon update below still reads
            // dataList.get(index).
            boolean clean = false;
            if (dataList.get(index).getFavorite() > 0) {

                dataList.get(index).setFavorite(0);
                String favoriteIds = SharedPreferenceUtil.getInstance().getStickerFavorite(SharedPreferenceUtil.StickerFavorite, "");
                // Removes the name together with its trailing comma, e.g. "a,b,c," with "b"
                // becomes "a,c,".
                favoriteIds = favoriteIds.replace(dataList.get(index).getName() + ",", "");
                SharedPreferenceUtil.getInstance().setStickerFavorite(SharedPreferenceUtil.StickerFavorite, favoriteIds);
                Toast.makeText(context, Message_Un_Favorite, Toast.LENGTH_SHORT).show();
                if (isFavoritePage) {
                    clean = true;

                    // Each target list is un-flagged only at the first entry whose name matches;
                    // both lists must be non-null on the favorite page.
                    for (int i = 0; i < targetList1.size(); i++) {
                        if (targetList1.get(i).getName().equals(dataList.get(index).getName())) {
                            targetList1.get(i).setFavorite(0);
                            break;
                        }
                    }
                    for (int i = 0; i < targetList2.size(); i++) {
                        if (targetList2.get(i).getName().equals(dataList.get(index).getName())) {
                            targetList2.get(i).setFavorite(0);
                            break;
                        }
                    }
                }

                notifyDataSetChanged();
            } else {
                dataList.get(index).setFavorite(1);
                String favoriteIds = SharedPreferenceUtil.getInstance().getStickerFavorite(SharedPreferenceUtil.StickerFavorite, "");
                // Appends the name and a comma, e.g. "a," plus "b" gives "a,b,".
                favoriteIds = favoriteIds + dataList.get(index).getName() + ",";
                SharedPreferenceUtil.getInstance().setStickerFavorite(SharedPreferenceUtil.StickerFavorite, favoriteIds);
                Toast.makeText(context, Message_Favorite, Toast.LENGTH_SHORT).show();

            }
            // Redraws the tapped icon at once from the model's new state.
            setFavoriteLabel(((ImageView) v), dataList.get(index));
            // The favorite page is refreshed after both adding and removing.
            PageManager.updatePage(PageManager.PAGE_FAVORITE);
            // On the favorite page, an un-favorited sticker is dropped from the list
            if (clean) {
                // Later items shift down by one; the following notify rebinds them, so their
                // listeners get the new positions.
                dataList.remove(index);
                notifyDataSetChanged();
            }

        }
    }
}
