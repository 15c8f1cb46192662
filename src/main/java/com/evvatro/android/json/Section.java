/*
 * Named section with two icon URLs, keyed "sectionIcon@1x" and "sectionIcon@2x", and a list of
 * content identifiers.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Section implements Serializable {

	@SerializedName("sectionIcon@1x")
    private String sectionIcon1x;

	@SerializedName("sectionIcon@2x")
    private String sectionIcon2x;

    private String sectionName;
    
    private ArrayList<String> content;

    /**
     * Returns an immutable empty list when the JSON had no content array. Otherwise it returns the
     * live list, so edits through it change this section.
     */
    public List<String> getContent() {
        return content==null ? Collections.<String>emptyList() : content;
    }

    public String getSectionIcon1x() {
		return sectionIcon1x;
	}

	public String getSectionIcon2x() {
		return sectionIcon2x;
	}

	public String getSectionName() {
        return sectionName;
    }  
}
