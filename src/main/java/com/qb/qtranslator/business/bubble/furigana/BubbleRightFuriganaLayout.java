/*
 * Shows a right-side bubble for one translation entry, with a furigana line over a translation
 * line, two recite buttons of which only one is visible, and a touch area for gestures.
 * Construction builds the view tree once. setData then stores the entry and list position, primes
 * the left recite button, sizes both text lines against 80% of the screen short side, fills the
 * texts and picks the visible recite button from a saved preference. The click and gesture
 * handlers read the stored entry and position, so they act on whatever setData last bound.
 */
package com.qb.qtranslator.business.bubble.furigana;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.common.widget.FuriganaTextView;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;

import tts.ReciteRateUtils;
import tts.TtsReciteManager;
import tts.ReciteItem;

import stack.ActivityStack;

import logging.Logger;

import app.config.TranslateEntity;
import app.config.DictResult;

import app.message.EditorMessageSender;



/**
 * 右侧气泡：日语注音 layout
 */
public class BubbleRightFuriganaLayout extends RelativeLayout {

    private Context context;
    private View contentView;

    /**
     * Screen short side in pixels, read once at construction; the width cap in setData is 80% of
     * it.
     */
    private int screenWidth;
    private TextView translationView;
    private FuriganaTextView furiganaView;


    private ReciteButton leftReciteButton;
    private ReciteButton rightReciteButton;
    private RelativeLayout touchArea;

    /**
     * Entry from the last non-null setData call; it is null before that, which both recite click
     * handlers check.
     */
    private TranslateEntity item;

    /**
     * List position sent with word-detail requests; it stays -1 until setData runs.
     */
    private int position = -1;

    public BubbleRightFuriganaLayout(Context context) {
        this(context, null);
    }

    public BubbleRightFuriganaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleRightFuriganaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    private void initViews() {
        screenWidth = UiUtils.getScreenShortSide();

        contentView = LayoutInflater.from(context).inflate(
                R.layout.common_main_list_item_right_jp, null);
        // Here the furigana view takes the src_text slot and the plain translation takes
        // src_dst_text, the reverse of the pairing in the left bubble.
        furiganaView = contentView.findViewById(R.id.src_text);
        translationView = contentView.findViewById(R.id.src_dst_text);

        leftReciteButton = contentView.findViewById(R.id.btn_recite_text);
        rightReciteButton = contentView.findViewById(R.id.btn_recite_text_right);
        touchArea = contentView.findViewById(R.id.touch_area);

        // Each click rebuilds the item from the current entry with the source extra text, the
        // source text as origin, the source language and the loading icon, so playback follows the
        // latest setData.
        leftReciteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item == null) {
                    return;
                }

