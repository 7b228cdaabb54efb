/*
 * Checks whether the source text of a translation result matches one of the entries held by
 * EasterEggManager and, if it does, builds a locked dialog showing that entry's title, image,
 * description and action label. All the preparation happens in the constructor. It captures the
 * entry list and the current activity, then findMatchedItem sets matchedItem, then showTips fills
 * statParams and creates the dialog. Callers then call show, which reports the exposure event and
 * displays the dialog. If there was no activity or no match, dialog stays null and show does
 * nothing. The same statParams map goes with the show, close and action-click events.
 */
package com.qb.qtranslator.business.easteregg;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qmodel.EasterEggItem;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;

import router.UrlOpener;
import dialogs.LockedDialog;
import app.easteregg.EasterEggManager;
import com.bumptech.glide.Glide;
import app.config.TranslateEntity;

public class DisplayEasterEggTips {
    private EasterEggItem matchedItem = null;
    private ArrayList<EasterEggItem> easterEggItems;
    private TranslateEntity recognizeResult;
    private boolean isTextInput = true;
    /**
     * Shared by all three reported events, and filled once in showTips before any of them can
     * fire.
     */
    private HashMap<String, String> statParams = new HashMap<>();
    private LockedDialog dialog;
    private Activity activity;

    public DisplayEasterEggTips(TranslateEntity result, boolean textInput) {
        isTextInput = textInput;
        recognizeResult = result;
        easterEggItems = EasterEggManager.getInstance().getItems();
        activity = MyApplication.getInstance().getCurrentActivity();
        // findMatchedItem must run before showTips, because showTips returns early when
        // matchedItem is null and then no dialog is built.
        matchedItem = findMatchedItem();
        showTips();
    }

    /**
     * Returns the first entry whose key equals getSourceText2 exactly, with case counting. Null
     * entries and null keys are skipped. It returns null for a null result, a null list or no
     * match. For example, keys "a" and "b" with source text "b" pick the second entry.
     */
    private EasterEggItem findMatchedItem() {
        if (recognizeResult == null) {
            return null;
        }
        if (easterEggItems == null) {
            return null;
        }

        for (EasterEggItem item : easterEggItems) {
            if (item == null) continue;
            if (item.getKey() == null) continue;
            if (item.getKey().equals(recognizeResult.getSourceText2())) {
                matchedItem = item;
                break;
            }
        }
        return matchedItem;
    }

    private void showTips() {
        if (activity == null) {
            return;
        }
        if (matchedItem == null) {
            return;
        }
        statParams.put("command", matchedItem.getKey());
        // isTextInput comes from the constructor and selects the input_type value "text" or
        // "speech".
        if (isTextInput) {
            statParams.put("input_type", "text");
        } else {
            statParams.put("input_type", "speech");
        }
        statParams.put("activity_id", matchedItem.getUrl());
        // login_status is "0" when TID is null or empty. Otherwise it is "1" or "2" depending on
        // whether the stored type is "0" or "1". Any other type leaves login_status unset.
        String tid = SharedPrefsUtil.getInstance().getString("TID");
        if (TextUtils.isEmpty(tid)) {
            statParams.put("login_status", "0");
        } else {
            String type = SharedPrefsUtil.getInstance().getString("");
            if ("0".equals(type)) {
                statParams.put("login_status", "1");
            } else if ("1".equals(type)) {
                statParams.put("login_status", "2");
            }
        }
        // Inflated without a parent because the view is handed to LockedDialog at the end of this
        // method.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_easter_egg_tips_content, null);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.imageView2);
        TextView tv_action = (TextView) view.findViewById(R.id.tv_go_activity);
        TextView tv_description = (TextView) view.findViewById(R.id.tv_description);
        // Both listeners read dialog through the field when they are clicked, and it has been
        // assigned by then because the dialog is created only after they are bound.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.getInstance().sendEvent("trans_h_command_hit_close_common_ck", statParams);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.getInstance().sendEvent("trans_h_command_hit_activity_common_ck", statParams);
                // Opens the same URL that was reported as activity_id.
                UrlOpener.open(matchedItem.getUrl());
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        Glide.with(activity).load(matchedItem.getImage()).into(iv_icon);
        tv_description.setText(matchedItem.getDescription());
        tv_title.setText(matchedItem.getTitle());
        tv_action.setText(matchedItem.getAction());
        dialog = new LockedDialog(activity, view);
    }

    /**
     * Only shows a dialog that showTips managed to build. Each call reports one more exposure
     * event.
     */
    public void show() {
        if (dialog != null) {
            EventReporter.getInstance().sendEvent("trans_h_command_hit_common_common_sw", statParams);
            dialog.show();
        }
    }
}
