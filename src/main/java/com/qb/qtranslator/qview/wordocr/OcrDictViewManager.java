/*
 * Builds the dictionary card for a word picked from recognized text. The constructor inflates the
 * layout, finds the child views and attaches the click handlers, and bindData copies a DictResult
 * into those views and returns the root view. applyStyle changes colors and icon resources,
 * attaches the handlers again and then calls bindData, so new icons show on that bind. Every
 * handler reads the field word, which only bindData sets; before a bind, the favorite and detail
 * taps stop early, and the recite taps build an item with no text.
 */
package com.qb.qtranslator.qview.wordocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.qactivity.AppDictionaryDetailsActivity;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;

import tts.OcdReciteItem;
import tts.TtsReciteManager;

import java.util.ArrayList;
import java.util.HashMap;

import app.config.DictResult;
import app.config.RequestData;

import drabevia.QB.AppDictEntry;
import drabevia.QB.AppDictGrammarBlock;

public class OcrDictViewManager {
    private Context context;
    private View rootView;

    private TextView wordText;
    private ImageView favIcon;
    private TextView phoneticAmeText;
    private TextView phoneticBreText;
    private TextView grammarText1;
    private TextView grammarText2;
    private TextView detailText;
    private ReciteButton reciteAmeButton;
    private ReciteButton reciteBreButton;
    private RelativeLayout ameLayout;
    private RelativeLayout breLayout;
    private View dividerView;

    /**
     * Dark-theme defaults. applyStyle replaces them, and the handlers and bindData read the
     * current values each time they run.
     */
    private int reciteIconRes = R.drawable.recite_icon_dark;
    private int unfavIconRes = R.drawable.unfav_icon_dark;
    private int favIconRes = R.drawable.fav_item_icon_dark;

    /**
     * Last entry passed to bindData. A null argument leaves the earlier entry in place.
     */
    private DictResult word;

    /**
     * Runs first on a detail tap, even when no details screen is opened afterward.
     */
    private View.OnClickListener externalClickListener;

    public OcrDictViewManager(Context context) {

        this.context = context;

        // Inflates with no parent view, so the caller decides where the returned root is attached.
        rootView = LayoutInflater.from(context).inflate(R.layout.ocr_dict_view_layout, null);

        if (rootView == null) {
            return;
        }

        wordText = rootView.findViewById(R.id.ocr_dict_word_text);
        favIcon = rootView.findViewById(R.id.ocr_dict_fav_icon);
        phoneticAmeText = rootView.findViewById(R.id.ocr_dict_ame_phonetic_text);
        phoneticBreText = rootView.findViewById(R.id.ocr_dict_bre_phonetic_text);
        grammarText1 = rootView.findViewById(R.id.ocr_dict_property_text_1);
        grammarText2 = rootView.findViewById(R.id.ocr_dict_property_text_2);
        detailText = rootView.findViewById(R.id.ocr_dict_detail_text);
        reciteAmeButton = rootView.findViewById(R.id.ocr_dict_ame_recite_button);
        reciteBreButton = rootView.findViewById(R.id.ocr_dict_bre_recite_button);
        ameLayout = rootView.findViewById(R.id.ocr_dict_ame_recite_layout);
        breLayout = rootView.findViewById(R.id.ocr_dict_bre_recite_layout);
        dividerView = rootView.findViewById(R.id.ocr_dict_divider);

        // This must run after every view lookup, because the handlers are attached directly to
        // ameLayout, breLayout, detailText and favIcon.
        bindClickListeners();
    }

