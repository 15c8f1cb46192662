/*
 * HomeModule holds the home screen's top modules, carousel items, a border colour and a
 * lockTopOpen flag. HomeModuleDeserializer first fills the plain fields with a private Gson that
 * excludes topModules, carousel and borderColor. It then builds those three by hand. The colour
 * comes from fractional red/green/blue components. The lists come from an inner Gson that resolves
 * the abstract Module and Media types through the content-item deserializer, and hands strings
 * back to the calling context so the feed's URL collector still sees them.
 */
package com.evvatro.android.json;

import android.graphics.Color;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomeModule extends Module implements Serializable {
	/**
	 * Filled only by the deserializer through addAll. The getter returns this live list.
	 */
	final List<GenericSummaryModule> topModules = new ArrayList<GenericSummaryModule>();
    final List<CarouselItem> carousel = new ArrayList<CarouselItem>();
    /**
     * Fully transparent (alpha 0) unless the JSON supplies a borderColor object.
     */
    int borderColor = Color.argb(0, 0, 0, 0);
    private boolean lockTopOpen;
        
    public int getBorderColor() {
		return borderColor;
	}

    public List<CarouselItem> getCarousel() {
        return carousel;
    }

    public List<GenericSummaryModule> getTopModules() {
        return topModules;
    }
    
    /**
     * @return lockTopOpen
     */
    public boolean isLockTopOpen() { return lockTopOpen;}

    
    /**
     * Registered for HomeModule in Feed.parse, so it runs whenever the feed contains a home
     * module.
     */
    static class HomeModuleDeserializer implements JsonDeserializer<HomeModule> {

        // topModules, carousel and borderColor are filled in by hand below
        private final Gson _gson = (new GsonBuilder())
                .setExclusionStrategies(new ExclusionStrategy() {

                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }

                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getName().equals("topModules") || f.getName().equals("carousel"); 
                    }
                    
                }).setExclusionStrategies(new HomeModuleExclusionStrategy()).create();
        
        /**
         * Returns null for non-object input. In that case none of the hand-filled fields are
         * built.
         */
        public HomeModule deserialize(JsonElement json, Type typeOfT,
                JsonDeserializationContext context) {
            
            HomeModule hm = null;
            
            if (json.isJsonObject()) {
                final JsonObject node = (JsonObject) json;
                hm = _gson.fromJson(node, HomeModule.class);
                
                // Module and Media are abstract, so they are routed through the content-item
                // deserializer to pick concrete types. Strings go back to the feed's context, so
                // its URL collector sees the modules' and items' images.
                Gson _inner_gson = (new GsonBuilder())
                    .registerTypeAdapter(Module.class,Deserializers.ContentItemDeserializer)
                    .registerTypeAdapter(Media.class,Deserializers.ContentItemDeserializer)
                    .registerTypeAdapter(String.class, new JsonDeserializer<String>() {
                        // The inner Gson forwards to this call's context, which is why it is
                        // rebuilt on every call instead of being held in a field.
                        public String deserialize(JsonElement e, Type t, JsonDeserializationContext c) {
                            return context.deserialize(e, String.class);
                        }
                    })
                    .create();
                
                // Components are read as 0..1 fractions and scaled to 0..255 by truncation. For
                // example, red 0.5 gives (int)127.5 = 127. A missing or non-numeric component
                // throws inside its own try and stays 0. Alpha is always forced to 255.
                JsonElement color = node.get("borderColor");
                
                if (color != null && color.isJsonObject()) {
                	JsonObject colorObj = color.getAsJsonObject();
                	int r = 0, g = 0, b = 0;
                	try {
                		r = (int)(colorObj.get("red").getAsDouble() * 255);
                	} catch (Exception ex) {
                	}
                	try {
                		g = (int)(colorObj.get("green").getAsDouble() * 255);
                	} catch (Exception ex) {
                	}
                	try {
                		b = (int)(colorObj.get("blue").getAsDouble() * 255);
                	} catch (Exception ex) {
                	}
                	hm.borderColor = Color.argb(255, r, g, b);
                }
                
                
                // Parsed as a Collection of Module so each element passes through the content-item
                // deserializer. The list receives whatever objects that deserializer produced. If
                // topModules is absent, fromJson returns null, the instanceof test fails and the
                // list stays empty.
                Type type;
                type = new TypeToken<Collection<Module>>(){}.getType();
                final Object topModules = _inner_gson.fromJson(node.get("topModules"), type);
                if (topModules instanceof Collection) {
                    hm.topModules.addAll((Collection<GenericSummaryModule>)topModules);
                }
                
                // The carousel is an object wrapping a carouselList array. If it is absent, null
                // or not an object, the list stays empty. isJsonObject alone already rules out
                // JsonNull.
                JsonElement carousel = node.get("carousel");
                if (carousel != null && !carousel.isJsonNull() && carousel.isJsonObject()) {
                    type = new TypeToken<Collection<CarouselItem>>(){}.getType();
                    final Object carouselList = _inner_gson.fromJson(carousel.getAsJsonObject().get("carouselList"), type);
                    if (carouselList instanceof Collection) {
                        hm.carousel.addAll((Collection<CarouselItem>)carouselList);
                    }
                }
            }
            
            return hm;
        }
        
    }

    /**
     * Keeps the reflective Gson away from borderColor. The JSON holds an object there while the
     * field is an int, so the colour is decoded by hand instead.
     */
    private static class HomeModuleExclusionStrategy implements ExclusionStrategy {
    
        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return "borderColor".equals(f.getName()); 
        }
        
    }

}
