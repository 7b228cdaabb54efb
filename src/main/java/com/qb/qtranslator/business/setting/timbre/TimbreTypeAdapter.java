/*
 * Flattens grouped voice lists into a single RecyclerView list of title rows and voice rows, and
 * tracks one chosen voice per language. convertData runs once, from the constructor. It appends a
 * title item for each non-empty group followed by that group's non-null items, each tagged with
 * the group's speech text. It then records each language's default row, either the first voice or
 * a voice saved in TimbreTypeStore, in two maps. Binding finds a row's language by summing group
 * sizes and checks the row whose position matches that language's entry. Clicking a voice row
 * saves it, updates both maps, rebinds every row, and plays the group's speech text through
 * TtsReciteManager using that row's recite button.
 */
package com.qb.qtranslator.business.setting.timbre;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qmodel.TimbreBaseItem;
import com.qb.qtranslator.qmodel.TimbreItemGroup;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;

import tts.ReciteItem;
import tts.TtsReciteManager;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import app.voice.TimbreTypeStore;

import app.config.RequestData;

public class TimbreTypeAdapter extends RecyclerView.Adapter {
    private ArrayList<TimbreItemGroup> groups=null;
    private Context context;
    /**
     * Title rows use type 0. A voice row followed by another voice row uses type 1. A voice row at
     * the end of the list or just before a title uses type 2 and hides its divider.
     */
    private final int titleViewType = 0;
    private final int itemViewType = 1;
    private final int lastItemViewType = 2;
    /**
     * Holds the flat row list. Title items are new TimbreBaseItem objects with only a title set,
     * and getItemViewType treats any item with an empty voice name as a title.
     */
    private ArrayList<TimbreBaseItem> items = new ArrayList<>();
    /**
     * Scratch value that is recomputed on every bind, so it does not hold a lasting selection.
     */
    private int checkedPosition = -1;
    /**
     * Maps each language to the flat position of its checked row, stored as a decimal string and
     * parsed with Integer.parseInt during binding.
     */
    private HashMap<String, String> languagePositions = new HashMap<String, String>();
    /**
     * Maps each language to the chosen voice name. getSelectedVoices returns this live map.
     */
    private HashMap<String, String> selectedVoices = new HashMap<String, String>();
    /**
     * Holds the language of the last clicked row. Only a checked row in this language keeps its
     * recite button visible.
     */
    private String selectedLanguage = "";

    /**
     * Conversion runs once here, so later changes to groups are not reflected in the rows.
     */
    public TimbreTypeAdapter(ArrayList<TimbreItemGroup> groups, Context context) {
        this.groups = groups;
        this.context = context;
        convertData();
    }


    private void convertData() {
        if (groups == null) {
            return;
        }
        for (TimbreItemGroup group : groups) {
            if (group == null) {
                continue;
            }
            // Empty groups get no title row either, so they add nothing to the flat list.
            if (group.getItemList() == null || group.getItemList().size() == 0) {
                continue;
            }
            TimbreBaseItem titleItem = new TimbreBaseItem();
            titleItem.setTitle(group.getTitle());
            items.add(titleItem);
            for (TimbreBaseItem item : group.getItemList()) {
                if (item == null) {
                    continue;
                }
                // Writes the speech text into the caller's own item objects, and the click handler
                // later plays this text.
                item.setSpeech(group.getSpeech());
                items.add(item);
            }
        }

        // Defaults each language to its group's first voice. Example: with groups of 2 and 3
        // items, the first voices sit at positions 1 and 4 (titles at 0 and 3). These positions
        // match the first pass only while no group's list holds null items.
        int itemsDown = 0;
        for (TimbreItemGroup group : groups) {
            if (group == null) {
                continue;
            }
            if (group.getItemList() == null || group.getItemList().size() == 0) {
                continue;
            }
            // A group without a language still counts its title and items, so the positions of
            // later groups stay aligned with the flat list.
            if (TextUtils.isEmpty(group.getLanguage())) {
                itemsDown += group.getItemList().size() + 1;
                continue;
            }
            // Pre-incrementing moves from the group's title position to its first voice position.
            languagePositions.put(group.getLanguage(), "" + (++itemsDown));
            if (itemsDown <  items.size()) {
                selectedVoices.put(group.getLanguage(), items.get(itemsDown).getVoiceName());
            }
            Logger.log("default=====" + itemsDown, "TimbreTypeAdapter.java", "convertData", 75);
            // A saved voice overrides the default. The search covers the whole flat list and takes
            // the first row with a matching voice name.
            String value = TimbreTypeStore.getTimbreTypeByKey(group.getLanguage());
            // Moves past this group's items, so itemsDown again points at the last row before the
            // next title.
            itemsDown += group.getItemList().size();

            if (TextUtils.isEmpty(value)) {
                continue;
            }

            for (int i = 0; i < items.size(); i++) {
                if (value.equals(items.get(i).getVoiceName())) {
                    languagePositions.put(group.getLanguage(), String.valueOf(i));
                    selectedVoices.put(group.getLanguage(), items.get(i).getVoiceName());
                    break;
                }
            }

        }

    }


    /**
     * Walks the groups with a running total of items plus one title each. For group sizes 2 and 3,
     * positions 0 to 2 map to the first group's language and positions 3 to 6 to the second. Past
     * the end, or when groups is null, it returns "zh".
     */
    private String getLanguageAt(int position) {
        if (groups == null) {
            return "zh";
        }
        String result = "zh";
        int size = 0;
        for (TimbreItemGroup group : groups) {
            if(group == null || group.getItemList() == null || group.getItemList().size() == 0) {
                continue;
            }
            size = size + group.getItemList().size() + 1;
            if (position < size) {
                result = group.getLanguage();
                break;
            }
        }
        return result;
    }