    /**
     * setOnClickListener replaces any earlier handler, so calling this again from applyStyle does
     * not stack handlers.
     */
    private void bindClickListeners() {

        ameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is rebuilt on each tap, so it picks up the current word and the current
                // reciteIconRes.
                OcdReciteItem item = new OcdReciteItem();

                if (word != null) {
                    item.setOriginText(word.getSourceText2());
                    item.setText(word.getText());

                    HashMap<String, String> extInfo = new HashMap<>();
                    extInfo.put("info", word.getSourceText2());
                    EventReporter.getInstance().sendEvent("trans_h_word_bubble_recite_common_ck", extInfo);
                }

                // The American and British handlers differ only in this source key and in which
                // button they drive.
                item.setSourceKey("ocd_AmE");
                item.setLang("ocd");
                item.setIndex(1);

                // The button gets the item first, because reciteTextWithAni is passed the button
                // rather than the item.
                reciteAmeButton.setReciteTtsItem(item, reciteIconRes);
                TtsReciteManager.getInstance().reciteTextWithAni(reciteAmeButton);
            }
        });

        breLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OcdReciteItem item = new OcdReciteItem();

                if (word != null) {
                    item.setOriginText(word.getSourceText2());
                    item.setText(word.getText());

                    HashMap<String, String> extInfo = new HashMap<>();
                    extInfo.put("info", word.getSourceText2());
                    EventReporter.getInstance().sendEvent("trans_h_word_bubble_recite_common_ck", extInfo);
                }

                item.setSourceKey("ocd_BrE");
                item.setLang("ocd");
                item.setIndex(1);

                reciteBreButton.setReciteTtsItem(item, reciteIconRes);
                TtsReciteManager.getInstance().reciteTextWithAni(reciteBreButton);
            }
        });

        detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (externalClickListener != null) {
                    externalClickListener.onClick(view);
                }

                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // and this intent does not set it, so such contexts stop here.
                if (context == null || !(context instanceof Activity)) {
                    return;
                }

                if (word == null) {
                    return;
                }

                Intent detailIntent = new Intent(context, AppDictionaryDetailsActivity.class);
                String url = "";

                // Use the entry's own sign when present, otherwise build one from the source text
                if (!TextUtils.isEmpty(word.getSign())) {
                    url = RequestData.getDictDetailUrl(word.getSign());
                } else {
                    url = RequestData.getDictDetailUrl(RequestData.buildSign(word.getSourceText2()));
                }

                // The details activity receives the URL, the source text, a fixed title and
                // showSearchBar set to false.
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("srcText", word.getSourceText2());
                bundle.putString("title", context.getString(R.string.ArticleDetail));
                bundle.putBoolean("showSearchBar", false);

                detailIntent.putExtras(bundle);
                context.startActivity(detailIntent);

                HashMap<String, String> extInfo = new HashMap<>();
                extInfo.put("info", word.getSourceText2());

                EventReporter.getInstance().sendEvent("trans_h_word_bubble_detail_common_ck", extInfo);
            }
        });

        favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (word == null || TextUtils.isEmpty(word.getSourceText2()))
                    return;

                // Membership is checked against the current favorites realm at tap time, so the
                // toggle follows stored state rather than the icon shown at bind time.
                boolean isExistInFav = RealmUtil.isExistInFavByIdentify(RealmUtil.getCurrentFavRealm(), word);

                if (isExistInFav) {
                    HashMap<String, String> extInfo = new HashMap<>();
                    extInfo.put("info", word.getSourceText2());
                    //取消收藏
                    EventReporter.getInstance().sendEvent("trans_h_word_bubble_fav_cancel_ck", extInfo);

                    favIcon.setImageResource(unfavIconRes);
                    RealmUtil.removeEntityFromFavByIdentify(RealmUtil.getCurrentFavRealm(), word);

                    ToastUtils.getInstance().showToastRes(R.string.removeFromFav);

                } else {

                    HashMap<String, String> extInfo = new HashMap<>();
                    extInfo.put("info", word.getSourceText2());
                    //单词其他：未收藏收藏
                    EventReporter.getInstance().sendEvent("trans_h_word_bubble_fav_in_ck", extInfo);

                    favIcon.setImageResource(favIconRes);

                    // The toast is shown whether or not the add succeeds. A failed realm-and-cloud
                    // add falls back to addWordToFavorites with the source text.
                    boolean isSuccess = RealmUtil.addEntityToFavAndCloud(RealmUtil.getCurrentFavRealm(), word);
                    ToastUtils.getInstance().showToastRes(R.string.addFav);

                    if (!isSuccess) {
                        LogicFunctionUtil.addWordToFavorites(word.getSourceText2(), 1, 0, false);
                    }
                }
            }
        });
    }

    /**
     * Returns null for a null entity without touching the views. Otherwise it returns the shared
     * root view, so each call refills the same card.
     */
    public View bindData(DictResult entity) {
        if (entity == null) {
            return null;
        }

        word = entity;

        String srcText = word.getSourceText2();
        boolean isFav = RealmUtil.isExistInFavByIdentify(RealmUtil.getCurrentFavRealm(), word);

        if (favIcon != null) {
            if (isFav) {
                favIcon.setImageResource(favIconRes);
            } else {
                favIcon.setImageResource(unfavIconRes);
            }
        }

        if (wordText != null)
            wordText.setText(entity.getSourceText2());

        // The phonetics come from the first element of getEntryList, while the grammar lines below
        // come from getEntries.
        if (entity.getEntryList() != null && entity.getEntryList().size() != 0) {
            AppDictEntry dict = entity.getEntryList().get(0);

            if (dict != null) {

                if (phoneticAmeText != null) {
                    // The text is set before the emptiness check. A null phonetic would read "美
                    // [null]" and an empty one "美 []", but TextUtils.isEmpty is true for both, so
                    // the row is hidden.
                    phoneticAmeText.setText("美 [" + dict.getPhAmE() + "]");

                    if (!TextUtils.isEmpty(dict.getPhAmE())) {
                        // Only the phonetic TextView is null-checked, not the layout or the recite
                        // button.
                        ameLayout.setVisibility(View.VISIBLE);
                        reciteAmeButton.setVisibility(View.VISIBLE);
                        phoneticAmeText.setVisibility(View.VISIBLE);
                    } else {
                        ameLayout.setVisibility(View.GONE);
                        reciteAmeButton.setVisibility(View.GONE);
                        phoneticAmeText.setVisibility(View.GONE);
                    }
                }

                if (phoneticBreText != null) {
                    phoneticBreText.setText("英 [" + dict.getPhBrE() + "]");

                    if (!TextUtils.isEmpty(dict.getPhBrE())) {
                        breLayout.setVisibility(View.VISIBLE);
                        reciteBreButton.setVisibility(View.VISIBLE);
                        phoneticBreText.setVisibility(View.VISIBLE);
                    } else {
                        breLayout.setVisibility(View.GONE);
                        reciteBreButton.setVisibility(View.GONE);
                        phoneticBreText.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (grammarText1 != null) {
            ArrayList<AppDictEntry> dictList = entity.getEntries();

            if (dictList != null && dictList.size() != 0) {
                AppDictEntry entry = dictList.get(0);

                if (entry != null && entry.getGrambs() != null) {

                    // With two or more blocks, only the first two are shown, one per line. For
                    // example, block "n." with targetText "apple;fruit" gives "n. apple / fruit".
                    // A block with empty targetText leaves its line's visibility unchanged.
                    if (entry.getGrambs().size() >= 2) {
                        AppDictGrammarBlock blueTerm = entry.getGrambs().get(0);

                        if (blueTerm != null && !TextUtils.isEmpty(blueTerm.targetText)) {
                            grammarText1.setText(blueTerm.characteristic + " " + blueTerm.targetText.replace(";", " / "));
                            grammarText1.setVisibility(View.VISIBLE);
                        }

                        AppDictGrammarBlock term2 = entry.getGrambs().get(1);

                        if (term2 != null && !TextUtils.isEmpty(term2.targetText)) {
                            grammarText2.setText(term2.characteristic + " " + term2.targetText.replace(";", " / "));
                            grammarText2.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // With zero or one block, any non-empty block goes on the first line and
                        // the second line is hidden. Zero blocks leave result empty, so the first
                        // line is hidden too.
                        String result = "";

                        for (AppDictGrammarBlock block : entry.getGrambs()) {

                            if (block != null && !TextUtils.isEmpty(block.targetText)) {
                                result += (block.characteristic + " " + block.targetText.replace(";", " / "));
                            }

                        }

                        if (TextUtils.isEmpty(result)) {
                            grammarText1.setVisibility(View.GONE);
                        } else {
                            grammarText1.setText(result);
                            grammarText1.setVisibility(View.VISIBLE);
                        }

                        grammarText2.setVisibility(View.GONE);
                    }
                }
            }
        }

        return rootView;
    }

    /**
     * The new icon fields are in place before bindData runs, so the favorite icon is drawn in the
     * new style. The styling is applied even when data is null and the method returns null.
     */
    public View applyStyle(DictResult data, int textColor, int phoneticTextColor, int grammarTextColor, int reciteIconRes, int favIconRes, int unFavIconRes) {

        this.favIconRes = favIconRes;
        // This needs no "this." because the parameter name differs in case from the field.
        unfavIconRes = unFavIconRes;

        wordText.setTextColor(textColor);
        grammarText1.setTextColor(grammarTextColor);
        grammarText2.setTextColor(grammarTextColor);
        phoneticAmeText.setTextColor(phoneticTextColor);
        phoneticBreText.setTextColor(phoneticTextColor);

        this.reciteIconRes = reciteIconRes;
        reciteBreButton.setImageResource(reciteIconRes);
        reciteAmeButton.setImageResource(reciteIconRes);

        // Alpha 38 of 255 gives a black divider at about 15% opacity.
        dividerView.setBackgroundColor(Color.argb(38, 0, 0, 0));

        bindClickListeners();

        return bindData(data);
    }

    public void setExternalClickListener(View.OnClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }

}
