package com.torteren.number.locator.adresse.map.model;

/**
 * One entry of the more-apps list; MoreAppOpener opens its url.
 */
public class MoreApp {
    public String url;
}
