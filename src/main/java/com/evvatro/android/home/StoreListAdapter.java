/*
 * Shows a store module's products as rows of image and title and routes a tap to the action that
 * fits the product's kind. Like the carousel adapter, it keeps a flat width-and-height array
 * filled by onLayoutChange once a thumbnail has drawn, applies known sizes in getItemView, and
 * exposes the same array through getImageSizes so a later instance can take it back. One adapter
 * instance serves as click listener for every row and finds the product through the row's
 * ViewHolder position.
 */
package com.evvatro.android.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evvatro.android.R;
import com.evvatro.android.TheApp;
import com.evvatro.android.model.DialogEvent;
import com.evvatro.android.model.TaggedValue;
import com.evvatro.android.json.CustomStoreProduct;
import com.evvatro.android.json.PromoCodeProduct;
import com.evvatro.android.json.StoreModule;
import com.evvatro.android.json.StoreProduct;
import com.evvatro.android.views.BaseItemAdapter;
import com.evvatro.android.views.NetworkImageView;
import de.greenrobot.event.EventBus;

public class StoreListAdapter
    extends BaseItemAdapter<StoreProduct>
    implements View.OnClickListener, View.OnLayoutChangeListener {

    private LayoutInflater inflater;
    private int[] imageSizes;
    private Typeface typeface;
    private float titleSize;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;

    public StoreListAdapter(Context context, StoreModule store, int[] sizes) {
        super(context, R.layout.list_item_store_tablet);

        inflater = LayoutInflater.from(context);

        typeface = Typeface.createFromAsset(context.getAssets(),
                "BankGothicPro-Bold.otf");

        // Two slots per product, width then height, in the store's product order, which matches
        // the adapter positions added below; position 2 uses indices 4 and 5.
        imageSizes = new int[store.getProducts().size() * 2];
        // Saved sizes are applied only on an exact length match; any change in product count
        // leaves all slots zero so every row is measured again.
        if (sizes != null && sizes.length == imageSizes.length) {
            System.arraycopy(sizes, 0, imageSizes, 0, imageSizes.length);
        }

        for (StoreProduct product: store.getProducts()) {
            this.add(product);
        }

        Resources r = context.getResources();
        titleSize      = r.getDimension(R.dimen.store_list_item_title_size);
        shadowRadius   = r.getDimension(R.dimen.store_list_item_title_shadow_radius);
        shadowDx       = r.getDimension(R.dimen.store_list_item_title_shadow_dx);
        shadowDy       = r.getDimension(R.dimen.store_list_item_title_shadow_dy);
        shadowColor    = r.getColor(R.color.store_list_item_title_shadow_color);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        StoreProduct item = getItem(position);

        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_store_tablet, null);

            vh = new ViewHolder();
            convertView.setTag(vh);

            vh.thumbnail = (NetworkImageView) convertView.findViewById(R.id.store_list_item_thumb);
            vh.titleView = (TextView) convertView.findViewById(R.id.store_list_item_title);

            vh.titleView.setTypeface(typeface);
            // The dimension is already in pixels, as in the carousel adapter.
            vh.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            vh.titleView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        } else {
            vh = (ViewHolder) convertView.getTag();
            // Drops any listener left from the row's last position; it is added back below only if
            // this position has no size yet.
            convertView.removeOnLayoutChangeListener(this);
        }

        int width = imageSizes[position * 2];
        int height = imageSizes[position * 2 + 1];

        if (width > 0 && height > 0) {
            ViewGroup.LayoutParams params = vh.thumbnail.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(width, height);
                vh.thumbnail.setLayoutParams(params);
            } else {
                params.width = width;
                params.height = height;
            }
        } else {
            // A reused row may keep the fixed size of its previous position; the layout's sizes
            // come back so this position's own size is measured.
            vh.thumbnail.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            vh.thumbnail.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Kept until a layout with a drawable present records the size in onLayoutChange.
            convertView.addOnLayoutChangeListener(this);
        }

        vh.position = position;

        // The large image is preferred; the regular one is used only when it is null.
        if (item.getLargeProductImage() != null) {
            vh.thumbnail.setImageUrl(item.getLargeProductImage(), TheApp.getImageLoader());
        } else {
            vh.thumbnail.setImageUrl(item.getProductImage(), TheApp.getImageLoader());
        }
        vh.titleView.setText(item.getName());

        // Every row shares this adapter as listener; onClick reads the row's tag to find which
        // product was tapped.
        convertView.setOnClickListener(this);

        return convertView;
    }

    public int[] getImageSizes() {
        return imageSizes;
    }

    @Override
    public void onClick(View convertView) {
        // vh.position is the position last bound to this row, so a recycled row reports its
        // current product.
        ViewHolder vh = (ViewHolder) convertView.getTag();
        StoreProduct product = getItem(vh.position);

        // Checks run in order and the first with a non-null URL wins: a custom product URL, then a
        // promo code base, then the Play purchase URL, then the destination URL; a product with
        // none gets a short error toast.
        if (product instanceof CustomStoreProduct && ((CustomStoreProduct) product).getProductUrl() != null) {
            // The boolean flags differ between the custom and promo dialogs; their meaning lies
            // with DialogEvent.
            EventBus.getDefault().post(
                new DialogEvent(((CustomStoreProduct) product).getProductUrl(),
                false, true, false));
        } else if (product instanceof PromoCodeProduct && ((PromoCodeProduct) product).getPromoCodeUrlBase() != null) {
            EventBus.getDefault().post(
                new DialogEvent(((PromoCodeProduct) product).getPromoCodeUrlBase(),
                true, false, true));
        } else if (product.getGooglePlayPurchaseUrl() != null) {
            EventBus.getDefault().post(new TaggedValue(product.getGooglePlayPurchaseUrl(), false));
        } else if (product.getAndroidDestinationUrl() != null) {
            EventBus.getDefault().post(new TaggedValue(product.getAndroidDestinationUrl(), false));
        } else {
            Toast.makeText(this.getContext(), "Oops, something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Layouts before the image arrives are ignored and the listener stays, so the stored size
        // is the one with the image in place.
        if (holder.thumbnail.getDrawable() != null) {
            imageSizes[holder.position * 2] = holder.thumbnail.getWidth();
            imageSizes[holder.position * 2 + 1] = holder.thumbnail.getHeight();
            v.removeOnLayoutChangeListener(this);
        }
    }

}
