package com.evvatro.android.fragments;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Passes every pager call straight to the wrapped adapter; the loop subclass changes position
 * mapping and rotation.
 */
class CarouselPagerAdapter extends PagerAdapter
{
    private final PagerAdapter delegate;
    
    CarouselPagerAdapter(PagerAdapter delegate)
    {
        this.delegate = delegate;
    } // end constructor
    
    @Override
    public int getCount()
    {
        return delegate.getCount();
    } // end getCount
    
    @Override
    public int getItemPosition(Object argObject)
    {
        return delegate.getItemPosition(argObject);
    } // end getItemPosition
    
    @Override
    public Object instantiateItem(ViewGroup argViewGroup, int argInt)
    {
        return delegate.instantiateItem(argViewGroup, argInt);
    } // end instantiateItem
    
    @Override
    public void restoreState(Parcelable argParcelable, ClassLoader argClassLoader)
    {
        delegate.restoreState(argParcelable, argClassLoader);
    } // end restoreState
    
    @Override
    public void destroyItem(ViewGroup argViewGroup, int argInt, Object argObject)
    {
        delegate.destroyItem(argViewGroup, argInt, argObject);
    } // end destroyItem
    
    @Override
    public boolean isViewFromObject(View argView, Object argObject)
    {
        return delegate.isViewFromObject(argView, argObject);
    } // end isViewFromObject
    
    @Override
    public Parcelable saveState()
    {
        return delegate.saveState();
    } // end saveState
    
    /**
     * The identity mapping here keeps getCurrentPosition correct for non-looping carousels.
     */
    protected int toRealPosition(int position)
    {
        // default implementation ties view indices to pager indices
        return position;
    } // end toRealPosition
    
    public void setPosition(int p)
    {
        // nothing to rotate here; looping adapters override this
    } // end setPosition
} // end CarouselPagerAdapter
