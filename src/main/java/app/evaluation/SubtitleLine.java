/*
 * One displayable subtitle line. Speaker, role, colour, styled text, start and end times, position
 * and style are set by the constructor. Source and target text start null and are filled in later
 * through setters, and the styled text and colour can also be replaced.
 */
package app.evaluation;

import android.text.Spannable;

public class SubtitleLine {
    private int lineIndex;
    private int startTime;
    private int endTime;
    private String sourceText;
    private String targetText;
    private String speaker;
    private Spannable spannedText;
    private int color;
    private String role;
    private String style;

    /**
     * Parameter order differs from the field order: start and end fill startTime and endTime, and
     * position fills lineIndex. sourceText and targetText are not taken here.
     */
    public SubtitleLine(String speaker, String role, int color, Spannable spannedText, int start, int end, int position, String style) {
        this.speaker = speaker;
        this.role = role;
        this.color = color;
        this.spannedText = spannedText;
        this.startTime = start;
        this.endTime = end;
        this.lineIndex = position;
        this.style = style;
    }

    public int getLineIndex() {
        return lineIndex;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getSourceText() {
        return sourceText;
    }

    public String getStyle() {
        return style;
    }

    public String getTargetText() {
        return targetText;
    }

    public String getSpeaker() {
        return speaker;
    }

    public Spannable getSpannedText() {
        return spannedText;
    }

    public int getColor() {
        return color;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getRole() {
        return role;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }

    public void setSpannedText(Spannable spannedText) {
        this.spannedText = spannedText;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
