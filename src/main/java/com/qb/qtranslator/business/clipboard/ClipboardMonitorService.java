/*
 * Watches the system clipboard and shows a floating translation card over other apps for newly
 * copied text. A clipboard change goes to showText, which starts one translation request at a
 * time; the result is posted to the main looper and passed to updateView. updateView inflates
 * either a dictionary card or a text card, reports statistics, and adds the card as an overlay
 * window. Clicks and the back key then play speech, copy the translation, open the app or close
 * the card through dismissView. The card view, the current result and one reusable stats map are
 * shared by all of these paths.
 */
package com.qb.qtranslator.business.clipboard;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.AppForegroundWatcher;
import com.qb.qtranslator.qutil.BaseDataUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.IdUtils;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import translate.TextTranslateRequest;
import translate.TranslateCallback;

import tts.TtsReciteManager;
import tts.OcdReciteItem;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import device.DeviceUtil;

import app.config.DictResult;
import app.config.ErrorInfo;
import app.config.RequestData;
import app.config.TranslateEntity;

import app.stats.ServerReporter;

import app.statistics.TranslateStatistics;

import drabevia.QB.AppDictEntry;
import drabevia.QB.AppDictGrammarBlock;

/**
 *  监控系统剪切板实时翻译服务
 */
public class ClipboardMonitorService extends Service implements View.OnClickListener {
    /**
     * Static and shared, so removeCallbacksAndMessages(null) here also drops any pending
     * updateView post and any pending hide of the copy hint.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private ClipboardManager clipboardManager;
    /**
     * Assigned only in bindTextCard; the copy button uses it to fade in the "copied" hint.
     */
    private View copyHintView = null;
    /**
     * The last result that was bound; clicks and the disappear event read its ids and texts after
     * the card is shown.
     */
    private TranslateEntity currentCard;
    /**
     * Time of the last accepted clipboard change, used for the 100 ms throttle in the clip
     * listener.
     */
    private long lastCopyTime = 0L;
    /**
     * True while a translation request is in flight, so later copies are dropped instead of
     * queued.
     */
    private boolean requesting = false;
    /**
     * The inflated card; its root must be a ClipboardCustomLl because it is cast to that type when
     * the back callback is set or cleared.
     */
    private View rootView = null;
    /**
     * Reused for every event report, so it is cleared and refilled before each send.
     */
    private Map<String, String> statsParams = new HashMap();
    private WindowManager windowManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Acts only while the card is attached to a window (non-null window token); speech, pending
     * handler work and the hint animation are stopped before the view is removed.
     */
    private void dismissView() {
        if (this.windowManager != null && this.rootView != null && this.rootView.getWindowToken() != null) {
            TtsReciteManager.getInstance().stopRecite();
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
            if (this.copyHintView != null && this.copyHintView.getVisibility() == View.VISIBLE) {
                this.copyHintView.clearAnimation();
            }
            if (this.currentCard != null) {
                this.statsParams.clear();
                this.statsParams.put("uuid", this.currentCard.getSourceExtra());
                // Reports card kind 0 for dictionary results and 1 for all other results.
                this.statsParams.put("card_kind", this.currentCard instanceof DictResult ? "0" : "1");
                EventReporter.getInstance().sendEvent(EventReporter.transACrossTransDisappearCommonCk, this.statsParams);
            }
            ((ClipboardCustomLl) this.rootView).setKeyEventCallback(null);
            // removeView throws IllegalArgumentException if the view is no longer attached to the
            // window manager, so that case is logged and ignored.
            try {
                this.windowManager.removeView(this.rootView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Entry point for copied text; null or empty text is ignored before any state is checked.
     */
    public void showText(final String text) {
        Logger.log("----------------showTex:" + text, "ClipboardMonitorService.java", "showText", 172);
        if (text == null || text.isEmpty()) {
            return;
        }
        // A card that is still attached or still has a parent blocks new requests, so only one
        // card is shown at a time.
        if (this.rootView != null && (this.rootView.getWindowToken() != null || this.rootView.getParent() != null)) {
            Logger.log("==============mRootV is not null", "ClipboardMonitorService.java", "showText", 178);
        } else if (!SharedPrefsUtil.getInstance().getBoolean("cross translate type")) {
            Logger.log("==============Switch Off", "ClipboardMonitorService.java", "showText", 184);
        } else if (this.requesting) {
            Logger.log("==============bRequesting", "ClipboardMonitorService.java", "showText", 189);
        } else {
            Logger.log("-----Start Request:" + text, "ClipboardMonitorService.java", "showText", 193);
            this.requesting = true;
            // The response arrives through the callback; requesting is reset on both success and
            // error, so a failed request does not block later copies.
            TextTranslateRequest.translate(text, IdUtils.randomUuid(), "clipboard", -1, -1, true, new TranslateCallback() {
                @Override
                public void onSuccess(final TranslateEntity response) {
                    Logger.log("-----Request Success:" + text, "ClipboardMonitorService.java", "onTextTranslatorResponseMsg", 201);
                    ClipboardMonitorService.this.requesting = false;
                    // Posting to the main looper keeps view inflation and window changes on the UI
                    // thread, whichever thread runs the callback.
                    ClipboardMonitorService.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ClipboardMonitorService.this.updateView(response);
                        }
                    });
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ClipboardMonitorService.this.requesting = false;
                    Logger.log("-----Request Failure:" + errorInfo.errorMsg, "ClipboardMonitorService.java", "onTextTranslatorFailure", 222);
                }
            });
        }
    }

    /**
     * Returns true to tell updateView to stop without showing the card, and false when the card is
     * ready.
     */
    private boolean bindDictCard(TranslateEntity entity) {
        String text = entity.getSourceText2();
        if (text == null || text.isEmpty()) {
            return true;
        }
        // The view is inflated and assigned before the entry-count check, so a result with zero
        // entries still replaces rootView but is never added to the window.
        this.rootView = View.inflate(this, R.layout.layout_clipboard_card_dict, null);
        this.rootView.setOnClickListener(this);
        ((ImageButton) this.rootView.findViewById(R.id.clipboard_card_close)).setOnClickListener(this);
        ((TextView) this.rootView.findViewById(R.id.clipboard_copyend_text)).setOnClickListener(this);
        ((LinearLayout) this.rootView.findViewById(2131297208)).setOnClickListener(this);
        // This cast holds because updateView calls this method only for DictResult values.
        final DictResult result = (DictResult) entity;
        if (result.getEntryCount() == 0) {
            return true;
        }
        final TextView titleTv1 = (TextView) this.rootView.findViewById(R.id.clipboard_card_trans_title1);
        final TextView textTv1 = (TextView) this.rootView.findViewById(R.id.clipboard_card_trans_text1);
        final TextView titleTv2 = (TextView) this.rootView.findViewById(R.id.clipboard_card_trans_title2);
        final TextView textTv2 = (TextView) this.rootView.findViewById(R.id.clipboard_card_trans_text2);
        final TextView titleTv3 = (TextView) this.rootView.findViewById(R.id.clipboard_card_trans_title3);
        final TextView textTv3 = (TextView) this.rootView.findViewById(R.id.clipboard_card_trans_text3);
        titleTv1.setVisibility(View.VISIBLE);
        textTv1.setMaxLines(1);
        titleTv1.setText("");
        textTv1.setText("");
        titleTv2.setText("");
        textTv2.setText("");
        titleTv3.setText("");
        textTv3.setText("");
        String brPh = "";
        String amPh = "";
        // Phonetics and grammar rows are filled only when there is exactly one entry; with two or
        // more entries all three rows stay empty.
        if (result.getEntryCount() == 1) {
            ArrayList<AppDictEntry> entryList = result.getEntries();
            if (!(entryList == null || entryList.get(0) == null)) {
                AppDictEntry eDictEntry = entryList.get(0);
                amPh = eDictEntry.getPhAmE();
                brPh = eDictEntry.getPhBrE();
                // keep only the first of several comma separated phonetics
                if (!(amPh == null || amPh.isEmpty() || amPh.indexOf(44) == -1)) {
                    amPh = amPh.substring(0, amPh.indexOf(44));
                }
                // The labelled form is used only when a phonetic remains after trimming, so an
                // empty value stays empty and hides its view later.
                if (!(amPh == null || amPh.isEmpty())) {
                    amPh = "美  [" + amPh + "]";
                }
                if (!(brPh == null || brPh.isEmpty() || brPh.indexOf(44) == -1)) {
                    brPh = brPh.substring(0, brPh.indexOf(44));
                }
                if (!(brPh == null || brPh.isEmpty())) {
                    brPh = "英  [" + brPh + "]";
                }
                ArrayList<AppDictGrammarBlock> eDictGrammarBlocks = entryList.get(0).getGrambs();
                // Shows at most the first three grammar blocks in fixed rows. For example, with
                // four blocks where block 1 has an empty characteristic, rows 1 and 3 are filled,
                // row 2 stays blank and block 4 is never shown.
                for (int tmpIdx = 0; tmpIdx < eDictGrammarBlocks.size() && tmpIdx < 3; tmpIdx++) {
                    String meanText = BaseDataUtil.joinUniqueSegments(eDictGrammarBlocks.get(tmpIdx).getTargetText(), 4);
                    String spText = eDictGrammarBlocks.get(tmpIdx).getCharacteristic();
                    if (!(meanText == null || meanText.isEmpty() || spText == null || spText.isEmpty())) {
                        if (tmpIdx == 0) {
                            titleTv1.setText(spText);
                            textTv1.setText(meanText);
                        }
                        if (tmpIdx == 1) {
                            titleTv2.setText(spText);
                            textTv2.setText(meanText);
                        }
                        if (tmpIdx == 2) {
                            titleTv3.setText(spText);
                            textTv3.setText(meanText);
                        }
                    }
                }
            }
        }
        ((TextView) this.rootView.findViewById(R.id.clipboard_card_source_text)).setText(text);
        final TextView tvPhaBr = (TextView) this.rootView.findViewById(R.id.clipboard_card_pronun_tv_br);
        final TextView tvPhaAm = (TextView) this.rootView.findViewById(R.id.clipboard_card_pronun_tv_ame);
        final LinearLayout llPron = (LinearLayout) this.rootView.findViewById(R.id.clipboard_card_source_process);
        final ImageButton btnPhaBr = (ImageButton) this.rootView.findViewById(R.id.clipboard_card_pronun_source_ame);
        final ImageButton btnPhaAm = (ImageButton) this.rootView.findViewById(R.id.clipboard_card_pronun_source_br);
        // All phonetic views start invisible and are shown below only when their text exists; the
        // row itself is visible until it is known to be empty.
        llPron.setVisibility(View.VISIBLE);
        tvPhaBr.setVisibility(View.INVISIBLE);
        tvPhaAm.setVisibility(View.INVISIBLE);
        btnPhaBr.setVisibility(View.INVISIBLE);
        btnPhaAm.setVisibility(View.INVISIBLE);
        btnPhaBr.setOnClickListener(this);
        btnPhaAm.setOnClickListener(this);
        // The view named tvPhaBr and its button show the American-labelled phonetic, and tvPhaAm
        // shows the British one.
        if (!(amPh == null || amPh.isEmpty())) {
            tvPhaBr.setText(amPh);
            tvPhaBr.setVisibility(View.VISIBLE);
            btnPhaBr.setVisibility(View.VISIBLE);
        }
        if (!(brPh == null || brPh.isEmpty())) {
            tvPhaAm.setText(brPh);
            tvPhaAm.setVisibility(View.VISIBLE);
            btnPhaAm.setVisibility(View.VISIBLE);
            // hide the second phonetic if it does not fit into the row
            tvPhaAm.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first layout pass, so the width check
                    // runs only once per card.
                    tvPhaAm.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // If the second button ends past the right edge of the row, that phonetic and
                    // its button are hidden together rather than clipped.
                    if (btnPhaAm.getRight() > llPron.getWidth()) {
                        tvPhaAm.setVisibility(View.INVISIBLE);
                        btnPhaAm.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        // This runs before layout, so it sees the visibility set above and not the later overflow
        // check.
        if (tvPhaAm.getVisibility() == View.VISIBLE || tvPhaBr.getVisibility() == View.VISIBLE) {
            return false;
        }
        // With no phonetic at all, the row is removed; for source language 0 the first meaning row
        // drops its title and shows the plain text on up to three lines instead.
        llPron.setVisibility(View.GONE);
        if (result.getSourceLang() != 0) {
            return false;
        }
        titleTv1.setVisibility(View.GONE);
        textTv1.setText(result.getPlainText());
        textTv1.setMaxLines(3);
        return false;
    }

    /**
     * Binds a result with no dictionary-specific rows; it returns true only when the source text
     * is null or empty, and then nothing is inflated.
     */
    private boolean bindTextCard(TranslateEntity entity) {
        String sourText = entity.getSourceText2();
        int sourLang = entity.getSourceLang();
        if (sourText == null || sourText.isEmpty()) {
            return true;
        }
        String goalText = entity.getTargetText2();
        // Source language 0 uses one layout and every other source language uses the other.
        if (sourLang == 0) {
            this.rootView = View.inflate(this, R.layout.layout_clipboard_card_textr2z, null);
        } else {
            this.rootView = View.inflate(this, R.layout.layout_clipboard_card_textz2r, null);
        }
        this.rootView.setOnClickListener(this);
        ((ImageButton) this.rootView.findViewById(R.id.clipboard_card_close)).setOnClickListener(this);
        TextView tvCopyHint = (TextView) this.rootView.findViewById(R.id.clipboard_copyend_text);
        tvCopyHint.setOnClickListener(this);
        tvCopyHint.setText(R.string.clipboard_hint);
        // For a dictionary result with source language 0, the plain text replaces the target text
        // and the hint switches to the copy_plain string, matching what the copy button copies.
        if (sourLang == 0 && (entity instanceof DictResult)) {
            goalText = ((DictResult) entity).getPlainText();
            tvCopyHint.setText(R.string.copy_plain);
        }
        ((RelativeLayout) this.rootView.findViewById(R.id.clipboard_card_app)).setOnClickListener(this);
        TextView tvSource = (TextView) this.rootView.findViewById(R.id.clipboard_card_source_text);
        TextView tvGoal = (TextView) this.rootView.findViewById(R.id.clipboard_card_goal_text);
        tvSource.setText(sourText);
        tvGoal.setText(goalText);
        View btnCopy = (ImageButton) this.rootView.findViewById(R.id.clipboard_card_copy);
        View btnRead = (ImageButton) this.rootView.findViewById(R.id.clipboard_card_read);
        btnCopy.setOnClickListener(this);
        btnRead.setOnClickListener(this);
        // Keeps the hint container for the fade animation started by the copy button.
        this.copyHintView = this.rootView.findViewById(R.id.clipboard_copyend_ll);
        return false;
    }

    /**
     * Runs on the main looper after a successful request; it checks the switches again because
     * they may change while the request is running.
     */
    private void updateView(TranslateEntity entity) {
        Logger.log("-----Update View Begin", "ClipboardMonitorService.java", "updateView", 228);
        boolean bSwitch = SharedPrefsUtil.getInstance().getBoolean("cross translate type");
        boolean bChinese = SharedPrefsUtil.getInstance().getBoolean("cross chinese type");
        // When the "cross chinese type" preference is on, results whose source language is 0 are
        // skipped.
        if (entity == null || !bSwitch || (bChinese && entity.getSourceLang() == 0)) {
            Logger.log("-----Switch Off", "ClipboardMonitorService.java", "updateView", 235);
            return;
        }
        // Statistics are recorded before binding, so a result that later fails to bind is still
        // counted.
        boolean bDict = entity instanceof DictResult;
        if (bDict) {
            TranslateStatistics.addWord(entity.getSourceText2());
        } else {
            TranslateStatistics.addSentence(entity.getSourceText2(), RequestData.getLangCode(entity.getSourceLang()), entity.getTargetText2(), RequestData.getLangCode(entity.getTargetLang()));
        }
        String sourText = entity.getSourceText2();
        int sourLang = entity.getSourceLang();
        Logger.log("-----Update View:" + sourText, "ClipboardMonitorService.java", "updateView", 250);
        // Set before binding so that clicks and dismissView always refer to the result that was
        // shown last.
        this.currentCard = entity;
        // Text cards handle every non-dictionary result and also dictionary results with source
        // language 0; dictionary cards handle the rest.
        if (!bDict || sourLang == 0) {
            if (bindTextCard(entity)) {
                return;
            }
        } else if (bindDictCard(entity)) {
            return;
        }
        this.statsParams.clear();
        this.statsParams.put("uuid", this.currentCard.getSourceExtra());
        Map<String, String> map = this.statsParams;
        String cardKind = "0";
        // Card kind matches the layout choice above: 1 for a text card and 0 for a dictionary
        // card.
        if (!bDict || sourLang == 0) {
            cardKind = "1";
        }
        map.put("card_kind", cardKind);
        EventReporter.getInstance().sendEvent(EventReporter.transACrossTransAppearCommonSw, this.statsParams);
        // overlay window type: TYPE_APPLICATION_OVERLAY (2038) from O on, else TYPE_PHONE (2002) or TYPE_TOAST (2005)
        int sdkInt = Build.VERSION.SDK_INT;
        int legacyType = DeviceUtil.canUsePhoneWindow() ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_TOAST;
        int windowType = sdkInt >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : legacyType;
        // The two -1 values are MATCH_PARENT for width and height; FLAG_NOT_TOUCH_MODAL lets
        // touches outside the card reach the windows below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(-1, -1, windowType, 0, PixelFormat.TRANSLUCENT);
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.gravity = Gravity.TOP;
        ((ClipboardCustomLl) this.rootView).setKeyEventCallback(new ClipboardCustomLl.KeyEventCallback() {
            @Override
            public void onBackPressed() {
                ClipboardMonitorService.this.dismissView();
            }
        });
        // addView can fail, for example without overlay permission; the error is only logged, and
        // rootView stays unattached, so the next copy is not blocked.
        try {
            this.windowManager.addView(this.rootView, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Card kind for the open-app event: 0 stays for dictionary results and becomes 1 for any
        // other result.
        String value = "0";
        switch (v.getId()) {
            case R.id.clipboard_card_read:
                if (this.currentCard != null) {
                    String sourText = this.currentCard.getSourceText2();
                    int sourLang = this.currentCard.getSourceLang();
                    int goalLang = this.currentCard.getTargetLang();
                    String sourceExtra = this.currentCard.getSourceExtra();
                    String goalText = this.currentCard.getTargetText2();
                    TtsReciteManager.getInstance().stopRecite();
                    // For source language 0 the target text is read in the target language,
                    // otherwise the source text in the source language. The item key is
                    // sourceExtra plus the language number, so "abc" with language 2 gives "abc2".
                    if (sourLang == 0) {
                        if (this.currentCard instanceof DictResult) {
                            goalText = ((DictResult) this.currentCard).getPlainText();
                        }
                        TtsReciteManager.getInstance().reciteText(sourceExtra + goalLang, goalLang, goalText);
                    } else {
                        TtsReciteManager.getInstance().reciteText(sourceExtra + sourLang, sourLang, sourText);
                    }
                    this.statsParams.clear();
                    this.statsParams.put("uuid", sourceExtra);
                    this.statsParams.put("card_kind", "1");
                    EventReporter.getInstance().sendEvent(EventReporter.transACrossTransPronounceCommonCk, this.statsParams);
                    return;
                }
                return;
            case R.id.clipboard_card_pronun_source_ame:
            case R.id.clipboard_card_pronun_source_br:
                if (this.currentCard != null) {
                    String sourText = this.currentCard.getSourceText2();
                    int sourLang = this.currentCard.getSourceLang();
                    String sourceExtra = this.currentCard.getSourceExtra();
                    // Both pronunciation buttons build the same item and differ only in the source
                    // key, "ocd_AmE" for the ame id and "ocd_BrE" for the br id.
                    String sourceKey = v.getId() == R.id.clipboard_card_pronun_source_ame ? "ocd_AmE" : "ocd_BrE";
                    OcdReciteItem eNRcdItem = new OcdReciteItem();
                    eNRcdItem.setSourceKey(sourceKey);
                    eNRcdItem.setOriginText(sourText);
                    eNRcdItem.setLang("ocd");
                    eNRcdItem.setText(sourceExtra);
                    eNRcdItem.setIndex(sourLang);
                    TtsReciteManager.getInstance().stopRecite();
                    TtsReciteManager.getInstance().reciteItem(eNRcdItem);
                    this.statsParams.clear();
                    this.statsParams.put("uuid", sourceExtra);
                    this.statsParams.put("card_kind", "0");
                    EventReporter.getInstance().sendEvent(EventReporter.transACrossTransPronounceCommonCk, this.statsParams);
                    return;
                }
                return;
            case R.id.clipboard_copyend_text:
            case R.id.clipboard_card_app:
                // Sends the source text to this app's own SEND handler and then closes the card; a
                // card whose source text is empty does nothing.
                if (this.currentCard != null && this.currentCard.getSourceText2() != null && !this.currentCard.getSourceText2().isEmpty()) {
                    String sourceExtra = this.currentCard.getSourceExtra();
                    if (!(this.currentCard instanceof DictResult)) {
                        value = "1";
                    }
                    this.statsParams.clear();
                    this.statsParams.put("uuid", sourceExtra);
                    this.statsParams.put("card_kind", value);
                    EventReporter.getInstance().sendEvent(EventReporter.transACrossTransAppCommonCk, this.statsParams);
                    Intent showIntent = new Intent();
                    showIntent.setAction("android.intent.action.SEND");
                    showIntent.putExtra("android.intent.extra.TEXT", this.currentCard.getSourceText2());
                    showIntent.setType("text/plain");
                    showIntent.setPackage(getPackageName());
                    showIntent.addCategory("android.intent.category.DEFAULT");
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service
                    // context.
                    showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    showIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(showIntent);
                    ServerReporter.postLaunchInfo(ServerReporter.sceneCrossApp);
                    dismissView();
                    return;
                }
                return;
            case R.id.clipboard_card_copy:
                // Copies the same text the card displays: the plain text for a dictionary result
                // with source language 0, otherwise the target text. Empty text copies nothing and
                // shows no hint.
                if (this.clipboardManager != null && this.currentCard != null) {
                    int sourLang = this.currentCard.getSourceLang();
                    String copyText = this.currentCard.getTargetText2();
                    if (sourLang == 0 && (this.currentCard instanceof DictResult)) {
                        copyText = ((DictResult) this.currentCard).getPlainText();
                    }
                    if (copyText != null && !copyText.isEmpty()) {
                        String sourceExtra = this.currentCard.getSourceExtra();
                        this.statsParams.clear();
                        this.statsParams.put("uuid", sourceExtra);
                        this.statsParams.put("card_kind", "1");
                        EventReporter.getInstance().sendEvent(EventReporter.transACrossTransCopyCommonCk, this.statsParams);
                        ClipData mClipData = ClipData.newPlainText(null, copyText);
                        this.clipboardManager.setPrimaryClip(mClipData);
                        if (this.copyHintView != null) {
                            // fade the "copied" hint in and out again
                            this.copyHintView.setVisibility(View.VISIBLE);
                            // The fade-in runs from 0 to 500 ms and the fade-out from 500 to 1000
                            // ms, so the hint is fully visible at 500 ms and gone at 1000 ms.
                            AnimationSet animationSet = new AnimationSet(false);
                            Animation aniIn = new AlphaAnimation(0.0f, 1.0f);
                            aniIn.setInterpolator(new DecelerateInterpolator());
                            aniIn.setDuration(500);
                            Animation aniOut = new AlphaAnimation(1.0f, 0.0f);
                            aniOut.setInterpolator(new AccelerateInterpolator());
                            aniOut.setStartOffset(500);
                            aniOut.setDuration(500);
                            animationSet.addAnimation(aniIn);
                            animationSet.addAnimation(aniOut);
                            this.copyHintView.clearAnimation();
                            this.copyHintView.startAnimation(animationSet);
                            // Clearing earlier posts first means a quick second tap restarts the
                            // full 1000 ms timer instead of hiding the hint early.
                            mainHandler.removeCallbacksAndMessages(null);
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ClipboardMonitorService.this.copyHintView.clearAnimation();
                                    ClipboardMonitorService.this.copyHintView.setVisibility(View.GONE);
                                }
                            }, 1000L);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case R.id.clipboard_card_close:
            // Both the close button and the clipboard_copy_card view just close the card.
            case R.id.clipboard_copy_card:
                dismissView();
                return;
            default:
                return;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("=======================onStartCommand", "ClipboardMonitorService.java", "onStartCommand", 144);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        Logger.log("=======================onCreate", "ClipboardMonitorService.java", "onCreate", 130);
        super.onCreate();
        // The window manager is needed for addView and removeView; if the clipboard service is
        // missing, no listener is registered and the service never shows a card.
        this.windowManager = (WindowManager) getSystemService("window");
        this.clipboardManager = (ClipboardManager) getSystemService("clipboard");
        if (this.clipboardManager != null) {
            this.clipboardManager.removePrimaryClipChangedListener(null);
            this.clipboardManager.addPrimaryClipChangedListener(this.clipChangeListener);
        }
    }

    @Override
    public void onDestroy() {
        Logger.log("=======================onStartCommand", "ClipboardMonitorService.java", "onDestroy", 158);
        super.onDestroy();
        dismissView();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (this.clipboardManager != null) {
            this.clipboardManager.removePrimaryClipChangedListener(this.clipChangeListener);
        }
    }

    /**
     * Filters clipboard changes before handing text to showText: changes are skipped while the app
     * itself is in the foreground or when the clipboard has no text.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipChangeListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            if (AppForegroundWatcher.getInstance().isAppForeground() || ClipboardMonitorService.this.clipboardManager == null || ClipboardMonitorService.this.clipboardManager.getText() == null) {
                Logger.log("isForeground", "ClipboardMonitorService.java", "onPrimaryClipChanged", 88);
                return;
            }
            // ignore clipboard changes that follow each other within 100 ms
            if (System.currentTimeMillis() - ClipboardMonitorService.this.lastCopyTime < 100) {
                Logger.log("COPY_THRESHOLD", "ClipboardMonitorService.java", "onPrimaryClipChanged", 92);
                return;
            }
            // The time is updated only for accepted changes, so changes at 1000, 1050 and 1120 ms
            // keep only the first; 1050 and 1120 are each under 100 ms after 1000.
            ClipboardMonitorService.this.lastCopyTime = System.currentTimeMillis();
            String clipboardStr = ClipboardMonitorService.this.clipboardManager.getText().toString();
            // Empty text is skipped here, and showText ignores it too.
            if (!clipboardStr.isEmpty()) {
                Logger.log("监听到剪切板发生了变化:" + clipboardStr, "ClipboardMonitorService.java", "onPrimaryClipChanged", 109);
                ClipboardMonitorService.this.showText(clipboardStr);
            }
        }
    };
}
