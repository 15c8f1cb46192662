/*
 * Lets a pager scroll endlessly over a wrapped PagerAdapter of three or more items. A pager index
 * becomes a data position by adding a rotating offset modulo the item count, and setPosition moves
 * that offset. instantiateItem records each live page's pager index in positionMap, so
 * getItemPosition can report where a page has moved after a rotation; notifyDataSetChanged makes
 * the pager ask again. The offset is saved and restored together with the wrapped adapter's own
 * state.
 */
package com.evvatro.android.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

class CarouselLoopAdapter extends CarouselPagerAdapter
{
    private final HashMap<Object, Integer> positionMap = new HashMap<Object, Integer>();
    /**
     * -1 makes pager index 1 map to data position 0.
     */
    private int offset = -1;
    
    public CarouselLoopAdapter(PagerAdapter delegate)
    {
        super(delegate);
    } // end constructor
    
    @Override
    public int getItemPosition(Object object)
    {        
        return positionMap.get(object);
    } // end getItemPosition

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        int pos = toRealPosition(position);
        final Object result = super.instantiateItem(container, pos);
        positionMap.put(result, position);

        return result;
    } // end instantiateItem
    
    @Override
    public void restoreState(Parcelable savedState, ClassLoader loader)
    {
        // State that is not a Bundle is ignored, and offset and the wrapped adapter stay
        // unchanged.
        if(!(savedState instanceof Bundle))
            return;
        
        Bundle state = (Bundle)savedState;
        offset = state.getInt(CarouselFragment.SHIFT_KEY, -1);
        
        savedState = state.getParcelable(CarouselFragment.ADAPTER_STATE_KEY);
        if(savedState != null)
            super.restoreState(savedState, loader);
    } // end restoreState

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        int pos = toRealPosition(position);
        positionMap.remove(object);
        super.destroyItem(container, pos, object);
    } // end destroyItem
    
    @Override
    public Parcelable saveState()
    {
        Bundle result = new Bundle();
        result.putInt(CarouselFragment.SHIFT_KEY, offset);
        
        Parcelable state = super.saveState();
        if(state != null)
            result.putParcelable(CarouselFragment.ADAPTER_STATE_KEY, state);
        
        return result;
    } // end saveState
    
    @Override
    protected int toRealPosition(int position)
    {
        // correct position for the ViewPager based on backing data count and current "frame"
        // (e.g. initial scroll position)
        int count = super.getCount();
        // Example with count 5 and offset -1: index 0 maps to 4, index 1 to 0, and index 2 to 1.
        // Adding count keeps the sum non-negative when offset is -1.
        return count < 1 ? position : (offset+position+count)%count;                
    } // end toRealPosition
    
    @Override
    public void setPosition(int p)
    {
        int c = super.getCount();
        if(c < 1)
            return;
        
        // to rotate, update lookups and offset
        for(Map.Entry<Object, Integer> e : positionMap.entrySet())
        {
            int pos = toRealPosition(e.getValue());
            // A live page's new pager index is its data position minus p, wrapped to the count.
            // With count 5 and p 0, the page showing data 1 moves to index 1.
            pos -= p;
            pos = (c+pos)%c;
            e.setValue(pos);
        } // end for
        offset = (p+c)%c;
        
        // and make sure the pager recognizes this
        notifyDataSetChanged();
    } // end setPosition
} // end CarouselLoopAdapter
