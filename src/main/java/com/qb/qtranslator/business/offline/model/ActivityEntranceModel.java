package com.qb.qtranslator.business.offline.model;

/**
 * The activity entrance that the offline-engine config may carry: the page it opens, its title and
 * its icon.
 */
public class ActivityEntranceModel {
    private String url;
    private String title;
    private String icon;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
