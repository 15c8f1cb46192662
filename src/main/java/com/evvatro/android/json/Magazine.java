/*
 * Media item for a magazine: a name, thumbnails, an unlock group and an ordered list of pages.
 * Each page names a media id and may carry hot spots linking into other content. Getters for the
 * lists never return null.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Magazine extends Media implements Serializable {

	/**
	 * One magazine page: the media id it shows plus any HotSpots placed on it.
	 */
	public static class Page implements Serializable {
		private ArrayList<HotSpot> hotSpots;
        private String mediaId;
        
        public List<HotSpot> getHotSpots() {
            return hotSpots==null ? Collections.<HotSpot>emptyList() : hotSpots;
        }
        
        public String getMediaId() {
            return mediaId;
        }
    }
            
    private String name;
    private ArrayList<Page> pages;
    @SerializedName("thumbnail@1x")
    private String thumbnail1x;
    @SerializedName("thumbnail@2x")
    private String thumbnail2x;
    
    private String unlockGroup;
    
    public String getName() {
        return name;
    }
    
    /**
     * An absent pages array yields an immutable empty list. A present one is returned as the live
     * list.
     */
    public List<Page> getPages() {
        return pages==null ? Collections.<Page>emptyList() : pages;
    }
    
    public String getThumbnail1x() {
        return thumbnail1x;
    }
    
    public String getThumbnail2x() {
        return thumbnail2x;
    }

    public String getUnlockGroup() {
    	return unlockGroup;
    }
}
