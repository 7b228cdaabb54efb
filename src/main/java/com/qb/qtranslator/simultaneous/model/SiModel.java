/*
 * Mutable holder for one segment's data: the segment id and the previous segment id, an end flag,
 * and source and target values, each with its text. It has only plain getters and setters and does
 * no checks, so every field stays null, or false for the flag, until it is set.
 */
package com.qb.qtranslator.simultaneous.model;

public class SiModel {

    /**
     * Nothing here links lastSeId to seId, so callers keep the pair consistent.
     */
    private String lastSeId;
    private String seId;
    private boolean isEnd;
    private String source;
    private String sourceText;
    private String target;
    private String targetText;


    public String getLastSeId() {
        return lastSeId;
    }

    public String getSeId() {
        return seId;
    }

    public String getSource() {
        return source;
    }

    public String getSourceText() {
        return sourceText;
    }

    public String getTarget() {
        return target;
    }

    public String getTargetText() {
        return targetText;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setLastSeId(String lastSeId) {
        this.lastSeId = lastSeId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }
}
