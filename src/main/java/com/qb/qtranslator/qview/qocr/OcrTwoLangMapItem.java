/*
 * Shows one sentence pair in a row built from a layout with a source and a target TextView.
 * bindViews looks up both views lazily; it runs from onFinishInflate and again from setData, so it
 * also works when the view is created in code. A long press on the source marks it selected and
 * returns false, so the long click is not consumed and default handling can still run.
 */
package com.qb.qtranslator.qview.qocr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb.qtranslator.R;

public class OcrTwoLangMapItem extends RelativeLayout {
    private Context context;
    private int position = -1;
    private TextView sourceView = null;
    private TextView targetView = null;

    public OcrTwoLangMapItem(Context context) {
        super(context);
        this.context = context;
        View.inflate(context, R.layout.ocr_two_lang_map_item, this);
    }

    public OcrTwoLangMapItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.ocr_two_lang_map_item, this);
    }

    public OcrTwoLangMapItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(context, R.layout.ocr_two_lang_map_item, this);
    }


    /**
     * The null checks make repeated calls cheap and attach the long-click listener only once.
     */
    private void bindViews() {
        if (sourceView == null) {
            sourceView = (TextView)findViewById(R.id.two_lang_map_src);
            sourceView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    sourceView.setSelected(true);
                    return false;
                }
            });
        }
        if (targetView == null) {
            targetView = (TextView)findViewById(R.id.two_lang_map_target);
        }
    }


    @Override
    protected void onFinishInflate() {
        bindViews();
        super.onFinishInflate();
    }

    /**
     * Null text or a negative position returns without touching the views. The position is stored,
     * but nothing here reads it.
     */
    public void setData(int position, String sourceText, String targetText) {
        if (sourceText == null || targetText == null || position < 0) {
            return;
        }

        bindViews();
        this.position = position;
        sourceView.setText(sourceText);
        targetView.setText(targetText);
    }
}
