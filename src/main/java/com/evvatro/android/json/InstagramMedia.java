/*
 * Media item for an Instagram post: author, links, title, image, creation date and like and
 * comment counts, all filled by Gson from same-named keys.
 */
package com.evvatro.android.json;

import java.io.Serializable;

public class InstagramMedia extends Media implements Serializable {
	private String author;
    private String authorUrl;
    /**
     * Comment and like counts are ints, so they read as 0 when the key is absent.
     */
    private int commentCount;
    private String createDate;
    private String image;
    private int likeCount;
    private String title;
    private String url;
    
    public String getAuthor() {
        return author;
    }
    
    public String getAuthorUrl() {
        return authorUrl;
    }
    
    public int getCommentCount() {
        return commentCount;
    }
    
    public String getCreateDate() {
        return createDate;
    }
    
    public String getImage() {
        return image;
    }
    
    public int getLikeCount() {
        return likeCount;
    }
    public String getTitle() {
        return title;
    }
    
    public String getUrl() {
        return url;
    }
}
