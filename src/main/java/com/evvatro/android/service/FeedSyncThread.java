/*
 * Performs one feed sync on its own thread and reports each stage to the service's Handler as a
 * status code. run checks the network and registers the device for push messages. It then fetches
 * the feed with conditional headers built from the stored Last-Modified and ETag, retrying on
 * timeouts. A parsed feed with a home module is saved through the data manager, along with its URL
 * and a next update time ten minutes ahead. cancel sets a volatile flag that suppresses the
 * statuses that follow the fetch.
 */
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
    /**
     * Shared by all instances so only one thread at a time reads, requests or stores the push
     * registration id.
     */
    private static final Object LOCK = new Object();
    private final Context context;
    private final Handler handler;
    private final String feedUrl;
    /**
     * Written by cancel on the caller's thread and read on this one, hence volatile.
     */
    private volatile boolean cancelled;

    public FeedSyncThread(Context context, String feedUrl, Handler handler) {
        cancelled = false;
        this.handler = handler;
        this.context = context;
        this.feedUrl = feedUrl;
    }

    /**
     * Makes one conditional GET with the given timeouts and request headers. It returns the parsed
     * feed, or null with notModified set on 304. When responseHeaders is given, it is filled with
     * the Last-Modified time in milliseconds and the ETag, which may be null.
     */
    private Feed fetchFeedOnce(int connectTimeout, int readTimeout, Map<String, String> requestHeaders, Map<String, Object> responseHeaders, Ref<Boolean> notModified) throws IOException {
        HttpURLConnection httpurlconnection = (HttpURLConnection)(new URL(feedUrl)).openConnection();
        httpurlconnection.setConnectTimeout(connectTimeout);
        httpurlconnection.setReadTimeout(readTimeout);
        httpurlconnection.setRequestMethod("GET");
        httpurlconnection.setDoInput(true);
        httpurlconnection.setUseCaches(false);
        if(requestHeaders != null) {
            for(Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                httpurlconnection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        try {
            int responseCode = httpurlconnection.getResponseCode();
            // Only 200, 204 and 304 are accepted; any other code becomes an IOException, which the
            // retry loop does not retry.
            if(responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_NO_CONTENT && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED)
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            if(responseHeaders != null) {
                // getDate and getLastModified return 0 when the header is absent, so a missing
                // Last-Modified falls back to the Date header and then to the current time.
                long date = httpurlconnection.getDate();
                if(date == 0L)
                    date = System.currentTimeMillis();
                long lastModified = httpurlconnection.getLastModified();
                if(lastModified == 0L)
                    lastModified = date;
                responseHeaders.put("Last-Modified", Long.valueOf(lastModified));
                responseHeaders.put("ETag", httpurlconnection.getHeaderField("ETag"));
            }
            if(responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                notModified.value = Boolean.valueOf(true);
                return null;
            }
            return Feed.parse(httpurlconnection.getInputStream());
        } finally {
            httpurlconnection.disconnect();
        }
    }

    // Up to three attempts, each timeout 10 seconds longer than the last
    private Feed fetchFeedWithRetry(Map<String, String> requestHeaders, Map<String, Object> responseHeaders, Ref<Boolean> notModified) throws IOException {
        // Attempts use 30 s connect and 20 s read, then 40/30, then 50/40. Only timeout exceptions
        // are retried; other IOExceptions propagate at once.
        int connectTimeout = 30000;
        int readTimeout = 20000;
        InterruptedIOException lastTimeout = null;
        for(int k = 0; k < 3; k++) {
            try {
                return fetchFeedOnce(connectTimeout, readTimeout, requestHeaders, responseHeaders, notModified);
            }
            catch(ConnectTimeoutException e) {
                lastTimeout = e;
                // A cancelled sync stops retrying and returns null, which run ignores because it
                // checks cancelled itself.
                if(cancelled)
                    return null;
            }
            catch(SocketTimeoutException e) {
                lastTimeout = e;
                if(cancelled)
                    return null;
            }
            connectTimeout += 10000;
            readTimeout += 10000;
        }
        // After three timeouts the last one is rethrown for run to report.
        throw lastTimeout;
    }

    /**
     * POSTs the push registration id and device identifiers as JSON. It returns false only on a
     * 200 reply whose validation mode is on_exit_required and whose status is not valid. Any other
     * response code counts as success, while I/O errors propagate.
     */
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

    /**
     * Returns true when Play Services is unavailable (0 is the success result) or when a
     * registration step fails, so only an explicit server rejection yields false.
     */
    private boolean registerWithGcm() {
        boolean flag = true;
        if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == 0) {
            synchronized(LOCK) {
                // A stored id is reused, and a new one is requested only when none is saved. A
                // failed request leaves s null, so the server step is skipped.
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

    /**
     * The flag is what run and the retry loop check; interrupt is sent in addition to it.
     */
    public void cancel() {
        cancelled = true;
        interrupt();
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    @Override
    public void run() {
        // Statuses sent here: 2 no network, 5 registration rejected, 4 fetch started, 1 feed
        // current or saved, and 3 failure with the exception as the message object.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        if(!Crypto.isNetworkAvailable(context)) {
            handler.sendEmptyMessage(2);
        } else
        if(!registerWithGcm()) {
            handler.sendEmptyMessage(5);
        } else {
            handler.sendEmptyMessage(4);
            HashMap<String, String> requestHeaders = new HashMap<String, String>();
            HashMap<String, Object> responseHeaders = new HashMap<String, Object>();
            long lastModified = AppPreferences.getFeedLmt(context);
            // Conditional headers are added only when earlier validators are stored, so a first
            // sync is an unconditional GET.
            if(lastModified > 0L)
                requestHeaders.put("If-Modified-Since", DateUtils.formatDate(new Date(lastModified)));
            String eTag = AppPreferences.getFeedETag(context);
            if(eTag != null)
                requestHeaders.put("If-None-Match", eTag);
            try {
                Ref<Boolean> notModified = new Ref<Boolean>();
                notModified.value = Boolean.valueOf(false);
                Feed feed = fetchFeedWithRetry(requestHeaders, responseHeaders, notModified);
                if(!cancelled) {
                    Long newLastModified = (Long)responseHeaders.get("Last-Modified");
                    if(newLastModified != null)
                        AppPreferences.setFeedLmt(context, newLastModified.longValue());
                    // Validators are stored before the 304 check, so a not-modified reply still
                    // refreshes them; the ETag is passed on even when null.
                    AppPreferences.setFeedETag(context, (String)responseHeaders.get("ETag"));
                    // On 304 the stored feed stands and the next update time is left unchanged.
                    if(notModified.value.booleanValue())
                        handler.sendEmptyMessage(1);
                    else
                    if(feed == null || feed.getContent() == null)
                        handler.sendMessage(handler.obtainMessage(3, new Exception("Feed is invalid.")));
                    else {
                        String homeModuleId = null;
                        String navModuleId = null;
                        Iterator<Map.Entry<String, ContentItem>> iterator = feed.getContent().entrySet().iterator();
                        // Keeps the ids of the last home and navigation modules seen, stopping
                        // once both are set. Only the home module is required, so navModuleId may
                        // be stored as null.
                        while(iterator.hasNext()) {
                            ContentItem contentitem = iterator.next().getValue();
                            if(!(contentitem instanceof HomeModule) && !(contentitem instanceof NavMenuModule))
                                continue;
                            if(contentitem instanceof HomeModule)
                                homeModuleId = contentitem.getId();
                            else
                                navModuleId = contentitem.getId();
                            if(homeModuleId != null && navModuleId != null)
                                break;
                        }
                        if(homeModuleId == null)
                            handler.sendMessage(handler.obtainMessage(3, new Exception("Feed is invalid: Home Module or Navigation Module is missing")));
                        else {
                            // The feed URL and next update time are written after the data is
                            // saved, so requestFeed's shortcut applies only once the feed is
                            // stored; 600000 ms is ten minutes.
                            AppPreferences.setHomeModuleId(context, homeModuleId);
                            AppPreferences.setNavModuleId(context, navModuleId);
                            TheApp.getDataManager().updateFeed(context, feed);
                            AppPreferences.setFeedUrl(context, feedUrl);
                            AppPreferences.setNextFeedUpdateTime(context, System.currentTimeMillis() + 600000L);
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
            catch(IOException e) {
                // An IOException while offline is reported as status 2 rather than as a failure.
                if(!cancelled)
                    if(!Crypto.isNetworkAvailable(context))
                        handler.sendEmptyMessage(2);
                    else
                        handler.sendMessage(handler.obtainMessage(3, e));
            }
        }
    }
}
