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
    private Integer lastStartId;
    private final HashSet<TaskListener> listeners = new HashSet<TaskListener>();
    private ConnectivityManager connectivityManager;
    private Handler handler;
    private FeedSyncThread syncThread;

    public void removeListener(TaskListener tasklistener) {
        synchronized(listeners) {
            listeners.remove(tasklistener);
        }
    }

    public void requestFeed(String feedUrl, TaskListener tasklistener) {
        if(feedUrl.equals(AppPreferences.getFeedUrl(this)) && AppPreferences.getNextFeedUpdateTime(this) > System.currentTimeMillis()) {
            tasklistener.onStatusChanged(1, 0);
        } else {
            synchronized(listeners) {
                listeners.add(tasklistener);
            }
            if(syncThread != null && syncThread.getFeedUrl().equals(feedUrl)) {
                tasklistener.onStatusChanged(4, -1);
            } else {
                Intent intent = new Intent(this, DataService.class);
                intent.putExtra(EXTRA_TASK, 1);
                intent.putExtra(EXTRA_FEED_URL, feedUrl);
                startService(intent);
            }
        }
    }

    @Override
    public Object getSystemService(String s) {
        Object obj;
        if("connectivity".equals(s)) {
            if(connectivityManager == null)
                connectivityManager = (ConnectivityManager)super.getSystemService(s);
            obj = connectivityManager;
        } else {
            obj = super.getSystemService(s);
        }
        return obj;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Statuses 1, 2, 3 and 5 end the current task
        boolean flag;
        if(message.what == 1 || message.what == 3 || message.what == 2 || message.what == 5)
            flag = true;
        else
            flag = false;
        synchronized(listeners) {
            for(TaskListener tasklistener : listeners) {
                try {
                    tasklistener.onStatusChanged(message.what, -1);
                } catch(Throwable throwable) {
                    Log.e(TAG, Log.getStackTraceString(throwable));
                }
            }
            if(flag)
                listeners.clear();
        }
        if(flag) {
            syncThread = null;
            int i = lastStartId.intValue();
            lastStartId = null;
            stopSelf(i);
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
    public int onStartCommand(Intent intent, int i, int j) {
        int result = 2;
        if(lastStartId != null)
            stopSelf(lastStartId.intValue());
        lastStartId = Integer.valueOf(j);
        int k = intent.getIntExtra(EXTRA_TASK, -1);
        if(k == -1) {
            Log.w(TAG, "unknown task id");
        } else {
            String s = intent.getStringExtra(EXTRA_FEED_URL);
            if(s == null) {
                Log.w(TAG, "Url feed is missing");
            } else {
                boolean flag = s.equals(AppPreferences.getFeedUrl(this));
                boolean flag1 = AppPreferences.getNextFeedUpdateTime(this) < System.currentTimeMillis();
                if(!flag) {
                    if(syncThread != null) {
                        syncThread.cancel();
                        syncThread = null;
                    }
                    flag1 = true;
                }
                if(k == 1 && flag1 && syncThread == null) {
                    syncThread = new FeedSyncThread(this, s, handler);
                    syncThread.start();
                }
                result = 3;
            }
        }
        return result;
    }
}
