/*
 * Read-only Gson-mapped Media subtype for a Facebook post. It holds author and author URL,
 * creation date, message, post URL, and comment and like values, all as strings. Fields are filled
 * only by deserialization and read back null when absent.
 */
package com.evvatro.android.json;

import java.io.Serializable;

public class FacebookPost extends Media implements Serializable {

    private String author;

    private String authorUrl;

    private String createDate;

    private String facebookComment;

    private String facebookLike;

    private String message;

    private String url;

    public String getAuthor() {
        return author;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getFacebookComment() {
        return facebookComment;
    }

    public String getFacebookLike() {
        return facebookLike;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
