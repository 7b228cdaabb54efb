package com.qb.qtranslator.qmodel.upgrade;

import java.util.ArrayList;

/**
 * A version offered by the update check: its number, download url, dialog title, and what changed
 * (a description, or subtitled items).
 */
public class UpgradeContent {
    private String version;
    private String url;
    private String title;
    private String description;
    private ArrayList<Subtitle> subtitles;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Subtitle> getSubtitles() {
        return subtitles;
    }
}
