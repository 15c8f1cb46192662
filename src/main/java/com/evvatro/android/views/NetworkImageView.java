package com.evvatro.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvatro.android.R;
import com.evvatro.android.image.ImageLoader;
import com.evvatro.android.image.ImageResponse;

/**
 * ImageView that requests its bitmap through ImageLoader once its size is known, then fades it in
 * over fadeDuration.
 */
public class NetworkImageView extends ImageView {
    /** The URL of the network image to load */
    private String url;
    
    private boolean canRotate;

    /**
     * Resource ID of the image to be used as a placeholder until the network image is loaded.
     */
    int defaultImageResId;

    /**
     * Resource ID of the image to be used if the network response fails.
     */
    int errorImageResId;

    /** Local copy of the ImageLoader. */
    private ImageLoader imageLoader;

    /** Current ImageContainer. (either in-flight or finished) */
    private ImageResponse imageContainer;
    
    ImageLoadListener listener;
    long fadeStart = 0;
    long fadeEnd = 0;
    /**
     * In nanoseconds: 125000000 ns is 1/8 s, the same as the revealInterval default.
     */
    long fadeDuration = 125000000;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            // obtainAttributes reads only the AttributeSet, so theme and style values are not
            // resolved here.
            TypedArray a = context.getResources().obtainAttributes(attrs, new int[]{R.attr.revealInterval});
            try {
                if (a.hasValue(0)) {
                    float interval = a.getFloat(0, 1.0f / 8);
                    // revealInterval is in seconds, so 0.5 becomes 500000000 ns. Negative values
                    // fall back to 1/8 s.
                    fadeDuration = (long) ((interval < 0 ? 1.0f / 8 : interval) * 1e9f);
                }
            } finally {
                a.recycle();
            }
        }
    }
    
    /**
     * Sets URL of the image that should be loaded into this view.
     *
     * @param url The URL that should be loaded into this ImageView.
     * @param imageLoader ImageLoader that will be used to make the request.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
    	setImageUrl(url, imageLoader, false);
    }
    
    /**
     * Sets URL of the image that should be loaded into this view.
     *
     * @param url The URL that should be loaded into this ImageView.
     * @param imageLoader ImageLoader that will be used to make the request.
     * @param canRotate passed on to the image loader with the request.
     */
    public void setImageUrl(String url, ImageLoader imageLoader, boolean canRotate) {
        this.url = url;
        // imageLoader must be non-null whenever url is non-empty, because loadImage calls it.
        this.imageLoader = imageLoader;
        this.canRotate = canRotate;
        // The URL has potentially changed. See if we need to load it.
        loadImage(false);
    }

    /**
     * Sets the default image resource ID to be used for this view until the attempt to load it
     * completes.
     */
    public void setDefaultImageResId(int defaultImage) {
        defaultImageResId = defaultImage;
    }

    /**
     * Sets the error image resource ID to be used for this view in the event that the image
     * requested fails to load.
     */
    public void setErrorImageResId(int errorImage) {
        errorImageResId = errorImage;
    }

    /**
     * Loads the image for the view if it isn't already loaded.
     *
     * @param isInLayoutPass True if this was invoked from a layout pass, false otherwise.
     */
    private void loadImage(boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();
        
		// Layout params must already be set, so the view has to be in a parent or inflated.
		boolean isFullyWrapContent = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
				&& getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view, hold off on loading the image.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        // if the URL to be loaded in this view is empty, cancel any old requests and clear the
        // currently loaded image.
        if (TextUtils.isEmpty(url)) {
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            setImageBitmap(null);
            return;
        }

        // if there was an old request in this view, check if it needs to be canceled.
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            // For the same URL no new request is made. The listener hears fromCache true only if
            // the bitmap has already arrived, and not from a layout pass, where a listener that
            // sets layout params would ask for the next pass.
            if (imageContainer.getRequestUrl().equals(url)) {
                // if the request is from the same URL, return.
            	if(!isInLayoutPass && imageContainer.getBitmap() != null && listener != null)
					listener.onImageLoaded(this, true, isInLayoutPass);
                return;
            } else {
                // if there is a pre-existing request, cancel it if it's fetching a different URL.
                imageContainer.cancelRequest();
                setImageBitmap(null);
            }
        }

		// A wrap-content view can reach here before layout, so the measured size is used instead;
		// it may still be 0.
		width = width == 0 ? getMeasuredWidth() : width;
		height = height == 0 ? getMeasuredHeight() : height;
			
		// The pre-existing content of this view didn't match the current URL. Load the new image
        // from the network.
        ImageResponse newContainer = imageLoader.get(url,
                new NetworkImageListener(this, isInLayoutPass), width, height, canRotate);
        
        // update the ImageContainer to be the new bitmap container.
        imageContainer = newContainer;
    }

    public void setListener(ImageLoadListener listener) {
    	this.listener = listener;
    }
    
    public ImageLoadListener getListener() {
    	return listener;
    }
    
    @Override
    protected void drawableStateChanged() {
    	super.drawableStateChanged();
    	// Redraws on every drawable state change, such as pressed or focused.
    	invalidate();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        if (imageContainer != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            imageContainer.cancelRequest();
            setImageBitmap(null);
            // also clear out the container so we can reload the image if necessary.
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	float alpha = 1.0f;
    	long time = System.nanoTime();
    	// Before any image arrives both times are 0, so alpha stays 1. For example, 62.5 ms into a
    	// 125 ms fade gives 0.5.
    	if(time < fadeEnd && time >= fadeStart && fadeEnd > fadeStart) {
    		alpha = (float)(time - fadeStart) / (fadeEnd - fadeStart);
    	}
    	
    	setAlpha(alpha);
    	super.onDraw(canvas);
    	// Frames keep being requested until the fade reaches full opacity.
    	if(alpha < 1.0f)
            invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Passing true makes a bitmap that is available at once be posted, not set inside this
        // layout pass.
        loadImage(true);
    }

	public void setCanRotate(boolean canRotate) {
		this.canRotate = canRotate;
	}
}
