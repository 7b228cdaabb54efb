/*
 * Draws a mirrored audio level meter as a row of short vertical bars centered in the view.
 * setLevel writes each level, offset by minLevel, into a 30-slot ring and requests a redraw.
 * onSizeChanged sizes the bar layout once, from the first nonzero width. onDraw draws ten bands:
 * five run from the center to the left and five from the center to the right, each reading fixed
 * ring slots and turning them into bar heights. Only highlighted bands with a positive sample grow
 * past the one-pixel minimum, and any visibility change clears the ring.
 */
package com.qb.qtranslator.qview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.UiUtils;

public class SonicView extends View {

    /**
     * Bar width and gap in dp, converted to pixels in initPaint; each bar takes lineWidth +
     * lineGap pixels of horizontal space.
     */
    private static float strokeWidthDp = 2.3f;
    private static int gapDp = 4;
    private static int minBarHeight = 1;
    /**
     * setLevel subtracts minLevel, and onDraw maps a sample of maxLevel - minLevel (55) to the
     * full view height before the band and position ratios shrink it, so larger samples can
     * outgrow the view.
     */
    public static int minLevel = 45;
    public static int maxLevel = 100;

    private Paint paint;
    private int lineWidth;
    private int lineGap;

    /**
     * Bars per band, set in onSizeChanged; while it is zero, onDraw draws nothing.
     */
    private int bandLength = 0;
    /**
     * Ring of recent levels already offset by minLevel, with sampleIndex as the next slot to
     * write; onDraw reads fixed slots and does not consult sampleIndex.
     */
    private int[] samples = new int[30];
    int sampleIndex = 0;
    /**
     * Ten bands, five per half: highlight decides whether a band reacts to samples at all, and
     * weight scales its bars.
     */
    private Band[] bands =  new Band[]{
            new Band(false, 0.1f),  new Band(false, 0.7f),  new Band(true, 0.6f),
            new Band(true, 0.3f),   new Band(true, 1.0f),   new Band(true, 0.8f),
            new Band(true, 0.5f),   new Band(true, 0.2f),   new Band(false, 0.4f),
            new Band(false, 0.2f)
    };

    /**
     * Flat buffer for canvas.drawLines holding four floats (x, top, x, bottom) per bar, sized for
     * bandLength * 10 bars.
     */
    private float[] linePoints = null;

