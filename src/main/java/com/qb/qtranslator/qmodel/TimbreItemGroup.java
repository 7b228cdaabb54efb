/*
 * Groups TimbreBaseItem entries under a shared title, speech text, language and index. The group
 * and its items each carry their own index and texts, and nothing here keeps the two in step.
 */
package com.qb.qtranslator.qmodel;

import java.util.ArrayList;

public class TimbreItemGroup {
    /**
     * Strings default to empty rather than null, so reads are null-safe until a setter stores
     * null.
     */
    private String speech = "";
    private String title = "";
    private String language = "";
    private int index = 0;
    /**
     * Starts as an empty list, and getItemList returns this same list, so adding to the returned
     * list changes this group. setItemList replaces it by reference, and passing null makes
     * getItemList return null.
     */
    private ArrayList<TimbreBaseItem> itemList = new ArrayList<>();

    public int getIndex() {
        return index;
    }

    public ArrayList<TimbreBaseItem> getItemList() {
        return itemList;
    }

    public String getLanguage() {
        return language;
    }

    public String getSpeech() {
        return speech;
    }

    public String getTitle() {
        return title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItemList(ArrayList<TimbreBaseItem> itemList) {
        this.itemList = itemList;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSpeech(String speech) {
        this.speech = speech;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
