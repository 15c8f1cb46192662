/*
 * Abstract base for parsed content records, carrying the id, publishDate and type fields that all
 * subclasses share. id comes only from deserialization; publishDate and type also have setters.
 */
package com.evvatro.android.json;

import java.io.Serializable;

public abstract class ContentItem implements Serializable {

    private String id;

    private String publishDate;

    private String type;

    public String getId() {
        return id;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getType() {
        return type;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setType(String type) {
        this.type = type;
    }

}
