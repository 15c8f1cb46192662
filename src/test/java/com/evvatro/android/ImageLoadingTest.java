/*
 * Checks the image path end to end against AppHost's local server. A NetworkImageView shown with
 * TheApp's image loader fetches the image, and the ContentManager then holds a file and an
 * External record, found by the hash of the URL. After onLowMemory drops the in-memory copy, a
 * later show reads that file. Feed updates through the same manager decide whether the file stays.
 * Each test builds a fresh host in start and stops its server in stop.
 */
package com.evvatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.evvatro.android.content.ContentManager;
import com.evvatro.android.content.ExternalEntry;
import com.evvatro.android.json.Feed;
import com.evvatro.android.views.NetworkImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Images through TheApp's loader: downloaded once to a file with an External record, loaded from
 * that record later, and deleted by a feed that no longer names them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ImageLoadingTest {
    private AppHost host;
    private String url;
    private ContentManager manager;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        // The record is keyed on this exact string's hashCode, so record() only finds it for the
        // same url the view was shown with.
        url = host.server.url("images/photo1.png");
        manager = TheApp.getDataManager();
    }

    @After
    public void stop() {
        host.server.stop();
    }

    /**
     * Builds a fresh view on every call, so a second show cannot reuse the first view's drawable;
     * the test fails unless runUntil reports a drawable was set.
     */
    private Bitmap show(String url) {
        NetworkImageView view = new NetworkImageView(host.app);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setImageUrl(url, TheApp.getImageLoader());
        assertTrue(host.runUntil(() -> view.getDrawable() != null));
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private ExternalEntry record() {
        return manager.findExternalByHash(url.hashCode());
    }

    private Feed feed(String json) {
        return Feed.parse(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void downloadedOnceToAFileThenLoadedFromItsRecord() {
        Bitmap first = show(url);
        assertEquals(160, first.getWidth());
        assertTrue(new File(record().getPath()).isFile());
        // The record's width and height can be filled in after the file exists, so the test waits
        // for them rather than reading them at once.
        assertTrue(host.runUntil(() -> record().getWidth() != null));
        assertEquals(160, (int) record().getWidth());
        assertEquals(90, (int) record().getHeight());

        // With the server stopped and the memory cache cleared, only the file named by the record
        // is left to show from; the shadow's created-from path proves the bitmap came from it.
        host.server.stop();
        host.app.onLowMemory();
        Bitmap again = show(url);
        assertTrue(again != first);
        assertEquals(record().getPath(), shadowOf(again).getCreatedFromPath());
        assertEquals(90, again.getHeight());
    }

    @Test
    public void recordWhoseFileIsGoneIsDownloadedAgain() {
        show(url);
        String path = record().getPath();
        // Only the file is removed and the record stays, so the next show has to notice the
        // missing file and download again to the same path.
        assertTrue(new File(path).delete());
        host.app.onLowMemory();
        show(url);
        assertTrue(new File(path).isFile());
        assertEquals(path, record().getPath());
    }

    @Test
    public void feedUpdateDeletesFilesItNoLongerNames() throws Exception {
        show(url);
        String path = record().getPath();
        String sample = new String(Files.readAllBytes(Paths.get("stubs/feed/feed.json")), StandardCharsets.UTF_8);
        // The sample feed's ${BASE} placeholder becomes this server's base URL, so the feed names
        // the downloaded image and its file is kept.
        manager.updateFeed(host.app, feed(sample.replace("${BASE}", host.server.getBaseUrl())));
        assertTrue(new File(path).isFile());

        // A feed holding only a generation date names no images, so the update removes both the
        // file and its record.
        manager.updateFeed(host.app, feed("{\"feedGenerationDate\": \"2014-07-01T12:00:00Z\"}"));
        assertFalse(new File(path).exists());
        assertNull(record());
    }
}
