/*
 * Parses a social feed whose top-level JSON is an object of named arrays. parse builds a Gson
 * instance that uses SocialFeedDeserializer for SocialFeed and
 * Deserializers.ContentItemDeserializer for Media, then reads the stream. The deserializer walks
 * the top-level members and stores feedGenerationDate as text. It passes each array back to the
 * context, so every element goes through the Media adapter, and the resulting lists are kept in a
 * map keyed by member name.
 */
package com.evvatro.android.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

public class SocialFeed implements Serializable {
    
    public static SocialFeed parse(InputStream in) {
        Gson gson = new GsonBuilder()
        .registerTypeAdapter(SocialFeed.class, new SocialFeedDeserializer())
        .registerTypeAdapter(Media.class, Deserializers.ContentItemDeserializer)
        .create();
        
        // Wraps an unbuffered stream so the reader's small reads don't each reach the underlying
        // source; a stream that is already buffered is used as is.
        if (!(in instanceof BufferedInputStream)) {
            in = new BufferedInputStream(in);
        }
        
        return gson.fromJson(new InputStreamReader(in), SocialFeed.class);
    }
    
    static class SocialFeedDeserializer implements JsonDeserializer<SocialFeed> {
        @Override
        public SocialFeed deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            // A top-level array or primitive is rejected with JsonParseException before any member
            // is read.
            if (!json.isJsonObject()) {
                throw new JsonParseException("Social feed expected to be an object");
            }
            
            SocialFeed sf = new SocialFeed();
            // The anonymous TypeToken subclass keeps the generic ArrayList<Media> type, which
            // erasure would otherwise drop.
            Type listType = new TypeToken<ArrayList<Media>>() {}.getType();
            // every array member other than the date is a named list of media
            for (Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                // This key is checked before the array test, so it never becomes a media list;
                // getAsString throws if its value is an object or JSON null.
                if ("feedGenerationDate".equals(e.getKey())) {
                    sf._date = v.getAsString();
                } else if (v.isJsonArray()) {
                    List<Media> list = context.deserialize(v, listType);
                    if (list != null) {
                        sf._media.put(e.getKey(), list);
                    }
                }
            }

            return sf;
        }
    }
    
    @SerializedName("feedGenerationDate")
    String _date;
    /**
     * getMedia returns this live map, so edits made by callers change the feed itself.
     */
    final HashMap<String, List<Media>> _media = new HashMap<String, List<Media>>();
    
    public String getDate() {
        return _date;
    }
    
    public HashMap<String, List<Media>> getMedia() {
        return _media;
    }

}
