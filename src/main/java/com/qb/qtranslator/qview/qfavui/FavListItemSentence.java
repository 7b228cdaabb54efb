/*
 * Draws one favourited sentence as a card in the favourites list. The card holds the source
 * sentence, its translation, a recite button, a menu button with a wider hit area, a selection
 * star and a mask view. onFinishInflate looks up the children. onMeasure sizes the card from the
 * screen width and the two text heights, and onLayout places every child by hand. setData binds a
 * FavItem, held weakly, and sets up recite data. setData and applyMode then set the star, the edit
 * extras and the touch listeners from the host FavoriteActivity's mode. The context must be that
 * activity, because several methods cast it without checking.
 */
package com.qb.qtranslator.qview.qfavui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.FavoriteActivity;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.BaseDataUtil;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qview.MaskCoatedView;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;

import app.config.DictResult;
import app.config.PicDictLimits;
import app.config.TranslateEntity;
import app.favorite.HitRegion;
import app.message.FavActivitySender;

import logging.Logger;

import java.lang.ref.WeakReference;

import tts.ReciteItem;
import tts.ReciteRateUtils;
import tts.TtsReciteManager;

public class FavListItemSentence extends ViewGroup {

    private static int TOP_MARGIN_DP = 20; // Margin between top border of Sentence item and Text view of source/dst sentence.

    /**
     * Dp values, converted to pixels once in initViews and stored in the matching instance fields
     * below.
     */
    private static int HORIZONTAL_MARGIN_DP = 20;
    private static int ICON_SIZE_DP = 11;
    private static int RIGHT_MARGIN_DP = 20;
    private static int VERTICAL_PADDING_DP = 10;
    private static int ICON_MARGIN_DP = 25;

    private static int PADDING_DP = 20; // Margin between left/right border of Sentence item and Text view of source/dst sentence.

    /**
     * Pixel sizes derived from the dp constants; they stay zero until onFinishInflate has run
     * initViews.
     */
    private int topMargin;
    private int horizontalMargin;
    private int iconSize;
    private int rightMargin;
    private int verticalPadding;
    private int iconMargin;
    private int horizontalPadding;

    private View background = null;

    private TextView sentenceText = null;

    private ImageButton menuButton = null;
    private View hitArea = null;

    private TextView translationText = null;
    private ReciteButton reciteButton = null;

    private ImageView starIcon = null;
    private MaskCoatedView maskView = null;

    /**
     * The bound item is held weakly, so most readers go through isDataMissing or a null check
     * before using it.
     */
    private WeakReference<FavoriteActivity.FavItem> itemRef = null;

    /**
     * List index of the bound item, -1 until setData; sent with the context-menu hit region and
     * the scroll message.
     */
    private int position = -1;

    /**
     * Picks the "2" variant of both the normal and the pressed card background.
     */
    private boolean lastFlag = false;

    /**
     * Rebuilt on each layout as a zero-height line at the top of the translation text; its top
     * places the mask view.
     */
    private Rect touchBounds = new Rect();

    private boolean unusedFlag = false;

    public FavListItemSentence(Context context) {
        super(context);
    }

