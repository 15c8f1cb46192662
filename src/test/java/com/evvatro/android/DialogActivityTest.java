/*
 * Opens DialogActivity with its three flags as intent extras, against fixed device values (serial,
 * model, MAC address, telephony device id) set in setUp, and checks the URL the WebView loads and
 * what its WebViewClient does with each kind of link. Each test reopens the activity through open,
 * which refreshes the dialog, web and client fields. Events posted on the default EventBus are
 * collected in posted through onEvent, so tests can count and inspect them.
 */
package com.evvatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evvatro.android.model.TaggedValue;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The dialog page (DialogActivity, DialogWebViewClient), opened with the extras the store sends.
 * Links are handed to its WebViewClient as the WebView hands them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DialogActivityTest {
    /**
     * Every loaded URL is this page with the device query appended, so the expected strings are
     * built from it.
     */
    private static final String PAGE = "http://localhost/page.html";

    /**
     * Filled by onEvent; each test instance starts with an empty list.
     */
    private final List<TaggedValue> posted = new ArrayList<>();
    private DialogActivity dialog;
    private WebView web;
    private WebViewClient client;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // SERIAL is a static final field with no setter on Build, so it is written by reflection.
        // Its lowercase value appears uppercased in deviceId and unchanged in the encrypted
        // extras.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "ab12");
        ShadowBuild.setModel("Tab 10");
        AppPreferences.setMacAddress(app, "0A1B");
        // Granted so that reading the telephony device id, which ends up in the extras, is
        // allowed.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("353627");
        // Registering makes onEvent receive posted TaggedValues. The default bus outlives each
        // test, so tearDown must unregister or later posts would still reach this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must stay public and named onEvent, because that is how this EventBus finds its handlers by
     * reflection.
     */
    public void onEvent(TaggedValue value) {
        posted.add(value);
    }

    /**
     * Builds the activity and runs it through setup, then takes the WebView by id and the client
     * Robolectric recorded on it. Links can then be fed to shouldOverrideUrlLoading directly.
     */
    private void open(boolean closeOnPlayLink, boolean trapLinks, boolean sendDeviceInfo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class)
                .putExtra(DialogActivity.URL_EXTRA, PAGE)
                .putExtra(DialogActivity.CLOSE_ON_PLAY_LINK_EXTRA, closeOnPlayLink)
                .putExtra(DialogActivity.TRAP_LINKS_EXTRA, trapLinks)
                .putExtra(DialogActivity.SEND_DEVICE_INFO_EXTRA, sendDeviceInfo);
        dialog = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        web = (WebView) dialog.findViewById(R.id.web_view_activity_dialog);
        client = shadowOf(web).getWebViewClient();
    }

    @Test
    public void loadsUrlWithDevice() throws Exception {
        open(false, true, false);
        // deviceId joins the uppercased serial and the MAC, AB12 then 0A1B. The model's space is
        // form-encoded as a plus. With sendDeviceInfo false, no extras parameter follows.
        assertEquals(PAGE + "?deviceId=AB120A1B&deviceName=Tab+10", shadowOf(web).getLastLoadedUrl());

        open(true, false, true);
        String url = shadowOf(web).getLastLoadedUrl();
        String prefix = PAGE + "?deviceId=AB120A1B&deviceName=Tab+10&extras=";
        assertTrue(url, url.startsWith(prefix));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Crypto.KEY, "AES"));
        // The extras value is URL-safe Base64 of AES/ECB ciphertext under Crypto.KEY, so decoding
        // and then decrypting reverses it.
        byte[] plain = cipher.doFinal(Base64.decode(url.substring(prefix.length()), Base64.URL_SAFE));
        // The plain text is serial, MAC and device id, each followed by a pipe, with the serial in
        // its original case.
        assertEquals("ab12|0A1B|353627|", new String(plain, "UTF-8"));
    }

    @Test
    public void trappedLinkNavigatesInAppAndCloses() {
        open(false, true, false);
        // false means the WebView loads the http link itself, and the dialog stays open.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://localhost/other.html"));
        assertFalse(dialog.isFinishing());

        // An app-scheme link is taken over: its path becomes the text of one posted TaggedValue
        // that does not start a new root, and the dialog closes.
        assertTrue(client.shouldOverrideUrlLoading(web, "evvatro://app/gallery"));
        assertEquals(1, posted.size());
        assertEquals("/gallery", posted.get(0).getText());
        assertFalse(posted.get(0).isNewRoot());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void playLinkGoesToStore() {
        open(true, false, true);
        NavigationTest.installStore(dialog, NavigationTest.PLAY);
        // With closeOnPlayLink set, the store link opens the store package with the link as its
        // data, and then the dialog finishes.
        assertTrue(client.shouldOverrideUrlLoading(web, NavigationTest.PLAY));
        Intent started = shadowOf(dialog).getNextStartedActivity();
        assertEquals("com.android.vending", started.getComponent().getPackageName());
        assertEquals(NavigationTest.PLAY, started.getDataString());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void offlineShowsMessage() {
        open(false, true, false);
        NavigationTest.goOffline(dialog);
        // Offline, the link is consumed rather than loaded: the web view is hidden and the
        // unavailable message is shown instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://localhost/other.html"));
        TextView message = (TextView) dialog.findViewById(R.id.message_text_view);
        assertEquals(dialog.getString(R.string.this_resource_is_unavailable_right_now), message.getText().toString());
        assertEquals(View.GONE, web.getVisibility());
    }
}
