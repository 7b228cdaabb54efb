/*
 * Shows a row of language buttons for search, marks one as selected and reacts to taps. Each item
 * in languages is a language resource id, which onBindViewHolder maps to a label resource before
 * styling the button by selection and darkMode. A tap goes through selectItem to move the
 * highlight, saves the chosen language id under the "right language btn type" preference, calls
 * the outside click listener, then reports a click event. selectedPosition is the state shared by
 * binding and clicks, and it starts at -1 so nothing is highlighted until selectItem runs.
 */
package com.qb.qtranslator.business.search;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.config.RequestData;

public class SearchLangSelectAdapter
        extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Integer> languages;
    private View.OnClickListener itemClickListener;
    /**
     * -1 matches no adapter position, so no button is drawn as selected.
     */
    private int selectedPosition = -1;
    /**
     * Set once in the constructor; it switches between the two color schemes used when binding
     * selected and unselected buttons.
     */
    private boolean darkMode;

    public SearchLangSelectAdapter(ArrayList<Integer> viewLanguages, Context context, boolean mode) {
        languages = viewLanguages;
        this.context = context;
        darkMode = mode;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Positions at or past the end of the list are ignored, while a negative one is stored and
     * leaves every button unselected. notifyDataSetChanged rebinds all rows, so the old highlight
     * is cleared as the new one is drawn.
     */
    public void selectItem(int position) {
        if (languages == null || languages.size() <= position) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty bar instead of failing.
        if (languages == null) {
            return 0;
        }
        return languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LangViewHolder languageHolder = (LangViewHolder) holder;

        if (languageHolder == null) {
            return;
        }

        // The listener keeps the position it was bound with, and each rebind replaces it with a
        // fresh listener.
        languageHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting first redraws the highlight, and the preference is written before the
                // outside listener runs, so that listener sees the new language if it reads the
                // preference.
                selectItem(position);
                Integer languageResId = languages.get(position);
                SharedPrefsUtil.getInstance().putInt("right language btn type", RequestData.resIdToLangId(languageResId));

                if (itemClickListener != null) {
                    itemClickListener.onClick(view);
                }
                // The event value joins "zh2" with the language code looked up from the language
                // id, and choose_from "2" marks this button bar as the place the choice was made.
                String selectedLanguageCode = "zh2" + RequestData.getLangCode(RequestData.resIdToLangId(languageResId));

                Map<String, String> clickEventParams = new HashMap<>();
                clickEventParams.put("lang_choose", selectedLanguageCode);
                clickEventParams.put("choose_from", "2");
                EventReporter.getInstance().sendEvent(EventReporter.transHHomeLangChangeChooseCk, clickEventParams);
            }
        });

        languageHolder.label.setTag(position);

        // Map the language name resource to the label shown on the button
        int languageResId;
        switch (languages.get(position)) {
            case 2131820697:
                languageResId = 2131821395;
                break;
            case 2131820904:
                languageResId = 2131821401;
                break;
            case 2131820911:
                languageResId = 2131821402;
                break;
            case 2131820916:
                languageResId = 2131821397;
                break;
            case 2131820917:
                languageResId = 2131821398;
                break;
            case 2131820918:
                languageResId = 2131821399;
                break;
            case 2131820919:
                languageResId = 2131821400;
                break;
            case 2131820920:
                languageResId = 2131821403;
                break;
            case 2131820921:
                languageResId = 2131821404;
                break;
            case 2131820922:
                languageResId = 2131821405;
                break;
            case 2131820923:
                languageResId = 2131821396;
                break;
            case 2131820924:
                languageResId = 2131821406;
                break;
            case 2131820925:
                languageResId = 2131821407;
                break;
            case 2131820926:
                languageResId = 2131821408;
                break;
            // Any resource not listed gets the same label as the first case, so the text is never
            // left unset.
            default:
                languageResId = 2131821395;
                break;
        }
        languageHolder.label.setText(languageResId);

        // Every branch sets both text color and background, because a recycled view may still
        // carry the other state from its last position.
        if (position == selectedPosition) {
            if (darkMode) {
                languageHolder.label.setTextColor(Color.parseColor("#333333"));
                languageHolder.label.setBackgroundResource(2131230972);
            } else {
                languageHolder.label.setBackgroundResource(2131230817);
                languageHolder.label.setTextColor(Color.WHITE);
            }
        } else {
            if (darkMode) {
                languageHolder.label.setBackgroundResource(2131230973);
                languageHolder.label.setTextColor(Color.WHITE);
            } else {
                languageHolder.label.setBackgroundResource(2131230818);
                languageHolder.label.setTextColor(Color.rgb(153, 153, 153));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int resId) {
        // attachToRoot is false so the parent supplies layout parameters while RecyclerView
        // attaches the view itself; the view type argument is not used, so every row shares one
        // layout.
        View view = LayoutInflater.from(context).inflate(2131493009, parent, false);
        return new LangViewHolder(view);
    }

    /**
     * Holds the button's label and its clickable container, looked up once for each inflated view.
     */
    private class LangViewHolder
            extends RecyclerView.ViewHolder {
        TextView label;
        ConstraintLayout container;

        public LangViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(2131297095);
            container = itemView.findViewById(2131296555);
        }
    }
}
