/*
 * Builds four MapDeserializer instances once, at class load. Each is keyed on a JSON object's
 * "type" field and uses a map from name to class. The first map covers content modules, media
 * items and ShareToUnlock, and both the ContentItem and the UnlockMethod deserializers are built
 * on it. A second map of store product names serves the StoreProduct and ShareToUnlock
 * deserializers.
 */
package com.evvatro.android.json;

import com.google.gson.Gson;

import java.util.HashMap;

class Deserializers {

    static final MapDeserializer<ContentItem> ContentItemDeserializer;

    static final MapDeserializer<UnlockMethod> UnlockMethodDeserializer;

    static final MapDeserializer<StoreProduct> StoreProductDeserializer;
    static final MapDeserializer<ShareToUnlock> ShareToUnlockDeserializer;

    static {
        // Because one map serves both content items and unlock methods, a type value names the
        // same class in either context.
        HashMap<String, Class<?>> typeMap = new HashMap<String, Class<?>>();
        typeMap.put("HomeModule", HomeModule.class);
        typeMap.put("StoreModule", StoreModule.class);
        typeMap.put("GenericSummaryModule", GenericSummaryModule.class);
        typeMap.put("NavMenuModule", NavMenuModule.class);
        typeMap.put("PhotoGallery", PhotoGallery.class);
        typeMap.put("Image", ImageContent.class);
        typeMap.put("Video", VideoContent.class);
        typeMap.put("ThreeSixtyVideo", ThreeSixtyVideo.class);
        typeMap.put("Magazine", Magazine.class);
        typeMap.put("NewsSocialModule", NewsSocialModule.class);
        typeMap.put("BehindTheScenesModule", BehindTheScenesModule.class);
        typeMap.put("Character", CharacterContent.class);
        // This type value maps to the base SummaryModule class, not to a subclass.
        typeMap.put("TrailersSummaryModule", SummaryModule.class);

        // unlock elements
        typeMap.put("ShareToUnlock", ShareToUnlock.class);

        // ContentItemDeserializer uses the two-argument constructor, while the other three also
        // receive this shared Gson instance and their own base class.
        Gson gson = new Gson();

        ContentItemDeserializer =  new MapDeserializer<ContentItem>(
                typeMap,
                "type");

        UnlockMethodDeserializer =  new MapDeserializer<UnlockMethod>(
                typeMap,
                "type",
                gson,
                UnlockMethod.class);

        // store deserializers
        typeMap = new HashMap<String, Class<?>>();
        // Assigning a new HashMap to typeMap means these puts leave the first map, already given
        // to two deserializers, unchanged.
        typeMap.put("PromoCodeProduct", PromoCodeProduct.class);
        typeMap.put("GooglePlayPromoCodeProduct", GooglePlayPromoCodeProduct.class);
        typeMap.put("CustomStoreProduct", CustomStoreProduct.class);

        StoreProductDeserializer = new MapDeserializer<StoreProduct>(
            typeMap,
            "type",
            gson,
            StoreProduct.class);

        ShareToUnlockDeserializer = new MapDeserializer<ShareToUnlock>(
            typeMap,
            "type",
            gson,
            ShareToUnlock.class);
    }

}
