package com.evvatro.android.home;

/**
 * Plain data for one home carousel entry.
 */
public class CarouselItem2 {

    public String title;

    public String imageUrl;

    public String url;

}
