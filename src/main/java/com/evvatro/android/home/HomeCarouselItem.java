/*
 * Plain holder for a carousel entry's title, image and link.
 */
package com.evvatro.android.home;

public class HomeCarouselItem {

    public String title;

    public String imageUrl;

    public String url;

}