    public FavListItemSentence(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs once from onFinishInflate, so every id below must exist in the inflated layout; a
     * missing one leaves a null field that later calls dereference.
     */
    private void initViews() {

        topMargin = UiUtils.dp2px(TOP_MARGIN_DP);
        horizontalMargin = UiUtils.dp2px(HORIZONTAL_MARGIN_DP);

        rightMargin = UiUtils.dp2px(RIGHT_MARGIN_DP);
        verticalPadding = UiUtils.dp2px(VERTICAL_PADDING_DP);

        iconSize = UiUtils.dp2px(ICON_SIZE_DP);
        iconMargin = UiUtils.dp2px(ICON_MARGIN_DP);

        horizontalPadding = UiUtils.dp2px(PADDING_DP);

        background = findViewById(R.id.sentence_list_item_background);

        sentenceText = (TextView) findViewById(R.id.sentence_text);

        menuButton = (ImageButton) findViewById(R.id.sentence_menu_button);
        hitArea = findViewById(R.id.sentence_menu_hit_area);

        translationText = (TextView) findViewById(R.id.translation_text);

        reciteButton = (ReciteButton) findViewById(R.id.recite_start_button);

        starIcon = (ImageView) findViewById(R.id.sentence_star_icon);

        maskView = (MaskCoatedView) findViewById(R.id.favorite_single_sentence_mask_view);

        reciteButton.setImageResource(R.mipmap.mediaplay_bg);
    }

    /**
     * Places children in card coordinates. In edit mode a left column holds the star, and
     * everything else shifts right by offsetX. For example, with a 33px star and a 10px spacing
     * from dp2px(PicDictLimits.pageSize), offsetX is 43 and the background spans 43 to the full
     * width.
     */
    private void layoutImpl(int parentWidth, int parentHeight) {
        Logger.trace("layoutImpl", "FavListItemSentence.java", "layoutImpl", 160);

        int offsetX = 0;
        if ( ((FavoriteActivity)getContext()).getMode() == FavoriteActivity.MODE_EDIT ) {
            // A spec of 0 is UNSPECIFIED with size 0, so the star reports its natural size.
            starIcon.measure(0, 0);

            int iconSpace = UiUtils.dp2px(PicDictLimits.pageSize);
            int top = (parentHeight - starIcon.getMeasuredHeight()) / 2;

            starIcon.layout(0, top, 0 + starIcon.getMeasuredWidth(), top + starIcon.getMeasuredHeight());

            offsetX = iconSpace + starIcon.getMeasuredWidth();
        }

        // After this, offsetX + parentWidth is still the card's right edge, so the right-aligned
        // children stay inside it.
        parentWidth -= offsetX;
        background.layout(offsetX, 0, offsetX + parentWidth, parentHeight);

        // The max widths set in onMeasure bound these UNSPECIFIED measures, so long text wraps
        // instead of growing wider.
        sentenceText.measure(0, 0);
        int stw = sentenceText.getMeasuredWidth();
        int sth = sentenceText.getMeasuredHeight();

        translationText.measure(0, 0);
        int ttw = translationText.getMeasuredWidth();
        int tth = translationText.getMeasuredHeight();

        // Text area width: the card width after the star column, minus the right and left margins;
        // it is used only for touchBounds' right edge.
        int maxWidth = parentWidth - rightMargin;
        maxWidth -= horizontalMargin;


        sentenceText.layout(offsetX + horizontalMargin, topMargin, offsetX + horizontalMargin + stw, topMargin + sth);
        if(menuButton.getVisibility() == View.VISIBLE) {
            menuButton.measure(0, 0);
            // Right-aligned rightMargin from the card edge and centred in a band of sentence
            // height plus two paddings, then moved down 1px. With sth=40, padding=30 and a 36px
            // button, top=(40+60-36)/2+1=33.
            int left = offsetX + parentWidth - rightMargin - menuButton.getMeasuredWidth();
            int top = (sth + verticalPadding * 2 - menuButton.getMeasuredHeight()) / 2;
            top += 1;
            menuButton.layout(left, top, left + menuButton.getMeasuredWidth(), top + menuButton.getMeasuredHeight());

            // The hit area extends one button size around the menu button.
            hitArea.layout(left - menuButton.getMeasuredWidth(), top - menuButton.getMeasuredHeight(),
                left + menuButton.getMeasuredWidth() * 2, top + menuButton.getMeasuredHeight() * 2);
        }

        // Top and bottom are equal, so this marks the line where the translation starts rather
        // than an area.
        touchBounds.set(offsetX + horizontalMargin, topMargin + sth, offsetX + horizontalMargin + maxWidth, topMargin + sth);

        // The translation sits directly under the sentence with no gap.
        translationText.layout(offsetX + horizontalMargin, topMargin + sth, offsetX + horizontalMargin + ttw, topMargin + sth + tth);

        reciteButton.measure(0, 0);
        int tmpWidth = reciteButton.getMeasuredWidth();
        int tmpHeight = reciteButton.getMeasuredHeight();

        // Only the left edge uses the measured width; the button stretches to the card's right
        // edge and full height, so it covers the whole right strip.
        reciteButton.layout(offsetX + parentWidth - rightMargin - tmpWidth - horizontalMargin, 0, offsetX + parentWidth, parentHeight);

        int coatedSize = UiUtils.dp2px(PicDictLimits.sectionSize);
        // The left edge is coatedSize from the card's own edge and is not shifted by offsetX; the
        // top starts coatedSize below the translation line.
        maskView.layout(coatedSize, touchBounds.top + coatedSize, offsetX + parentWidth - coatedSize, parentHeight - coatedSize);

        // Every layout pass ends with the mask invisible, whatever setEditMode set before it.
        maskView.setVisibility(View.INVISIBLE);
    }

    /**
     * Resting background; lastFlag selects the variant.
     */
    private void updateBackground() {
        int resId = (lastFlag) ? R.drawable.card_icon_bg2 : R.drawable.card_icon_bg;
        background.setBackgroundResource(resId);
    }

    /**
     * Pressed counterpart of updateBackground, shown while a finger is down.
     */
    private void updatePressedBackground() {
        int resId = (lastFlag) ? R.drawable.card_icon_selected_bg2 : R.drawable.card_icon_selected_bg;
        background.setBackgroundResource(resId);
    }

    /**
     * Replaces the listeners to match the activity's mode at call time. It runs from setData and
     * applyMode, so the card follows mode changes only when one of those is called again.
     */
    private void bindListeners() {

        FavoriteActivity activity = (FavoriteActivity)getContext();
        int mode = activity.getMode();

        reciteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recites the ReciteItem that setData gave the button, with its animation; this
                // listener is set in every mode.
                TtsReciteManager.getInstance().reciteTextWithAni(reciteButton);

                EventReporter.getInstance().report(EventReporter.favClickRecite);
            }
        });

        // The edit-mode handler returns true, so the view's own click and long-press handling
        // never sees these events. ACTION_UP flips the item's selected flag, redraws the star and
        // sends the item's source extra as the title.
        if (FavoriteActivity.MODE_EDIT == mode) {
            setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    if(e.getAction() == MotionEvent.ACTION_DOWN) {
                        updatePressedBackground();
                    } else if(e.getAction() == MotionEvent.ACTION_UP) {
                        updateBackground();
                        itemRef.get().selected = !itemRef.get().selected;

                        setSelectStatus(itemRef.get().selected);

                        FavActivitySender.getInstance().sendTitle(itemRef.get().entry.getSourceExtra());
                    } else if(e.getAction() == MotionEvent.ACTION_CANCEL) {
                        updateBackground();
                    }
                    return true;
                }
            });

            // Clears any menu listener from normal mode, so a long press shows nothing while
            // editing.
            setOnCreateContextMenuListener(null);
        } else if (FavoriteActivity.MODE_NORMAL == mode) {

            // Returns false so normal click and long-click handling still runs. Any action other
            // than DOWN, including MOVE, restores the resting background.
            setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    if(e.getAction() == MotionEvent.ACTION_DOWN) {
                        updatePressedBackground();
                    } else if(e.getAction() == MotionEvent.ACTION_UP) {
                        updateBackground();
                    } else {
                        updateBackground();
                    }
                    return false;
                }
            });

            // Adds no menu items; it reports the item's position, on-screen rectangle and source
            // extra through FavActivitySender, and does nothing once the item is gone.
            setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

                @Override
                public void onCreateContextMenu(ContextMenu menu, View v,
                        ContextMenu.ContextMenuInfo menuInfo) {

                    if(itemRef != null && itemRef.get() != null) {
                        Rect bounds = new Rect();
                        // Fills bounds with the visible part of this card in root-view
                        // coordinates.
                        getGlobalVisibleRect(bounds);

                        HitRegion hitRegion = new HitRegion();
                        hitRegion.position = position;
                        hitRegion.bounds = bounds;
                        hitRegion.label = itemRef.get().entry.getSourceExtra();

                        FavActivitySender.getInstance().sendItem(hitRegion);

                        EventReporter.getInstance().report(EventReporter.favLongPressMenu);
                    }
                }
            });

            this.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap in normal mode only sends the item's list position.
                    FavActivitySender.getInstance().sendScroll(position);
                }
            });
        }
    }

    /**
     * Does nothing unless the view is hosted by FavoriteActivity. Both branches request a layout,
     * because visibility changes affect what layoutImpl draws.
     */
    private void setEditMode(boolean flag) {
        if(getContext() != null && getContext() instanceof FavoriteActivity) {
            if(flag) {
                maskView.setVisibility(VISIBLE);
                menuButton.setVisibility(VISIBLE);
                menuButton.setImageResource(R.mipmap.more_selected);
                hitArea.setVisibility(VISIBLE);
                reciteButton.setVisibility(INVISIBLE);

                requestLayout();
            } else {
                maskView.clearMask();
                maskView.setVisibility(INVISIBLE);
                menuButton.setVisibility(INVISIBLE);
                hitArea.setVisibility(INVISIBLE);
                reciteButton.setVisibility(VISIBLE);

                requestLayout();
            }
        }
    }

    /**
     * Returns early when no item is bound, leaving the star as it was. When shown, the image
     * reflects the item's selected flag; when hidden, it is reset to unselected and set GONE.
     */
    private void updateStarIcon(boolean show) {
        if(getContext() != null && getContext() instanceof FavoriteActivity) {
            boolean selected = false;

            if(isDataMissing()) {
                return;
            }

            selected = itemRef.get().selected;
            if(show) {
                starIcon.setVisibility(VISIBLE);

                if(selected) {
                    starIcon.setImageResource(R.mipmap.searchbar_clear_btn);
                } else {
                    starIcon.setImageResource(R.mipmap.searchbar_clear_btn_unselected);
                }

                requestLayout();
            } else {
                starIcon.setImageResource(R.mipmap.searchbar_clear_btn_unselected);
                starIcon.setVisibility(GONE);

                requestLayout();
            }
        }
    }

    /**
     * True when nothing is bound, the item has been collected, or the item has no entry.
     */
    public boolean isDataMissing() {
        if(itemRef == null || itemRef.get() == null || itemRef.get().entry == null) {
            return true;
        }
        return false;
    }

    /**
     * Hidden rows are skipped and keep their old state until the next setData or applyMode. Edit
     * mode only shows the star; normal mode also hides the edit extras. Listeners are rebound for
     * any mode value.
     */
    public void applyMode(int mode) {
        if(getContext() != null && getContext() instanceof FavoriteActivity) {

            if(getVisibility() != VISIBLE) {
                return;
            }

            if (FavoriteActivity.MODE_EDIT == mode) {
                updateStarIcon(true);
            } else if (FavoriteActivity.MODE_NORMAL == mode) {
                updateStarIcon(false);
                setEditMode(false);
            }

            bindListeners();
        }
    }

    /**
     * Reports the bound item's selection flag rather than the view's own selected state, and false
     * when no item is bound.
     */
    @Override
    public boolean isSelected() {
        if(isDataMissing()) {
            return false;
        }

        return itemRef.get().selected;
    }

    /**
     * The null check makes this a no-op before inflation has found the background.
     */
    public void refreshBackground() {
        if(background == null) {
            return;
        }

        updateBackground();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    @Override
    protected void onLayout(boolean flag, int left, int top, int right,
            int bottom) {

        // Layout is skipped while hidden, at zero size, or before initViews has found the
        // children.
        if(getVisibility() != VISIBLE) {
            return;
        }

        int width = right - left;
        int height = bottom - top;

        if(width <= 0 || height <= 0) {
            return;
        }

        if(sentenceText == null) {
            return;
        }

        layoutImpl(width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The incoming measure specs are ignored; the width always comes from the screen.
        Logger.trace("onMeasure", "FavListItemSentence.java", "onMeasure", 103);

        int width = UiUtils.getScreenRect().width();

        // The card width is the screen width minus horizontalPadding on each side, e.g. 1080 -
        // 2*60 = 960.
        width -= horizontalPadding * 2;
        int itemWidth = width;

        // Reserve room for the recite button and the margins around the texts.
        reciteButton.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY);
        width -= horizontalMargin;
        width -= rightMargin;
        width -= reciteButton.getMeasuredWidth();

        // Three horizontalMargins in total come off the text width. With 960, 60px margins and a
        // 90px recite button: 960-60-60-90-60-60 = 630.
        width -= horizontalMargin;
        width -= horizontalMargin;

        if (((FavoriteActivity)getContext()).getMode() == FavoriteActivity.MODE_EDIT) {
            // The star is made visible here so that its measured width can be taken out of the
            // text width in edit mode.
            starIcon.setVisibility(VISIBLE);
            starIcon.measure(0, 0);
            width -= UiUtils.dp2px(PicDictLimits.pageSize);
            width -= starIcon.getMeasuredWidth();
        }

        sentenceText.setMaxWidth(width);

        translationText.setMaxWidth(width);

        sentenceText.measure(0, 0);
        int sth = sentenceText.getMeasuredHeight();

        translationText.measure(0, 0);
        int tth = translationText.getMeasuredHeight();

        // Height is the two text heights plus four vertical paddings plus 1px; with sth=40, tth=60
        // and padding=30: 40+120+60+1 = 221.
        setMeasuredDimension(itemWidth, sth + verticalPadding * 4 + tth + 1);
    }

    /**
     * Ignored for a null item, a missing entry, or an entry that is not a TranslateEntity; the
     * card then keeps its previous binding.
     */
    public void setData(FavoriteActivity.FavItem data_, int position_) {
        if(data_ == null || data_.entry == null || !(data_.entry instanceof TranslateEntity)) {
            return;
        }

        if(itemRef != null && itemRef.get() != null) {
            itemRef.clear();
        }

        itemRef = new WeakReference<FavoriteActivity.FavItem>(data_);
        position = position_;

        String sourceText = data_.entry.getSourceText2();
        String targetText = BaseDataUtil.removeNewlines(data_.entry.getTargetText2());

        // Line breaks in the source become spaces so that the sentence is one flowing line of
        // text.
        sourceText = sourceText.replaceAll("[\r\n]", " ");

        sentenceText.setText(sourceText);
        translationText.setText(targetText);

        String uuid = data_.entry.getSourceExtra();

        int lang = data_.entry.getSourceLang();
        String text = data_.entry.getSourceText2();

        ReciteItem item = new ReciteItem();

        // Without a source language the target side is recited.
        if (lang == 0) {
            text = data_.entry.getTargetText2();
            lang = data_.entry.getTargetLang();
        }
        // The recite item takes the chosen language as its index, the entry's source extra as its
        // text and the spoken sentence as its origin text.
        item.setIndex(lang);
        item.setText(uuid);
        item.setOriginText(text);

        // DictResult entries keep the ReciteItem's default speed; all others use the rate from
        // ReciteRateUtils.
        if (!(data_.entry instanceof DictResult)) {
            item.setSpeed(ReciteRateUtils.getRate());
        }

        reciteButton.setReciteTtsItem(item, R.mipmap.mediaplay_bg);
        maskView.setUUID(data_.entry.getSourceExtra());

        // Both modes clear the edit extras; the mode only decides whether the star is shown.
        if(getContext() != null) {
            int mode = ((FavoriteActivity)(getContext())).getMode();
            if(FavoriteActivity.MODE_NORMAL == mode) {
                setEditMode(false);
                updateStarIcon(false);
            } else if(FavoriteActivity.MODE_EDIT == mode) {
                setEditMode(false);
                updateStarIcon(true);
            }
        } else {
            setEditMode(false);
            updateStarIcon(false);
        }

        bindListeners();

        // Marks only this view for a new layout on the next pass, without requesting one up the
        // tree as requestLayout would.
        forceLayout();
    }

    /**
     * Applies the resting background at once for the new flag.
     */
    public void setLastFlag(boolean flag) {
        lastFlag = flag;
        updateBackground();
    }

    /**
     * Changes only the star image; the item's selected flag is left for the caller to set.
     */
    public void setSelectStatus(boolean selected) {
        if(selected) {
            starIcon.setImageResource(R.mipmap.searchbar_clear_btn);
        } else {
            starIcon.setImageResource(R.mipmap.searchbar_clear_btn_unselected);
        }
    }
}
