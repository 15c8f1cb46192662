/*
 * Parses the sample feed from disk, stores it through the app's content manager and reads every
 * item back. Each item must come back with the same type and Java class, and chosen keys must map
 * to the expected classes. Spot checks then follow nested data through the stored objects: home
 * modules and carousel, a nav menu item, the store's product subclasses in order, a magazine
 * hotspot, video settings and a share count. The feed's base placeholder is replaced before
 * parsing, so URLs compare as plain strings.
 */
package com.evvatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvatro.android.content.ContentEntry;
import com.evvatro.android.content.ContentManager;
import com.evvatro.android.json.BehindTheScenesModule;
import com.evvatro.android.json.CharacterContent;
import com.evvatro.android.json.ContentItem;
import com.evvatro.android.json.CustomStoreProduct;
import com.evvatro.android.json.Feed;
import com.evvatro.android.json.GenericSummaryModule;
import com.evvatro.android.json.GooglePlayPromoCodeProduct;
import com.evvatro.android.json.HomeModule;
import com.evvatro.android.json.ImageContent;
import com.evvatro.android.json.Magazine;
import com.evvatro.android.json.NavMenuModule;
import com.evvatro.android.json.NewsSocialModule;
import com.evvatro.android.json.PhotoGallery;
import com.evvatro.android.json.PromoCodeProduct;
import com.evvatro.android.json.ShareToUnlock;
import com.evvatro.android.json.StoreModule;
import com.evvatro.android.json.StoreProduct;
import com.evvatro.android.json.SummaryModule;
import com.evvatro.android.json.ThreeSixtyVideo;
import com.evvatro.android.json.VideoContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Issue 5: the sample feed parses into the mapped classes, is stored in the Content table and
 * reads back from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FeedParseTest {

    @Test
    public void sampleFeedParsesStoresAndReadsBack() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/feed/feed.json")), StandardCharsets.UTF_8)
                .replace("${BASE}", "http://localhost");
        Feed feed = Feed.parse(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        // getUrls gathers image URLs from across the feed. containsAll checks a sample of four
        // without fixing the full set or its order.
        assertTrue(feed.getUrls().containsAll(Arrays.asList("http://localhost/images/photo1.png",
                "http://localhost/images/product1.png", "http://localhost/images/top1.png",
                "http://localhost/images/carousel1.png")));
        ContentManager manager = TheApp.getDataManager();
        // The manager comes from TheApp, so what is stored here is what getContent reads back
        // below.
        manager.updateFeed(RuntimeEnvironment.getApplication(), feed);

        // Expected class per feed key. Keys missing from this map are still checked below against
        // the class they parsed to.
        Map<String, Class<?>> types = new HashMap<>();
        types.put("home", HomeModule.class);
        types.put("navmenu", NavMenuModule.class);
        types.put("store", StoreModule.class);
        types.put("gallery", PhotoGallery.class);
        types.put("photo1", ImageContent.class);
        types.put("magazine", Magazine.class);
        types.put("video", VideoContent.class);
        types.put("video360", ThreeSixtyVideo.class);
        types.put("share", ShareToUnlock.class);
        types.put("cast", CharacterContent.class);
        types.put("news", NewsSocialModule.class);
        types.put("making", BehindTheScenesModule.class);
        types.put("trailers", SummaryModule.class);
        // The feed has 18 items, more than the map lists.
        assertEquals(18, feed.getContent().size());
        for (Map.Entry<String, ContentItem> item : feed.getContent().entrySet()) {
            // Read back by key from storage, so the class check shows that the stored form
            // rebuilds the same subclass, not just the base ContentItem.
            ContentEntry<ContentItem> stored = manager.getContent(item.getKey());
            assertEquals(item.getValue().getType(), stored.getType());
            assertEquals(item.getValue().getClass(), stored.getData().getClass());
            // The key is passed as the failure message so that a mismatch names the item.
            if (types.containsKey(item.getKey()))
                assertEquals(item.getKey(), types.get(item.getKey()), stored.getData().getClass());
        }

        // The explicit type argument picks the data type. A wrong one fails only at the cast when
        // getData's result is used.
        HomeModule home = manager.<HomeModule>getContent("home").getData();
        GenericSummaryModule top = home.getTopModules().get(0);
        // Grouping several values into one list lets a single assert report all of them on
        // failure: 3 top modules, the first pointing at store with its 1x image.
        assertEquals(Arrays.asList(3, "store", "http://localhost/images/top1.png"),
                Arrays.asList(home.getTopModules().size(), top.getDestination(), top.getFullImage1x()));
        assertEquals(Arrays.asList(8, "gallery", "http://localhost/images/carousel1.png"), Arrays.asList(
                home.getCarousel().size(), home.getCarousel().get(0).getDestination(), home.getCarousel().get(0).getImage1x()));
        // Index 1 is the second nav item, which is expected to be the Store entry.
        NavMenuModule.Item nav = manager.<NavMenuModule>getContent("navmenu").getData().getItems().get(1);
        assertEquals(Arrays.asList("Store", "store", "http://localhost/images/nav_store.png"),
                Arrays.asList(nav.getName(), nav.getDestination(), nav.getIcon1x()));
        List<Class<?>> products = new ArrayList<>();
        for (StoreProduct product : manager.<StoreModule>getContent("store").getData().getProducts())
            products.add(product.getClass());
        // Products deserialize into different subclasses, listed here in feed order; the last two
        // are plain StoreProduct.
        assertEquals(Arrays.asList(CustomStoreProduct.class, PromoCodeProduct.class, GooglePlayPromoCodeProduct.class,
                StoreProduct.class, StoreProduct.class), products);
        Magazine magazine = manager.<Magazine>getContent("magazine").getData();
        // A hotspot's target id is a content key, here the gallery item.
        assertEquals("gallery", magazine.getPages().get(0).getHotSpots().get(0).getTargetId());
        VideoContent video = manager.<VideoContent>getContent("video").getData();
        assertEquals(Arrays.asList(true, "http://localhost/video.mp4"), Arrays.asList(video.isLoop(), video.getVideoUrl()));
        assertEquals(2, manager.<ShareToUnlock>getContent("share").getData().getShareCount());
    }
}
