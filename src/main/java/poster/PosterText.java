/*
 * Groups a poster's source text with its translated texts, each held as a PosterTextItem of text
 * and language.
 */
package poster;

import java.util.ArrayList;

public class PosterText {

    private PosterTextItem sourceText;
    /**
     * Null until setTargetTexts is called; the getter returns the stored list itself, so changes
     * made through it show up here.
     */
    private ArrayList<PosterTextItem> targetTexts;

    public PosterTextItem getSourceText() {
        return sourceText;
    }

    public ArrayList<PosterTextItem> getTargetTexts() {
        return targetTexts;
    }

    public void setSourceText(PosterTextItem sourceText) {
        this.sourceText = sourceText;
    }

    public void setTargetTexts(ArrayList<PosterTextItem> targetTexts) {
        this.targetTexts = targetTexts;
    }

    /**
     * Prints the target list under the name targetText.
     */
    @Override
    public String toString() {
        return "PosterText{" +
                "sourceText=" + sourceText +
                ", targetText=" + targetTexts +
                '}';
    }
}
