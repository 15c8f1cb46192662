/*
 * Named spot on a page that points at a target id and carries an InteractiveMap.Location. Gson
 * fills all three fields from same-named keys.
 */
package com.evvatro.android.json;

import java.io.Serializable;

public class HotSpot implements Serializable {
	private InteractiveMap.Location location;
    private String name;
    private String targetId;
    
    public InteractiveMap.Location getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getTargetId() {
        return targetId;
    }
}
