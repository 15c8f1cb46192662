/*
 * Content item for a video shot from several angles: name, description, thumbnails, an unlock
 * group, video identifiers, related media and sections. It extends ContentItem directly rather
 * than Media, so it declares its own relatedMedia. Every list getter returns an immutable empty
 * list when the key was absent.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiAngleVideo extends ContentItem implements Serializable {
	private String description;
    private String name;
    private ArrayList<String> relatedMedia;
    private ArrayList<Section> sections;
    @SerializedName("thumbnail@1x")
    private String thumbnail1x;
    @SerializedName("thumbnail@2x")
    private String thumbnail2x;
    
    private String unlockGroup;
    private ArrayList<String> videos;
    
    public String getDescription() {
        return description;
    }
    
    public String getName() {
        return name;
    }
    public List<String> getRelatedMedia() {
        return relatedMedia==null ? Collections.<String>emptyList() : relatedMedia;
    }
    public List<Section> getSections() {
        return sections==null ? Collections.<Section>emptyList() : sections;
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
    /**
     * Returns the live list when present, so changes through it affect this object.
     */
    public List<String> getVideos() {
        return videos==null ? Collections.<String>emptyList() : videos;
    }
}
