/*
 * Shows only the source text of a translation entity in one inflated text view, with the text
 * colour optionally set.
 */
package app.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qb.qtranslator.R;

import app.config.TranslateEntity;

public class SimpleBubbleView {


    private TranslateEntity bubbleData;
    private View rootView;
    private TextView textView;

    /**
     * With a null context, or if inflation yields nothing, the views stay null, and bindData then
     * returns a null root.
     */
    public SimpleBubbleView(Context context){
        this.context = context;
        if(context == null){
            return;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.ocr_simple_bubble_view, null);

        if(rootView==null){
            return;
        }

        textView = (TextView)rootView.findViewById(R.id.text_view);
    }

    private Context context;

    public View bindData(TranslateEntity bubbleData){
        if(bubbleData==null){
            return null;
        }

        this.bubbleData = bubbleData;
        if(textView!=null){
            textView.setText(bubbleData.getSourceText2());
        }

        return rootView;
    }


    /**
     * The colour is set before binding, so it stays applied even when bubbleData is null and null
     * is returned.
     */
    public View bindDataWithColor(TranslateEntity bubbleData, int extraColor){
        if(textView!=null){
            textView.setTextColor(extraColor);
        }

        return bindData(bubbleData);
    }





}
