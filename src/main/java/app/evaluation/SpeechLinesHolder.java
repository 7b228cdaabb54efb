/*
 * Mutable holder for a list of evaluated speech lines. The list starts empty, and the setter
 * replaces the reference, null included.
 */
package app.evaluation;

import java.util.ArrayList;

import drabevia.QB.speechEvaluateLines;

public class SpeechLinesHolder {
    ArrayList<speechEvaluateLines> lines = new ArrayList<>();

    public ArrayList<speechEvaluateLines> getLines() {
        return lines;
    }

    public void setLines(ArrayList<speechEvaluateLines> lines) {
        this.lines = lines;
    }
}
