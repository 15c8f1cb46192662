/*
 * Turns each incoming push broadcast into a status-bar notification. It logs the title and message
 * extras, then builds a notification that opens MainActivity when tapped; a missing title or
 * message shows as empty text.
 */
package com.evvatro.android.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.evvatro.android.MainActivity;
import com.evvatro.android.R;

public class GcmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("[push]", "Push notification title: " + intent.getExtras().getString("title"));
        Log.d("[push]", "Push notification message: " + intent.getExtras().getString("message"));
        Log.d("[push]", intent.toString());
        NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
        if(notificationManager != null) {
            // Request code 0 with CANCEL_CURRENT makes each push replace the earlier
            // PendingIntent, ONE_SHOT lets a tap fire it only once, and CLEAR_TOP clears
            // activities above an existing MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, (new Intent(context, MainActivity.class)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
            android.app.Notification notification = (new NotificationCompat.Builder(context)).setContentTitle(intent.getExtras().getString("title", "")).setContentText(intent.getExtras().getString("message", "")).setContentIntent(pendingIntent).setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher).build();
            // The fixed id 0 makes each new push replace the previous notification instead of
            // stacking.
            notificationManager.notify(0, notification);
        }
    }
}
