package com.qb.qtranslator.qmodel;

/**
 * One easter egg of the BaaS "translateEasterEgg" list, read by Gson: the text that triggers it
 * (key), the tip it shows and the page its action opens.
 */
public class EasterEggItem {
    private String key;
    private String title;
    private String description;
    private String action;
    private String image;
    private String url;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAction() {
        return action;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
