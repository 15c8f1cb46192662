/*
 * Models a share-to-unlock content item that Gson fills from JSON, mapping @-suffixed keys such as
 * backgroundImage@2x onto Java-legal field names through @SerializedName. Texts, share-sheet
 * activity lists, a share count and two media lists are held as given. getBackgroundImage is the
 * one method that computes anything: it picks among four image variants using the app's screen
 * size. Setters overwrite single fields and keep the caller's list references, so later edits to
 * those lists show through the getters.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;
import com.evvatro.android.TheApp;
import com.evvatro.android.ScreenSize;

import java.io.Serializable;
import java.util.List;

public class ShareToUnlock extends ContentItem implements Serializable {

    /**
     * Fixed serial version: keeping it at 1 lets Java serialization read earlier instances, and
     * changing it makes those reads fail with InvalidClassException.
     */
    static final long serialVersionUID = 1L;

    @SerializedName("backgroundImage@1x")
    private String backgroundImage1x;
    @SerializedName("backgroundImage@2x")
    private String backgroundImage2x;
    @SerializedName("backgroundImage@large")
    private String backgroundImage_large;
    @SerializedName("backgroundImage@xlarge")
    private String backgroundImage_xlarge;
    private String description;
    /**
     * Returned as stored, possibly null; unlike the list getters of the module classes, no
     * empty-list substitute is applied here.
     */
    private List<String> excludeShareActivities;
    /**
     * A primitive, so a JSON object without shareCount leaves it at 0.
     */
    private int shareCount;
    private String shareDialogTitle;
    private List<CarouselItem> shareableMediaItems;
    private String socialShareSubjectLine;
    private String socialShareText;
    private String subTitleOneLeft;
    /**
     * The one-left, two-or-more-left and unlocked subtitles are stored side by side; nothing in
     * this class picks among them, so the caller decides which applies.
     */
    private String subTitleTwoOrMoreLeft;
    private String subTitleUnlocked;
    private String title;
    private List<String> topShareActivities;
    private List<CarouselItem> unlockableMediaItems;

    /**
     * Returns the first non-null variant in a fixed order: xlarge only on an Xlarge screen, large
     * only on a Large screen, then 2x and 1x on any screen, else null. For example, on an Xlarge
     * screen with xlarge null and large set, the large check fails its size test, so 2x is
     * returned if present.
     */
    public String getBackgroundImage() {
        if (backgroundImage_xlarge != null && TheApp.getScreenSize() == ScreenSize.Xlarge) {
            return backgroundImage_xlarge;
        }
        else if (backgroundImage_large != null && TheApp.getScreenSize() == ScreenSize.Large) {
            return backgroundImage_large;
        }
        else if (backgroundImage2x != null) {
            return backgroundImage2x;
        }
        else if (backgroundImage1x != null) {
            return backgroundImage1x;
        }
        // Null only when all four variants are null, so callers must handle a missing background.
        return null;
    }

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

    public String getDescription() {
        return description;
    }

    public List<String> getExcludeShareActivities() {
        return excludeShareActivities;
    }

    public int getShareCount() {
        return shareCount;
    }

    public String getShareDialogTitle() {
        return shareDialogTitle;
    }

    public List<CarouselItem> getShareableMediaItems() {
        return shareableMediaItems;
    }

    public String getSocialShareSubjectLine() {
        return socialShareSubjectLine;
    }

    public String getSocialShareText() {
        return socialShareText;
    }

    public String getSubTitleOneLeft() {
        return subTitleOneLeft;
    }

    public String getSubTitleTwoOrMoreLeft() {
        return subTitleTwoOrMoreLeft;
    }

    public String getSubTitleUnlocked() {
        return subTitleUnlocked;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTopShareActivities() {
        return topShareActivities;
    }

    public List<CarouselItem> getUnlockableMediaItems() {
        return unlockableMediaItems;
    }

    /**
     * getBackgroundImage reads the raw variants on each call, so values set here take effect on
     * the next call.
     */
    public void setBackgroundImage1x(String backgroundImage1x) {
        this.backgroundImage1x = backgroundImage1x;
    }

    public void setBackgroundImage2x(String backgroundImage2x) {
        this.backgroundImage2x = backgroundImage2x;
    }

    public void setBackgroundImage_large(String backgroundImage_large) {
        this.backgroundImage_large = backgroundImage_large;
    }

    public void setBackgroundImage_xlarge(String backgroundImage_xlarge) {
        this.backgroundImage_xlarge = backgroundImage_xlarge;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public void setExcludeShareActivities(List<String> excludeShareActivities) {
        this.excludeShareActivities = excludeShareActivities;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setShareDialogTitle(String shareDialogTitle) {
        this.shareDialogTitle = shareDialogTitle;
    }

    public void setShareableMediaItems(List<CarouselItem> shareableMediaItems) {
        this.shareableMediaItems = shareableMediaItems;
    }

    public void setSocialShareSubjectLine(String socialShareSubjectLine) {
        this.socialShareSubjectLine = socialShareSubjectLine;
    }

    public void setSocialShareText(String socialShareText) {
        this.socialShareText = socialShareText;
    }

    public void setSubTitleOneLeft(String subTitleOneLeft) {
        this.subTitleOneLeft = subTitleOneLeft;
    }

    public void setSubTitleTwoOrMoreLeft(String subTitleTwoOrMoreLeft) {
        this.subTitleTwoOrMoreLeft = subTitleTwoOrMoreLeft;
    }

    public void setSubTitleUnlocked(String subTitleUnlocked) {
        this.subTitleUnlocked = subTitleUnlocked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopShareActivities(List<String> topShareActivities) {
        this.topShareActivities = topShareActivities;
    }

    public void setUnlockableMediaItems(List<CarouselItem> unlockableMediaItems) {
        this.unlockableMediaItems = unlockableMediaItems;
    }

}
