/*
 * Navigation menu module holding a list of Items. Each Item has a name, a destination and up to
 * four icon URLs keyed "icon@1x", "icon@2x", "icon@large" and "icon@xlarge". getIcon chooses one
 * of them for the current screen size.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;
import com.evvatro.android.TheApp;
import com.evvatro.android.ScreenSize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NavMenuModule extends Module implements Serializable {

	public static class Item implements Serializable {
		@SerializedName("icon@1x")
		private String icon1x;
		@SerializedName("icon@2x")
		private String icon2x;
        private String destination;
        private String name;
        
        @SerializedName("icon@large")
	    private String icon_large;

	    @SerializedName("icon@xlarge")
	    private String icon_xlarge;
        
        /**
         * Builds an item in code with no icons, so getIcon returns null for it.
         */
        public Item(String name, String destination) {
            this.name = name;
            this.destination = destination;
        }
        
        public String getDestination() {
            return destination;
        }
        
        /**
         * Same choice as the other image getters: xlarge on Xlarge screens, large on Large
         * screens, else 2x, then 1x. For example, an Xlarge screen with only large and 1x set gets
         * 1x.
         */
        public String getIcon() {
            if (icon_xlarge!=null && TheApp.getScreenSize()==ScreenSize.Xlarge)
                return icon_xlarge;
            if (icon_large!=null && TheApp.getScreenSize()==ScreenSize.Large)
                return icon_large;
            if (icon2x!=null)
                return icon2x;
            if (icon1x!=null)
                return icon1x;
            return null;
        }
        
        public String getIcon1x() {
			return icon1x;
		}

		public String getIcon2x() {
			return icon2x;
		}

		public String getIcon_large() {
			return icon_large;
		}

		public String getIcon_xlarge() {
			return icon_xlarge;
		}

		public String getName() {
            return name;
        }
    }
    
    private ArrayList<Item> items;
    
    public List<Item> getItems() {
        return items==null ? Collections.<Item>emptyList() : items;
    }
}
