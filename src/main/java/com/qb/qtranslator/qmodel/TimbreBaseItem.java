/*
 * Mutable holder for one item made of a voice name, title, speech text and position index.
 * TimbreItemGroup collects these in its item list.
 */
package com.qb.qtranslator.qmodel;

public class TimbreBaseItem {

    /**
     * Strings start as empty strings rather than null, so the getters return non-null values
     * unless a setter passes null.
     */
    private String voiceName = "";
    private String title = "";
    private String speech = "";
    private int index = 0;

    public int getIndex() {
        return index;
    }

    public String getSpeech() {
        return speech;
    }

    public String getTitle() {
        return title;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSpeech(String speech) {
        this.speech = speech;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }
}
