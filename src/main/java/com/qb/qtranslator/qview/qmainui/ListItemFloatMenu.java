/*
 * Shows a floating row of action buttons (favorite, share, copy, delete, full screen, edit, plus
 * expand/collapse toggles) for one translation entity, which it looks up by index through
 * MainActivityUIMgr. setType binds the index and sets which buttons are visible for that kind of
 * entity. onMeasure asks calcLocalRect for the size; when the row is wider than the screen's short
 * side it hides some buttons and shows the expand toggle instead. onLayout then places the visible
 * children left to right, with a bubble background and an arrow image above or below the row as
 * chosen by setArrowUpOrDown. Click handlers act on the bound entity, send analytics through
 * reportAction or BeaconUtil, and dismiss the FloatPopup held weakly. Children are found in
 * onFinishInflate, so setType and any measuring must come after inflation.
 */
package com.qb.qtranslator.qview.qmainui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import stack.ActivityStack;

import analytics.BeaconUtil;

import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qutil.DeviceUtil2;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.UiUtils;
import com.tencent.wemeet.sdk.base.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import logging.Logger;

import app.message.EditorMessageSender;

import app.config.DictResult;
import app.config.RequestData;
import app.config.TranslateEntity;

import popup.FloatPopup;

import app.state.ShareData;
import app.state.ShareStats;

import app.stats.EventReporter;

import tts.TtsReciteManager;

/**
 * A ViewGroup that does all of its own measuring and layout; its children come from the inflated
 * XML with the flm* and divider ids, and no LayoutParams are read.
 */
public class ListItemFloatMenu extends ViewGroup {
    /**
     * The child view fields stay null until initViews runs from onFinishInflate; every method
     * below dereferences them without checks.
     */
    private View background = null;
    private ImageView arrowImage = null;
    private TImgBTextView collectButton = null;
    private TImgBTextView shareButton = null;
    private TImgBTextView copyButton = null;
    private TImgBTextView deleteButton = null;
    private TImgBTextView fullScreenButton = null;
    private TImgBTextView editButton = null;
    private ImageView expandButton = null;
    private ImageView collapseButton = null;
    /**
     * Vertical divider drawn 2px wide just before the expand button; layout and calcLocalRect
     * switch it on and off together with that button.
     */
    private View expandDivider = null;

    /**
     * Divider drawn 2px wide just after the collapse button; its visibility follows the collapse
     * button.
     */
    private View collapseDivider = null;

    /**
     * Held weakly so the menu does not keep the popup alive; copy, delete, full screen and edit
     * dismiss it only if it is still reachable. It is null until setPopW is called.
     */
    private WeakReference<FloatPopup> popWindow;

    /**
     * Position in MainActivityUIMgr's entity list, or -1 while unbound; every action handler
     * returns early on -1. Only setType changes it, and only when the lookup finds an entity.
     */
    private int entityIndex = -1;
    /**
     * Stored by setType and read by calcLocalRect for non-dictionary entities.
     */
    private boolean secondaryMode = false;
    /**
     * Pixel x offset of the arrow image's left edge, used as is by both layout methods.
     */
    private int arrowLeftMargin = 0;
    /**
     * When true, layoutArrowUp puts the row at the top and the down-pointing arrow drawable below
     * it; when false, layoutArrowDown puts the up-pointing arrow at y 0 and the row under it.
     */
    private boolean arrowUpOrDown = true;       // 箭头朝上/朝下
    /**
     * The spacing, margin and padding values are in dp and are converted with UiUtils.dp2px at
     * each use; itemSpacing is the gap added after each button.
     */
    private int itemSpacing = 24;
    /**
     * Horizontal inset before the first button, counted twice in calcLocalRect widths.
     */
    private int edgeMargin = 12;
    /**
     * Space above and below the button row inside the background.
     */
    private int verticalPadding = 10;
    /**
     * Top offset of the row when the arrow sits above it; it is also part of the measured height
     * in both arrow directions.
     */
    private int arrowMargin = 16;
    /**
     * Stays true until the user taps expand or collapse. While it is true, calcLocalRect may hide
     * buttons on its own; once it is false, the page the user chose is kept. setType does not
     * reset it.
     */
    private boolean shrinkable = true;  // 控制更多按钮的状态


    public ListItemFloatMenu(Context context) {
        super(context);
    }

