/*
 * Media item describing a Google+ activity: its creation date, image, link and engagement counts,
 * all filled by Gson from same-named keys. Counts are kept as strings, exactly as the JSON gives
 * them.
 */
package com.evvatro.android.json;

import java.io.Serializable;

public class GooglePlusActivity extends Media implements Serializable {
	private String createDate;
    private String image;
    private String plusoneCount;
    private String repliesCount;
    private String url;
    
    public String getCreateDate() {
        return createDate;
    }
    
    public String getImage() {
        return image;
    }
    
    public String getPlusoneCount() {
        return plusoneCount;
    }
    
    public String getRepliesCount() {
        return repliesCount;
    }
    
    public String getUrl() {
        return url;
    }
}
