/*
 * Parses "{base;reading}" groups into plain base text plus a list of character ranges and their
 * readings, and puts only the base text on the TextView. When drawing, each reading is drawn at
 * half the text size, centred over its range and just above its line, inside top padding made for
 * it.
 */
package com.qb.qtranslator.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Japanese text with its readings: "{漢字;かんじ}" shows 漢字 with かんじ in small type above it.
 * Text outside braces shows as it is.
 */
public class FuriganaTextView extends AppCompatTextView {

    private final List<int[]> rubySpans = new ArrayList<>();
    private final List<String> readings = new ArrayList<>();
    private final Paint rubyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FuriganaTextView(Context context) {
        super(context);
    }

    public FuriganaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The paint of the base text, for measuring it. */
    public Paint getNormalTextPaint() {
        return getPaint();
    }

    /**
     * Markup is parsed only by this String overload; text passed to the inherited CharSequence
     * setter is shown as given.
     */
    public void setText(String marked) {
        rubySpans.clear();
        readings.clear();
        StringBuilder base = new StringBuilder();
        int i = 0;
        while (marked != null && i < marked.length()) {
            int open = marked.indexOf('{', i);
            int close = open < 0 ? -1 : marked.indexOf('}', open);
            // An opening brace with no closing one ends parsing, and the rest of the text, brace
            // included, is kept as plain text.
            if (open < 0 || close < 0) {
                base.append(marked.substring(i));
                break;
            }
            base.append(marked, i, open);
            String group = marked.substring(open + 1, close);
            int sep = group.indexOf(';');
            // A group without ';' keeps its content as base text with no reading. For "a{漢字;かんじ}b"
            // the base is "a漢字b", the range is [1, 3] and the reading is "かんじ".
            String kanji = sep < 0 ? group : group.substring(0, sep);
            if (sep >= 0) {
                rubySpans.add(new int[]{base.length(), base.length() + kanji.length()});
                readings.add(group.substring(sep + 1));
            }
            base.append(kanji);
            i = close + 1;
        }
        // Any reading sets the top padding to half the text size, and none sets it to zero; either
        // way it replaces the earlier top padding.
        int rubyHeight = rubySpans.isEmpty() ? 0 : (int) (getTextSize() / 2);
        setPadding(getPaddingLeft(), rubyHeight, getPaddingRight(), getPaddingBottom());
        super.setText(base.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (layout == null || rubySpans.isEmpty()) {
            return;
        }
        rubyPaint.setColor(getCurrentTextColor());
        rubyPaint.setTextSize(getTextSize() / 2);
        rubyPaint.setTextAlign(Paint.Align.CENTER);
        for (int k = 0; k < rubySpans.size(); k++) {
            int[] span = rubySpans.get(k);
            int line = layout.getLineForOffset(span[0]);
            float x = (layout.getPrimaryHorizontal(span[0]) + layout.getPrimaryHorizontal(span[1])) / 2
                    + getPaddingLeft();
            // The reading's baseline sits 2 px above the top of its line, moved down by the top
            // padding.
            float y = layout.getLineTop(line) + getPaddingTop() - 2;
            canvas.drawText(readings.get(k), x, y, rubyPaint);
        }
    }
}
