/*
 * Gson-mapped carousel entry with a destination, a name, and up to four URL variants each for a
 * main image and a small image. getImage and getSmallImage choose a variant from the screen-size
 * class that TheApp reports, then fall back to @2x and then @1x; the per-variant getters return
 * the raw fields.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;
import com.evvatro.android.ScreenSize;
import com.evvatro.android.TheApp;

import java.io.Serializable;

public class CarouselItem implements Serializable {
    /**
     * The click listeners post this value as a TaggedValue; when it is null,
     * ShareItemClickListener loads the carousel image instead.
     */
    private String destination;
    private String name;

    @SerializedName("image@1x")
    private String image1x;

    @SerializedName("image@2x")
    private String image2x;

    @SerializedName("image@large")
    private String image_large;

    @SerializedName("smallImage@large")
    private String smallImage_large;

    @SerializedName("image@xlarge")
    private String image_xlarge;

    @SerializedName("smallImage@xlarge")
    private String smallImage_xlarge;

    @SerializedName("smallImage@1x")
    private String smallImage1x;

    @SerializedName("smallImage@2x")
    private String smallImage2x;

    public String getDestination() {
        return destination;
    }

    /**
     * Checks in order: the xlarge URL only on an Xlarge screen, the large URL only on a Large
     * screen, then image2x, then image1x, else null. On a Large screen with image_large null and
     * image2x set, image2x is returned. On an Xlarge screen image_large is never chosen, even when
     * image_xlarge is null.
     */
    public String getImage() {
        return image_xlarge != null && TheApp.getScreenSize() == ScreenSize.Xlarge ?
                image_xlarge:
                image_large != null && TheApp.getScreenSize() == ScreenSize.Large ?
                        image_large:
                        image2x != null ?
                                image2x :
                                image1x != null ?
                                        image1x :
                                        null;
    }

    /**
     * Uses the same order as getImage, applied to the small-image fields.
     */
    public String getSmallImage() {
        return smallImage_xlarge != null && TheApp.getScreenSize() == ScreenSize.Xlarge ?
                smallImage_xlarge:
                smallImage_large != null && TheApp.getScreenSize() == ScreenSize.Large ?
                        smallImage_large:
                        smallImage2x != null ?
                                smallImage2x :
                                smallImage1x != null ?
                                        smallImage1x :
                                        null;
    }

    public String getName() {
        return name;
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

    public String getSmallImage_large() {
        return smallImage_large;
    }

    public String getImage_xlarge() {
        return image_xlarge;
    }

    public String getSmallImage_xlarge() {
        return smallImage_xlarge;
    }

    public String getSmallImage1x() {
        return smallImage1x;
    }

    public String getSmallImage2x() {
        return smallImage2x;
    }
}
