/*
 * Read-only Gson-mapped ContentItem for an asset record: identifiers, an authentication URL, brand
 * logo variants and a logo URL, and display text such as name, title, rating and network. The
 * class has getters and no setters, so fields are filled only by deserialization, and an absent
 * key reads back null.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComcastAsset extends ContentItem implements Serializable {

    private String actionId;

    private String assetId;

    private String authenticateUrl;

    @SerializedName("brandLogo@1x")
    private String brandLogo1x;

    @SerializedName("brandLogo@2x")
    private String brandLogo2x;

    private String brandLogoUrl;

    private String name;

    private String rating;

    private String title;

    private String tvNetwork;

    public String getActionId() {
        return actionId;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getAuthenticateUrl() {
        return authenticateUrl;
    }

    public String getBrandLogo1x() {
        return brandLogo1x;
    }

    public String getBrandLogo2x() {
        return brandLogo2x;
    }

    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }

    public String getName() {
        return name;
    }

    public String getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public String getTvNetwork() {
        return tvNetwork;
    }
}
