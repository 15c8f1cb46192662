/*
 * Adds four product image variants, mapped from @-suffixed JSON keys, to a summary module. Unlike
 * the inherited image getters, no screen-size selection is done for them, so callers pick a
 * variant themselves.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreSummaryModule extends SummaryModule implements Serializable {

    @SerializedName("productImage@1x")
    private String productImage1x;
    @SerializedName("productImage@2x")
    private String productImage2x;
    @SerializedName("productImage@large")
    private String productImage_large;
    @SerializedName("productImage@xlarge")
    private String productImage_xlarge;

	public String getProductImage1x() {
		return productImage1x;
	}

	public String getProductImage2x() {
        return productImage2x;
	}
	
	public String getProductImage_large() {
	    return productImage_large;
	}
	
	public String getProductImage_xlarge() {
	    return productImage_xlarge;
	}

}
