/*
 * Describes a layered image item. Each Layer carries 1x and 2x image strings and a depth value,
 * and the item adds thumbnails, a name, related media strings and an unlock group. Both list
 * getters substitute an immutable empty list when the JSON omitted the array.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThreeDImage extends ContentItem implements Serializable {

    public static class Layer implements Serializable {

        @SerializedName("image@1x")
        private String image1x;
        @SerializedName("image@2x")
        private String image2x;
        /**
         * A primitive float, so a layer without layerDepth reads as 0.0.
         */
        private float layerDepth;

        public String getImage1x() {
            return image1x;
        }

        public String getImage2x() {
            return image2x;
        }

        public float getLayerDepth() {
            return layerDepth;
        }
    }
    
    @SerializedName("thumbnail@1x")
    private String thumbnail1x;
    @SerializedName("thumbnail@2x")
    private String thumbnail2x;
    private ArrayList<Layer> layers;
    private String name;
    private ArrayList<String> relatedMedia;
    private String unlockGroup;
    
    public List<Layer> getLayers() {
        // Returns the live list when one is present, so edits made by callers change this item.
        if (layers == null) return Collections.emptyList();
        return layers;
    }
    
    public String getName() {
        return name;
    }
    
    public List<String> getRelatedMedia() {
        if (relatedMedia == null) return Collections.emptyList();
        return relatedMedia;
    }
    
    public String getThumbnail1x() {
        return thumbnail1x;
    }
    
    public String getThumbnail2x() {
        return thumbnail2x;
    }
    
    public String getUnlockGroup() {
        return unlockGroup;
    }

}
