/*
 * Media item for a single picture, with a title, a description and up to four image URLs keyed
 * "image@1x", "image@2x", "image@large" and "image@xlarge". getLargeUrl picks the variant that
 * suits the current screen size.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;
import com.evvatro.android.TheApp;
import com.evvatro.android.ScreenSize;

import java.io.Serializable;

public class ImageContent extends Media implements Serializable {
	private String description;
	@SerializedName("image@1x")
	private String image1x;
	@SerializedName("image@2x")
	private String image2x;
	
	@SerializedName("image@large")
    private String image_large;

    @SerializedName("image@xlarge")
    private String image_xlarge;
    
	private String title;
    
    public String getDescription() {
        return description;
    }

    public String getImage1x() {
        return image1x;
    }

    public String getImage2x() {
        return image2x;
    }

    public String getImage_large() {
		return image_large;
	}

	public String getImage_xlarge() {
		return image_xlarge;
	}
	
	/**
	 * xlarge is used only on Xlarge screens and large only on Large screens. Otherwise it falls
	 * back to 2x, then 1x. For example, a Normal-size screen with all four set gets 2x. It returns
	 * null when nothing is set.
	 */
	public String getLargeUrl() {
        if (image_xlarge != null && TheApp.getScreenSize()==ScreenSize.Xlarge)
            return image_xlarge;
        if (image_large != null && TheApp.getScreenSize()==ScreenSize.Large)
            return image_large;
        if (image2x != null)
            return image2x;
        if (image1x != null)
            return image1x;
        return null;
    }
	
    public String getTitle() {
        return title;
    }

    /**
     * Only the 1x and 2x variants can be set in code. Setting them changes what getLargeUrl falls
     * back to.
     */
    public void setImage1x(String image1x) {
        this.image1x = image1x;
    }

    public void setImage2x(String image2x) {
        this.image2x = image2x;
    }
}
