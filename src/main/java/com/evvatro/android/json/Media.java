/*
 * Abstract base for media content items. It adds a list of related media identifiers that never
 * comes back as null.
 */
package com.evvatro.android.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Media extends ContentItem implements Serializable {
    
	private ArrayList<String> relatedMedia;
    
    public List<String> getRelatedMedia() {
        return relatedMedia==null ? Collections.<String>emptyList() : relatedMedia;
    }

}
