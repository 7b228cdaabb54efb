/*
 * One result of a batch translation, pairing the source language and text with the target language
 * and translated text. All four Strings are null until set.
 */
package com.qb.qtranslator.qmodel.multitrans;

public class MultiTransRspItem {

    private String source;
    private String sourceText;
    private String target;
    /**
     * Unlike MultiTransItem there is no sourceId, so nothing in this type ties a result to a
     * request entry by id.
     */
    private String targetText;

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
