/*
 * A list row for one favourited dictionary entry, hosted in FavoriteActivity. After inflation the
 * children are bound. setData then fills the title, the short text and the recitation item, and
 * bindListeners attaches touch handling for the activity's current mode. onMeasure and
 * layoutContent follow the same mode: in edit mode a selection icon takes space on the left and
 * taps toggle the item's selected flag. In normal mode, taps send a scroll request, a long press
 * sends a context-menu region, and the star container opens the detail page. The item is held only
 * weakly, and every handler returns early once it is gone.
 */
package com.qb.qtranslator.qview.qfavui;

import android.app.Activity;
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
import com.qb.qtranslator.qutil.LogicFunctionUtil;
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

import tts.OcdReciteItem;
import tts.ReciteItem;
import tts.ReciteRateUtils;
import tts.TtsReciteManager;

public class FavListItemDictionary extends ViewGroup {
    private View contentView = null;
    private TextView titleView = null;
    private ReciteButton reciteButton = null;
    private ImageButton actionButton = null;
    private View actionContainer = null;
    private TextView subtitleView = null;
    private ImageView starView = null;
    private View starContainer = null;
    private ImageView favIcon = null;
    private MaskCoatedView maskView = null;

    private int topMargin;
    private int verticalPadding;
    private int startGap;
    private int endMargin;
    private int sidePadding;
    private int iconSize;
    private int smallIcon;
    /**
     * A weak reference, so the row does not keep the list's item alive; each use checks get() for
     * null.
     */
    private WeakReference<FavoriteActivity.FavItem> itemRef = null;
    /**
     * This is the list position from setData; it is sent with scroll requests and context-menu
     * regions.
     */
    private int itemPosition = -1;

    /**
     * When true, the row uses the bottom-border background variants, in both normal and pressed
     * states.
     */
    private boolean lastFlag = false;

    /**
     * These dp sizes are converted into pixel fields once in initViews.
     */
    private static int sidePaddingDp = 20;
    private static int iconSizeDp = 25;
    private static int smallIconDp = 12;
    private static int startMarginDp = 20;
    private static int topPaddingDp = 10;
    private static int iconGapDp = 20;
    private static int endMarginDp = 20;

