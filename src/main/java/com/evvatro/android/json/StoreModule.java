/*
 * Store module record filled by Gson: background and hero banner images, each in four @-keyed
 * variants, plus a product list. getBackgroundImage and getHeroBannerImage pick a variant from the
 * app's screen size using the same fallback order, and getProducts never returns null.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;
import com.evvatro.android.TheApp;
import com.evvatro.android.ScreenSize;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class StoreModule extends Module implements Serializable {

    @SerializedName("backgroundImage@1x")
    private String backgroundImage1x;
    @SerializedName("backgroundImage@2x")
    private String backgroundImage2x;
    @SerializedName("backgroundImage@large")
    private String backgroundImage_large;
    @SerializedName("backgroundImage@xlarge")
    private String backgroundImage_xlarge;

    @SerializedName("heroBannerImage@1x")
    private String heroBannerImage1x;
    @SerializedName("heroBannerImage@2x")
    private String heroBannerImage2x;
    @SerializedName("heroBannerImage@large")
    private String heroBannerImage_large;
    @SerializedName("heroBannerImage@xlarge")
    private String heroBannerImage_xlarge;

	private List<StoreProduct> products;

	/**
	 * Uses the xlarge variant only on an Xlarge screen and large only on a Large screen, then 2x,
	 * then 1x on any screen, else null. A Large screen with no large image therefore gets 2x.
	 */
	public String getBackgroundImage() {
		if (backgroundImage_xlarge != null && TheApp.getScreenSize() == ScreenSize.Xlarge) {
		    return backgroundImage_xlarge;
		}
		else if (backgroundImage_large != null && TheApp.getScreenSize() == ScreenSize.Large) {
		    return backgroundImage_large;
		}
		else if (backgroundImage2x != null) {
		    return backgroundImage2x;
		}
		else if (backgroundImage1x != null) {
		    return backgroundImage1x;
		}
		return null;
	}

	public String getBackgroundImage1x() {
		return backgroundImage1x;
	}

	public String getBackgroundImage2x() {
        return backgroundImage2x;
	}
	
	/**
	 * Same selection as getBackgroundImage, applied to the hero banner fields; a screen of any
	 * other size skips both size-specific variants and goes straight to 2x, then 1x.
	 */
	public String getHeroBannerImage() {
        if (heroBannerImage_xlarge != null && TheApp.getScreenSize() == ScreenSize.Xlarge) {
            return heroBannerImage_xlarge;
        }
        else if (heroBannerImage_large != null && TheApp.getScreenSize() == ScreenSize.Large) {
            return heroBannerImage_large;
        }
        else if (heroBannerImage2x != null) {
            return heroBannerImage2x;
        }
        else if (heroBannerImage1x != null) {
            return heroBannerImage1x;
        }
        return null;
	}

	public String getHeroBannerImage1x() {
        return heroBannerImage1x;
	}

	public String getHeroBannerImage2x() {
        return heroBannerImage2x;
	}

	public List<StoreProduct> getProducts() {
	    // A missing products key yields the shared immutable empty list, which rejects adds; a
	    // list that is present is returned live.
	    if (products == null) return Collections.emptyList();
	    return products;
	}

}
