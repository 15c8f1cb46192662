/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (Google Play services), which no
 * registry here serves. This machine has no Play services: registering always fails.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {

    public static GoogleCloudMessaging getInstance(Context context) {
        // A new object on every call here, whereas the library hands back one shared instance.
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
