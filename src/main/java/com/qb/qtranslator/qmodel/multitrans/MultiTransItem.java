/*
 * One entry of a batch translation request, holding four Strings: source, sourceId, sourceText and
 * target. Each stays null until its setter runs, and MultiTransReqModel collects these entries in
 * its batch list.
 */
package com.qb.qtranslator.qmodel.multitrans;

public class MultiTransItem {

    private String source;  //源文本所属语言
    /**
     * Only request items carry this id; MultiTransRspItem has no matching field.
     */
    private String sourceId;
    private String sourceText;
    private String target;

    public String getSource() {
        return source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceText() {
        return sourceText;
    }

    public String getTarget() {
        return target;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
