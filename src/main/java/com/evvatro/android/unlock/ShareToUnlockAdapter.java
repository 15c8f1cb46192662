/*
 * Binds the fragment's shareable carousel items to rows with a thumbnail, a title and a share
 * button, through BaseItemAdapter's getItemView hook. The constructor reads the title typeface
 * from assets and the text size and shadow values from resources, once per adapter. Only newly
 * inflated rows are styled, since recycled rows keep their styling. Title and button clicks go to
 * ShareButtonClickListener, which loads the item's image; thumbnail clicks go to
 * ShareItemClickListener, which posts the destination when there is one.
 */
package com.evvatro.android.unlock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvatro.android.R;
import com.evvatro.android.TheApp;
import com.evvatro.android.fragments.ShareToUnlockFragment;
import com.evvatro.android.home.ViewHolder;
import com.evvatro.android.json.CarouselItem;
import com.evvatro.android.views.BaseItemAdapter;
import com.evvatro.android.views.NetworkImageView;

public class ShareToUnlockAdapter extends BaseItemAdapter<CarouselItem> {

    private static final String TAG = ShareToUnlockAdapter.class.getSimpleName();

    /**
     * Package-private so the click listeners can reach the fragment through adapter.controller.
     */
    ShareToUnlockFragment controller;

    private LayoutInflater inflater;
    private Typeface typeface;
    private float textSize;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;

    public ShareToUnlockAdapter(Context context, ShareToUnlockFragment controller) {
        super(context, R.layout.list_item_share_to_unlock, controller.getModule().getShareableMediaItems());
        this.controller = controller;
        inflater = LayoutInflater.from(context);
        // Loaded once here and reused by every row rather than loaded on each bind.
        typeface = Typeface.createFromAsset(context.getAssets(), "BankGothicPro-Bold.otf");
        Resources resources = context.getResources();
        // getDimension returns pixels, which is why the title size is applied later with
        // COMPLEX_UNIT_PX rather than as sp.
        textSize = resources.getDimension(R.dimen.share_item_text_size);
        shadowRadius = resources.getDimension(R.dimen.store_list_item_title_shadow_radius);
        shadowDx = resources.getDimension(R.dimen.store_list_item_title_shadow_dx);
        shadowDy = resources.getDimension(R.dimen.store_list_item_title_shadow_dy);
        // The shadow values come from the store list title resources, so changing those resources
        // also changes these titles.
        shadowColor = resources.getColor(R.color.store_list_item_title_shadow_color);
    }

    @Override
    public View getItemView(int i, View convertView, ViewGroup viewGroup) {
        final CarouselItem item = getItem(i);
        View itemView;
        ViewHolder viewHolder;
        // New rows are inflated without a parent, so the row layout's root layout params are not
        // applied. Their fixed styling is set once in this branch.
        if (convertView == null) {
            // create the view
            itemView = inflater.inflate(R.layout.list_item_share_to_unlock, null);
            // get the view holder
            viewHolder = new ViewHolder();
            itemView.setTag(viewHolder);
            // get the view controls
            viewHolder.thumbnail = (NetworkImageView) itemView.findViewById(R.id.share_list_item_thumb);
            viewHolder.titleView = (TextView) itemView.findViewById(R.id.share_list_item_title);
            viewHolder.titleView.setTypeface(typeface);
            // set values
            viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            viewHolder.titleView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        } else {
            itemView = convertView;
            // get the view holder
            viewHolder = (ViewHolder) itemView.getTag();
        }
        // setup any listeners, on every bind, so a reused row acts on its current item
        itemView.findViewById(R.id.share_list_item_thumb).setOnClickListener(new ShareItemClickListener(this, item));
        // The title and the button share one behavior, each through its own listener instance for
        // the same item.
        itemView.findViewById(R.id.share_list_item_title).setOnClickListener(new ShareButtonClickListener(this, item));
        itemView.findViewById(R.id.share_list_button).setOnClickListener(new ShareButtonClickListener(this, item));
        viewHolder.position = i;

        // getImage chooses the URL variant for the current screen-size class.
        viewHolder.thumbnail.setImageUrl(item.getImage(), TheApp.getImageLoader());
        viewHolder.titleView.setText(item.getName());

        return itemView;
    }

}
