/*
 * Application singleton that builds shared services in onCreate and hands them out through static
 * getters that read the static instance. The services are a content database helper, a
 * ContentManager, a Volley RequestQueue over a disk-caching HTTP stack, a bitmap LRU cache with an
 * ImageLoader, and a screen size class. getDataManager and getNetQueue return null before onCreate
 * has set instance; the other instance getters would throw. The class also supplies device
 * identifiers, caching the MAC address in preferences after one read of /sys/class/net, and counts
 * created and started activities through lifecycle callbacks.
 */
package com.evvatro.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.evvatro.android.cache.CachedHttpStack;
import com.evvatro.android.cache.DiskCache;
import com.evvatro.android.content.ContentDatabaseHelper;
import com.evvatro.android.content.ContentManager;
import com.evvatro.android.image.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class TheApp extends Application implements Application.ActivityLifecycleCallbacks {

    private static TheApp instance;

    public static SQLiteDatabase getDatabase() {
        return instance.database.getWritableDatabase();
    }

    /**
     * Serial and MAC are joined and uppercased: serial "ab12" with MAC "0A1B" gives "AB120A1B".
     */
    public static String getUniqueId(Context context) {
        return (Build.SERIAL + getMacAddress(context)).toUpperCase();
    }

    /**
     * Returns "" when /sys/class/net is missing, and null when no matching interface has a
     * readable address file. Otherwise it returns the first line of the first such file, checking
     * directories that pass DirectoryFilter with this prefix.
     */
    private static String readMacAddress(String prefix) {
        String result = null;
        File folder = new File("/sys/class/net");
        if (!folder.exists() || !folder.isDirectory())
            return "";

        File[] files = folder.listFiles(new DirectoryFilter(prefix));
        if (files != null) {
            File addrFile = null;
            for (File dir : files) {
                addrFile = new File(dir, "address");
                if (addrFile.exists()) {
                    BufferedReader reader;
                    try {
                        reader = new BufferedReader(new InputStreamReader(
                                new FileInputStream(addrFile)));
                        result = reader.readLine();
                        break;
                    } catch (IOException ex) {
                    }
                }
            }
        }
        return result;
    }

    public static ContentManager getDataManager() {
        if (instance == null)
            return null;
        else
            return instance.dataManager;
    }

    /**
     * Reads preferences first. An "" result from the wlan lookup is not null, so eth is skipped. A
     * found value such as "0a:1b:2c:3d:4e:5f" becomes "0A1B2C3D4E5F". The result is stored even
     * when empty.
     */
    public static String getMacAddress(Context context) {
        String mac = AppPreferences.getMacAddress(context);
        if (mac == null) {
            mac = readMacAddress("wlan");
            if (mac == null)
                mac = readMacAddress("eth");
            if (mac == null)
                mac = "";
            else
                mac = mac.replaceAll(":", "").toUpperCase();
            AppPreferences.setMacAddress(context, mac);
        }
        return mac;
    }

    public static int getScreenWidth(Context context) {
        Display display = ((WindowManager) context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public static int getScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public static RequestQueue getNetQueue() {
        return instance == null ? null : instance.netQueue;
    }

    public static ImageLoader getImageLoader() {
        return instance.imageLoader;
    }

    public static String getSerial(Context context) {
        return Build.SERIAL;
    }

    public static ScreenSize getScreenSize() {
        return instance.screenSize;
    }

    /**
     * TelephonyManager.getDeviceId requires the READ_PHONE_STATE permission.
     */
    public static String getDeviceId2(Context context) {
        return ((TelephonyManager) context.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getString(R.string.preferences_file_key), Context.MODE_PRIVATE);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    private ContentDatabaseHelper database;
    private ContentManager dataManager;
    private RequestQueue netQueue;
    private ImageLoader imageLoader;
    private DiskCache diskCache;
    private ScreenSize screenSize;
    private int startedCount = 0;
    private int createdCount = 0;
    private int resumedCount = 0;
    private BitmapLruCache bitmapCache;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ++createdCount;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        --createdCount;

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount == 0) {
        }
        ++startedCount;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --startedCount;
        if (startedCount == 0) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the static getters work for the rest of this method and for every later
        // caller.
        instance = this;
        database = new ContentDatabaseHelper(this, "ContentDb", 3);
        dataManager = new ContentManager();
        dataManager.open();
        String tmp = getFilesDir().getPath();
        // A trailing separator is guaranteed before the path becomes the cache root.
        if (!tmp.endsWith(File.separator))
            tmp = tmp + File.separator;
        instance.diskCache = new PrefixedKeyGenerator(this, tmp);
        netQueue = new RequestQueue(dataManager, new CachedHttpStack(new HurlStack(), instance.diskCache));
        netQueue.start();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Budget of two bytes per screen pixel: 1080x1920 gives 4,147,200 bytes. The loader's size
        // limit is the longer side.
        int maxBytes = width * height * 2;
        bitmapCache = new BitmapLruCache(maxBytes);
        imageLoader = new ImageLoader(netQueue, bitmapCache, Math.max(width, height));
        registerActivityLifecycleCallbacks(instance);
        metrics = getResources().getDisplayMetrics();
        // screen diagonal in pixels
        int diagonal = (int) Math.sqrt(metrics.heightPixels * metrics.heightPixels
                + metrics.widthPixels * metrics.widthPixels);
        screenSize = diagonal > 2610 ? ScreenSize.Xlarge : ScreenSize.Large;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only decoded bitmaps are dropped; images can be loaded again through the queue.
        bitmapCache.evictAll();
    }

}
