/*
 * Fragment whose view is a ListView inflated from a layout and filled by a CharacterAdapter built
 * from the inflater.
 */
package com.evvatro.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvatro.android.R;
import com.evvatro.android.character.CharacterAdapter;

public class CharacterListFragment extends ContentFragment
{
    private String title;

    @Override
    public String getTitle()
    {
        return title;
    } // end getTitle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout root is cast directly, so it must be a ListView.
        ListView root = (ListView)inflater.inflate(R.layout.fragment_character, container, false);
        root.setAdapter(new CharacterAdapter(inflater));
        
        return root;
    } // end onCreateView
} // end CharacterListFragment
