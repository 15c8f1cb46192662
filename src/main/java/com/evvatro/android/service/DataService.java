/*
 * Runs one feed sync at a time and passes its progress to registered listeners. requestFeed either
 * answers at once from the stored update time, or adds the listener and starts this service with a
 * task intent. onStartCommand then launches a FeedSyncThread, which posts status codes to a
 * main-looper Handler. A finishing status clears the listeners and stops the service for the last
 * start id.
 */
package com.evvatro.android.service;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evvatro.android.AppPreferences;

import java.util.HashSet;

public class DataService extends Service implements android.os.Handler.Callback {
    private static final String TAG = DataService.class.getName();
    private static final String EXTRA_TASK = DataService.class.getName() + ".task";
    private static final String EXTRA_FEED_URL = DataService.class.getName() + ".feedUrl";
    /**
     * Start id from the latest onStartCommand, kept so handleMessage can stop the service for it
     * once a task ends; null while no start is pending.
     */
    private Integer lastStartId;
    private final HashSet<TaskListener> listeners = new HashSet<TaskListener>();
    private ConnectivityManager connectivityManager;
    private Handler handler;
    private FeedSyncThread syncThread;

    public void removeListener(TaskListener listener) {
        synchronized(listeners) {
            listeners.remove(listener);
        }
    }

    public void requestFeed(String feedUrl, TaskListener listener) {
        // When the requested URL is the one last synced and its next update time is still ahead,
        // the listener gets status 1 with task 0 right away and is not kept.
        if(feedUrl.equals(AppPreferences.getFeedUrl(this)) && AppPreferences.getNextFeedUpdateTime(this) > System.currentTimeMillis()) {
            listener.onStatusChanged(1, 0);
        } else {
            synchronized(listeners) {
                listeners.add(listener);
            }
            // A sync for this URL is already running, so the new listener is told status 4 and
            // hears the remaining statuses from that thread.
            if(syncThread != null && syncThread.getFeedUrl().equals(feedUrl)) {
                listener.onStatusChanged(4, -1);
            } else {
                Intent intent = new Intent(this, DataService.class);
                intent.putExtra(EXTRA_TASK, 1);
                intent.putExtra(EXTRA_FEED_URL, feedUrl);
                startService(intent);
            }
        }
    }

    /**
     * Caches the ConnectivityManager on first lookup; every other service name goes straight to
     * the base class.
     */
    @Override
    public Object getSystemService(String name) {
        Object service;
        if("connectivity".equals(name)) {
            if(connectivityManager == null)
                connectivityManager = (ConnectivityManager)super.getSystemService(name);
            service = connectivityManager;
        } else {
            service = super.getSystemService(name);
        }
        return service;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Statuses 1, 2, 3 and 5 end the current task
        boolean taskEnded;
        if(message.what == 1 || message.what == 3 || message.what == 2 || message.what == 5)
            taskEnded = true;
        else
            taskEnded = false;
        // Every listener gets the status with task -1, and an exception from one is logged so the
        // rest are still notified.
        synchronized(listeners) {
            for(TaskListener listener : listeners) {
                try {
                    listener.onStatusChanged(message.what, -1);
                } catch(Throwable throwable) {
                    Log.e(TAG, Log.getStackTraceString(throwable));
                }
            }
            if(taskEnded)
                listeners.clear();
        }
        if(taskEnded) {
            syncThread = null;
            // stopSelf with this id stops the service only if no newer start has arrived since.
            int startId = lastStartId.intValue();
            lastStartId = null;
            stopSelf(startId);
        }
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Bound to the main looper so statuses posted from the sync thread are handled on the main
        // thread.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void onDestroy() {
        if(syncThread != null) {
            synchronized(listeners) {
                listeners.clear();
            }
            syncThread.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = START_NOT_STICKY;
        // Releasing the earlier start id leaves only the newest one keeping the service alive.
        if(lastStartId != null)
            stopSelf(lastStartId.intValue());
        lastStartId = Integer.valueOf(startId);
        int task = intent.getIntExtra(EXTRA_TASK, -1);
        if(task == -1) {
            Log.w(TAG, "unknown task id");
        } else {
            String feedUrl = intent.getStringExtra(EXTRA_FEED_URL);
            if(feedUrl == null) {
                Log.w(TAG, "Url feed is missing");
            } else {
                boolean sameFeed = feedUrl.equals(AppPreferences.getFeedUrl(this));
                boolean updateDue = AppPreferences.getNextFeedUpdateTime(this) < System.currentTimeMillis();
                // A different URL cancels any running sync and forces a fetch whatever the stored
                // update time says.
                if(!sameFeed) {
                    if(syncThread != null) {
                        syncThread.cancel();
                        syncThread = null;
                    }
                    updateDue = true;
                }
                // A thread starts only for task 1 when an update is due and none is running;
                // otherwise a running thread keeps reporting.
                if(task == 1 && updateDue && syncThread == null) {
                    syncThread = new FeedSyncThread(this, feedUrl, handler);
                    syncThread.start();
                }
                result = START_REDELIVER_INTENT;
            }
        }
        return result;
    }
}
