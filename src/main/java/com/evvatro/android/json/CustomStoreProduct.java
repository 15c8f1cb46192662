/*
 * StoreProduct variant selected for type "CustomStoreProduct"; it adds a read-only productUrl.
 */
package com.evvatro.android.json;

public class CustomStoreProduct extends StoreProduct {

    private String productUrl;

    public String getProductUrl() {
        return productUrl;
    }
}
