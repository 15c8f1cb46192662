/*
 * Module for an unlock flow: intro and how-to texts, a background image in four @-keyed variants,
 * a list of unlock methods and a list of unlockable exclusives. Gson fills the fields from JSON,
 * and setters let callers replace the texts and lists afterwards. The background variants have
 * getters only and no screen-size selector, so callers choose a variant. Both list getters return
 * an immutable empty list when the field is null.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class UnlockableExclusivesModule extends Module implements Serializable {

    /**
     * One exclusive entry. Its dates are kept as the raw JSON strings, so comparing or ordering
     * them is up to the caller, and type is free text that is not checked against any set of
     * values.
     */
    public static class UnlockableExclusive implements Serializable {

        private String availableDate;
        private String endDate;
        private String name;
        private String publishDate;
        private String type;

        public String getAvailableDate() {
            return availableDate;
        }

        public String getEndDate() {
            return endDate;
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
    }

    @SerializedName("backgroundImage@1x")
    private String backgroundImage1x;
    @SerializedName("backgroundImage@2x")
    private String backgroundImage2x;
    @SerializedName("backgroundImage@large")
    private String backgroundImage_large;
    @SerializedName("backgroundImage@xlarge")
    private String backgroundImage_xlarge;
    /**
     * Intro and how-to strings are plain fields with setters; nothing here validates them or gives
     * them defaults, so an absent key stays null.
     */
    private String howToActionButtonTitle;
    private String howToScreenSubTitle;
    private String howToScreenTitle;
    private String introActionButtonTitle;
    /**
     * A single image string, unlike the four density variants above, so no size choice applies to
     * the intro background.
     */
    private String introBackgroundImage;
    private String introDescription;
    private String introTitle;
    private String introUnlockMethodsTitle;
    private List<UnlockMethod> unlockMethods;
    private List<UnlockableExclusive> unlockableExclusives;

    public String getBackgroundImage1x() {
        return backgroundImage1x;
    }

    public String getBackgroundImage2x() {
        return backgroundImage2x;
    }

    public String getBackgroundImage_large() {
        return backgroundImage_large;
    }

    public String getBackgroundImage_xlarge() {
        return backgroundImage_xlarge;
    }

    public String getHowToActionButtonTitle() {
        return howToActionButtonTitle;
    }

    public String getHowToScreenSubTitle() {
        return howToScreenSubTitle;
    }

    public String getHowToScreenTitle() {
        return howToScreenTitle;
    }

    public String getIntroActionButtonTitle() {
        return introActionButtonTitle;
    }

    public String getIntroBackgroundImage() {
        return introBackgroundImage;
    }

    public String getIntroDescription() {
        return introDescription;
    }

    public String getIntroTitle() {
        return introTitle;
    }

    public String getIntroUnlockMethodsTitle() {
        return introUnlockMethodsTitle;
    }

    public List<UnlockMethod> getUnlockMethods() {
        // A null field, whether from a missing key or from setUnlockMethods(null), yields the
        // immutable empty list, so adding to the result throws; a list that has been set is
        // returned as the same reference.
        if (unlockMethods == null) return Collections.emptyList();
        return unlockMethods;
    }

    public List<UnlockableExclusive> getUnlockableExclusives() {
        if (unlockableExclusives == null) return Collections.emptyList();
        return unlockableExclusives;
    }

    public void setHowToActionButtonTitle(String howToActionButtonTitle) {
        this.howToActionButtonTitle = howToActionButtonTitle;
    }

    public void setHowToScreenSubTitle(String howToScreenSubTitle) {
        this.howToScreenSubTitle = howToScreenSubTitle;
    }

    public void setHowToScreenTitle(String howToScreenTitle) {
        this.howToScreenTitle = howToScreenTitle;
    }

    public void setIntroActionButtonTitle(String introActionButtonTitle) {
        this.introActionButtonTitle = introActionButtonTitle;
    }

    public void setIntroBackgroundImage(String introBackgroundImage) {
        this.introBackgroundImage = introBackgroundImage;
    }

    public void setIntroDescription(String introDescription) {
        this.introDescription = introDescription;
    }

    public void setIntroTitle(String introTitle) {
        this.introTitle = introTitle;
    }

    public void setIntroUnlockMethodsTitle(String introUnlockMethodsTitle) {
        this.introUnlockMethodsTitle = introUnlockMethodsTitle;
    }

    /**
     * Stores the caller's list itself, so later edits to it show through getUnlockMethods; passing
     * null brings back the empty-list default.
     */
    public void setUnlockMethods(List<UnlockMethod> unlockMethods) {
        this.unlockMethods = unlockMethods;
    }

    public void setUnlockableExclusives(List<UnlockableExclusive> unlockableExclusives) {
        this.unlockableExclusives = unlockableExclusives;
    }
}
