package com.evvatro.android.json;

import java.io.Serializable;

/**
 * Holds the location type that hot spots are placed by.
 */
public class InteractiveMap {

    /**
     * A hot spot's place; Serializable because content rows are stored serialized.
     */
    public static class Location implements Serializable {

    }

}
