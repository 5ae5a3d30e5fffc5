package com.torteren.number.locator.adresse.map.model;

/**
 * One promoted app of the App Center, as the cross-promotion service lists it.
 */
public class AdItem {
    private String appName;
    private String imageUrl;
    private String appLink;

    public String getAppName() {
        return appName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppLink() {
        return appLink;
    }
}
