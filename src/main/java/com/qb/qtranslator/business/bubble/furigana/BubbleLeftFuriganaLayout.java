/*
 * Shows a left-side chat bubble for one translation entry, with a source line, a furigana line, a
 * recite button and a touch area for gestures. The constructors build the view tree once through
 * initViews. setData is then called for each entry. It stores the entry and list position, primes
 * the recite button, sizes the views against 80% of the screen short side and fills the text. The
 * click, double-tap, single-tap and long-press handlers all read the stored entry and position, so
 * they act on whatever setData last bound.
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
import com.qb.qtranslator.qview.qcommonui.ReciteButton;

import tts.ReciteRateUtils;
import tts.TtsReciteManager;
import tts.ReciteItem;

import stack.ActivityStack;

import app.config.TranslateEntity;
import app.config.DictResult;

import app.message.EditorMessageSender;



/**
 * 左侧气泡：日语注音 layout
 */
public class BubbleLeftFuriganaLayout extends RelativeLayout {

    private Context context;

    private View contentView;

    /**
     * Screen short side in pixels, read once at construction; setData caps the bubble width at 80%
     * of it.
     */
    private int screenWidth;
    private TextView titleView;
    private FuriganaTextView furiganaView;

    private ReciteButton reciteButton;
    private RelativeLayout touchArea;

    /**
     * Entry bound by the last non-null setData call; it is null before that, which the recite
     * click handler checks.
     */
    private TranslateEntity item;

    /**
     * List position of the bound entry, -1 until setData runs; it is sent with the word-detail
     * request.
     */
    private int position = -1;

    public BubbleLeftFuriganaLayout(Context context) {
        this(context, null);
    }

    public BubbleLeftFuriganaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLeftFuriganaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    private void initViews() {
        screenWidth = UiUtils.getScreenShortSide();

        // Inflated without a parent and attached by addView at the end of this method, so the
        // lookups below search the not-yet-attached tree.
        contentView = LayoutInflater.from(context).inflate(
                R.layout.common_main_list_item_left_jp, null);
        titleView = contentView.findViewById(R.id.src_text);
        furiganaView = contentView.findViewById(R.id.src_dst_text);


        reciteButton = contentView.findViewById(R.id.btn_recite_text);
        touchArea = contentView.findViewById(R.id.touch_area);
        // Each click rebuilds the recite item from the current entry, using the target language
        // and the target text as origin, so playback follows the latest setData even though
        // setData already primed the button.
        reciteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item == null) {
                    return;
                }

                String text = item.getSourceExtra();
                String originText = item.getTargetText2();
                int index = item.getTargetLang();
                bindReciteButton(reciteButton, text, originText, index, R.mipmap.ic_recite_finish);
            }
        });

        // A double tap opens the source extra text in full-screen mode on the main activity and
        // records the event. A single tap opens the word detail only after the detector rules out
        // a double tap.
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

        // Every touch on the area goes through the detector. Where the detector does not consume
        // an event, the area's own touch handling runs, and that handling is what delivers the
        // long click below.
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
     * <ruby>漢<rp>(</rp><rt>かん</rt><rp>)</rp></ruby> becomes {漢;かん}: the base text stays, the
     * reading follows a semicolon and the parentheses are dropped. Null or empty input is returned
     * unchanged.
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
        // Dictionary results keep the recite item's default speed, while other entries use the
        // saved rate. The item is set on the button before playback because the manager is handed
        // the button, and the manager's listener is cleared first.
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
        // Fills the rect with the visible part of this whole bubble in global coordinates and
        // sends it with the position and source extra text; the report call records the same text
        // with a fixed value of 1.
        Rect rect = new Rect();
        BubbleLeftFuriganaLayout.super.getGlobalVisibleRect(rect);
        EditorMessageSender.getInstance().sendItemRect(position, rect, item.getSourceExtra());
        app.stats.EventReporter.reportBubbleLongPress(item.getSourceExtra(), 1);
    }

    public void setData(TranslateEntity data, int pos) {
        // A null entry leaves the previous binding, tag and texts untouched.
        if (data == null) {
            return;
        }

        position = pos;
        this.item = data;
        // The tag embeds the position; for example, position 3 gives mainListItemTagReciteBtnEx3.
        reciteButton.setTag("mainListItemTagReciteBtnEx" + pos);
        // Primes the button with the same item the click handler would build, using the finished
        // icon, without starting playback.
        ReciteItem reciteItem = new ReciteItem();
        reciteItem.setText(item.getSourceExtra());
        reciteItem.setOriginText(item.getTargetText2());
        reciteItem.setIndex(item.getTargetLang());
        if (!(item instanceof DictResult)) {
            reciteItem.setSpeed(ReciteRateUtils.getRate());
        }

        reciteButton.setReciteTtsItem(reciteItem, R.mipmap.ic_recite_finish);

        Paint paint = titleView.getPaint();
        Paint paintFurigana = furiganaView.getNormalTextPaint();
        // Widths are measured in pixels with each view's own paint: the source text with the title
        // paint and the target text with the furigana view's normal paint.
        int width = (int)paint.measureText(this.item.getSourceText2());
        int widthFurigana = (int)paintFurigana.measureText(this.item.getTargetText2());
        // With a 1080 px short side, maxWidth is 864; if 20dp converts to 60 px, maxWidth2 is 804.
        int maxWidth = (int)(screenWidth * 0.8f);
        int maxWidth2 = maxWidth - UiUtils.dp2px(20.0F);

        RelativeLayout.LayoutParams touchAreaParam = (RelativeLayout.LayoutParams) touchArea.getLayoutParams();
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        RelativeLayout.LayoutParams params21 = (RelativeLayout.LayoutParams) furiganaView.getLayoutParams();

        // Both lines wrap only when the source fits within maxWidth2 and the target plus 20dp fits
        // too; in the example that means source ≤ 804 px and target ≤ 744 px. Otherwise the touch
        // area is pinned to maxWidth and the furigana line to maxWidth less 45dp, for example 864
        // − 135 = 729 px, while the title still wraps.
        if (width <= maxWidth2 && widthFurigana + UiUtils.dp2px(20.0F) <= maxWidth2) {
            touchAreaParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params21.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            touchAreaParam.width = maxWidth;
            params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params21.width = maxWidth - UiUtils.dp2px(45.0F);
        }

        titleView.setText(item.getSourceText2());

        // Ruby markup from the response's extended result is used when present. When it is null or
        // empty, the plain target text is shown instead, with no conversion.
        String furigana = item.getRsp().extendResult;
        if (TextUtils.isEmpty(furigana)) {
            furigana = item.getTargetText2();
        } else {
            furigana = convertRubyTags(furigana);
        }
        furiganaView.setText(furigana);
    }

}