    private void initPaint() {
        lineWidth = UiUtils.dp2px(strokeWidthDp);
        lineGap = UiUtils.dp2px(gapDp);
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.colorGoldLight));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(lineWidth);
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public SonicView(Context context) {
        super(context);
        initPaint();
    }

    public SonicView(Context context, AttributeSet atttibutes) {
        super(context, atttibutes);
        initPaint();
    }

    public SonicView(Context context, AttributeSet attributes, int style) {
        super(context, attributes, style);
        initPaint();
    }

    /**
     * Negative indices read as 0, and indices at or past the ring length wrap by modulo, so index
     * 30 reads slot 0.
     */
    private int getSample(int sampleIndex) {
        if (sampleIndex < 0) {
            return 0;
        }
        if (sampleIndex < 0 || sampleIndex >= samples.length) {
            sampleIndex = sampleIndex % samples.length;
        }
        return samples[sampleIndex];
    }

    /**
     * Stores one audio level in the sample ring and redraws. The level is kept relative to
     * minLevel, so levels at or below minLevel read as silence.
     */
    public void setLevel(int level) {
        // Example: with minLevel 45, level 60 stores 15 and level 40 stores -5.
        samples[sampleIndex] = level - minLevel;
        // Wraps after slot 29 and overwrites the oldest level.
        sampleIndex = (sampleIndex + 1) % samples.length;
        invalidate();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Zeroing every sample makes the bars start flat on the next draw after the view is hidden
        // or shown.
        if (samples != null) {
            for (int i = 0, count = samples.length; i < count; ++i) {
                samples[i] = 0;
            }
            sampleIndex = 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        // The buffer exists only after onSizeChanged has seen a nonzero size.
        if (linePoints == null || bandLength == 0) {
            return;
        }
        Rect clipBound = new Rect();
        getDrawingRect(clipBound);
        if (clipBound.width() == 0 || clipBound.height() == 0) {
            return;
        }
        int clipMaxHeight = clipBound.height();
        int lineStartY = clipBound.centerY();
        int lineX = clipBound.centerX();
        // Pixels per level unit: a 110 px tall view gives 110 / 55 = 2.
        float ratioBetweenHeightAndAmp = (float)clipMaxHeight / (float)(maxLevel - minLevel);
        int drawIndex = 0;
        int bandIndex = 0;
        // left half: bars are laid out from the center towards the left edge
        for (bandIndex = bands.length / 2 - 1; bandIndex >= 0; --bandIndex) {
            Band band = bands[bandIndex];
            // The peak is picked at random on the first draw and then kept; the clamp keeps it off
            // the two end bars, which use fixed ratios.
            if (-1 == band.peakIndex) {
                band.peakIndex = (int)((double)bandLength * Math.random());
            }
            if (band.peakIndex <= 0) {
                band.peakIndex = 1;
            }
            if (band.peakIndex >= bandLength - 1) {
                band.peakIndex = bandLength - 2;
            }
            for (int i = bandLength - 1; i >= 0; --i) {
                int sample = 0;
                // The innermost left band reads slots 30 - i, so its bar at i = 0 reads slot 0
                // through wrapping; the other left bands read bandLength * bandIndex + i.
                if (bandIndex == bands.length / 2 - 1) {
                    sample = getSample(samples.length - i);
                } else {
                    sample = getSample(bandLength * bandIndex + i);
                }
                float height = 0;
                if (band.highlight && sample > 0) {
                    float ratio = 0;
                    float reductionRatio = 1f;
                    // End bars get fixed fractions and the peak bar full height; other bars fall
                    // off linearly with distance from the peak and are cut to two thirds. Example:
                    // bandLength 8, peak 3, i 5 gives distance 0.25, ratio 0.45 and a factor of
                    // 0.3; at 2 px per unit, sample 20 and weight 1.0, the bar is 12 px tall.
                    if (0 == i) {
                        ratio = 0.15f;
                    } else if (bandLength - 1 == i) {
                        ratio = 0.25f;
                    } else if (band.peakIndex == i) {
                        ratio = 1f;
                    } else {
                        float distance = Math.abs(i - band.peakIndex) / (float)bandLength;
                        ratio = (1f - distance) * 0.6f;
                        reductionRatio = 2f / 3f;
                    }
                    height = ratioBetweenHeightAndAmp * reductionRatio * (float)sample * ratio * band.weight;
                } else {
                    height = minBarHeight;
                }
                // Bars are never shorter than one pixel, even when small samples give near-zero
                // heights.
                if (height < minBarHeight) {
                    height = minBarHeight;
                }

                // Each bar is a vertical segment centered on the middle row; x then moves one bar
                // plus gap toward the left edge.
                linePoints[drawIndex++] = lineX;
                linePoints[drawIndex++] = lineStartY - (height / 2);
                linePoints[drawIndex++] = lineX;
                linePoints[drawIndex++] = lineStartY + (height / 2);
                lineX -= (lineWidth + lineGap);
            }
        }
        // right half: bars are laid out from the center towards the right edge
        lineX = clipBound.centerX() + lineGap + lineWidth;
        // The right half starts one bar step right of center, so its first bar does not overlap
        // the first left bar.
        for (bandIndex = bands.length / 2; bandIndex < bands.length; ++bandIndex) {
            Band band = bands[bandIndex];
            if (-1 == band.peakIndex) {
                band.peakIndex = (int)((double)bandLength * Math.random());
            }
            if (band.peakIndex <= 0) {
                band.peakIndex = 1;
            }
            if (band.peakIndex >= bandLength - 1) {
                band.peakIndex = bandLength - 2;
            }
            for (int i = 0; i < bandLength; ++i) {
                int sample = 0;
                if (bandIndex == bands.length / 2) {
                    // The innermost right band reads upward from slot 30 - 2 * bandLength, and a
                    // negative start reads as 0. Bands 6 to 9 read the samples of bands 3 to 0 in
                    // reverse order, so bars at equal distances from the center share a sample but
                    // keep their own band weights.
                    sample = getSample(samples.length - bandLength * 2 + i);
                } else {
                    sample = getSample((bands.length - 1 - bandIndex) * bandLength + bandLength - 1 - i);
                }
                float height = 0;
                if (band.highlight && sample > 0) {
                    float ratio = 0;
                    float reductionRatio = 1f;
                    if (0 == i) {
                        ratio = 0.15f;
                    } else if (bandLength - 1 == i) {
                        ratio = 0.25f;
                    } else if (band.peakIndex == i) {
                        ratio = 1f;
                    } else {
                        float distance = Math.abs(i - band.peakIndex) / (float)bandLength;
                        ratio = (1f - distance) * 0.6f;
                        reductionRatio = 2f / 3f;
                    }
                    height = ratioBetweenHeightAndAmp * reductionRatio * (float)sample * ratio * band.weight;
                } else {
                    height = minBarHeight;
                }
                if (height < minBarHeight) {
                    height = minBarHeight;
                }
                linePoints[drawIndex++] = lineX;
                linePoints[drawIndex++] = lineStartY - (height / 2);
                linePoints[drawIndex++] = lineX;
                linePoints[drawIndex++] = lineStartY + (height / 2);
                lineX += (lineWidth + lineGap);
            }
        }

        // Both halves together filled exactly bandLength * 10 segments, so one call draws every
        // bar.
        canvas.drawLines(linePoints, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout is computed once, from the first nonzero size, and later size changes keep
        // the same bar count. Example: at 360 px wide with an 18 px bar step, there are 360 / 18 +
        // 1 = 21 bars, giving 21 / 10 + 1 = 3 bars per band, 30 bars and 120 floats.
        if ((w > 0 && h > 0) && (linePoints == null)) {
            int linCount = w / (lineWidth + lineGap) + 1;
            int bandCount = bands.length;
            bandLength = (linCount / bandCount) + 1;
            int linePointCount = bandLength * bandCount * 4;
            if (linePoints == null) {
                linePoints = new float[linePointCount];
            }
        }
    }

    /**
     * Per-band settings; a peakIndex of -1 means no peak has been picked yet.
     */
    public class Band {
        public boolean highlight;
        public float weight;
        public int peakIndex = -1;
        Band(boolean highlight, float weight) {
            this.highlight = highlight;
            this.weight = weight;
        }
    }
}
