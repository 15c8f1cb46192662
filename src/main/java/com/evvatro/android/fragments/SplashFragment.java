/*
 * Shows a splash screen while the data service loads a feed, and reports the service's progress in
 * a status line. onCreate binds to the service, and onDestroy unbinds it. The feed is requested
 * once the service is connected and the fragment is resumed, whichever of the two happens last.
 * Status callbacks either update the text or, once a home module ID is stored, tell a
 * RetryListener host. Pausing or disconnecting removes this fragment as a service listener.
 */
package com.evvatro.android.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evvatro.android.AppPreferences;
import com.evvatro.android.R;
import com.evvatro.android.TheApp;
import com.evvatro.android.service.DataService;
import com.evvatro.android.service.ServiceBinder;
import com.evvatro.android.service.TaskListener;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class SplashFragment extends ContentFragment implements
                                                    ServiceConnection, TaskListener {

    /**
     * The fragment argument holding the feed URL.
     */
    private static final String ARG_FEED_URL = SplashFragment.class.getName()
            + ".feedUrl";

    /**
     * This is null until onServiceConnected runs and again after a disconnect, so each use checks
     * it first.
     */
    private DataService dataService;

    /**
     * Whether this fragment is currently resumed.
     */
    private boolean isResumed = false;


    /**
     * This is read in onCreate and passed to every feed request.
     */
    private String feedUrl;

    private TextView statusText;
    /**
     * Tag identifying this fragment's data requests.
     */
    private final Object lock = new Object();


    public static SplashFragment newInstance(String feedUrl) {
        SplashFragment fragment = new SplashFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FEED_URL, feedUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This is ignored while paused. A stored home module ID overrides any status: the host is
     * notified instead of an error being shown. Otherwise status 2 shows the no-network text, 5
     * the invalid-device text, and anything else the generic error.
     */
    private void updateStatus( int status ) {
        if (isResumed) {
            Activity activity = getActivity();
            if (AppPreferences.getHomeModuleId( activity ) != null) {
                if (activity instanceof RetryListener) {
                    ( (RetryListener) activity ).onRetry();
                }
            } else if (status == 2) {
                statusText.setText(getResources().getString(R.string.splash_msg_no_network));
            } else if ( status == 5) {
                statusText.setText( R.string.invalid_device);
            } else {
                statusText.setText(getResources().getString(R.string.splash_msg_error));
            }
        }
    }

    /**
     * This returns true only when the fragment is attached and the availability check returns 0.
     * Otherwise a toast is shown. onResume does not use the result.
     */
    private boolean checkGooglePlayServices() {
        boolean ok = false;
        Activity activity = getActivity();
        if ( activity != null ) {

            if ( GooglePlayServicesUtil.isGooglePlayServicesAvailable( activity ) != 0) {
                Toast.makeText(activity, getString(R.string.google_services_are_missing_toast_msg), Toast.LENGTH_LONG).show();
            } else {
                ok = true;
            }
        }
        return ok;
    }

    @Override
    public String getTitle() {
        return "Loading...";
    }

    /**
     * Status 4 only sets the downloading text and never calls updateStatus. Statuses not listed
     * here are ignored.
     */
    @Override
    public void onStatusChanged(int status, int task) {
        switch (status) {
            case 2:
            case 3:
            case 5:
                updateStatus( status );
                break;
            case 1:
                statusText.setText(getResources().getString(R.string.splash_msg_opening));
                updateStatus(status);
                break;
            case 4:
                statusText.setText(getResources().getString(R.string.splash_msg_downloading));
        }
    }

    @Override
    public boolean showsToolbar() {
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read the feed URL from the arguments.
        Bundle args = getArguments();
        // This requires the arguments that newInstance sets; without them, getArguments() returns
        // null and this line throws.
        feedUrl = args.getString(ARG_FEED_URL);
        Activity activity = getActivity();
        // This binding is paired with unbindService in onDestroy. Its callbacks arrive in
        // onServiceConnected and onServiceDisconnected.
        activity.bindService(new Intent(activity, DataService.class), this, Context.BIND_AUTO_CREATE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_splash, container, false);
        statusText = (TextView) rootView.findViewById(R.id.splash_message);
        return rootView;
    }

    @Override
    public void onDestroy() {
        getActivity().unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // This cancels only the requests tagged with this fragment's lock object.
        TheApp.getDataManager().cancelRequests(lock);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The flag is cleared first, so that a status arriving during pause does not touch the
        // view.
        isResumed = false;
        if (dataService != null) {
            dataService.removeListener(this);
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (dataService != null) {
            // This covers a service that connected before the resume. onServiceConnected covers
            // the opposite order.
            dataService.requestFeed(this.feedUrl, this);
        }

        checkGooglePlayServices();

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is assumed to be a ServiceBinder; any other binder would fail this cast.
        dataService = ((ServiceBinder) service).getService();
        if (isResumed) {
            dataService.requestFeed(this.feedUrl, this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

        // This removes the listener before the reference is dropped, so the service holds no
        // reference to this fragment.
        if (dataService != null) {
            dataService.removeListener(this);
        }
        dataService = null;


    }

}
