package com.evvatro.android.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.evvatro.android.AppPreferences;
import com.evvatro.android.Crypto;
import com.evvatro.android.R;
import com.evvatro.android.TheApp;
import com.evvatro.android.json.ContentItem;
import com.evvatro.android.json.Feed;
import com.evvatro.android.json.HomeModule;
import com.evvatro.android.json.NavMenuModule;
import com.evvatro.android.json.RegistrationRequest;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.cookie.DateUtils;

class FeedSyncThread extends Thread {
    private static final Object LOCK = new Object();
    private final Context context;
    private final Handler handler;
    private final String feedUrl;
    private volatile boolean cancelled;

    public FeedSyncThread(Context context1, String s, Handler handler1) {
        cancelled = false;
        handler = handler1;
        context = context1;
        feedUrl = s;
    }

    private Feed fetchFeedOnce(int i, int j, Map<String, String> map, Map<String, Object> map1, Ref<Boolean> ref) throws IOException {
        HttpURLConnection httpurlconnection = (HttpURLConnection)(new URL(feedUrl)).openConnection();
        httpurlconnection.setConnectTimeout(i);
        httpurlconnection.setReadTimeout(j);
        httpurlconnection.setRequestMethod("GET");
        httpurlconnection.setDoInput(true);
        httpurlconnection.setUseCaches(false);
        if(map != null) {
            for(Map.Entry<String, String> entry : map.entrySet()) {
                httpurlconnection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        try {
            int responseCode = httpurlconnection.getResponseCode();
            if(responseCode != 200 && responseCode != 204 && responseCode != 304)
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            if(map1 != null) {
                long l = httpurlconnection.getDate();
                if(l == 0L)
                    l = System.currentTimeMillis();
                long l1 = httpurlconnection.getLastModified();
                if(l1 == 0L)
                    l1 = l;
                map1.put("Last-Modified", Long.valueOf(l1));
                map1.put("ETag", httpurlconnection.getHeaderField("ETag"));
            }
            if(responseCode == 304) {
                ref.value = Boolean.valueOf(true);
                return null;
            }
            return Feed.parse(httpurlconnection.getInputStream());
        } finally {
            httpurlconnection.disconnect();
        }
    }

    // Up to three attempts, each timeout 10 seconds longer than the last
    private Feed fetchFeedWithRetry(Map<String, String> map, Map<String, Object> map1, Ref<Boolean> ref) throws IOException {
        int i = 30000;
        int j = 20000;
        InterruptedIOException timeoutexception = null;
        for(int k = 0; k < 3; k++) {
            try {
                return fetchFeedOnce(i, j, map, map1, ref);
            }
            catch(ConnectTimeoutException connecttimeoutexception) {
                timeoutexception = connecttimeoutexception;
                if(cancelled)
                    return null;
            }
            catch(SocketTimeoutException sockettimeoutexception) {
                timeoutexception = sockettimeoutexception;
                if(cancelled)
                    return null;
            }
            i += 10000;
            j += 10000;
        }
        throw timeoutexception;
    }

    private boolean registerWithServer(String s)
        throws IOException {
        HttpURLConnection httpurlconnection = (HttpURLConnection)(new URL(context.getString(R.string.push_svc_reg_url))).openConnection();
        httpurlconnection.setConnectTimeout(30000);
        httpurlconnection.setReadTimeout(20000);
        httpurlconnection.setRequestMethod("POST");
        httpurlconnection.addRequestProperty("Content-Type", "application/json");
        httpurlconnection.setDoInput(true);
        httpurlconnection.setUseCaches(false);
        RegistrationRequest registrationrequest = new RegistrationRequest();
        registrationrequest.regId = s;
        registrationrequest.deviceId = TheApp.getUniqueId(context);
        registrationrequest.deviceName = TheApp.getModel();
        registrationrequest.imei = TheApp.getDeviceId2(context);
        registrationrequest.macAddress = TheApp.getMacAddress(context);
        registrationrequest.serialNumber = TheApp.getSerial(context);
        Gson gson = new Gson();
        byte abyte0[] = gson.toJson(registrationrequest).getBytes();
        DataOutputStream dataoutputstream = new DataOutputStream(httpurlconnection.getOutputStream());
        dataoutputstream.write(abyte0);
        dataoutputstream.close();
        if(httpurlconnection.getResponseCode() == 200) {
            ValidationResponse validationresponse = gson.fromJson(new InputStreamReader(new BufferedInputStream(httpurlconnection.getInputStream())), ValidationResponse.class);
            if("on_exit_required".equals(validationresponse.getValidationMode()) && !"valid".equals(validationresponse.getValidationStatus()))
                return false;
        }
        return true;
    }

    private boolean registerWithGcm() {
        boolean flag = true;
        if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == 0) {
            synchronized(LOCK) {
                String s = AppPreferences.getGcmRegId(context);
                if(s == null) {
                    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                    try {
                        s = gcm.register("YOUR_GCM_SENDER_ID");
                    }
                    catch(IOException ioexception) {
                        Log.e("GCM Client", "Fail to register in GCM: " + Log.getStackTraceString(ioexception));
                    }
                }
                if(s != null) {
                    AppPreferences.setGcmRegId(context, s);
                    try {
                        flag = registerWithServer(s);
                    }
                    catch(IOException ioexception1) {
                        Log.w("GCM Client", "Failed to register the client");
                    }
                }
            }
        }
        return flag;
    }

    public void cancel() {
        cancelled = true;
        interrupt();
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(10);
        if(!Crypto.isNetworkAvailable(context)) {
            handler.sendEmptyMessage(2);
        } else
        if(!registerWithGcm()) {
            handler.sendEmptyMessage(5);
        } else {
            handler.sendEmptyMessage(4);
            HashMap<String, String> hashmap = new HashMap<String, String>();
            HashMap<String, Object> hashmap1 = new HashMap<String, Object>();
            long l = AppPreferences.getFeedLmt(context);
            if(l > 0L)
                hashmap.put("If-Modified-Since", DateUtils.formatDate(new Date(l)));
            String s = AppPreferences.getFeedETag(context);
            if(s != null)
                hashmap.put("If-None-Match", s);
            try {
                Ref<Boolean> ref = new Ref<Boolean>();
                ref.value = Boolean.valueOf(false);
                Feed feed = fetchFeedWithRetry(hashmap, hashmap1, ref);
                if(!cancelled) {
                    Long long1 = (Long)hashmap1.get("Last-Modified");
                    if(long1 != null)
                        AppPreferences.setFeedLmt(context, long1.longValue());
                    AppPreferences.setFeedETag(context, (String)hashmap1.get("ETag"));
                    if(ref.value.booleanValue())
                        handler.sendEmptyMessage(1);
                    else
                    if(feed == null || feed.getContent() == null)
                        handler.sendMessage(handler.obtainMessage(3, new Exception("Feed is invalid.")));
                    else {
                        String s1 = null;
                        String s2 = null;
                        Iterator<Map.Entry<String, ContentItem>> iterator = feed.getContent().entrySet().iterator();
                        while(iterator.hasNext()) {
                            ContentItem contentitem = iterator.next().getValue();
                            if(!(contentitem instanceof HomeModule) && !(contentitem instanceof NavMenuModule))
                                continue;
                            if(contentitem instanceof HomeModule)
                                s1 = contentitem.getId();
                            else
                                s2 = contentitem.getId();
                            if(s1 != null && s2 != null)
                                break;
                        }
                        if(s1 == null)
                            handler.sendMessage(handler.obtainMessage(3, new Exception("Feed is invalid: Home Module or Navigation Module is missing")));
                        else {
                            AppPreferences.setHomeModuleId(context, s1);
                            AppPreferences.setNavModuleId(context, s2);
                            TheApp.getDataManager().updateFeed(context, feed);
                            AppPreferences.setFeedUrl(context, feedUrl);
                            AppPreferences.setNextFeedUpdateTime(context, System.currentTimeMillis() + 600000L);
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
            catch(IOException ioexception) {
                if(!cancelled)
                    if(!Crypto.isNetworkAvailable(context))
                        handler.sendEmptyMessage(2);
                    else
                        handler.sendMessage(handler.obtainMessage(3, ioexception));
            }
        }
    }
}
