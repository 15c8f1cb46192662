package com.evvatro.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the device extras sent to dialog pages, and the network check of the feed sync.
 */
public class Crypto {

    /**
     * AES-128 key; whoever reads the extras decrypts with the same key.
     */
    static final byte[] KEY = "evvatroDeviceKey".getBytes();

    /**
     * AES/ECB/PKCS5Padding, then URL-safe Base64 without line breaks, so the result can go into a
     * query unencoded.
     */
    public static String encrypt(String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        // UTF-8 bytes, so the cipher text does not depend on the device's default charset.
        byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, and that counts as
        // offline here.
        return info != null && info.isConnected();
    }
}
