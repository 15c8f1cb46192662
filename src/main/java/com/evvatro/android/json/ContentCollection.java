/*
 * Gson-mapped ContentItem holding two background image variants, bound from "@1x"/"@2x" keys, and
 * a list of Section entries.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentCollection extends ContentItem implements Serializable {

    @SerializedName("backgroundImage@1x")
    private String backgroundImage1x;

    @SerializedName("backgroundImage@2x")
    private String backgroundImage2x;

    private ArrayList<Section> sections;

}