    /**
     * Inflation constructor; the children are only reachable once onFinishInflate runs.
     */
    public ListItemFloatMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run here, not in a constructor, because findViewById only finds the children after
        // the XML has been inflated.
        initViews();
    }

    private void initViews() {
        // Read once; on non-foldable devices every button label below is set to font size 9, and
        // on foldable ones the TImgBTextView default is kept.
        boolean isFoldScreen = DeviceUtil2.isFoldScreen();

        background = findViewById(R.id.flmBackgroundView);
        arrowImage = (ImageView)findViewById(R.id.flmArrowImageView);

        collectButton = (TImgBTextView)findViewById(R.id.flmCollectBtn);
        expandButton = (ImageView)findViewById(R.id.flmExpandButton);
        expandDivider = findViewById(R.id.expand_divider);
        collapseDivider = findViewById(R.id.collapse_divider);
        collapseButton = (ImageView)findViewById(R.id.flmCollapseButton);

        // 收藏
        collectButton.setBtnIcon(R.drawable.xiaoyv_icon_cbat);
        collectButton.setTitleText(R.string.lang_translator_collection);

        // The same fold-screen rule is repeated for each of the six labelled buttons.
        if (!isFoldScreen) {
            collectButton.setTextFontSize(9);
        }

        // 分享
        shareButton = (TImgBTextView)findViewById(R.id.flmShareBtn);
        shareButton.setBtnIcon(R.drawable.xiaoyv_icon_cat);
        shareButton.setTitleText(R.string.lang_translator_share);

        if (!isFoldScreen) {
            shareButton.setTextFontSize(9);
        }

        // 拷贝
        copyButton = (TImgBTextView)findViewById(R.id.flmCopyBtn);
        copyButton.setBtnIcon(R.drawable.xiaoyv_icon_pbat);
        copyButton.setTitleText(R.string.copy);

        if (!isFoldScreen) {
            copyButton.setTextFontSize(9);
        }

        // 删除
        deleteButton = (TImgBTextView)findViewById(R.id.flmDeleteBtn);
        deleteButton.setBtnIcon(R.drawable.xiaoyv_icon_abat);
        deleteButton.setTitleText(R.string.lang_delete);
        if (!isFoldScreen) {
            deleteButton.setTextFontSize(9);
        }

        fullScreenButton = (TImgBTextView) findViewById(R.id.flmFullScreenBtn);
        fullScreenButton.setBtnIcon(R.drawable.xiaoyv_icon_exat);
        fullScreenButton.setTitleText(R.string.full_screen);
        if (!isFoldScreen) {
            fullScreenButton.setTextFontSize(9);
        }

        // 编辑
        editButton = (TImgBTextView) findViewById(R.id.flmEditBtn);
        editButton.setBtnIcon(R.drawable.xiaoyv_icon_bbat);
        editButton.setTitleText(R.string.edit_source_text);
        if (!isFoldScreen) {
            editButton.setTextFontSize(9);
        }

        // Favorite sends its own BeaconUtil event with attributes inside toggleFavorite, unlike
        // the other buttons, which report right here.
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyEntity();
                BeaconUtil.report2("e#main#copy#click", null);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteEntity();
                BeaconUtil.report2("e#main#delete#click", null);
            }
        });

        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenEntity();
                BeaconUtil.report2("e#main#full_screen#click", null);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editEntity();
                BeaconUtil.report2("e#main#edit#click", null);
            }
        });

        // Switches to the second page: collapse and full screen are shown, favorite and expand are
        // hidden. Clearing shrinkable first stops calcLocalRect, which runs again after
        // requestLayout, from overriding this choice.
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shrinkable = false; // 设置成不可收缩状态
                collapseButton.setVisibility(VISIBLE);
                collapseDivider.setVisibility(VISIBLE);
                expandButton.setVisibility(GONE);
                expandDivider.setVisibility(GONE);
                collectButton.setVisibility(GONE);
                fullScreenButton.setVisibility(VISIBLE);
                requestLayout();

                // The visibility change above happens even when unbound; only the report needs an
                // entity.
                if (-1 == entityIndex) {
                    return;
                }

                TranslateEntity entity = MainActivityUIMgr.getInstance().getEntity(entityIndex);
                if (entity != null) {
                    // The report target is 2 for a DictResult and 1 otherwise, so tapping expand
                    // on a dictionary entry reports (sourceExtra, 2, 10, 0).
                    int target = 1;
                    if (entity instanceof DictResult) {
                        target = 2;
                    }

                    EventReporter.reportBubbleItem(entity.getSourceExtra(), target, 10, 0);
                }
            }
        });

        // Reverses expand: favorite and expand come back and full screen is hidden. It also clears
        // shrinkable, so automatic shrinking stays off from then on, and it reports action code
        // 11.
        collapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shrinkable = false; // 设置成不可收缩状态
                collapseButton.setVisibility(GONE);
                collapseDivider.setVisibility(GONE);
                expandButton.setVisibility(VISIBLE);
                expandDivider.setVisibility(VISIBLE);
                collectButton.setVisibility(VISIBLE);
                fullScreenButton.setVisibility(GONE);
                requestLayout();

                if (-1 == entityIndex) {
                    return;
                }

                TranslateEntity entity = MainActivityUIMgr.getInstance().getEntity(entityIndex);
                if (entity != null) {
                    int target = 1;
                    if (entity instanceof DictResult) {
                        target = 2;
                    }

                    EventReporter.reportBubbleItem(entity.getSourceExtra(), target, 11, 0);
                }
            }
        });
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A hidden menu keeps its old child positions; a zero-sized one is skipped below because
        // nothing would be visible.
        if (getVisibility() != VISIBLE) {
            return;
        }

        int w = r - l;
        int h = b - t;

        if (w > 0 && h > 0) {
            if (arrowUpOrDown) {        // 气泡朝上
                layoutArrowUp(w, h);
            } else {                    // 气泡朝下
                layoutArrowDown(w, h);
            }
        }
    }

    // 气泡朝上布局
    private void layoutArrowUp(int w, int h) {
        // These guards repeat onLayout's checks, so a direct call with the wrong arrow direction
        // or empty bounds does nothing.
        if (w <= 0 || h <= 0) {
            return;
        }

        if (!arrowUpOrDown) {
            return;
        }

        // 手机dp到px转化
        int pxOfItemSpacing = UiUtils.dp2px(itemSpacing);
        int pxOfPadding = UiUtils.dp2px(verticalPadding);
        int pxOfEdgeMargin = UiUtils.dp2px(edgeMargin);

        // tmpLeft is the running x cursor: each visible child is placed at it, and the cursor then
        // moves by the child's width plus the item spacing.
        int tmpLeft = pxOfEdgeMargin;
        int tmpTop = pxOfPadding;

        // 计算当前控件的宽高
        deleteButton.measure(0, 0);
        // The delete button's measured height is used as the row height for every child.
        // measure(0, 0) passes an UNSPECIFIED spec of size 0, so each child reports its wrap size
        // even while GONE.
        int widthOfItemView = deleteButton.getMeasuredWidth();
        int heightOfItemView = deleteButton.getMeasuredHeight();

        // On the expanded page the collapse toggle comes first and starts half an edge margin
        // further left; for example, if dp2px doubles values, 12dp becomes 24px and the toggle
        // starts at x 12.
        if (collapseButton.getVisibility() == VISIBLE) {
            tmpLeft -= (pxOfEdgeMargin / 2);
            collapseButton.measure(0, 0);
            int widthOfCollapse = collapseButton.getMeasuredWidth();
            collapseButton.measure(0, 0);
            collapseButton.layout(tmpLeft, tmpTop,
                    tmpLeft + widthOfCollapse, tmpTop + heightOfItemView);
            // The two pxOfItemSpacing terms cancel, so the cursor moves by the toggle width plus
            // 5dp; a 40px toggle starting at 12 with 5dp as 10px puts the divider at x 62.
            tmpLeft = tmpLeft + widthOfCollapse + pxOfItemSpacing  + UiUtils.dp2px(5.0f) - pxOfItemSpacing;
            collapseDivider.setVisibility(VISIBLE);
            collapseDivider.measure(0, 0);
            collapseDivider.measure(0, 0);
            // 分隔线宽 2px
            collapseDivider.layout(tmpLeft, tmpTop/2,  tmpLeft + 2, tmpTop/2*3 + heightOfItemView);
            // Skips the 2px divider and one gap before the next button.
            tmpLeft += (2 + pxOfItemSpacing);
        }

        // 收藏
        if (collectButton.getVisibility() == VISIBLE) {
            collectButton.measure(0, 0);
            int widthOfItemView3 = collectButton.getMeasuredWidth();
            collectButton.measure(0, 0);
            collectButton.layout(tmpLeft, tmpTop,
                    tmpLeft + widthOfItemView3, tmpTop + heightOfItemView);
            tmpLeft = tmpLeft + widthOfItemView3 + pxOfItemSpacing;
        }

        // 分享
        if (shareButton.getVisibility() == VISIBLE) {
            shareButton.measure(0, 0);
            shareButton.getMeasuredWidth();

            if (collapseButton.getVisibility() == VISIBLE) {
                tmpLeft -= tmpLeft - pxOfItemSpacing;
            }
            shareButton.measure(0, 0);
            shareButton.layout(tmpLeft, tmpTop,
                    tmpLeft, tmpTop + heightOfItemView);
            tmpLeft = tmpLeft + pxOfItemSpacing;
        }

        // 拷贝
        if (copyButton.getVisibility() == VISIBLE) {
            copyButton.measure(0, 0);
            int widthOfItemView2 = copyButton.getMeasuredWidth();
            copyButton.measure(0, 0);
            copyButton.layout(tmpLeft, tmpTop,
                    tmpLeft + widthOfItemView2, tmpTop + heightOfItemView);
            tmpLeft = tmpLeft + widthOfItemView2 + pxOfItemSpacing;
        }

        // 删除
        if (deleteButton.getVisibility() == VISIBLE) {
            deleteButton.measure(0, 0);
            deleteButton.layout(tmpLeft, tmpTop,
                    tmpLeft + widthOfItemView, tmpTop + heightOfItemView);
            tmpLeft = tmpLeft + widthOfItemView + pxOfItemSpacing;
        }

        // 编辑
        if (editButton.getVisibility() == VISIBLE) {
            editButton.measure(0, 0);
            int widthOfItemView3 = editButton.getMeasuredWidth();
            editButton.measure(0, 0);
            editButton.layout(tmpLeft, tmpTop,
                    tmpLeft + widthOfItemView3, tmpTop + heightOfItemView);
            tmpLeft = tmpLeft + widthOfItemView3 + pxOfItemSpacing;
        }

        // 全屏
        if (fullScreenButton.getVisibility() == VISIBLE) {
            fullScreenButton.measure(0, 0);
            int widthOfItemView3 = fullScreenButton.getMeasuredWidth();
            fullScreenButton.measure(0, 0);
            fullScreenButton.layout(tmpLeft, tmpTop,
                    tmpLeft + widthOfItemView3, tmpTop + heightOfItemView);
            tmpLeft = tmpLeft + widthOfItemView3 + pxOfItemSpacing;
        }

        // 更多
        if (expandButton.getVisibility() == VISIBLE) {
            // Backs the cursor up by half a gap so the divider sits midway between the last button
            // and the expand toggle; with a 48px gap, a button ending at x 300 puts the divider at
            // x 324.
            tmpLeft = tmpLeft - (pxOfItemSpacing/2);
            expandDivider.setVisibility(VISIBLE);
            expandDivider.measure(0, 0);
            expandDivider.measure(0, 0);
            expandDivider.layout(tmpLeft, tmpTop/2,  tmpLeft + 2, tmpTop/2*3 + heightOfItemView);
            // The toggle starts 5dp plus the 2px divider width after the divider.
            tmpLeft += UiUtils.dp2px(5.0f) + 2;

            expandButton.measure(0, 0);
            int widthOfItemView4 = expandButton.getMeasuredWidth();
            expandButton.measure(0, 0);
            expandButton.layout(tmpLeft, tmpTop,
                    tmpLeft + widthOfItemView4, tmpTop + heightOfItemView);
        }

        //中线=3
        background.layout(0, 0, w, tmpTop + heightOfItemView + tmpTop);
        final int arrowImageResourceId = R.drawable.mzxf_popup_arrow_down;
        arrowImage.setImageResource(arrowImageResourceId);
        // The arrow top is 2 × padding + row height − 3, so it overlaps the background's bottom
        // edge by 3px; in the example above it starts at y 97.
        tmpTop = tmpTop + (tmpTop + heightOfItemView - 3);
        arrowImage.measure(0, 0);
        arrowImage.layout(arrowLeftMargin, tmpTop, arrowLeftMargin + arrowImage.getMeasuredWidth(),
                tmpTop + arrowImage.getMeasuredHeight());
    }

    /**
     * Mirror of layoutArrowUp with the arrow on top: the row starts at pxOfArrowMargin instead of
     * the padding, and the same guards make a wrong-direction call do nothing.
     */
    private void layoutArrowDown(int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }

        if (arrowUpOrDown) {       // 气泡朝上
            return;
        }

        // 手机dp到px转化
        int pxOfItemSpacing = UiUtils.dp2px(itemSpacing);
        int pxOfPadding = UiUtils.dp2px(verticalPadding);
        int pxOfArrowMargin = UiUtils.dp2px(arrowMargin);
        int pxOfEdgeMargin = UiUtils.dp2px(edgeMargin);

        int tmpLeft = pxOfEdgeMargin;
        int tmpTop = pxOfArrowMargin;

        // 计算当前控件的宽高
        deleteButton.measure(0, 0);
        int widthOfItemView = deleteButton.getMeasuredWidth();
        int heightOfItemView = deleteButton.getMeasuredHeight();

        if (collapseButton.getVisibility() == VISIBLE) {
            tmpLeft -= (pxOfEdgeMargin / 2);
            collapseButton.measure(0, 0);
            int widthOfCollapse = collapseButton.getMeasuredWidth();
            collapseButton.measure(0, 0);
            collapseButton.layout(tmpLeft, tmpTop,
                    tmpLeft + widthOfCollapse, tmpTop + heightOfItemView);
            tmpLeft = tmpLeft + widthOfCollapse + pxOfItemSpacing  + UiUtils.dp2px(5.0f) - pxOfItemSpacing;
            collapseDivider.setVisibility(VISIBLE);
            collapseDivider.measure(0, 0);
            collapseDivider.measure(0, 0);
            // 分隔线宽 2px
            collapseDivider.layout(tmpLeft, tmpTop/3*2,  tmpLeft + 2, tmpTop/3 + tmpTop + heightOfItemView);
            tmpLeft += (2 + pxOfItemSpacing);
        }
        // 收藏
        if (collectButton.getVisibility() == VISIBLE) {
            collectButton.measure(0, 0);
            final int widthOfItemView3 = collectButton.getMeasuredWidth();
            collectButton.measure(0, 0);

            collectButton.layout(tmpLeft, tmpTop,
                    tmpLeft + widthOfItemView3, tmpTop + heightOfItemView);
            tmpLeft = tmpLeft + widthOfItemView3 + pxOfItemSpacing;
        }

        // 分享
        if (shareButton.getVisibility() == VISIBLE) {
            shareButton.measure(0, 0);
            int widthOfItemView3 = shareButton.getMeasuredWidth();

            if (collapseButton.getVisibility() == VISIBLE) {
                tmpLeft -= tmpLeft - pxOfItemSpacing;
            }
            shareButton.measure(0, 0);
            shareButton.layout(tmpLeft, tmpTop,
                    tmpLeft + widthOfItemView3, tmpTop + heightOfItemView);
            tmpLeft = tmpLeft + widthOfItemView3 + pxOfItemSpacing;
        }


        // 拷贝
        if (copyButton.getVisibility() == VISIBLE) {
            copyButton.measure(0, 0);
            final int widthOfItemView2 = copyButton.getMeasuredWidth();
            copyButton.measure(0, 0);

            copyButton.layout(tmpLeft, tmpTop,
                    tmpLeft + widthOfItemView2, tmpTop + heightOfItemView);
            tmpLeft = tmpLeft + widthOfItemView2 + pxOfItemSpacing;
        }

        // 删除
        if (deleteButton.getVisibility() == VISIBLE) {
            deleteButton.measure(0, 0);
            deleteButton.layout(tmpLeft, tmpTop,
                    tmpLeft + widthOfItemView, tmpTop + heightOfItemView);
            tmpLeft = tmpLeft + widthOfItemView + pxOfItemSpacing;
        }

        // 编辑
        if (editButton.getVisibility() == VISIBLE) {
            editButton.measure(0, 0);
            final int widthOfItemView3 = editButton.getMeasuredWidth();
            editButton.measure(0, 0);

            editButton.layout(tmpLeft, tmpTop,
                    tmpLeft + widthOfItemView3, tmpTop + heightOfItemView);
            tmpLeft = tmpLeft + widthOfItemView3 + pxOfItemSpacing;
        }

        // 全屏
        if (fullScreenButton.getVisibility() == VISIBLE) {
            fullScreenButton.measure(0, 0);
            final int widthOfItemView3 = fullScreenButton.getMeasuredWidth();
            fullScreenButton.measure(0, 0);

            fullScreenButton.layout(tmpLeft, tmpTop,
                    tmpLeft + widthOfItemView3, tmpTop + heightOfItemView);
            tmpLeft = tmpLeft + widthOfItemView3 + pxOfItemSpacing;
        }

        // 更多
        if (expandButton.getVisibility() == VISIBLE) {
            // As in layoutArrowUp, the cursor backs up half a gap so the divider sits mid-gap
            // before the expand toggle.
            tmpLeft = tmpLeft - (pxOfItemSpacing/2);
            expandDivider.setVisibility(VISIBLE);
            expandDivider.measure(0, 0);
            expandDivider.measure(0, 0);
            expandDivider.layout(tmpLeft, tmpTop/3*2,  tmpLeft + 2, tmpTop/3 + tmpTop + heightOfItemView);
            tmpLeft += UiUtils.dp2px(5.0f) + 2;

            expandButton.measure(0, 0);
            int widthOfItemView4 = expandButton.getMeasuredWidth();
            expandButton.measure(0, 0);
            expandButton.layout(tmpLeft, tmpTop,
                    tmpLeft + widthOfItemView4, tmpTop + heightOfItemView);
        }

        // The background starts one padding above the row; with arrowMargin 32px and padding 20px
        // it runs from y 12 to 52 plus the row height, one padding below the row.
        tmpTop = tmpTop - pxOfPadding;
        background.layout(0, tmpTop, w, tmpTop + pxOfPadding + heightOfItemView + pxOfPadding);
        // The up-pointing drawable sits at y 0, so any arrow taller than arrowMargin minus padding
        // overlaps the background's top.
        final int arrowImageResourceId = R.drawable.mzxf_popup_arrow_up;
        arrowImage.setImageResource(arrowImageResourceId);
        arrowImage.measure(0, 0);
        arrowImage.layout(arrowLeftMargin, 0,
                arrowLeftMargin + arrowImage.getMeasuredWidth(),
                0 + arrowImage.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored. Because calcLocalRect can also change button
        // visibility, each measure pass can change which children the next layout places.
        Rect rect = calcLocalRect();    // 计算菜单区域
        setMeasuredDimension(rect.width(), rect.height());
    }

    public Rect calcLocalRect() {
        // If this lookup yields null, for example while unbound, the menu measures as 0 × 0.
        TranslateEntity entity = MainActivityUIMgr.getInstance().getEntity(entityIndex);

        if (entity == null) {
            Logger.log("in calLocalRect , the entity is null", "ListItemFloatMenu.java", "calLocalRect", 225);
            return new Rect(0, 0, 0, 0);
        }

        // 计算当前控件的宽高
        collectButton.measure(0, 0);
        int widthOfFavorite = collectButton.getMeasuredWidth();
        int heightOfFavorite = collectButton.getMeasuredHeight();
        shareButton.measure(0, 0);
        int widthOfShare = shareButton.getMeasuredWidth();
        copyButton.measure(0, 0);
        int widthOfCopy = copyButton.getMeasuredWidth();
        deleteButton.measure(0, 0);
        int widthOfDelete = deleteButton.getMeasuredWidth();
        // 全屏
        fullScreenButton.measure(0, 0);
        int widthOfFullScreen = fullScreenButton.getMeasuredWidth();

        // 编辑
        int widthOfEdit = 0;
        // Only the edit width depends on visibility; a hidden edit button gives widthOfEdit 0,
        // which sends deleteElementNum to its fallback of 1 below.
        editButton.measure(0, 0);
        if (editButton.getVisibility() == VISIBLE) {
            widthOfEdit = editButton.getMeasuredWidth();
        }

        // 展开
        expandDivider.measure(0, 0);
        int widthOfExpandDivider = expandDivider.getMeasuredWidth();
        expandButton.measure(0, 0);
        int widthOfExpand = expandButton.getMeasuredWidth();
        collapseDivider.measure(0, 0);
        int widthCollapseDivider = collapseDivider.getMeasuredWidth();

        // Dictionary entries show favorite, copy and delete with a gap after each; for example,
        // three 60px buttons with 48px gaps and 24px edges give 180 + 144 + 48 = 372px.
        if (entity instanceof DictResult) {
            // 计算总的px长度
            int newWidth = 0 + widthOfFavorite + widthOfCopy + widthOfDelete +
                    UiUtils.dp2px(itemSpacing) * 3 +
                    UiUtils.dp2px(edgeMargin) * 2;

            // Every branch uses the same height: favorite height plus padding plus arrowMargin;
            // for example, 60 + 20 + 32 = 112px, which matches the bottom of layoutArrowDown's
            // background.
            return new Rect(0, 0, newWidth, heightOfFavorite + (UiUtils.dp2px(verticalPadding) + UiUtils.dp2px(arrowMargin)));
        } else {    // 其余按钮
            // These three cache keys show only delete, as set in setType, so the width is the
            // delete button plus both edges.
            if (entity.getCacheKey().equals("sentenceCreatedPosterEntityType") || entity.getCacheKey().equals("weakNetTextEntityType")
                    || entity.getCacheKey().equals("weakNetAudioEntityType")) {
                int newWidth = 0 + widthOfDelete  +
                        UiUtils.dp2px(itemSpacing) * 0 +
                        UiUtils.dp2px(edgeMargin) * 2;

                return new Rect(0, 0, newWidth, heightOfFavorite + (UiUtils.dp2px(verticalPadding) + UiUtils.dp2px(arrowMargin)));
            }
            if (secondaryMode) {
                if (RequestData.isValidMode(entity.getSourceLang())) {
                    RequestData.isValidMode(entity.getTargetLang());
                }
            } else if (entity.getSourceLang() != 1 && entity.getTargetLang() != 1
                    && RequestData.isValidMode(entity.getSourceLang())) {
                RequestData.isValidMode(entity.getTargetLang());
            }

            // 计算总的px长度
            int newWidth = 0 + widthOfFavorite + widthOfCopy +
                    widthOfEdit + widthOfFullScreen +
                    widthOfDelete +
                    UiUtils.dp2px(itemSpacing) * 4 +
                    UiUtils.dp2px(edgeMargin) * 2;

            // The overflow test is against UiUtils.getScreenShortSide() and is skipped once the
            // user has toggled pages.
            if ((newWidth > UiUtils.getScreenShortSide()) && shrinkable) {      // 菜单超过屏幕时的逻辑
                Logger.log("FLOAT菜单长度超出屏幕===", "ListItemFloatMenu.java", "calLocalRect", 311);
                int deleteElementNum;
                if (widthOfEdit != 0) {
                    // deleteElementNum is the overflow divided by the edit width, truncated; for
                    // example, (800 − 720) / 100 gives 0, which takes the first case.
                    deleteElementNum = (newWidth - UiUtils.getScreenShortSide()) / widthOfEdit;
                } else {
                    deleteElementNum = 1;
                }

                // Full screen gives way to the expand toggle; with a 100px full-screen button,
                // 48px gaps and a 40px toggle, 800 − 100 − 48 + 88 = 740, still over 720, so edit
                // is hidden too and the width becomes 592.
                if (deleteElementNum <= 1) {
                    fullScreenButton.setVisibility(View.GONE);
                    newWidth = newWidth - widthOfFullScreen - UiUtils.dp2px(itemSpacing) + (widthOfExpand + UiUtils.dp2px(itemSpacing));
                    if (newWidth > UiUtils.getScreenShortSide()) {
                        editButton.setVisibility(View.GONE);
                        newWidth = newWidth - widthOfEdit - UiUtils.dp2px(itemSpacing);
                    }
                } else if (deleteElementNum <= 2) {
                    editButton.setVisibility(View.GONE);
                    fullScreenButton.setVisibility(View.GONE);
                    newWidth = newWidth - widthOfEdit - widthOfFullScreen - UiUtils.dp2px(itemSpacing) * 2 + (widthOfExpand + UiUtils.dp2px(itemSpacing));
                    if (newWidth > UiUtils.getScreenShortSide()) {
                        deleteButton.setVisibility(View.GONE);
                        newWidth -= widthOfDelete + UiUtils.dp2px(itemSpacing);
                    }
                }

                // Matches the half gap the layout methods back up before the expand divider.
                newWidth -= UiUtils.dp2px(itemSpacing) / 2;
                expandDivider.setVisibility(View.VISIBLE);
                expandButton.setVisibility(View.VISIBLE);
                collapseButton.setVisibility(View.GONE);
                collapseDivider.setVisibility(View.GONE);
            } else {
                // Starts with every toggle part hidden except expandButton itself; the checks
                // below may turn some back on.
                collapseDivider.setVisibility(View.GONE);
                collapseButton.setVisibility(View.GONE);
                collapseButton.setVisibility(View.GONE);
                expandDivider.setVisibility(View.GONE);
                // Runs only after the user has toggled pages and the full row still overflows. In
                // the first case full screen keeps whatever visibility the user's page gave it,
                // and only the width is adjusted.
                if (!shrinkable && newWidth > UiUtils.getScreenShortSide()) {
                    int deleteElementNum;
                    if (widthOfEdit != 0) {
                        deleteElementNum = (newWidth - UiUtils.getScreenShortSide()) / widthOfEdit;
                    } else {
                        deleteElementNum = 1;
                    }

                    if (deleteElementNum <= 1) {
                        newWidth = newWidth - widthOfFullScreen - UiUtils.dp2px(itemSpacing) + (widthOfExpand + UiUtils.dp2px(itemSpacing));
                        if (newWidth > UiUtils.getScreenShortSide()) {
                            editButton.setVisibility(View.GONE);
                            newWidth = newWidth - widthOfEdit - UiUtils.dp2px(itemSpacing);
                        }
                    } else if (deleteElementNum <= 2) {
                        editButton.setVisibility(View.GONE);
                        fullScreenButton.setVisibility(View.GONE);
                        newWidth = newWidth - widthOfEdit - widthOfFullScreen - UiUtils.dp2px(itemSpacing) * 2 + (widthOfExpand + UiUtils.dp2px(itemSpacing));
                        if (newWidth > UiUtils.getScreenShortSide()) {
                            deleteButton.setVisibility(View.GONE);
                            newWidth -= widthOfDelete + UiUtils.dp2px(itemSpacing);
                        }
                    }

                    // Full screen being hidden means the first page is showing, so the expand
                    // toggle is offered.
                    if (fullScreenButton.getVisibility() == View.GONE) {
                        expandDivider.setVisibility(View.VISIBLE);
                        expandButton.setVisibility(View.VISIBLE);
                        collapseButton.setVisibility(View.GONE);
                        collapseDivider.setVisibility(View.GONE);
                    }

                    // Favorite being hidden means the user expanded to the second page, so
                    // collapse replaces expand; this check runs last and wins if both apply.
                    if (collectButton.getVisibility() == View.GONE) {
                        collapseButton.setVisibility(View.VISIBLE);
                        collapseDivider.setVisibility(View.VISIBLE);
                        expandDivider.setVisibility(View.GONE);
                        expandButton.setVisibility(View.GONE);
                    }

                    newWidth -= UiUtils.dp2px(itemSpacing) / 2;
                }
            }
            Logger.log(" + width + ===screen width===" + UiUtils.getScreenShortSide(), "ListItemFloatMenu.java", "calLocalRect", 400);

            return new Rect(0, 0, newWidth, heightOfFavorite + (UiUtils.dp2px(verticalPadding) + UiUtils.dp2px(arrowMargin)));
        }
    }

    /**
     * Does not call requestLayout, so the new margin takes effect on the next layout pass.
     */
    public void setArrowLeftMargin(int px) {
        arrowLeftMargin = px;
    }

    /**
     * Like setArrowLeftMargin, this only stores the flag; the next onLayout picks the matching
     * layout method.
     */
    public void setArrowUpOrDown(boolean arrowUpOrDown) {
        this.arrowUpOrDown = arrowUpOrDown;
    }

    /**
     * Wraps the popup in a new WeakReference on each call; the menu never dismisses it unless an
     * action runs.
     */
    public void setPopW(FloatPopup popW) {
        this.popWindow = new WeakReference<>(popW);
    }

    /**
     * An index of -1 or a missing entity leaves the previous binding and visibility untouched.
     * shrinkable is not reset here, so a page toggle made for an earlier entity still disables
     * automatic shrinking.
     */
    public void setType(int position, boolean stick, boolean secondaryMode) {
        if (-1 == position) {
            return;
        }

        TranslateEntity entity = MainActivityUIMgr.getInstance().getEntity(position);
        if (entity != null) {
            entityIndex = position;
            this.secondaryMode = secondaryMode;
            // Poster and weak-network entries get only the delete button, matching the delete-only
            // width in calcLocalRect.
            if (entity.getCacheKey().equals("sentenceCreatedPosterEntityType") || entity.getCacheKey().equals("weakNetTextEntityType")
                || entity.getCacheKey().equals("weakNetAudioEntityType")) {
                expandButton.setVisibility(GONE);
                collapseButton.setVisibility(GONE);
                editButton.setVisibility(GONE);
                fullScreenButton.setVisibility(GONE);
                collectButton.setVisibility(GONE);
                shareButton.setVisibility(GONE);
                copyButton.setVisibility(GONE);
                deleteButton.setVisibility(VISIBLE);

            } else {
                // Dictionary entries hide edit and full screen and have no expand/collapse; the
                // share button's click handler is pointed at shareEntity.
                if (entity instanceof DictResult) {
                    editButton.setVisibility(GONE);
                    fullScreenButton.setVisibility(GONE);
                    shareButton.setBtnIcon(R.drawable.xiaoyv_icon_cat);
                    shareButton.setTitleText(R.string.lang_translator_share);

                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareEntity();
                        }
                    });

                    collapseButton.setVisibility(GONE);
                    expandButton.setVisibility(GONE);
                    shareButton.setVisibility(GONE);
                } else {

                    // Other entries show edit and full screen, and the share button is hidden in
                    // both language branches below.
                    editButton.setVisibility(VISIBLE);
                    fullScreenButton.setVisibility(VISIBLE);
                    shareButton.setVisibility(GONE);

                    if (RequestData.isValidMode(entity.getSourceLang()) && RequestData.isValidMode(entity.getTargetLang())) {
                        shareButton.setVisibility(GONE);

                        shareButton.setBtnIcon(R.drawable.xiaoyv_icon_babat);
                        shareButton.setTitleText(R.string.converse_poster);

                        shareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onPosterClick();
                            }
                        });
                    } else {
                        shareButton.setVisibility(GONE);
                        collapseButton.setVisibility(GONE);
                        expandButton.setVisibility(GONE);
                    }
                }

                // The favorite icon reflects whether the entity is already in the current
                // favorites realm; toggleFavorite switches between the same two drawables.
                if (RealmUtil.isExistInFav(RealmUtil.getCurrentFavRealm(), entity)) {
                    collectButton.setBtnIcon(R.drawable.xiaoyv_icon_cbatr);
                } else {
                    collectButton.setBtnIcon(R.drawable.xiaoyv_icon_cbat);
                }
                // After a successful setType, every branch leaves the share button GONE.
                shareButton.setVisibility(GONE);
            }
        }
    }
    /**
     * Checks membership in the current favorites realm, then either removes the entity or adds it
     * (also to the cloud), updating the icon and showing a toast. Removal reports action 1 and
     * addition reports action 0; only addition sends the editor reset. Unlike most actions, the
     * popup stays open.
     */
    private void toggleFavorite() {
        if (-1 == entityIndex) {
            return;
        }

        TranslateEntity entity = MainActivityUIMgr.getInstance().getEntity(entityIndex);
        if (null != entity) {
            Map<String, String> atts = new HashMap<>();
            atts.put(com.qb.qtranslator.qutil.EventReporter.paramUiFrom, String.valueOf(1)); // 结果区域

            if (RealmUtil.isExistInFav(RealmUtil.getCurrentFavRealm(), entity)) {
                // collect_status is 1 for a removal and 0 for an addition.
                atts.put("collect_status", String.valueOf(1)); // 取消

                RealmUtil.removeEntityFromFavByIdentify(RealmUtil.getCurrentFavRealm(),entity);
                collectButton.setBtnIcon(R.drawable.xiaoyv_icon_cbat);
                reportAction(1);
                ToastUtils.getInstance().showToastRes(R.string.collect_favorite_remove_toast);
            } else {
                atts.put("collect_status", String.valueOf(0)); // 添加

                RealmUtil.addEntityToFavAndCloud(RealmUtil.getCurrentFavRealm(), entity);
                collectButton.setBtnIcon(R.drawable.xiaoyv_icon_cbatr);
                ToastUtils.getInstance().showToastRes(R.string.collect_favorite_add_toast);

                EditorMessageSender.getInstance().sendReset();
                reportAction(0);
            }

            BeaconUtil.report2("e#main#collect#click", atts);
        }
    }

    /**
     * A dictionary entry copies its short text; any other entity copies its second target text.
     * The entity is then reported as action 3 and the popup is dismissed.
     */
    private void copyEntity() {
        if (-1 == entityIndex) {
            return;
        }

        TranslateEntity entity = MainActivityUIMgr.getInstance().getEntity(entityIndex);
        if (entity != null) {
            String copyText = "";
            if (entity instanceof DictResult ) {
                copyText = ((DictResult)entity).getShortText();
            } else if (entity instanceof TranslateEntity) {
                copyText = entity.getTargetText2();
            }
            UiUtils.copyToClipboard(copyText);
            ToastUtils.getInstance().showToastRes(R.string.copy_ok);

            reportAction(3);

            if (null != popWindow && null != popWindow.get()) {
                popWindow.get().dismiss();
            }
        }
    }

    private void deleteEntity() {
        if (-1 == entityIndex) {
            return;
        }

        TranslateEntity entity = MainActivityUIMgr.getInstance().getEntity(entityIndex);
        if (entity != null) {
            // Reported before removal because reportAction looks the entity up again by
            // entityIndex, and after removeEntity that index no longer refers to it.
            reportAction(4);
            MainActivityUIMgr.getInstance().removeEntity(entityIndex);

            if (null != popWindow && null != popWindow.get()) {
                popWindow.get().dismiss();
            }
        }
    }

    private void fullScreenEntity() {
        if (-1 == entityIndex) {
            return;
        }

        TranslateEntity entity = MainActivityUIMgr.getInstance().getEntity(entityIndex);
        if (entity != null) {
        } else {
            return;
        }

        entity = MainActivityUIMgr.getInstance().getEntity(entityIndex);
        // Needs a non-empty source extra; the recite is stopped before the full-screen text opens
        // over the main activity.
        if (entity != null && !entity.getSourceExtra().isEmpty()) {
            TtsReciteManager.getInstance().stopRecite();

            MainActivityUIMgr.getInstance().openFullScreenText(ActivityStack.getInstance().getActivity(ActivityStack.KEY_MAIN), entity.getSourceExtra());

            reportAction(5);

            if (null != popWindow && null != popWindow.get()) {
                popWindow.get().dismiss();
            }
        }
    }

    /**
     * Opens the share dialog on the main activity, using the source text as the title and the
     * short or target text in the url field. It reports action 7 and sends a separate float-menu
     * click event with ui_from 1 and item type 3, and it leaves the popup open.
     */
    private void shareEntity() {
        if (-1 == entityIndex) {
            return;
        }

        TranslateEntity entity = MainActivityUIMgr.getInstance().getEntity(entityIndex);
        if (null == entity) {
            return;
        }

        // Resets the share page info before the dialog opens.
        ShareStats.setPageInfo(0, "");

        String title = entity.getSourceText2();
        ShareData shareData = new ShareData();
        shareData.extra = entity;
        shareData.title = title;

        if (entity instanceof DictResult) {
            shareData.url = ((DictResult)entity).getShortText();
        } else {
            shareData.url = entity.getTargetText2();
        }
        shareData.type = ShareStats.TYPE_ONE;

        LogicFunctionUtil.showShareDialog(ActivityStack.getInstance().getActivity(ActivityStack.KEY_MAIN), shareData);

        reportAction(7);

        Map<String, String> atts = new HashMap<>();
        atts.put(com.qb.qtranslator.qutil.EventReporter.paramUiFrom, String.valueOf(1)); // 结果区域
        atts.put(com.qb.qtranslator.qutil.EventReporter.paramItemType, String.valueOf(3)); // 分享
        com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent(com.qb.qtranslator.qutil.EventReporter.mainFloatMenuItemClick, atts);
    }

    private void editEntity() {
        if (-1 == entityIndex) {
            return;
        }

        TranslateEntity entity = MainActivityUIMgr.getInstance().getEntity(entityIndex);
        // Editing is never offered for dictionary entries; the recite is stopped and its listener
        // cleared before the edit dialog opens with the entity's source extra, languages and
        // source text.
        if (entity != null && !(entity instanceof DictResult)) {
            TtsReciteManager.getInstance().stopRecite();
            TtsReciteManager.getInstance().setListener(null);

            MainActivityUIMgr.getInstance().showEditEntityDialog(entity.getSourceExtra(),
                    entity.getSourceLang(), entity.getTargetLang(), entity.getSourceText2());
            reportAction(6);
            if (null != popWindow && null != popWindow.get()) {
                popWindow.get().dismiss();
            }
        }
    }

    private void onPosterClick() {

    }

    /**
     * Maps the entity to a bubble type and reports (sourceExtra, bubbleType, action, 0). The
     * action codes used in this class are 0 add favorite, 1 remove favorite, 3 copy, 4 delete, 5
     * full screen, 6 edit and 7 share; expand and collapse send 10 and 11 directly. This method
     * does not check for -1 itself; its callers do.
     */
    private void reportAction(int action) {
        TranslateEntity entity = MainActivityUIMgr.getInstance().getEntity(entityIndex);
        if (null == entity) {
            return;
        }

        entity.getCacheKey();
        int bubbleType = -1;
        // The DictResult test comes first, so a dictionary result reports 2 whatever its cache
        // key. An empty key counts as a sentence (1), and any unmatched key reports -1.
        if (entity.getCacheKey().equals("dictEntityType") || entity instanceof DictResult) {
            bubbleType = 2;
        } else if (entity.getCacheKey().equals("sentenceEntityType") || entity.getCacheKey().isEmpty()) {
            bubbleType = 1;
        } else if (entity.getCacheKey().equals("siEntityType")) {
            bubbleType = 3;
        } else if (entity.getCacheKey().equals("clEntityType")) {
            bubbleType = 0;
        } else if (entity.getCacheKey().equals("sentenceCreatedPosterEntityType")) {
            bubbleType = 4;
        } else if (entity.getCacheKey().equals("weakNetTextEntityType")) {
            bubbleType = 6;
        } else if (entity.getCacheKey().equals("weakNetAudioEntityType")) {
            bubbleType = 5;
        }

        EventReporter.reportBubbleItem(entity.getSourceExtra(), bubbleType,
                action, 0);
    }
}
