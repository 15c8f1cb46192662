/*
 * Shows a caller's PagerAdapter in a vertical pager as a carousel. With three or more items the
 * data is wrapped in a CarouselLoopAdapter, which keeps the current page at pager index 1 with a
 * neighbour on each side; with fewer items a plain pass-through wrapper is used. Pager indices go
 * through adapter.toRealPosition before subclasses see them in onPageSelected and onPageScrolled.
 * CarouselPageListener, attached in onCreateView, reports the position when a scroll settles or
 * goes idle and then calls scrollSilently to rotate the loop around the current page.
 * setPagerAdapter uses carouselPager, so onCreateView must run first.
 */
package com.evvatro.android.fragments;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvatro.android.R;
import com.evvatro.android.views.VerticalViewPager;

public abstract class CarouselFragment extends ContentFragment
{
    /**
     * Keys for the loop adapter's saved Bundle; CarouselLoopAdapter writes both in saveState and
     * reads them in restoreState.
     */
    static final String SHIFT_KEY = CarouselLoopAdapter.class.getName()+".shift";
    static final String ADAPTER_STATE_KEY = CarouselLoopAdapter.class.getName()+".adapterState";
    
    CarouselPagerAdapter adapter;
    
    VerticalViewPager carouselPager;
    
    /**
     * Rotates the loop so the page now at pager index p maps to index 1. For example, with five
     * items and index 2 showing data item 1, setPosition(0) makes index 1 show item 1 again. The
     * pass-through adapter ignores this.
     */
    final void scrollSilently(int p)
    {
        int realPosition = adapter.toRealPosition(p);
        adapter.setPosition(realPosition-1);
    } // end scrollSilently
    
    /**
     * Goes to data position p. The loop is rotated so that p maps to index 1, the pager animates
     * to index 1, and p is reported directly. Before any adapter is set this does nothing.
     */
    protected void setCurrentItem(int p)
    {
        if(adapter == null)
            return;
        
        adapter.setPosition(p-1);
        carouselPager.setCurrentItem(1, true);
        
        onPageSelected(p);
    } // end setCurrentItem
    
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // for subclasses
    } // end onPageScrolled
    
    protected void setPagerAdapter(PagerAdapter adapter)
    {
        if(adapter == null)
        {
            this.adapter = null;
            carouselPager.setAdapter(null);
        }
        else
        {
            // need real wrap-around (i.e. three items)?
            final int count = adapter.getCount();
            if(count > 2)
            {
                this.adapter = new CarouselLoopAdapter(adapter);
                carouselPager.setAdapter(this.adapter);
                // Index 1 is the start because the loop adapter's initial offset of -1 maps it to
                // item 0, with the last item before it and item 1 after it.
                carouselPager.setCurrentItem(1, false);
            }
            else
            {
                this.adapter = new CarouselPagerAdapter(adapter);
                carouselPager.setAdapter(this.adapter);
            } // end if
            
            // only allow overscrolling when there are exactly two items
            carouselPager.setOverScrollMode(count != 2 ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_IF_CONTENT_SCROLLS);
            
            // report the initial position
            onPageSelected(this.adapter.toRealPosition(carouselPager.getCurrentItem()));
        } // end if
    } // end setPagerAdapter
    
    protected int getCurrentPosition()
    {
        // With no adapter the raw pager index is returned without mapping.
        return adapter == null ? carouselPager.getCurrentItem() :
            adapter.toRealPosition(carouselPager.getCurrentItem());
    } // end getCurrentPosition
    
    protected void onPageSelected(int position)
    {
        // custom behavior for subclasses
    } // end onPageSelected
    
    protected void onScrollStateChanged(int state)
    {
        // custom behavior for subclasses
    } // end onScrollStateChanged
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View result = inflater.inflate(R.layout.fragment_carousel, container, false);
        carouselPager = (VerticalViewPager)result.findViewById(R.id.carousel_view_pager);
        carouselPager.setOnPageChangeListener(new CarouselPageListener(this));
        
        return result;
    } // end onCreateView
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // report the current position again
        if(adapter != null)
            onPageSelected(adapter.toRealPosition(carouselPager.getCurrentItem()));
    } // end onResume    
} // end CarouselFragment
