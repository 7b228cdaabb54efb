/*
 * Builds the word bubble view for a translation entity and reports each build as an event before
 * making any view. Dictionary results get the dictionary view. Other entities get a source-only
 * view when the translation is empty or equals the source ignoring case, and the translated-text
 * view otherwise. Both entry points make the same choice; they differ in the event's "from" value
 * and in whether colours or a click listener are applied.
 */
package app.bubble;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import app.config.DictResult;
import app.config.TranslateEntity;

import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qview.wordocr.OcrDictViewManager;
import com.qb.qtranslator.qview.wordocr.OcrTextBubbleViewManager;

import java.util.HashMap;

public class BubbleViewFactory {


    public static View createBubbleView(Context context, TranslateEntity bubbleData) {
        // A null entity or null source text returns null before any event is sent, so callers must
        // cope with getting no view.
        if(bubbleData == null || bubbleData.getSourceText2() == null){
            return null;
        }
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("from","0");
        map.put("info", bubbleData.getSourceText2());
        EventReporter.getInstance().sendEvent("trans_h_word_bubble_common_common_sw",map);
        // Dictionary results are tested first, so the empty-target and same-text checks below
        // never apply to them.
        if(bubbleData instanceof DictResult){
            return new OcrDictViewManager(context).applyStyle((DictResult)bubbleData, Color.BLACK, Color.rgb(0x66, 0x66, 0x66), Color.BLACK,
                    2131624156,
                    2131624020,
                    2131624210);
        }

        // 无译文或译文与原文相同时只显示原文
        if(TextUtils.isEmpty(bubbleData.getTargetText2())||bubbleData.getTargetText2().toLowerCase().equals(bubbleData.getSourceText2().toLowerCase())){
            // Example: source "Apple" with target "apple" lowers to equal strings, so only the
            // source is shown.
            return new SimpleBubbleView(context).bindDataWithColor(bubbleData, Color.BLACK);
        }
        return new OcrTextBubbleViewManager(context).applyStyle(bubbleData, Color.BLACK,
                2131624020,
                2131624210);
    }

    public static View createClickableBubbleView(Context context, TranslateEntity bubbleData, View.OnClickListener onClickListener) {
        if(bubbleData == null || bubbleData.getSourceText2() == null){
            return null;
        }
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("from","1");
        map.put("info", bubbleData.getSourceText2());
        EventReporter.getInstance().sendEvent("trans_h_word_bubble_common_common_sw",map);
        if(bubbleData instanceof DictResult){
            OcrDictViewManager dictManager = new OcrDictViewManager(context);
            dictManager.setExternalClickListener(onClickListener);
            return dictManager.bindData((DictResult)bubbleData);
        }

        if(TextUtils.isEmpty(bubbleData.getTargetText2())||bubbleData.getTargetText2().toLowerCase().equals(bubbleData.getSourceText2().toLowerCase())){
            return new SimpleBubbleView(context).bindData(bubbleData);
        }
        return new OcrTextBubbleViewManager(context).bindData(bubbleData);
    }


}
