/*
 * Gson-mapped ContentItem for a character, selected by the "Character" type value in
 * Deserializers. It holds names, a title, a description, background image variants, three string
 * lists and a list of related-character links. Every field has a public setter, so an instance can
 * also be built or changed in code after parsing. Each list getter returns an immutable empty list
 * in place of null, while string getters return null for absent keys.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CharacterContent extends ContentItem implements Serializable {

    @SerializedName("backgroundImage@1x")
    private String backgroundImage1x;

    @SerializedName("backgroundImage@2x")
    private String backgroundImage2x;

    private String description;

    private String displayName;

    private String firstName;

    private String lastName;

    /**
     * Magazines, maps and media are plain string lists that stay null until parsed or set; their
     * getters hide the null.
     */
    private ArrayList<String> magazines;

    private ArrayList<String> maps;

    private ArrayList<String> media;

    private String nickName;

    private List<Related> relatedCharacters;

    private String title;

    public String getBackgroundImage1x() {
        return backgroundImage1x;
    }

    public String getBackgroundImage2x() {
        return backgroundImage2x;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public List<String> getMagazines() {
        // When the field is null the result is an immutable empty list, so callers must not add to
        // it. A non-null field is returned itself, so edits made through it reach this object.
        return magazines == null ? Collections.<String>emptyList() : magazines;
    }

    public List<String> getMaps() {
        return maps == null ? Collections.<String>emptyList() : maps;
    }

    public List<String> getMedia() {
        return media == null ? Collections.<String>emptyList() : media;
    }

    public String getNickName() {
        return nickName;
    }

    public List<Related> getRelatedCharacters() {
        return relatedCharacters == null ? Collections.<Related>emptyList() : relatedCharacters;
    }

    public String getTitle() {
        return title;
    }

    public void setBackgroundImage1x(String backgroundImage1x) {
        this.backgroundImage1x = backgroundImage1x;
    }

    public void setBackgroundImage2x(String backgroundImage2x) {
        this.backgroundImage2x = backgroundImage2x;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getMagazines;
     * the maps and media setters behave the same way.
     */
    public void setMagazines(ArrayList<String> magazines) {
        this.magazines = magazines;
    }

    public void setMaps(ArrayList<String> maps) {
        this.maps = maps;
    }

    public void setMedia(ArrayList<String> media) {
        this.media = media;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Unlike the ArrayList-typed setters above, this accepts any List, and it stores the reference
     * as given.
     */
    public void setRelatedCharacters(List<Related> relatedCharacters) {
        this.relatedCharacters = relatedCharacters;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Pairs a character string with a relationship string. Both are settable and read back null
     * when absent from the JSON.
     */
    public static class Related implements Serializable {

        private String character;

        private String relationship;

        public String getCharacter() {
            return character;
        }

        public String getRelationship() {
            return relationship;
        }

        public void setCharacter(String character) {
            this.character = character;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }
    }

}
