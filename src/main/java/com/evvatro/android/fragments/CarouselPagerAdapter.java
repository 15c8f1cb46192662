package com.evvatro.android.fragments;

import android.os.Parcelable;
import android.support.v4.view.ar;
import android.view.View;
import android.view.ViewGroup;

/**
 * Passes every pager call straight to the wrapped adapter; the loop subclass changes position
 * mapping and rotation.
 */
class CarouselPagerAdapter extends ar
{
    private final ar delegate;
    
    CarouselPagerAdapter(ar delegate)
    {
        this.delegate = delegate;
    } // end constructor
    
    @Override
    public int a()
    {
        return delegate.a();
    } // end a
    
    @Override
    public int a(Object argObject)
    {
        return delegate.a(argObject);
    } // end a
    
    @Override
    public Object a(ViewGroup argViewGroup, int argInt)
    {
        return delegate.a(argViewGroup, argInt);
    } // end a
    
    @Override
    public void a(Parcelable argParcelable, ClassLoader argClassLoader)
    {
        delegate.a(argParcelable, argClassLoader);
    } // end a
    
    @Override
    public void a(ViewGroup argViewGroup, int argInt, Object argObject)
    {
        delegate.a(argViewGroup, argInt, argObject);
    } // end a
    
    @Override
    public boolean a(View argView, Object argObject)
    {
        return delegate.a(argView, argObject);
    } // end a
    
    @Override
    public Parcelable b()
    {
        return delegate.b();
    } // end b
    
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
