/*
 * Store product that adds a base URL string for promo codes, read by Gson from the
 * promoCodeUrlBase key.
 */
package com.evvatro.android.json;

import java.io.Serializable;

public class PromoCodeProduct extends StoreProduct implements Serializable {

	private String promoCodeUrlBase;

    public String getPromoCodeUrlBase() {
        return promoCodeUrlBase;
    }
    
}
