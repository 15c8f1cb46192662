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
    public int getItemPosition(Object object)
    {
        return delegate.getItemPosition(object);
    } // end getItemPosition
    
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        return delegate.instantiateItem(container, position);
    } // end instantiateItem
    
    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
        delegate.restoreState(state, loader);
    } // end restoreState
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        delegate.destroyItem(container, position, object);
    } // end destroyItem
    
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return delegate.isViewFromObject(view, object);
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