    public FavListItemDictionary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public FavListItemDictionary(Context context) {
        super(context);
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

    /**
     * Runs after inflation; every later method assumes these children are bound and the pixel
     * sizes are set.
     */
    private void initViews(){
        topMargin = UiUtils.dp2px(startMarginDp);
        verticalPadding = UiUtils.dp2px(topPaddingDp);
        startGap = UiUtils.dp2px(iconGapDp);
        endMargin = UiUtils.dp2px(endMarginDp);
        sidePadding = UiUtils.dp2px(sidePaddingDp);
        iconSize = UiUtils.dp2px(iconSizeDp);
        smallIcon = UiUtils.dp2px(smallIconDp);

        contentView = findViewById(R.id.fav_item_content);
        titleView = findViewById(R.id.fav_item_title);
        reciteButton = findViewById(R.id.fav_item_recite_icon);
        actionButton = findViewById(R.id.fav_item_action);
        actionContainer = findViewById(R.id.fav_item_action_container);
        subtitleView = findViewById(R.id.fav_item_subtitle);
        starView = findViewById(R.id.fav_item_star);
        starContainer = findViewById(R.id.fav_item_star_container);
        favIcon = findViewById(R.id.fav_item_icon);
        maskView = (MaskCoatedView)findViewById(R.id.fav_item_cover);

        // This is the same resource that setData gives the recite button as its reset image.
        reciteButton.setImageResource(R.drawable.recite_grey_normal);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.log("onMeasure", "FavListItemDictionary.java", "onMeasure", 101);
        // This guards against measuring before onFinishInflate has bound the children.
        if(titleView == null){
            return;
        }
        reciteButton.measure(0, MeasureSpec.EXACTLY);

        // Row width is the screen width less 20dp on each side. At 1dp = 1px on a 360px screen
        // this gives 320.
        int drawableMaxWidth = UiUtils.getScreenRect().width() - sidePadding * 2;
        int textMaxWidth = drawableMaxWidth - startGap - endMargin - reciteButton.getMeasuredWidth();

        // The text limit subtracts startGap three times in all. Continuing the example with a 25px
        // recite button: 320 - 20 - 20 - 25 - 40 = 215 px.
        textMaxWidth = textMaxWidth - startGap - startGap;
        // Edit mode reserves room for the selection icon. This must match the leftOffset that
        // layoutContent uses, or the text will overlap the icon.
        if(getContext() != null && ((FavoriteActivity)getContext()).getMode()==FavoriteActivity.MODE_EDIT){
            favIcon.setVisibility(VISIBLE);
            favIcon.measure(0, 0);
            textMaxWidth = textMaxWidth - UiUtils.dp2px(PicDictLimits.pageSize) - favIcon.getMeasuredWidth();
        }else{
            favIcon.setVisibility(INVISIBLE);
        }
        subtitleView.setMaxWidth(textMaxWidth);

//        star measure
        starView.setVisibility(GONE);
        starContainer.setVisibility(GONE);

        titleView.setMaxWidth(textMaxWidth);
        titleView.measure(0,  0);
        subtitleView.measure(0, 0);

        // Row height is title + 1px + star height + subtitle, plus four vertical paddings (40px at
        // 1dp = 1px).
        setMeasuredDimension(drawableMaxWidth, titleView.getMeasuredHeight() + 1 + starView.getMeasuredHeight() +
                subtitleView.getMeasuredHeight() + verticalPadding * 4);
    }

    /**
     * Positions every child inside a w x h row. Every step below is shifted right by leftOffset,
     * which is nonzero only in edit mode.
     */
    private void layoutContent(int w, int h){
        Logger.log("layoutImpl", "FavListItemDictionary.java", "layoutImpl", 163);
        if(w <= 0 || h <= 0){
            return;
        }

        int leftOffset = 0;
        if(getContext() != null && ((FavoriteActivity)getContext()).getMode()==FavoriteActivity.MODE_EDIT) {
            favIcon.measure(0, 0);
            int picSize = UiUtils.dp2px(PicDictLimits.pageSize);
            // The selection icon is centred vertically at the left edge.
            int top = (h - favIcon.getMeasuredHeight()) / 2;
            int iconStartX = 0;
            int iconEndX = iconStartX + favIcon.getMeasuredWidth();
            int iconEndY = top + favIcon.getMeasuredHeight();
            favIcon.layout(iconStartX, top, iconEndX, iconEndY);
            leftOffset = picSize + favIcon.getMeasuredWidth();
        }

        int actualWidth = w - leftOffset;
        // The content background fills the row to the right of the selection icon.
        contentView.layout(leftOffset, 0, w, h);

//        title measure
        titleView.measure(0, 0);
        int width = titleView.getMeasuredWidth();
        int titleHeight = titleView.getMeasuredHeight();

//        subtitle measure
        subtitleView.measure(0, 0);
        int subtitleWidth = subtitleView.getMeasuredWidth();
        int subtitleHeight = subtitleView.getMeasuredHeight();

        int maxWidth = actualWidth - startGap - endMargin;

        int startX = startGap + leftOffset;
        int startY = topMargin;
        // The title's top-left corner is at (startGap + leftOffset, topMargin).
        titleView.layout(startX, startY, startX+ width, startY + titleHeight);

//            操作项按钮
        if(actionButton.getVisibility()==VISIBLE){
            actionButton.measure(0, 0);
            int endX = w - endMargin;
            int iconStartX = endX - actionButton.getMeasuredWidth();
            // The button is centred in a band of two paddings plus the title height, then moved
            // down 1px. Example: (20 + 30 - 20) / 2 + 1 = 16 for a 10px padding, a 30px title and
            // a 20px button.
            int iconStartY = (verticalPadding * 2 + titleHeight - actionButton.getMeasuredHeight()) / 2 + 1;
            int iconEndX = iconStartX + actionButton.getMeasuredWidth();
            int iconEndY = iconStartY + actionButton.getMeasuredHeight();
            actionButton.layout(iconStartX, iconStartY, iconEndX, iconEndY);

            // The container reaches one button size beyond the button on every side, giving a
            // touch area three times as wide and high.
            actionContainer.layout(iconStartX - actionButton.getMeasuredWidth(), iconStartY - actionButton.getMeasuredHeight(),
                    iconEndX + actionButton.getMeasuredWidth(), iconEndY + actionButton.getMeasuredHeight());
        }

//            播放按钮
        reciteButton.measure(0, MeasureSpec.EXACTLY);

        int endX = w - endMargin;    //图片右侧坐标
        int iconStartX = endX - reciteButton.getMeasuredWidth();    //图片左侧坐标

        // The recite button is stretched from startGap left of its icon position to the right
        // edge, over the full row height.
        reciteButton.layout(iconStartX - startGap, 0, w, h);

        startY = topMargin + titleHeight;
        int endY = startY + subtitleHeight;
        int maxEndX = startX + maxWidth;
        // Only the top of touchBounds, which is the subtitle's top edge, is read later, by the
        // mask layout.
        touchBounds.set(startX, startY, maxEndX, startY);
        subtitleView.layout(startX, startY, startX + subtitleWidth, startY + subtitleHeight);

//            收藏图标
        if(starView.getVisibility()==VISIBLE){
            starView.measure(0, 0);
            iconStartX = w - endMargin - starView.getMeasuredWidth();
            int iconStartY = endY + verticalPadding;
            int iconEndX = iconStartX + starView.getMeasuredWidth();
            int iconEndY = iconStartY + starView.getMeasuredHeight();
            starView.layout(iconStartX, iconStartY,iconEndX, iconEndY);

            starContainer.layout(iconStartX - starView.getMeasuredWidth(), iconStartY - starView.getMeasuredHeight(),
                    iconEndX + starView.getMeasuredWidth(), h);
        }

        int allSidePadding = UiUtils.dp2px(PicDictLimits.sectionSize);
        // The mask is inset on all sides by the sectionSize dimension and starts below the
        // subtitle's top. It stays hidden until setActionsVisible(true).
        maskView.layout(allSidePadding, touchBounds.top + allSidePadding, w - allSidePadding, h - allSidePadding);
        maskView.setVisibility(INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Hidden, empty or not yet inflated rows are not laid out.
        if(getVisibility() != VISIBLE){
            return;
        }
        int w = r - l;
        int h = b - t;
        if (w <= 0 || h <= 0) {
            return;
        }

        if(titleView == null){
            return;
        }
        layoutContent(w, h);
    }
    /**
     * Reused on every layout pass; layoutContent writes it and the mask placement reads it.
     */
    private Rect touchBounds = new Rect();

    /**
     * Does nothing unless the context and the item are still alive. The entry is cast to
     * DictResult, which setData guarantees. The detail event is tracked even when the context is
     * not an Activity.
     */
    private void openItemDetail(){
        if(getContext()==null || itemRef == null || itemRef.get()==null){
            return;
        }

        if(getContext() instanceof Activity){
            String entryKey = ((DictResult)itemRef.get().entry).getDetailKey();
            LogicFunctionUtil.showWebViewFromResult((Activity)getContext(),
                    entryKey, (DictResult)itemRef.get().entry, true,
                    getContext().getString(R.string.title_detailactivity), false);

            // The entry type is reported as 0 when the source language is 0, and as 1 otherwise.
            int entryType = ((DictResult)itemRef.get().entry).getSourceLang()==0 ? 0 : 1;
            EventReporter.getInstance().trackEntryType(1, entryType);
        }

        EventReporter.getInstance().trackSimpleEvent(EventReporter.favClickWordDetail);
    }

    private void setActionsVisible(boolean visible){
        // Only applies inside FavoriteActivity, because the rows read the mode from there.
        if(getContext()==null || !(getContext() instanceof FavoriteActivity)){
            return;
        }
        if(visible){
            maskView.setVisibility(VISIBLE);
            actionButton.setVisibility(VISIBLE);
            actionContainer.setVisibility(VISIBLE);
            actionButton.setImageResource(R.drawable.fav_pressed_icon);
            requestLayout();
        }else{
            // The mask is cleared before it is hidden, so it shows nothing the next time it
            // appears.
            maskView.clearMask();
            maskView.setVisibility(INVISIBLE);
            actionButton.setVisibility(INVISIBLE);
            actionContainer.setVisibility(INVISIBLE);
            requestLayout();
        }
    }

    /**
     * Despite its name, this toggles the left selection icon (favIcon), not starView. The icon
     * image follows the item's selected flag.
     */
    private void setStarVisible(boolean visible){
        if(getContext()==null || !(getContext() instanceof FavoriteActivity)){
            return;
        }
        if(itemRef==null || itemRef.get()==null){
            return;
        }
        boolean selected =  itemRef.get().selected;
        if(visible){
            favIcon.setVisibility(VISIBLE);
            if(selected){
                favIcon.setImageResource(R.drawable.mic_selected);
            }else{
                favIcon.setImageResource(R.drawable.mic_unselected);
            }
            requestLayout();
        }else if(!visible){
            // When hidden, the icon is reset to unselected, so a row reused later does not show a
            // stale tick.
            favIcon.setImageResource(R.drawable.mic_unselected);
            favIcon.setVisibility(GONE);
            requestLayout();
        }
    }

    private void setNormalBackground(){
        // The last row in the list gets the bottom-border drawable.
        int resId = lastFlag ? R.drawable.has_motion_bottom : R.drawable.has_motion_without_border;
        contentView.setBackgroundResource(resId);
    }
    private void setPressedBackground(){
        int resId = lastFlag ? R.drawable.has_motion_bottom_pressed : R.drawable.has_motion_without_border_pressed;
        contentView.setBackgroundResource(resId);
    }

    /**
     * Rebuilds the handlers for the activity's current mode; each setter replaces any earlier
     * listener. The recite click is bound in both modes.
     */
    private void bindListeners(){
        if(getContext()==null){
            return;
        }
        int mode = ((FavoriteActivity)getContext()).getMode();

//        recite button
        reciteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recites the item stored on the button by setData.
                TtsReciteManager.getInstance().reciteTextWithAni(reciteButton);
                EventReporter.getInstance().trackSimpleEvent(EventReporter.favClickRecite);
            }
        });

