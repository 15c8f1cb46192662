/*
 * Binds home carousel items to rows of thumbnail and title, and remembers each thumbnail's
 * laid-out size so later binds can fix the size up front. Sizes live in one flat array shared by
 * getItemView, which applies or clears them, and onLayoutChange, which fills them in once an image
 * has drawn; getImageSizes hands out that same array, which a later constructor call can take back
 * as its sizes argument.
 */
package com.evvatro.android.home;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvatro.android.R;
import com.evvatro.android.TheApp;
import com.evvatro.android.views.BaseItemAdapter;
import com.evvatro.android.views.NetworkImageView;

public class HomeCarouselAdapter
    extends BaseItemAdapter<HomeCarouselItem>
    implements View.OnLayoutChangeListener {

    private final float titleTextSize;
    private LayoutInflater inflater;
    /**
     * Two slots per item, width then height: position 3 uses indices 6 and 7. Zero in either slot
     * means not yet measured.
     */
    private int[] imageSizes;
    private Typeface typeface;

    public HomeCarouselAdapter(Context context, HomeCarouselItem[] objects, int[] sizes) {
        super(context, R.layout.list_item_home, objects);
        
        inflater = LayoutInflater.from(context);

        typeface = Typeface.createFromAsset(context.getAssets(),
                "HelveticaNeueLTStd-MdCn.otf");

        imageSizes = new int[objects.length * 2];
        // Saved sizes are used only when their length matches exactly; otherwise every slot stays
        // zero and each row is measured again.
        if (sizes != null && sizes.length == imageSizes.length) {
            System.arraycopy(sizes, 0, imageSizes, 0, imageSizes.length);
        }

        titleTextSize = context.getResources().getDimension(R.dimen.home_carousel_item_title_fontSize);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        HomeCarouselItem item = getItem(position);

        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_home, parent, false);

            vh = new ViewHolder();
            convertView.setTag(vh);

            vh.thumbnail = (NetworkImageView) convertView.findViewById(R.id.home_carousel_item_thumb);
            vh.titleView = (TextView) convertView.findViewById(R.id.home_carousel_item_title);

            vh.titleView.setTypeface(typeface);
            vh.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        } else {
            vh = (ViewHolder) convertView.getTag();
            // The row may still carry the listener from its last position; it is added again below
            // only when this position lacks a size.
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
            vh.thumbnail.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            vh.thumbnail.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Stays attached until onLayoutChange sees a drawable, so layouts before the image
            // loads record nothing.
            convertView.addOnLayoutChangeListener(this);
        }

        // onLayoutChange reads this to pick which slots to write.
        vh.position = position;

        vh.thumbnail.setImageUrl(item.imageUrl, TheApp.getImageLoader());
        vh.titleView.setText(item.title);

        // A new listener per bind, so the click carries this position's item rather than the row's
        // earlier one.
        convertView.setOnClickListener(new HomeItemClickListener(this, item));

        return convertView;
    }

    public int[] getImageSizes() {
        return imageSizes;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder.thumbnail.getDrawable() != null) {
            imageSizes[holder.position * 2]     = holder.thumbnail.getWidth();
            imageSizes[holder.position * 2 + 1] = holder.thumbnail.getHeight();
            v.removeOnLayoutChangeListener(this);
        }
    }

}
