/*
 * Shows a generated sentence poster in a list row: a square image decoded from a file path, its
 * caption, and a background image stretched to the row's size. Each constructor inflates the
 * layout and sizes the poster image; setData binds a TranslateEntity through a weak reference and
 * installs the touch listener. A tap opens the share preview for the poster. Holding for 500 ms
 * instead sends the row's rectangle to the editor and sets menuShowing, which suppresses the tap
 * action until setData or resetMenuStatus clears it.
 */
package com.qb.qtranslator.qview.qmainui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.state.ShareStats;

import app.config.TranslateEntity;
import app.message.EditorMessageSender;

import com.qb.qtranslator.R;
import com.qb.qtranslator.component.share.SharePreviewActivity;
import com.qb.qtranslator.qutil.BitmapUtil;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.qutil.UiUtils;

import logging.Logger;

import java.lang.ref.WeakReference;

/**
 * Sentence Created Poster Item
 */
public class ListItemSentenceCreatedPoster extends RelativeLayout {
    private ImageView posterImage;
    private TextView posterText;
    /**
     * openSharePreview does nothing once the entity is gone.
     */
    private WeakReference<TranslateEntity> dataRef;
    private int position;
    /**
     * Set by the long-press task; cleared by setData and resetMenuStatus.
     */
    private boolean menuShowing;
    private Context context;
    private View contentView;
    private ImageView backgroundImage;

    private PosterLongPressTask longPressTask = new PosterLongPressTask();

    /**
     * Posted 500 ms after a single-finger DOWN and removed on any later event other than MOVE.
     */
    private class PosterLongPressTask implements Runnable {

        private int pressX;
        private int pressY;

        public void setPressPoint(float x, float y) {
            pressX = (int) x;
            pressY = (int) y;
        }

        @Override
        public void run() {
            Logger.log("on long press to do something",
                    "ListItemSentenceCreatedPoster.java", "run", 191);
            switchHMenuStatus();
        }
    }

    /**
     * All three constructors do the same work: inflate, initViews, then reset the binding state.
     */
    public ListItemSentenceCreatedPoster(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.list_item_sentence_created_poster, this);
        initViews();
        dataRef = null;
        position = -1;
        menuShowing = false;
    }

    public ListItemSentenceCreatedPoster(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.list_item_sentence_created_poster, this);
        initViews();
        dataRef = null;
        position = -1;
        menuShowing = false;
    }

    public ListItemSentenceCreatedPoster(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflate(context, R.layout.list_item_sentence_created_poster, this);
        initViews();
        dataRef = null;
        position = -1;
        menuShowing = false;
    }

    private void initViews() {
        this.contentView = findViewById(R.id.sentence_created_poster_content);
        this.posterImage = (ImageView) findViewById(R.id.list_item_poster_iv);
        this.posterText = (TextView) findViewById(R.id.list_item_poster_text_tv);
        this.backgroundImage = (ImageView) findViewById(R.id.list_item_poster_background_iv);
        // The poster image becomes a square with a side of 40% of the screen's short side; e.g.
        // 1080 px gives 432 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                this.posterImage.getLayoutParams();
        layoutParams.width = layoutParams.height =
                (int)(UiUtils.getScreenShortSide() * 0.40);
        this.posterImage.setLayoutParams(layoutParams);
    }

    /**
     * The entity's source text is the poster's file path, sent as the "source" extra together with
     * the poster flag.
     */
    private void openSharePreview() {
        if (dataRef == null || dataRef.get() == null) {
            return;
        }

        ShareStats.setPageInfo(4, "");
        Intent intent = new Intent(getContext(), SharePreviewActivity.class);
        intent.putExtra("source", dataRef.get().getSourceText2());
        intent.putExtra(SharePreviewActivity.SHOW_AS_POSTER_KEY, true);
        getContext().startActivity(intent);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    private void startLongPressTimer(float x, float y) {
        this.longPressTask.setPressPoint(x, y);
        this.postDelayed(this.longPressTask, 500);
    }

    private void switchHMenuStatus() {
        Logger.log("switchHMenuStatus", "ListItemSentenceCreatedPoster.java", "switchHMenuStatus", 244);

        menuShowing = true;

        Rect rect = new Rect();
        super.getGlobalVisibleRect(rect);
        // Sends the list position, the visible rectangle and the entity id, then a long-press
        // report with type 4.
        EditorMessageSender.getInstance().sendItemRect(position, rect, dataRef.get().getEntityId());
        app.stats.EventReporter.reportBubbleLongPress(dataRef.get().getEntityId(), 4);
    }

    public void resetMenuStatus() {
        menuShowing = false;
    }

    public void setData(TranslateEntity item, int position) {
        // Only entities whose cache key is exactly "sentenceCreatedPosterEntityType" are bound;
        // any other entity leaves the row unchanged.
        if (item == null || !item.getCacheKey().equals("sentenceCreatedPosterEntityType"))
            return;

        this.position = position;
        this.menuShowing = false;

        if (dataRef != null && dataRef.get() != null) {
            dataRef.clear();
        }
        dataRef = new WeakReference<TranslateEntity>(item);

        String posterPath = item.getSourceText2();
        String posterText = item.getTargetText2();

        // A missing file keeps the image already shown; a decode failure is logged and skipped.
        if (FileUtil.isPathExist(posterPath)) {
            try {
                Bitmap bitmap = BitmapUtil.decodeFileNoScale(posterPath);
                this.posterImage.setImageBitmap(bitmap);
            } catch (Exception e) {
                Logger.log(e.toString(), "ListItemSentenceCreatedPoster.java", "setData", 137);
            }
        }

        this.posterText.setText(posterText);
        item.getSourceLang();

        // After 300 ms the row has been laid out, so the background image can take its full width
        // and height with no margins.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                int w = getWidth();
                int h = getHeight();

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        backgroundImage.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.width = w;
                layoutParams.height = h;
                backgroundImage.setLayoutParams(layoutParams);
            }

        }, 300);

        this.setEventListener();

        String entityTag = "mainListItemTagEx" + item.getEntityId();
        this.setTag(entityTag);
    }

    public void setEventListener() {

        // Returns true, so this listener consumes every event and both tap and long press are
        // handled here. Any event other than MOVE cancels a pending long press.
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                Logger.log("on touch the event is " + action, "ListItemSentenceCreatedPoster.java", "onTouch", 209);

                if (longPressTask != null && action != MotionEvent.ACTION_MOVE) {
                    removeCallbacks(longPressTask);
                }

                if (action == MotionEvent.ACTION_DOWN) {
                    if (event.getPointerCount() == 1) {
                        startLongPressTimer(event.getX(), event.getY());
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    // An UP that follows a completed long press does not open the preview.
                    if (!menuShowing) {
                        openSharePreview();

                        Logger.log("do onItemClick", "ListItemSentenceCreatedPoster.java", "onTouch", 225);
                    }
                    else
                    {
                        Logger.log("mShowPopW is true, no not do onItemClick", "ListItemSentenceCreatedPoster.java", "onTouch", 228);
                    }
                }
                return true;
            }
        });
    }
}