        if(FavoriteActivity.MODE_EDIT == mode){
            // In edit mode the touch listener returns true for every event, so the row's click and
            // long-press handlers never fire. Selection happens on ACTION_UP instead.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        setPressedBackground();
                    }else if(event.getAction()==MotionEvent.ACTION_UP){
                        if(itemRef==null || itemRef.get()==null){
                            return true;
                        }
                        setNormalBackground();
                        // Flips the shared item's flag, updates the icon, then sends the source
                        // extra text through FavActivitySender.
                        itemRef.get().selected = !itemRef.get().selected;
                        setSelectStatus(itemRef.get().selected);

                        FavActivitySender.getInstance().sendTitle(itemRef.get().entry.getSourceExtra());
                    }else if(event.getAction()==MotionEvent.ACTION_CANCEL){
                        setNormalBackground();
                    }
                    return true;
                }
            });

            // Removes the normal-mode context menu while editing.
            setOnCreateContextMenuListener(null);
        }else if(FavoriteActivity.MODE_NORMAL == mode){
            starContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItemDetail();
                }
            });

            // A long press sends a HitRegion with the row's on-screen rectangle, its position and
            // its source extra label.
            setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    if(itemRef == null || itemRef.get()==null){
                        return;
                    }
                    Rect bounds = new Rect();
                    getGlobalVisibleRect(bounds);
                    HitRegion region = new HitRegion();
                    region.position = itemPosition;
                    region.bounds = bounds;
                    region.label = itemRef.get().entry.getSourceExtra();
                    FavActivitySender.getInstance().sendItem(region);
                    EventReporter.getInstance().trackSimpleEvent(EventReporter.favLongPressMenu);
                }
            });

            // Returning false lets click and long-press handling go on after the background
            // changes.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        setPressedBackground();
                    }else{
                        setNormalBackground();
                    }

                    return false;
                }
            });

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FavActivitySender.getInstance().sendScroll(itemPosition);
                }
            });
        }
    }

    /**
     * Ignored outside FavoriteActivity or while the row is not visible. Normal mode also hides the
     * actions, then the listeners are rebound for the new mode.
     */
    public void setMode(int mode){
        if(getContext()==null || !(getContext() instanceof FavoriteActivity)){
            return;
        }
        if(getVisibility() != VISIBLE){
            return;
        }

        if(FavoriteActivity.MODE_EDIT == mode){
            setStarVisible(true);
        }else if(FavoriteActivity.MODE_NORMAL == mode){
            setStarVisible(false);
            setActionsVisible(false);
        }

        bindListeners();
    }

    @Override
    public boolean isSelected(){
        return itemRef!=null && itemRef.get()!=null && itemRef.get().selected;
    }

    /**
     * Skips the call if inflation has not bound contentView yet.
     */
    public void refreshBackground(){
        if(contentView == null){
            return;
        }

        setNormalBackground();
    }

    /**
     * Only entries that are DictResult instances are accepted; anything else leaves the row
     * unchanged.
     */
    public void setData(FavoriteActivity.FavItem item, int position){
        if(item==null || item.entry==null || !(item.entry instanceof DictResult)){
            return;
        }

        // Drops the old reference before the row, which may be reused, takes the new item.
        if(itemRef!=null && itemRef.get()!=null){
            itemRef.clear();
        }
        itemRef = new WeakReference<>(item);
        maskView.setUUID(item.entry.getSourceExtra());
        Logger.log("UUID IS "+item.entry.getSourceExtra()+" position is "+position, "FavListItemDictionary.java", "setData", 308);
        itemPosition = position;

        String queryText = item.entry.getSourceExtra();
        String text = queryText;
        String originText = item.entry.getSourceText2();
        int language = item.entry.getSourceLang();
        // When the source language is 0, the first source text and the target language are used.
        // Otherwise the second source text and the source language are used.
        if(language == 0){
//            DICT结果判断
            TranslateEntity entity = item.entry;
            originText = ((DictResult)entity).getFirstSourceText();
            language = item.entry.getTargetLang();
        }

        if(item.entry instanceof DictResult){
            // The OCD item uses the fixed "ocd_AmE" source key and the "ocd" language, with the
            // chosen language as its index.
            OcdReciteItem ocdReciteItem = new OcdReciteItem();
            ocdReciteItem.setOriginText(originText);
            ocdReciteItem.setText(item.entry.getSourceExtra());
            ocdReciteItem.setSourceKey("ocd_AmE");
            ocdReciteItem.setLang("ocd");
            ocdReciteItem.setIndex(language);
            reciteButton.setReciteTtsItem(ocdReciteItem, R.drawable.recite_grey_normal);
        }else{
            ReciteItem reciteItem = new ReciteItem();
            reciteItem.setIndex(language);
            reciteItem.setText(text);
            reciteItem.setOriginText(originText);
            if(!(item.entry instanceof DictResult)){
                reciteItem.setSpeed(ReciteRateUtils.getRate());
            }
            reciteButton.setReciteTtsItem(reciteItem, R.drawable.recite_grey_normal);
        }

//                隐藏star图标
        if(item.entry.getSourceLang() == 1){
            ((ImageView)findViewById(R.id.fav_item_star)).setImageResource(R.drawable.icon_star_full);
        }else{
            ((ImageView)findViewById(R.id.fav_item_star)).setImageResource(R.drawable.icon_star_empty);
        }
        // The star image depends on whether the source language is 1, but the star itself is
        // always hidden.
        findViewById(R.id.fav_item_star).setVisibility(View.GONE);

        DictResult dictResult = (DictResult)item.entry;
        titleView.setText(dictResult.getSourceText2());
        String subtitle = dictResult.getShortText();
        subtitleView.setText(subtitle);

        // The action button always starts hidden; the selection icon is shown only in edit mode.
        if(getContext()!=null){
            int mode = ((FavoriteActivity)getContext()).getMode();
            if(FavoriteActivity.MODE_NORMAL == mode){
                setActionsVisible(false);
                setStarVisible(false);
            }else if(FavoriteActivity.MODE_EDIT == mode){
                setActionsVisible(false);
                setStarVisible(true);
            }
        }else{
            setActionsVisible(false);
            setStarVisible(false);
        }

        bindListeners();

        // Marks the row as needing layout without requesting it from the parent; the next layout
        // pass will run layoutContent.
        forceLayout();
    }

    /**
     * The background is applied at once, so a reused row updates without being rebound.
     */
    public void setLastFlag(boolean last){
        this.lastFlag = last;
        setNormalBackground();
    }

    /**
     * Changes only the icon image; the item's flag is set by the caller.
     */
    public void setSelectStatus(boolean selected){
        if(selected){
            favIcon.setImageResource(R.drawable.mic_selected);
        }else{
            favIcon.setImageResource(R.drawable.mic_unselected);
        }
    }
}
