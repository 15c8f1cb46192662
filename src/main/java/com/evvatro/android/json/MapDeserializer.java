/*
 * Generic Gson deserializer that picks a concrete class from a string type member of a JSON
 * object. The class is looked up in the supplied map and deserialized through the caller's
 * context. When no class matches, an optional fallback Gson reads the object as a default class.
 * Without that fallback, unmatched objects and non-objects give null.
 */
package com.evvatro.android.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

class MapDeserializer<T> implements JsonDeserializer<T> {
    
    private final Map<String,Class<?>> _map;
    private final String _typeField;
    private final Gson _default;
    private final Class<?> _defClass;

    /**
     * No fallback is configured, so any object whose type is unmapped deserializes to null.
     */
    public MapDeserializer(Map<String,Class<?>> typeClassMap, String typeMemberName) {
        this(typeClassMap, typeMemberName, null, null);
    }
    
    public MapDeserializer(Map<String,Class<?>> typeClassMap, String typeMemberName,Gson defaultGson,Class<?> defaultClass) {
        
        _map = typeClassMap;
        _typeField = typeMemberName;
        _default = defaultGson;
        _defClass = defaultClass;
    }

    /**
     * Non-object input, such as an array or primitive, always yields null. The fallback is not
     * tried for it.
     */
    public T deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) {

        T to = null;
        
        if (json.isJsonObject()) {
            final Class<?> mapTo = getType(json.getAsJsonObject());

            if (mapTo == null) {
                if (_default != null) {
                    to = (T) _default.fromJson(json, _defClass);
                }
            } else {
                // Going through the context lets any adapter registered for the concrete class
                // take part.
                to = context.deserialize(json, mapTo);
            }
        }  

        return to;
    }

    /**
     * For example, {"type":"photo"} with typeMemberName "type" returns the class mapped to
     * "photo". If the member is missing, null or not a primitive, the map is queried with null.
     */
    protected Class<?> getType(JsonObject json) {
        
        String type = null;
        
        final JsonElement t = json.get(_typeField);
        if (t != null && !t.isJsonNull() && t.isJsonPrimitive()) {
            type = t.getAsString();
        }
        
        return _map.get(type);
    }
    
    

}
