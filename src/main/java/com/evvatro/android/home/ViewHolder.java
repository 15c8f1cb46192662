/*
 * Per-row cache of the bound position, thumbnail and title views.
 */
package com.evvatro.android.home;

import android.widget.TextView;

import com.evvatro.android.views.NetworkImageView;

public class ViewHolder {

    public int position;

    public NetworkImageView thumbnail;

    public TextView titleView;

}
