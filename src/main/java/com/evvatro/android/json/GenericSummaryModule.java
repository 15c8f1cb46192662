/*
 * Holds a summary card's title, description and up to four image URLs that Gson fills from the
 * "contentImage@..." keys. getContentImage picks one of them to suit the device's screen size.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;
import com.evvatro.android.TheApp;
import com.evvatro.android.ScreenSize;

import java.io.Serializable;

public class GenericSummaryModule extends SummaryModule implements Serializable {
	private String contentDescription;
    @SerializedName("contentImage@1x")
    private String contentImage1x;
    @SerializedName("contentImage@2x")
    private String contentImage2x;
    
    @SerializedName("contentImage@large")
    private String contentImage_large;

    @SerializedName("contentImage@xlarge")
    private String contentImage_xlarge;
    
    private String contentTitle;
    
    public String getContentDescription() {
        return contentDescription;
    }
    
    /**
     * xlarge is used only on an Xlarge screen and large only on a Large screen. Otherwise it falls
     * back to 2x, then to 1x. For example, on a Large screen with only 1x and xlarge set, the
     * result is 1x. It returns null when no variant is set.
     */
    public String getContentImage() {
    	if (contentImage_xlarge!=null && ScreenSize.Xlarge == TheApp.getScreenSize()) {
    		return contentImage_xlarge;
    	} else if (contentImage_large!=null && ScreenSize.Large == TheApp.getScreenSize()) {
    		return contentImage_large;
    	} else if (contentImage2x!=null) {
    		return contentImage2x;
    	} else if (contentImage1x!=null) {
    		return contentImage1x;
    	}
    	return null;
    }

    public String getContentImage1x() {
        return contentImage1x;
    }

    public String getContentImage2x() {
        return contentImage2x;
    }

    public String getContentImage_large() {
		return contentImage_large;
	}

	public String getContentImage_xlarge() {
		return contentImage_xlarge;
	}

	public String getContentTitle() {
        return contentTitle;
    }
}
