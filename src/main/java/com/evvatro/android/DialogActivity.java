/*
 * Shows a web page in a title-less activity. The page URL and three behaviour flags come from
 * intent extras. onCreate turns on JavaScript in the WebView and installs a DialogWebViewClient.
 * It then loads the URL with URL-encoded device id and model parameters, and adds an encrypted
 * bundle of serial, MAC address and telephony device id when the device-info flag is set.
 * DialogWebViewClient's onNetworkUnavailable calls showErrorMessage, which swaps the web view for
 * a text message. onPause and onResume forward to the WebView.
 */
package com.evvatro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class DialogActivity extends Activity {

    private static final String TAG = DialogActivity.class.getName();
    /**
     * Keys are prefixed with the fully qualified class name, so they are unlikely to clash with
     * other components' extras.
     */
    public static final String URL_EXTRA = TAG + ".url";
    public static final String CLOSE_ON_PLAY_LINK_EXTRA = TAG + ".closeOnPlayLink";
    public static final String TRAP_LINKS_EXTRA = TAG + ".trapLinks";
    public static final String SEND_DEVICE_INFO_EXTRA = TAG + ".sendingFullDeviceInfo";

    public static final Pattern HTTP_PATTERN = Pattern.compile("https?://", Pattern.CASE_INSENSITIVE);

    /**
     * Set in onCreate; showErrorMessage, onPause and onResume rely on it being non-null.
     */
    private WebView webView;

    /**
     * Produces "serial|mac|deviceId|", with one separator after every field even when a field is
     * null, so positions stay fixed: a null MAC gives "S1||D1|".
     */
    private String buildDeviceExtras() {
        StringBuffer text = new StringBuffer();
        appendField(text, TheApp.getSerial(this));
        appendField(text, TheApp.getMacAddress(this));
        appendField(text, TheApp.getDeviceId2(this));
        String result = encrypt(text.toString());
        Log.i(TAG, "Device info encrypted");
        return result;
    }

    /**
     * Any exception from Crypto.encrypt is logged and yields an empty string, so the extras
     * parameter is sent empty rather than the load failing.
     */
    private String encrypt(String plainText) {
        String encrypted = "";
        try {
            encrypted = Crypto.encrypt(plainText);
        } catch (Exception exc) {
            Log.e(TAG, "Encryption exception ", exc);
        }
        return encrypted;
    }

    private void appendField(StringBuffer text, String s) {
        if (s != null)
            text.append(s);
        text.append("|");
    }

    /**
     * Null input gives null, and so does a failed encoding; StringBuffer.append then writes the
     * four characters "null" into the URL.
     */
    private String urlEncode(String in) {
        String out = null;
        if (in == null) {
            out = null;
        } else try {
            out = URLEncoder.encode(in, "UTF-8");
        } catch (UnsupportedEncodingException exc) {
            String msg = Log.getStackTraceString(exc);
            Log.e(TAG, msg);
        }
        return out;
    }

    /**
     * The first call inflates the stub, which takes the stub out of the layout. Later calls no
     * longer find the stub and fall back to looking up web_view_activity_message directly.
     */
    final void showErrorMessage() {
        View message = null;
        ViewStub stub = (ViewStub) findViewById(R.id.web_view_activity_error_message_stub);
        if (stub == null)
            message = findViewById(R.id.web_view_activity_message);
        else
            message = stub.inflate();
        if (message != null) {
            TextView text = (TextView) message.findViewById(R.id.message_text_view);
            if (text != null) {
                text.setText(R.string.this_resource_is_unavailable_right_now);
                text.setVisibility(View.VISIBLE);
            }
        }
        // The web view is hidden even when no message view or text view was found.
        webView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        Intent myIntent = getIntent();

        final String url = myIntent.getStringExtra(URL_EXTRA);
        boolean closeOnPlayLink = myIntent.getBooleanExtra(CLOSE_ON_PLAY_LINK_EXTRA, false);
        boolean trapLinks = myIntent.getBooleanExtra(TRAP_LINKS_EXTRA, false);
        boolean sendDeviceInfo = myIntent.getBooleanExtra(SEND_DEVICE_INFO_EXTRA, false);
        webView = (WebView) findViewById(R.id.web_view_activity_dialog);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new DialogWebViewClient(this, this, closeOnPlayLink, trapLinks));

        // Parameters start with '?', so the URL extra is used as a base without a query of its
        // own.
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        buffer.append("?deviceId=");
        buffer.append(urlEncode(TheApp.getUniqueId(this)));
        buffer.append("&deviceName=");
        buffer.append(urlEncode(TheApp.getModel()));
        // The extras parameter is appended as returned by buildDeviceExtras, without urlEncode.
        if (sendDeviceInfo) {
            buffer.append("&extras=");
            buffer.append(buildDeviceExtras());
        }
        webView.loadUrl(buffer.toString());
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity and resumed after it, mirroring the lifecycle
        // order.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

}
