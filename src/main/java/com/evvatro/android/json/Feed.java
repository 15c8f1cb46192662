/*
 * Feed.parse reads a whole JSON feed into a Feed. It builds a Gson with custom deserializers for
 * the feed root, home modules, content items, unlock methods, store products, share-to-unlock
 * entries and plain strings. FeedDeserializer copies the generation date, then turns each
 * top-level object member into a ContentItem keyed by its member name. Every string that Gson
 * routes through the shared StringDeserializer is tested against an http(s) pattern. After
 * fromJson returns, parse stores the collected URLs on the Feed, so a Feed built any other way has
 * a null URL set.
 */
package com.evvatro.android.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Pattern;

public class Feed {

    /**
     * Keyed by the top-level JSON member name. getContent hands out this live map itself.
     */
    final HashMap<String, ContentItem> _contentItems = new HashMap<String, ContentItem>();

    public HashMap<String, ContentItem> getContent() {
		return _contentItems;
	}

	@SerializedName("feedGenerationDate")
	String _date;

    public String getDate() {
        return _date;
    }
    
    /**
     * Assigned only by parse, after deserialization has finished feeding the string collector.
     */
    private Set<String> _urls;
    public Set<String> getUrls() {
        return _urls;
    }

    private static class FeedDeserializer implements JsonDeserializer<Feed> {

        /**
         * Returns null when the root is not a JSON object. The code expects the root object to
         * carry feedGenerationDate as a primitive, because it reads it with getAsString.
         */
        public Feed deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) {
            Feed feed;
            if (json.isJsonObject()) {
                feed = new Feed();
                
                final JsonObject node = json.getAsJsonObject();
                
                feed._date = node.get("feedGenerationDate").getAsString();

                Set<Entry<String, JsonElement>> entries = node.entrySet();
                // Primitive members such as the date are passed over. Only object values go to
                // context.deserialize, which uses the registered ContentItem deserializer to pick
                // the concrete subclass. A null result is not stored, so such a key is absent from
                // the map.
                for (java.util.Map.Entry<String, JsonElement> e : entries) {
                    android.util.Log.i("Feed", "entry: " + e.getKey());
                    
                    JsonElement value = node.get(e.getKey());
                    
                    if (value.isJsonObject()) {
                        ContentItem item = context.deserialize(value, ContentItem.class);
                        if (item != null)
                            feed._contentItems.put(e.getKey(), item);
                    } 
                }
            } else {
                feed = null;
            }
            return feed;
		}

    }
    
    // Collects every string value that looks like an http(s) URL.
    public static class StringDeserializer implements JsonDeserializer<String> {
    	private static final Pattern httpPattern = Pattern.compile("https?://.+", Pattern.CASE_INSENSITIVE);
		/**
		 * A HashSet, so a URL repeated across the feed is kept once.
		 */
		private final Set<String> mUrls = new HashSet<String>();
		@Override
		public String deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) {
			String s = json.getAsString();
			if(s != null && httpPattern.matcher(s).matches()) {
				this.mUrls.add(s);
			}
			// The string comes back unchanged, so collecting URLs never changes the parsed values.
			return s;
		}
		public Set<String> getUrls() { return mUrls; }
    }

	public static Feed parse(InputStream input) {
        // Each parse call gets its own collector, so URL sets from different feeds never mix.
        final StringDeserializer sd = new StringDeserializer();
        
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Feed.class,new FeedDeserializer())
            .registerTypeAdapter(UnlockMethod.class,Deserializers.UnlockMethodDeserializer)
            .registerTypeAdapter(HomeModule.class,new HomeModule.HomeModuleDeserializer())
            .registerTypeAdapter(StoreProduct.class,Deserializers.StoreProductDeserializer)
            .registerTypeAdapter(ContentItem.class,Deserializers.ContentItemDeserializer)
            .registerTypeAdapter(String.class, sd)
            .registerTypeAdapter(ShareToUnlock.class, Deserializers.ShareToUnlockDeserializer)
            ;
        
        Gson gson = builder.create();

        if(!(input instanceof BufferedInputStream))
        	input = new BufferedInputStream(input);
        
		// InputStreamReader without a charset argument decodes with the platform default charset.
		final Feed feed = gson.fromJson(new InputStreamReader(input), Feed.class);
		feed._urls = sd.getUrls();
		return feed;
	}
}
