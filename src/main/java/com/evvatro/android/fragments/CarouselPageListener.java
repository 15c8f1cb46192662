package com.evvatro.android.fragments;

import com.evvatro.android.views.PageChangeListener;

class CarouselPageListener implements PageChangeListener
{
    /**
     * Settles the pager after each scroll and reports the new data position to the fragment once.
     */
    final CarouselFragment carousel;

    CarouselPageListener(CarouselFragment carousel)
    {
        this.carousel = carousel;
    } // end constructor

    // whether the current position was already reported since the last drag
    private boolean reported = false;

    @Override
    public void onPageSelected(int position)
    {
        // handled in scroll state change
    } // end onPageSelected

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if(carousel.adapter != null)
        {
            carousel.onPageScrolled(carousel.adapter.toRealPosition(position),
                    positionOffset, positionOffsetPixels);
        } // end if
    } // end onPageScrolled

    @Override
    public void onPageScrollStateChanged(int state)
    {
        switch(state)
        {
            // States 0, 1 and 2 are idle, dragging and settling.
            case 0:
                // idle: report the position unless that was already done while settling
                if(!reported)
                {
                    int position = carousel.carouselPager.getCurrentItem();
                    if (carousel.adapter != null) {
                        carousel.onPageSelected(carousel.adapter.toRealPosition(position));
                    }
                    // The carousel is recentered after reporting, so the loop adapter's offset is
                    // already applied to the reported position.
                    carousel.scrollSilently(position);

                    reported = true;
                } // end if
                break;

            case 1:
                // dragging: a new position will have to be reported
                reported = false;
                break;

            case 2:
                // settling
                {
                    int position = carousel.carouselPager.getCurrentItem();
                    if (carousel.adapter != null) {
                        carousel.onPageSelected(carousel.adapter.toRealPosition(position));
                    }
                    carousel.scrollSilently(position);

                    reported = true;
                }
                break;
        } // end switch

        carousel.onScrollStateChanged(state);
    } // end onPageScrollStateChanged
}
