/*
 * Holds one toolbar image button that calls MainActivity.handleBackPress when clicked. The
 * drawable (drawer or arrow) and the sandwich-visible flag live in fields that survive recreation
 * through the instance state. Both can be set before the view exists and are applied once
 * onCreateView finds the button.
 */
package com.evvatro.android.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.evvatro.android.MainActivity;
import com.evvatro.android.R;

// fragment that holds the toolbar foreground components
public class ToolbarFragment extends Fragment implements View.OnClickListener
{
    private static final String TAG = ToolbarFragment.class.getName();
    private static final String SANDWICH_VISIBLE_KEY = TAG+".isSandwichVisible";
    private static final String CURRENT_IMAGE_KEY = TAG+".currentImage";
    
    /**
     * Null while no view exists; the setters then only store their value.
     */
    private ImageButton button;
    
    private boolean sandwichVisible = false; //Start in FALSE
    private int imageResId = R.drawable.toolbar_drawer_no_shadows;
    
    /**
     * The button is hidden only in drawer mode with the sandwich not visible; in arrow mode it is
     * always shown.
     */
    private void updateButton()
    {
        if(imageResId == R.drawable.toolbar_drawer_no_shadows && !sandwichVisible)
            button.setVisibility(View.GONE);
        else
            button.setVisibility(View.VISIBLE);
    } // end updateButton
    
    public void setSandwichVisible(boolean visible)
    {
        sandwichVisible = visible;
        
        if(button == null)
            return;
        updateButton();
    } // end setSandwichVisible
    
    public void setDrawerMode(boolean isDrawer)
    {
        imageResId = isDrawer ? R.drawable.toolbar_drawer_no_shadows : R.drawable.toolbar_drawer_arrow;
        
        if(button == null)
            return;
        
        button.setImageResource(imageResId);
        updateButton();
    } // end setDrawerMode
    
    /**
     * The host activity is cast without a check, so it must be a MainActivity.
     */
    @Override
    public void onClick(View v)
    {
        ((MainActivity)getActivity()).handleBackPress();
    } // end onClick
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        if(savedInstanceState != null)
        {
            // The defaults match the field initializers: sandwich hidden and drawer image.
            sandwichVisible = savedInstanceState.getBoolean(SANDWICH_VISIBLE_KEY, false);
            imageResId = savedInstanceState.getInt(CURRENT_IMAGE_KEY,
                    R.drawable.toolbar_drawer_no_shadows);
        } // end if
    } // end onCreate
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // find the toolbar button and attach its click listener
        View result = inflater.inflate(R.layout.fragment_toolbar, container, false);
        button = (ImageButton)result.findViewById(R.id.button);
        button.setOnClickListener(this);
        button.setImageResource(imageResId);
        // Applies state set before the view existed or restored in onCreate.
        updateButton();
        
        return result;
    } // end onCreateView
    
    @Override
    public void onDestroyView()
    {
        // Cleared so later setter calls skip the detached view.
        button = null;
        super.onDestroyView();
    } // end onDestroyView
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        
        outState.putBoolean(SANDWICH_VISIBLE_KEY, sandwichVisible);
        outState.putInt(CURRENT_IMAGE_KEY, imageResId);
    } // end onSaveInstanceState
} // end ToolbarFragment
