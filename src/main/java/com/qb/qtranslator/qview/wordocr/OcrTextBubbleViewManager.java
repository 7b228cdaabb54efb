/*
 * Builds a bubble that shows a recognized word and its translation, with a favorite toggle. The
 * constructor inflates the layout and attaches the favorite handler. bindData stores the
 * TranslateEntity in word and fills the views, and applyStyle sets the colors and icons before
 * binding. If the context is null, no layout is inflated and all views stay null.
 */
package com.qb.qtranslator.qview.wordocr;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.LogicFunctionUtil;

import java.util.HashMap;

import app.config.TranslateEntity;

public class OcrTextBubbleViewManager {

    private TextView wordText;
    private ImageView favIcon;
    private TextView meaningText;

    private Context context;
    private View rootView;

    private int favIconRes = R.drawable.fav_item_icon_dark;
    private int unfavIconRes = R.drawable.unfav_icon_dark;

    private TranslateEntity word;

    public OcrTextBubbleViewManager(Context context) {

        this.context = context;

        if (context == null) {
            return;
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.ocr_text_bubble_view, null);

        if (rootView == null) {
            return;
        }

        wordText = rootView.findViewById(R.id.ocr_bubble_word_text);
        favIcon = rootView.findViewById(R.id.ocr_bubble_fav_icon);
        meaningText = rootView.findViewById(R.id.ocr_bubble_meaning_text);

        favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (word == null || TextUtils.isEmpty(word.getSourceText2()))
                    return;

                // Removal goes by entity identity. Adding only swaps the icon and, per the check
                // below, looks up an existing favorite by the English source text before adding.
                boolean isExistInFav = RealmUtil.isExistInFavByIdentify(RealmUtil.getCurrentFavRealm(), word);

                if (isExistInFav) {
                    HashMap<String, String> extInfo = new HashMap<>();
                    extInfo.put("info", word.getSourceText2());
                    //取消收藏
                    EventReporter.getInstance().sendEvent("trans_h_word_bubble_fav_cancel_ck", extInfo);

                    favIcon.setImageResource(unfavIconRes);
                    RealmUtil.removeEntityFromFavByIdentify(RealmUtil.getCurrentFavRealm(), word);

                } else {

                    HashMap<String, String> extInfo = new HashMap<>();
                    extInfo.put("info", word.getSourceText2());
                    //单词其他：未收藏收藏
                    EventReporter.getInstance().sendEvent("trans_h_word_bubble_fav_in_ck", extInfo);

                    favIcon.setImageResource(favIconRes);

                    // 如果数据库中不存在该数据，将其添加到数据库中
                    if (!RealmUtil.isExistInFavByEnWord(RealmUtil.getCurrentFavRealm(), word.getSourceText2())) {
                        LogicFunctionUtil.addWordToFavorites(word.getSourceText2(), 1, 0, false);
                    }
                }
            }
        });
    }

    /**
     * Returns null for a null entity and keeps the earlier word. Otherwise it refills the shared
     * root view and returns it.
     */
    public View bindData(TranslateEntity entity) {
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

        if (meaningText != null) {
            meaningText.setText(entity.getTargetText2());
        }

        return rootView;
    }

    /**
     * The text colors are set right away. The icon resources take effect through the bindData call
     * at the end.
     */
    public View applyStyle(TranslateEntity data, int textColor, int favIconRes, int unFavIconRes) {
        meaningText.setTextColor(textColor);
        wordText.setTextColor(textColor);

        unfavIconRes = unFavIconRes;
        this.favIconRes = favIconRes;

        return bindData(data);
    }

}
