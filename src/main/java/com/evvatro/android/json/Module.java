package com.evvatro.android.json;

import java.io.Serializable;

/**
 * Base for the feed's modules: a content item with a title and a description.
 */
public abstract class Module extends ContentItem implements Serializable {

    /**
     * No setters here: title and description only come in from outside this class.
     */
    private String title;

    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

}
