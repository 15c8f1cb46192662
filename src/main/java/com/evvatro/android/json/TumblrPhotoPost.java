/*
 * Tumblr photo post as a Media entry; every field, noteCount included, stays a string as received
 * and is not parsed.
 */
package com.evvatro.android.json;

import java.io.Serializable;

public class TumblrPhotoPost extends Media implements Serializable {

	private String createDate;
	private String image;
	private String noteCount;
	private String url;

	public String getCreateDate() {
		return createDate;
	}

	public String getImage() {
		return image;
	}

	public String getNoteCount() {
		return noteCount;
	}

	public String getUrl() {
		return url;
	}

}
