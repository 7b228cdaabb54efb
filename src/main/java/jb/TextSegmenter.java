package jb;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a text into spans that are words (runs of letters and digits, with an apostrophe or hyphen
 * allowed between letters) and spans of everything else, in order, covering the whole text.
 */
public class TextSegmenter {

    /** One span of the text: [start, end) and whether it is a word. */
    public static class SegmentSpan {
        public final String word;
        public final int start;
        public final int end;
        public final boolean isWord;

        SegmentSpan(String text, int start, int end, boolean isWord) {
            this.word = text.substring(start, end);
            this.start = start;
            this.end = end;
            this.isWord = isWord;
        }
    }

    private final List<SegmentSpan> spans = new ArrayList<>();

    public static TextSegmenter parse(String text) {
        TextSegmenter segmenter = new TextSegmenter();
        int start = 0;
        int length = text.length();
        while (start < length) {
            boolean word = Character.isLetterOrDigit(text.charAt(start));
            int end = start + 1;
            while (end < length && isWordChar(text, end) == word) {
                end++;
            }
            segmenter.spans.add(new SegmentSpan(text, start, end, word));
            start = end;
        }
        return segmenter;
    }

    private static boolean isWordChar(String text, int i) {
        char c = text.charAt(i);
        if (Character.isLetterOrDigit(c)) {
            return true;
        }
        return (c == '\'' || c == '-') && i > 0 && i + 1 < text.length()
                && Character.isLetter(text.charAt(i - 1)) && Character.isLetter(text.charAt(i + 1));
    }

    public List<SegmentSpan> getSpans() {
        return spans;
    }
}
