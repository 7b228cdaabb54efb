/*
 * A container that shows one OCR translation result as a clickable bubble. setResult ignores null
 * and any result whose source text matches the current one. Otherwise it records the result in
 * TranslateStatistics, as a word for DictResult and as a sentence with language codes for anything
 * else. It then replaces the container's content with a bubble from BubbleViewFactory, wired to
 * the listener given through setDetailClickListener.
 */
package com.qb.qtranslator.qview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.qb.qtranslator.R;

import app.bubble.BubbleViewFactory;
import app.config.DictResult;
import app.config.RequestData;
import app.config.TranslateEntity;
import logging.Logger;
import app.statistics.TranslateStatistics;

public class OcrGetWordResult extends RelativeLayout
{
    private RelativeLayout resultContainer; //容器最上部RelativeLayout

    private TranslateEntity currentResult = null;

    /**
     * Handed to each bubble when it is built, so it must be set before setResult; replacing it
     * later does not change a bubble already shown.
     */
    private View.OnClickListener detailClickListener;

    public OcrGetWordResult(Context context)
    {
        super(context);
        // The layout is inflated into this view, and the container is looked up right away,
        // because the code-only constructor does not go through onFinishInflate.
        View.inflate(context, R.layout.layout_ocr_word_result, OcrGetWordResult.this);
        resultContainer = (RelativeLayout)findViewById(R.id.ocr_get_word_result_container);
    }

    public OcrGetWordResult(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        View.inflate(context, R.layout.layout_ocr_word_result, OcrGetWordResult.this);
    }

    public OcrGetWordResult(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.layout_ocr_word_result, OcrGetWordResult.this);
    }

    @Override
    protected void onFinishInflate()
    {
        // This is the lookup for the constructors used during XML inflation.
        resultContainer = (RelativeLayout)findViewById(R.id.ocr_get_word_result_container);

        super.onFinishInflate();
    }

    public void setDetailClickListener(View.OnClickListener listener)
    {
        detailClickListener = listener;
    }

    public void setResult(TranslateEntity result)
    {
        if(null == result)
        {
            return;
        }

        if(null != currentResult)
        {
            // Only the source text is compared, so a new result with the same source text but a
            // different translation is not shown or counted.
            if(currentResult.getSourceText2().equals(result.getSourceText2()))
            {
                return;
            }
        }

        currentResult = result;

        // Dictionary results are counted as single words; any other result is logged as a sentence
        // pair with both language codes.
        if(result instanceof DictResult)
        {
            TranslateStatistics.addWord(result.getSourceText2());
        }
        else
        {
            TranslateStatistics.addSentence(result.getSourceText2(), RequestData.getLangCode(result.getSourceLang()),
                    result.getTargetText2(), RequestData.getLangCode(result.getTargetLang()));
        }

        // Clearing first keeps exactly one bubble in the container.
        resultContainer.removeAllViews();

        resultContainer.addView(BubbleViewFactory.createClickableBubbleView(getContext(), currentResult, detailClickListener));

        {
            // These logs are for debugging only and do not change the result shown.
            Logger.debug("recite text is " + currentResult.getSourceText2(),
                    "OcrGetWordResult.java",
                    "setResult", 73);
            Logger.debug("recite text uuid is " + currentResult.getSourceExtra(),
                    "OcrGetWordResult.java",
                    "setResult", 74);
            Logger.debug("recite text is " + currentResult.getSourceText2(),
                    "OcrGetWordResult.java",
                    "setResult", 75);
            Logger.debug("OCR Word end.", "OcrGetWordResult.java", "setResult", 76);
        }
    }
}
