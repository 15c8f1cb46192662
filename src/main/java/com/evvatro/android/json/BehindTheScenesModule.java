/*
 * Gson-mapped data holder for a module with two background image variants and a list of nested
 * entries, each entry having its own images, text fields and string lists. The @SerializedName
 * annotations bind JSON keys containing '@', which a Java field name cannot hold. The list getters
 * return an immutable empty list in place of a null field, so callers can iterate without null
 * checks. The string getters return null when a key was absent.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The shared type map in Deserializers maps the type value "BehindTheScenesModule" to this class.
 */
public class BehindTheScenesModule extends Module implements Serializable {

    /**
     * The key "backgroundImage@1x" is not a Java identifier, so the annotation binds it to this
     * field; each other @-suffixed field in this file uses the same scheme.
     */
    @SerializedName("backgroundImage@1x")
    private String backgroundImage1x;

    @SerializedName("backgroundImage@2x")
    private String backgroundImage2x;

    /**
     * Stays null when the JSON has no "modules" key; read it through getModules, which hides that
     * case.
     */
    private List<BehindTheScenes> modules;

    public String getBackgroundImage1x() {
        return backgroundImage1x;
    }

    public String getBackgroundImage2x() {
        return backgroundImage2x;
    }

    public List<BehindTheScenes> getModules() {
        // A missing list gives the shared immutable empty list, so adding to the result can throw
        // UnsupportedOperationException; a present list is returned itself, so changes made
        // through it reach this object.
        return modules == null ? Collections.<BehindTheScenes>emptyList() : modules;
    }

    /**
     * Some fields have setters and can be changed after parsing, but characters, content,
     * description and the grid images can only come from JSON.
     */
    public static class BehindTheScenes implements Serializable {

        @SerializedName("backgroundImage@1x")
        private String backgroundImage1x;

        @SerializedName("backgroundImage@2x")
        private String backgroundImage2x;

        private ArrayList<String> characters;

        private ArrayList<String> content;

        private String description;

        @SerializedName("gridBackgroundImage@1x")
        private String gridBackgroundImage1x;

        @SerializedName("gridBackgroundImage@2x")
        private String gridBackgroundImage2x;

        private String location;

        @SerializedName("logo@1x")
        private String logo1x;

        @SerializedName("logo@2x")
        private String logo2x;

        private String name;

        private String publishDate;

        private String type;

        public String getBackgroundImage1x() {
            return backgroundImage1x;
        }

        public String getBackgroundImage2x() {
            return backgroundImage2x;
        }

        public List<String> getCharacters() {
            // Uses the same null-to-empty rule as getModules, and the empty result is immutable.
            return characters == null ? Collections.<String>emptyList() : characters;
        }

        public List<String> getContent() {
            return content == null ? Collections.<String>emptyList() : content;
        }

        public String getDescription() {
            return description;
        }

        public String getGridBackgroundImage1x() {
            return gridBackgroundImage1x;
        }

        public String getGridBackgroundImage2x() {
            return gridBackgroundImage2x;
        }

        public String getLocation() {
            return location;
        }

        public String getLogo1x() {
            return logo1x;
        }

        public String getLogo2x() {
            return logo2x;
        }

        public String getName() {
            return name;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public String getType() {
            return type;
        }

        public void setBackgroundImage1x(String backgroundImage1x) {
            this.backgroundImage1x = backgroundImage1x;
        }

        public void setBackgroundImage2x(String backgroundImage2x) {
            this.backgroundImage2x = backgroundImage2x;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setLogo1x(String logo1x) {
            this.logo1x = logo1x;
        }

        public void setLogo2x(String logo2x) {
            this.logo2x = logo2x;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPublishDate(String publishDate) {
            this.publishDate = publishDate;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
