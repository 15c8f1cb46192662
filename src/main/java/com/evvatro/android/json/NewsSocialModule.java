/*
 * Module carrying four background image variants and a list of featured Media, read by Gson from
 * "backgroundImage@..." keys and a featured array. No selection by screen size happens here, so
 * callers choose among the background getters themselves.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class NewsSocialModule extends Module implements Serializable {

    @SerializedName("backgroundImage@1x")
    private String backgroundImage1x;
    
    @SerializedName("backgroundImage@2x")
    private String backgroundImage2x;
    
    @SerializedName("backgroundImage@large")
    private String backgroundImage_large;

    @SerializedName("backgroundImage@xlarge")
    private String backgroundImage_xlarge;
    
    /**
     * The element type is the abstract Media, so the concrete element types depend on the Gson
     * adapters in use.
     */
    private List<Media> featured;
    
    public String getBackgroundImage1x() {
		return backgroundImage1x;
	}

	public String getBackgroundImage2x() {
		return backgroundImage2x;
	}

	public String getBackgroundImage_large() {
		return backgroundImage_large;
	}

	public String getBackgroundImage_xlarge() {
		return backgroundImage_xlarge;
	}

	public List<Media> getFeatured() {
        return featured==null ? Collections.<Media>emptyList() : featured;
    }

}
