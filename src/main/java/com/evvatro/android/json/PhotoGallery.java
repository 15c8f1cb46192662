/*
 * Media item for a photo gallery: a name, photo identifiers and two thumbnails. getPhotos returns
 * an empty list instead of null when the JSON had no photos.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class PhotoGallery extends Media implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized galleries readable as long as the fields stay
	 * compatible.
	 */
	static final long serialVersionUID = 1L;
	private String name;
    private List<String> photos;
    @SerializedName("thumbnail@1x")
    private String thumbnail1x;
    @SerializedName("thumbnail@2x")
    private String thumbnail2x;
    
    public String getName() {
        return name;
    }
    
    public List<String> getPhotos() {
        return photos==null ? Collections.<String>emptyList() : photos;
    }
    
    public String getThumbnail1x() {
		return thumbnail1x;
	}

	public String getThumbnail2x() {
		return thumbnail2x;
	}
}