                String text = item.getSourceExtra();
                String originText = item.getSourceText2();
                int index = item.getSourceLang();
                bindReciteButton(leftReciteButton, text, originText, index, R.mipmap.ic_recite_loading);
            }
        });

        // Plays the same content as the left button. setData never primes this button, so it gets
        // its item only here, and which of the two buttons is visible is chosen at the end of
        // setData.
        rightReciteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item == null) {
                    return;
                }

                String text = item.getSourceExtra();
                String originText = item.getSourceText2();
                int index = item.getSourceLang();
                bindReciteButton(rightReciteButton, text, originText, index, R.mipmap.ic_recite_loading);
            }
        });

        // A double tap opens the source extra text in full-screen mode on the main activity and
        // records the event. A single tap shows the word detail only once the detector rules out a
        // double tap.
        GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 打开全屏模式
                MainActivityUIMgr.getInstance().openFullScreenText(
                        ActivityStack.getInstance().getActivity(ActivityStack.MAIN), item.getSourceExtra());
                EventReporter.getInstance().trackSimpleEvent(EventReporter.doubleClickBubble);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // 显示单词释义
                showWordDetail();
                return true;
            }
        });

        // Every touch goes through the detector. Where the detector does not consume an event, the
        // area's own touch handling runs, and that handling delivers the long click below.
        touchArea.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        touchArea.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showWordDetail();
                return true;
            }
        });

        addView(contentView);
    }

    /**
     * Rewrites HTML ruby markup into a brace form. For example,
     * <ruby>漢<rp>(</rp><rt>かん</rt><rp>)</rp></ruby> becomes {漢;かん}. Null or empty input is
     * returned as is.
     */
    private String convertRubyTags(String rubyString) {
        if (TextUtils.isEmpty(rubyString)) {
            return rubyString;
        }

        return rubyString.replace("<ruby>","{")
                .replace("</ruby>","}")
                .replace("<rp>(</rp><rt>",";")
                .replace("</rt><rp>)</rp>","");
    }

    /**
     * 绑定播放文字图标按钮
     * @param button: ReciteButton
     * @param iconId：按钮图标资源
     */
    private void bindReciteButton(ReciteButton button, String text, String originText, int index, int iconId) {
        // Dictionary results keep the item's default speed, while others take the saved rate. The
        // item is attached to the button before playback because the manager receives the button;
        // the manager's listener is cleared first.
        ReciteItem reciteItem = new ReciteItem();
        reciteItem.setText(text);
        reciteItem.setOriginText(originText);
        reciteItem.setIndex(index);
        if (!(item instanceof DictResult)) {
            reciteItem.setSpeed(ReciteRateUtils.getRate());
        }

        button.setReciteTtsItem(reciteItem, iconId);
        TtsReciteManager.getInstance().setListener(null);
        TtsReciteManager.getInstance().reciteTextWithAni(button);
    }

    private void showWordDetail() {
        // Sends the bubble's visible rectangle in global coordinates together with the position
        // and source extra text, then reports the same text with a fixed value of 1.
        Rect rect = new Rect();
        BubbleRightFuriganaLayout.super.getGlobalVisibleRect(rect);
        EditorMessageSender.getInstance().sendItemRect(position, rect, item.getSourceExtra());
        app.stats.EventReporter.reportBubbleLongPress(item.getSourceExtra(), 1);
    }

    public void setData(TranslateEntity data, int pos) {
        Logger.log("setData01", "BubbleRightFuriganaLayout.java", "setData", 168);
        // A null entry keeps the previous binding, texts, widths and button visibility.
        if (data == null) {
            return;
        }

        position = pos;
        this.item = data;

        // Only the left button gets the position tag (position 3 gives
        // mainListItemTagReciteBtnEx3), and only the left button is primed here.
        leftReciteButton.setTag("mainListItemTagReciteBtnEx" + pos);
        ReciteItem reciteItem = new ReciteItem();
        reciteItem.setText(item.getSourceExtra());
        reciteItem.setOriginText(item.getSourceText2());
        reciteItem.setIndex(item.getSourceLang());
        if (!(item instanceof DictResult)) {
            reciteItem.setSpeed(ReciteRateUtils.getRate());
        }

        leftReciteButton.setReciteTtsItem(reciteItem, R.mipmap.ic_recite_loading);

        // The furigana line is measured as the plain source text with the furigana view's normal
        // paint, not in its converted ruby form; the translation is measured with its own paint.
        Paint paint1 = furiganaView.getNormalTextPaint();
        Paint paint = translationView.getPaint();
        int width1 = (int)paint1.measureText(this.item.getSourceText2());
        int width = (int)paint.measureText(this.item.getTargetText2());
        // With a 1080 px short side, maxWidth is 864; if 20dp is 60 px, maxWidth2 is 804.
        int maxWidth = (int)(screenWidth * 0.8f);
        int maxWidth2 = maxWidth - UiUtils.dp2px(20.0F);

        RelativeLayout.LayoutParams touchAreaParam = (RelativeLayout.LayoutParams) touchArea.getLayoutParams();
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) furiganaView.getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) translationView.getLayoutParams();

        if (UiUtils.dp2px(20.0F) + width1 <= maxWidth2 && width <= maxWidth2) {
            touchAreaParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params2.width = ViewGroup.LayoutParams.WRAP_CONTENT;

            params2.width = params1.width = Math.max(width1, width);
        } else {
            touchAreaParam.width = maxWidth;
            params1.width = maxWidth - UiUtils.dp2px(45.0F);
            params2.width = maxWidth - UiUtils.dp2px(45.0F);
        }

        // Converted ruby markup from the response's extended result is preferred. If it is null or
        // empty, the plain source text is shown without furigana.
        String furigana = item.getRsp().extendResult;
        if (TextUtils.isEmpty(furigana)) {
            furigana = item.getSourceText2();
        } else {
            furigana = convertRubyTags(furigana);
        }

        Logger.log("setData02, furiganaText:" + furigana, "BubbleRightFuriganaLayout.java", "setData", 215);
        furiganaView.setText(furigana);
        translationView.setText(item.getTargetText2());

        // 显隐读按钮
        boolean reverse = SharedPrefsUtil.getInstance().getBoolean("default recite translation type");
        // When the saved flag is true only the right button shows; otherwise only the left one
        // does. INVISIBLE keeps the hidden button's space in the layout, unlike GONE.
        if (reverse) {
            leftReciteButton.setVisibility(INVISIBLE);
            rightReciteButton.setVisibility(VISIBLE);
        } else {
            leftReciteButton.setVisibility(VISIBLE);
            rightReciteButton.setVisibility(INVISIBLE);
        }
    }

}
