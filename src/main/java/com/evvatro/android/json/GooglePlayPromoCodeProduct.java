/*
 * Inherits all fields and behaviour from PromoCodeProduct and adds none of its own.
 */
package com.evvatro.android.json;

public class GooglePlayPromoCodeProduct extends PromoCodeProduct {

}
