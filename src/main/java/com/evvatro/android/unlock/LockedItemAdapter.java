/*
 * Shows the fragment's unlockable carousel items as thumbnails of fixed height. While the fragment
 * reports itself locked, each loaded thumbnail gets an overlay view sized to the image. getView
 * binds a row, sets the image URL and attaches a ThumbnailLoadListener that resizes the overlay
 * when the image arrives; updateThumbnailLayout is the sizing step both use. Row clicks are wired
 * only when unlocked and go to LockedItemClickListener, which reads the position stored in the
 * row's ViewHolder tag.
 */
package com.evvatro.android.unlock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.evvatro.android.R;
import com.evvatro.android.TheApp;
import com.evvatro.android.fragments.ShareToUnlockFragment;
import com.evvatro.android.home.ViewHolder;
import com.evvatro.android.json.CarouselItem;
import com.evvatro.android.views.NetworkImageView;

public class LockedItemAdapter extends ArrayAdapter<CarouselItem> {

    private static final String TAG = LockedItemAdapter.class.getSimpleName();

    /**
     * Package-private so ThumbnailLoadListener can reach the fragment's height and load callback.
     */
    ShareToUnlockFragment controller;

    private LayoutInflater inflater;

    public LockedItemAdapter(Context context, ShareToUnlockFragment controller) {
        super(context, R.layout.list_item_locked, controller.getModule().getUnlockableMediaItems());
        this.controller = controller;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Scales the overlay to the drawable's aspect ratio at the locked scroll view height: a
     * 400x300 drawable at height 150 gives w = 400 * 150 / 300 = 200. When there is no drawable
     * yet, or the fragment is unlocked, the overlay is hidden.
     */
    final void updateThumbnailLayout(NetworkImageView thumbnailView, View opacityView) {
        if (controller.isLocked() && thumbnailView.getDrawable() != null) {
            int h = controller.getLockedScrollViewHeight();
            int w = (int) (((float) thumbnailView.getDrawable().getIntrinsicWidth() * (float) h /
                    (float)thumbnailView.getDrawable().getIntrinsicHeight()));
            opacityView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
            opacityView.setVisibility(View.VISIBLE);
        } else {
            opacityView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final View itemView;
        ViewHolder viewHolder;
        if (convertView == null) {
            // create the view
            itemView = inflater.inflate(R.layout.list_item_locked, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.thumbnail = (NetworkImageView) itemView.findViewById(R.id.share_locked_list_item_thumb);
            itemView.setTag(viewHolder);
        } else {
            itemView = convertView;
            // get the view holder
            viewHolder = (ViewHolder) itemView.getTag();
        }
        // LockedItemClickListener reads this position, so it must be refreshed on every bind of a
        // recycled row.
        viewHolder.position = i;

        int h = controller.getLockedScrollViewHeight();

        viewHolder.thumbnail.setImageUrl(getItem(i).getImage(), TheApp.getImageLoader());
        viewHolder.thumbnail.setMinimumHeight(h);
        viewHolder.thumbnail.setMaxHeight(h);

        View opacityView = itemView.findViewById(R.id.share_locked_list_item_opacity);
        // Sizes the overlay from whatever drawable the view holds at this point; the listener set
        // below repeats this once the image loads.
        updateThumbnailLayout(viewHolder.thumbnail, opacityView);

        viewHolder.thumbnail.setListener(new ThumbnailLoadListener(this, opacityView));

        if (controller.isLocked()) {
            // Setting a null listener clears one left over from an earlier unlocked bind of this
            // recycled row.
            itemView.setOnClickListener(null);
        } else {
            itemView.setOnClickListener(new LockedItemClickListener(this));
        }

        return itemView;
    }

}
