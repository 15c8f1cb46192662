/*
 * Unlock method carrying a type string and a list of beacon location strings read by Gson.
 */
package com.evvatro.android.json;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class IBeacon extends UnlockMethod implements Serializable {
	private String type; 
    private List<String> iBeaconLocations;
    
    public String getType() { return type; }
    /**
     * Returns an immutable empty list when the JSON had no iBeaconLocations, so callers can
     * iterate without a null check.
     */
    public List<String> getiBeaconLocations() { 
    	return iBeaconLocations == null ? Collections.<String>emptyList() : iBeaconLocations; 
    }
}