    public HashMap<String, String> getSelectedVoices() {
        return selectedVoices;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ReciteButton reciteButton;
        View contentView;
        CheckBox checkBox;
        View divider;
        public ItemViewHolder(View view) {
            super(view);
            divider = view.findViewById(R.id.tv_divider);
            titleText = view.findViewById(R.id.tv_timbre_title);
            contentView = view.findViewById(R.id.root_item);
            checkBox = view.findViewById(R.id.cb_choice);
            reciteButton = view.findViewById(R.id.iv_recite);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_timbre_group_title);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * For items [T, a, b, T, c], this gives the types 0, 1, 2, 0, 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (TextUtils.isEmpty(items.get(position).getVoiceName())) {
            return titleViewType;
        } else if(position+1 != items.size() && (position+1 >= items.size() || !TextUtils.isEmpty(items.get(position+1).getVoiceName()))) {
            return itemViewType;
        } else {
            return lastItemViewType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        final TimbreBaseItem item = items.get(position);
        if (type == titleViewType) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.titleText.setText(item.getTitle());
        } else {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.titleText.setText(item.getTitle());
            itemViewHolder.contentView.setTag(item);
            itemViewHolder.reciteButton.setTag(item);

            String language = getLanguageAt(position);
            // Stores the language on the view, so the click handler reads the language of the row
            // as it is currently bound.
            itemViewHolder.titleText.setTag(language);
            String checkedPositionStr = languagePositions.get(language);

            // A language with no entry, such as a group without a language, leaves every row
            // unchecked.
            if (TextUtils.isEmpty(checkedPositionStr)) {
                checkedPosition = -1;
            } else {
                checkedPosition = Integer.parseInt(checkedPositionStr);
                Logger.log("=====" +checkedPosition, "TimbreTypeAdapter.java", "onBindViewHolder", 135);
            }
            // Views are recycled, so visibility is reset on every bind. For the checked row of the
            // last clicked language, visibility is left as it is, which keeps a running preview's
            // button shown.
            if (position == checkedPosition) {
                itemViewHolder.checkBox.setChecked(true);
                if(!selectedLanguage.equals(language)) {
                    itemViewHolder.reciteButton.setVisibility(View.INVISIBLE);
                }
            } else {
                itemViewHolder.checkBox.setChecked(false);
                itemViewHolder.reciteButton.setVisibility(View.INVISIBLE);
            }
            itemViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimbreBaseItem timbreBaseItem = (TimbreBaseItem) v.getTag();
                    if (timbreBaseItem != null) {
                        String language = (String) itemViewHolder.titleText.getTag();
                        // Saving the voice here lets convertData pick it as the default the next
                        // time an adapter is built.
                        TimbreTypeStore.saveTimbreType(language, timbreBaseItem.getVoiceName());
                        languagePositions.put(language, "" + position);
                        selectedVoices.put(language, timbreBaseItem.getVoiceName());
                        selectedLanguage = language;
                        Logger.log("click position==" + language + "==" + position, "TimbreTypeAdapter.java", "onClick", 161);
                        // notifyDataSetChanged unchecks the previous row of this language when
                        // rows rebind. The button is shown right away, and that rebind leaves it
                        // visible because this row is now checked in the selected language.
                        notifyDataSetChanged();
                        itemViewHolder.reciteButton.setVisibility(View.VISIBLE);
                        ReciteItem reciteItem = new ReciteItem();
                        // Uses the speech text's hashCode as the item text, while the original
                        // text carries the speech itself. When the speech is empty, the text is
                        // left unset.
                        if (!TextUtils.isEmpty(timbreBaseItem.getSpeech())) {
                            reciteItem.setText(String.valueOf(timbreBaseItem.getSpeech().hashCode()));
                        }
                        reciteItem.setOriginText(timbreBaseItem.getSpeech());
                        reciteItem.setIndex(RequestData.getLangId(language));
                        itemViewHolder.reciteButton.setReciteTtsItem(reciteItem, R.drawable.btn_recite_ani);
                        // Replaces the listener on the shared TtsReciteManager, so only the most
                        // recent click's row is hidden when playback ends.
                        TtsReciteManager.getInstance().setListener(new TtsReciteManager.ReciteListener() {
                            @Override
                            public void onReciteStart(String textId, int result) {

                            }

                            @Override
                            public void onReciteDone() {
                                // The button is hidden through the main UI handler. If that
                                // handler is null, the button stays visible.
                                Handler handler = MainActivityUIMgr.getInstance().getUiHandler();
                                if (handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            itemViewHolder.reciteButton.setVisibility(View.INVISIBLE);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onReciteFailed() {
                                Handler handler = MainActivityUIMgr.getInstance().getUiHandler();
                                if (handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            itemViewHolder.reciteButton.setVisibility(View.INVISIBLE);
                                        }
                                    });
                                }
                            }
                        });
                        TtsReciteManager.getInstance().reciteTextWithAni(itemViewHolder.reciteButton);
                    }
                }
            });
            // Hides the divider under the last voice of a group.
            if (type == lastItemViewType) {
                itemViewHolder.divider.setVisibility(View.INVISIBLE);
            } else if(type == itemViewType) {
                itemViewHolder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Both voice row types share the item layout, and only title rows use the title layout.
        if (viewType == titleViewType) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_timbre_title, parent, false);
            return new TitleViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_timbre_item, parent, false);
            return new ItemViewHolder(view);
        }
    }
}
