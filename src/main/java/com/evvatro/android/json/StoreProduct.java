/*
 * Read-only product entry listed by StoreModule. With no setters, its fields are set only by
 * reflection or deserialization, and each getter returns its field unchanged, or null when the
 * JSON key was absent.
 */
package com.evvatro.android.json;

import java.io.Serializable;

public class StoreProduct extends ContentItem implements Serializable {

	private String androidDestinationUrl;
	private String description;
	private String googlePlayPurchaseUrl;
	private String inAppPurchaseUrl;
	private String largeProductImage;
	private String name;
	private String productImage;
	
	public String getAndroidDestinationUrl() {
		return androidDestinationUrl;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getGooglePlayPurchaseUrl() {
		return googlePlayPurchaseUrl;
	}
	
	public String getInAppPurchaseUrl() {
		return inAppPurchaseUrl;
	}
	
	public String getLargeProductImage() {
		return largeProductImage;
	}
	
	public String getName() {
		return name;
	}
	
	public String getProductImage() {
		return productImage;
	}

}
