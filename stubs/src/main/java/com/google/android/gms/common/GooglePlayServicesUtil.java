/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesUtil (Google Play services), which
 * no registry here serves. This machine has no Play services, and nothing turns them on.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    /** Play services' code for "services missing". */
    private static final int SERVICE_MISSING = 1;

    /**
     * Always answers that the services are missing; 0 would mean available.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        // The context is never looked at here, whereas Play services checks the device.
        return SERVICE_MISSING;
    }
}
