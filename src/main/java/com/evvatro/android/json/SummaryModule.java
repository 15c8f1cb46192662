/*
 * Summary module record holding action texts, destinations, and small and full images, each image
 * in four @-keyed variants read by Gson. getSmallImage and getFullImage each resolve one variant
 * from the app's screen size. The per-variant getters expose the raw values for callers that
 * choose differently, and StoreSummaryModule inherits all of this.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;
import com.evvatro.android.TheApp;
import com.evvatro.android.ScreenSize;

import java.io.Serializable;

public class SummaryModule extends Module implements Serializable {

	private String actionButtonTitle;
	private String actionDescription;
	private String actionDestination;
	private String destination;

    @SerializedName("smallImage@1x")
    private String smallImage1x;
    @SerializedName("smallImage@2x")
    private String smallImage2x;
    @SerializedName("smallImage@large")
    private String smallImage_large;
    @SerializedName("smallImage@xlarge")
    private String smallImage_xlarge;

    @SerializedName("fullImage@1x")
    private String fullImage1x;
    @SerializedName("fullImage@2x")
    private String fullImage2x;
    @SerializedName("fullImage@large")
    private String fullImage_large;
    @SerializedName("fullImage@xlarge")
    private String fullImage_xlarge;
	
	public String getActionButtonTitle() {
        return actionButtonTitle;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public String getActionDestination() {
        return actionDestination;
    }

    public String getDestination() {
		return destination;
	}

	/**
	 * Uses xlarge only on an Xlarge screen and large only on a Large screen, then 2x, then 1x
	 * whatever the size, and returns null when every candidate is skipped. On a Large screen with
	 * large and 2x both null, 1x is returned.
	 */
	public String getFullImage() {
		if (fullImage_xlarge != null && TheApp.getScreenSize() == ScreenSize.Xlarge) {
		    return fullImage_xlarge;
		}
		else if (fullImage_large != null && TheApp.getScreenSize() == ScreenSize.Large) {
		    return fullImage_large;
		}
		else if (fullImage2x != null) {
		    return fullImage2x;
		}
		else if (fullImage1x != null) {
		    return fullImage1x;
		}
		return null;
    }

	public String getFullImage1x() {
        return fullImage1x;
	}

	public String getFullImage2x() {
        return fullImage2x;
	}

    public String getFullImage_large() {
        return fullImage_large;
    }

    public String getFullImage_xlarge() {
        return fullImage_xlarge;
    }

	/**
	 * Same order as getFullImage but over the small image fields, so the two can resolve to
	 * different densities when different variants are present.
	 */
	public String getSmallImage() {
		if (smallImage_xlarge != null && TheApp.getScreenSize() == ScreenSize.Xlarge) {
		    return smallImage_xlarge;
		}
		else if (smallImage_large != null && TheApp.getScreenSize() == ScreenSize.Large) {
		    return smallImage_large;
		}
		else if (smallImage2x != null) {
		    return smallImage2x;
		}
		else if (smallImage1x != null) {
		    return smallImage1x;
		}
		return null;
	}

    public String getSmallImage_large() {
        return smallImage_large;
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
