package com.evvatro.android.gallery;

import java.io.Serializable;

/**
 * One gallery photo or magazine page: its title and image URL. Serializable so GalleryFragment can
 * save the list.
 */
public class PhotoItem implements Serializable {

    /**
     * Both fields are final, so an item never changes after it is made.
     */
    public final String title;
    public final String url;

    public PhotoItem(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
