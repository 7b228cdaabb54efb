/*
 * Lays out each source sentence and its translation together in one TextView, colours them, and
 * lets the user tap single non-CJK words. setData copies records and setEditInfo splits two
 * newline-separated texts into pairs; both fill records and call rebuildText. rebuildText joins
 * the text, records each pair's character offsets in segments, and then highlightRange rebuilds
 * every span from those offsets. dispatchTouchEvent saves the latest touch point, which
 * WordClickSpan.onClick uses before it reports the word to WordClickCallback. textView is only
 * looked up in onFinishInflate, so the view has to be inflated from XML before any data is set.
 */
package com.qb.qtranslator.qview.qocr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb.qtranslator.R;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import jb.TextSegmenter;

import app.config.TranslateEntity;

import drabevia.QB.AppImageScanTranslateRecord;

public class OcrDocResultTwoLangMap extends RelativeLayout {
    private Context context;

    private TextView textView = null;

    private String text = "";

    /**
     * Holds the last touch position relative to this layout, rounded down to int. It is written
     * before the event reaches the TextView, so a span's onClick reads the tap that fired it.
     */
    private Point touchPoint = new Point();

    /**
     * Word spans are added only when either mode equals 1; the two modes never act separately.
     * Both stay 0 until setData sets them, and setEditInfo leaves them unchanged.
     */
    private int sourceHighlightMode = 0;
    private int targetHighlightMode = 0;

    /**
     * Holds one entry per record, in the same order, so index i here and in records describe the
     * same pair; highlightRange depends on this.
     */
    private List<SentenceOffsets> segments = new ArrayList<>();
    private List<AppImageScanTranslateRecord> records = new ArrayList<>();

    /**
     * Holds half-open offsets into text. For example, the records ("Hi", "Salut") give source
     * 0..2, a newline at 2, target 3..8, then "\n\n", so the next source starts at 10.
     */
    private class SentenceOffsets {
        int index;
        int sourceStart;
        int sourceEnd;
        int targetStart;
        int targetEnd;
    }

    /**
     * The same Rect is filled on every click and handed to the callback, so a caller that keeps it
     * will see it change on the next tap.
     */
    private Rect clickRect = new Rect();
    private WordClickCallback wordClickCallback;

    public interface WordClickCallback {
        void onWordClick(String word, Rect rect, int wordStart, int wordEnd);
    }

    public OcrDocResultTwoLangMap(Context context) {
        super(context);
        this.context = context;
        View.inflate(context, R.layout.ocr_doc_result_two_lang_map, this);
    }

    public OcrDocResultTwoLangMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.ocr_doc_result_two_lang_map, this);
    }

    public OcrDocResultTwoLangMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(context, R.layout.ocr_doc_result_two_lang_map, this);
    }

    /**
     * Each instance carries one word and its absolute offsets in text. updateDrawState paints the
     * given colour with no underline in place of the default link style.
     */
    class WordClickSpan extends ClickableSpan {
        private String word;
        private int color;
        private int start;
        private int end;


        WordClickSpan(String word, int color, int start, int end) {
            this.word = word;
            this.color = color;
            this.start = start;
            this.end = end;
        }

        @Override
        public void onClick(View widget) {
            // Builds the word's rectangle in window coordinates. The vertical bounds come from the
            // line holding the span start. The horizontal bounds come from the x positions at the
            // span start and end, moved by the TextView's window location, its padding and its
            // scroll.
            TextView tv = (TextView) widget;
            SpannableString spanStr = (SpannableString) tv.getText();
            Layout layout = tv.getLayout();
            int spanStart = spanStr.getSpanStart(this);
            int spanEnd = spanStr.getSpanEnd(this);
            double xStart = layout.getPrimaryHorizontal(spanStart);
            double xEnd = layout.getSecondaryHorizontal(spanEnd);
            int startLine = layout.getLineForOffset(spanStart);
            layout.getLineForOffset(spanEnd);
            // Fills clickRect with that line's bounds relative to the layout; the following lines
            // move those values into window coordinates. For example, a window y of 200, top
            // padding 10 and scrollY 50 give y = 160, so a line top of 40 becomes 200.
            layout.getLineBounds(startLine, clickRect);
            int[] location = new int[]{0, 0};
            tv.getLocationInWindow(location);
            double y = location[1] - tv.getScrollY() + tv.getCompoundPaddingTop();
            clickRect.top += y;
            clickRect.bottom += y;
            clickRect.left += location[0] + xStart + tv.getCompoundPaddingLeft() - tv.getScrollX();
            clickRect.right = (int) (clickRect.left + xEnd - xStart);
            int[] selfLocation = new int[]{0, 0};
            OcrDocResultTwoLangMap.this.getLocationInWindow(selfLocation);
            // touchPoint is relative to this layout, so its window x is added before comparing it
            // with clickRect. A tap to the right of the word's right edge is ignored; the left
            // edge is not checked.
            if (touchPoint.x + selfLocation[0] > clickRect.right) {
                return;
            } else {
                if (wordClickCallback != null) {
                    wordClickCallback.onWordClick(this.word, clickRect, start, end);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Tests one UTF-16 char against the six listed CJK blocks.
     */
    private boolean isCjkChar(char ch) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(ch);
        return Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS == ub
                || Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS == ub
                || Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS == ub
                || Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT == ub
                || Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A == ub
                || Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B == ub;
    }

    private void initTextView() {
        textView = (TextView) findViewById(R.id.two_lang_map_content_tv);
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * An empty or null string counts as CJK, so such a word gets no click span.
     */
    private boolean containsCjk(String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }

        for (char c : text.toCharArray()) {
            if (isCjkChar(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * ClickableSpans only receive taps when the TextView uses a LinkMovementMethod. One is
     * installed only if none is set yet and links are clickable.
     */
    private void enableLinkMovement(TextView tv) {
        MovementMethod movementMethod = tv.getMovementMethod();
        if (movementMethod == null || !(movementMethod instanceof LinkMovementMethod)) {
            if (tv.getLinksClickable()) {
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Starts from a fresh builder on every call, so a selection highlight from an earlier call is
     * dropped. Per pair it colours the source and the target, then adds word spans. Words are
     * skipped when they are not marked as words, are empty, are all digits, or contain any CJK
     * char.
     */
    private void highlightRange(int start, int end) {
        if (TextUtils.isEmpty(text) || segments == null || segments.size() == 0) {
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i < segments.size(); ++i) {
            builder.setSpan(
                    new ForegroundColorSpan(0xffd3a5ff),
                    segments.get(i).sourceStart,
                    segments.get(i).sourceEnd,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            builder.setSpan(
                    new ForegroundColorSpan(0xffffffff),
                    segments.get(i).targetStart,
                    segments.get(i).targetEnd,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


            // TextSegmenter offsets are relative to the record's own text, so they are shifted by
            // the pair's sourceStart to index into the joined text.
            String sourceText = records.get(i).getSourceText();
            if (!TextUtils.isEmpty(sourceText)) {
                TextSegmenter segmenter = TextSegmenter.parse(sourceText);
                int sourceSegmentStart = segments.get(i).sourceStart;

                if (sourceHighlightMode == 1 || targetHighlightMode == 1) {
                    for (TextSegmenter.SegmentSpan sspan : segmenter.getSpans()) {
                        if (sspan != null && sspan.isWord && !TextUtils.isEmpty(sspan.word) && !isAllDigits(sspan.word)) {
                            if (!containsCjk(sspan.word)) {
                                builder.setSpan(
                                        new WordClickSpan(
                                                sspan.word,
                                                0xffd3a5ff,
                                                sourceSegmentStart + sspan.start,
                                                sourceSegmentStart + sspan.end),
                                        sourceSegmentStart + sspan.start,
                                        sourceSegmentStart + sspan.end,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }

            String targetText = records.get(i).getTargetText();
            if (!TextUtils.isEmpty(targetText)) {
                TextSegmenter segmenter = TextSegmenter.parse(targetText);
                // The same word filtering as for the source is applied, but the offsets are
                // shifted by targetStart and the colour is white.
                int targetSegmentStart = segments.get(i).targetStart;

                if (sourceHighlightMode == 1 || targetHighlightMode == 1) {
                    for (TextSegmenter.SegmentSpan sspan : segmenter.getSpans()) {
                        if (sspan != null && sspan.isWord && !TextUtils.isEmpty(sspan.word) && !isAllDigits(sspan.word)) {
                            if (!containsCjk(sspan.word)) {
                                builder.setSpan(
                                        new WordClickSpan(
                                                sspan.word,
                                                0xffffffff,
                                                targetSegmentStart + sspan.start,
                                                targetSegmentStart + sspan.end),
                                        targetSegmentStart + sspan.start,
                                        targetSegmentStart + sspan.end,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }

        }

        // The selection colour is applied last so that it wins over the pair colours. Example:
        // with text length 10, the range (3, 8) is coloured but (3, 10) is not, because end must
        // be below the length. refreshHighlight's (-1, -1) fails start < end and adds nothing.
        if (start < text.length() && end < text.length() && start < end) {
            builder.setSpan(
                    new ForegroundColorSpan(0xfffaff00),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }


        // Replaces every span previously shown, including the click spans.
        textView.setText(builder);
    }

    /**
     * Builds "source\ntarget\n\n" for each record and notes the offsets while appending.
     * StringBuilder.append writes "null" for a null string, and the offsets then cover those four
     * characters.
     */
    private void rebuildText() {
        segments.clear();

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < records.size(); ++i) {
            SentenceOffsets offsets = new SentenceOffsets();
            offsets.index = i;
            offsets.sourceStart = builder.length();
            String sourceText = records.get(i).getSourceText();
            builder.append(sourceText);
            offsets.sourceEnd = builder.length();

            builder.append("\n");

            offsets.targetStart = builder.length();
            String targetText = records.get(i).getTargetText();
            builder.append(targetText);
            offsets.targetEnd = builder.length();

            builder.append("\n\n");

            segments.add(offsets);
        }

        text = builder.toString();

        // Must run after text and segments are rebuilt, because highlightRange reads both.
        refreshHighlight();
        enableLinkMovement(this.textView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records the position before passing the event on, because the span's onClick runs inside
        // super.dispatchTouchEvent.
        touchPoint.x = (int) event.getX();
        touchPoint.y = (int) event.getY();
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true for an empty string. Character.isDigit also accepts digits outside ASCII.
     */
    public boolean isAllDigits(String s) {
        for (int n = 0; n < s.length(); ++n) {
            if (!Character.isDigit(s.charAt(n))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 同步对照文稿
     */
    public void setEditInfo(TranslateEntity entity) {
        // Splits both texts on "\n" and pairs the parts by index. Example: source "a\nb\nc" with
        // target "x\ny" gives three records, the third with an empty target; extra target lines
        // are dropped. String.split removes trailing empty parts.
        if (entity == null){
            return;
        }

        records.clear();
        textView.setText("");
        String sourceText2 = entity.getSourceText2();
        String targetText2 = entity.getTargetText2();
        String[] srcSplits = sourceText2.split("\n");
        String[] targetSplits = targetText2.split("\n");

        int srcSplitsNum = srcSplits.length;
        int targetSplitsNum = targetSplits.length;

        // A mismatch in line counts is only logged; the pairing below still runs.
        if (srcSplitsNum != targetSplitsNum){
            Logger.warn("onReceiveTwoLangMapEditInfo the srcSplitsNum is " + srcSplitsNum + " the targetSplitsNum is " + targetSplitsNum,
                    "OcrDocResultTwoLangMap.java", "onReceiveTwoLangMapEditInfo", 272);
        }

        if (srcSplits.length > 0){
            for (int i = 0; i < srcSplits.length; i ++){
                AppImageScanTranslateRecord itemData = new AppImageScanTranslateRecord();
                itemData.setSourceText(srcSplits[i]);
                if (i < targetSplitsNum){
                    itemData.setTargetText(targetSplits[i]);
                }else{
                    itemData.setTargetText("");
                }

                // The list was just cleared, so inserting at i is the same as appending.
                this.records.add(i, itemData);
            }
        }

        rebuildText();
    }

    /**
     * (-1, -1) never passes the range check, so only the pair colours and word spans are redrawn.
     */
    public void refreshHighlight() {
        highlightRange(-1, -1);
    }

    public void highlightSelection(int start, int end) {
        highlightRange(start, end);
    }

    @Override
    protected void onFinishInflate() {
        // Android calls onFinishInflate only after inflating this view from XML, so a view built
        // with new leaves textView null and setData returns early.
        initTextView();
        super.onFinishInflate();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * A null or empty list is ignored and the current content stays. Otherwise the modes are
     * stored, clone() of each record is kept in place of the caller's objects, and everything is
     * rebuilt.
     */
    public void setData(List<AppImageScanTranslateRecord> records, int sourceHighlightMode, int targetHighlightMode) {
        if (records == null || records.size() == 0) {
            return;
        }

        if (this.textView == null) {
            return;
        }

        this.sourceHighlightMode = sourceHighlightMode;
        this.targetHighlightMode = targetHighlightMode;

        this.records.clear();
        for (int i = 0; i < records.size(); i ++){
            this.records.add((AppImageScanTranslateRecord)records.get(i).clone());
        }


        rebuildText();
    }

    public void setWordClickCallback(WordClickCallback wordClickCallback) {
        this.wordClickCallback = wordClickCallback;
    }
}
