/*
 * Tweet as a Media entry in a social feed. Author, dates, the favorite, reply and retweet values
 * and the status text are all kept as raw strings, and each getter returns null for a missing key.
 */
package com.evvatro.android.json;

import java.io.Serializable;

public class Tweet extends Media implements Serializable {
	
	private String author;
	private String authorUrl;
	private String createDate;
	private String favorite;
	private String reply;
	private String retweet;
	private String status;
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

	public String getFavorite() {
		return favorite;
	}

	public String getReply() {
		return reply;
	}

	public String getRetweet() {
		return retweet;
	}

	public String getStatus() {
		return status;
	}

	public String getUrl() {
		return url;
	}

}
