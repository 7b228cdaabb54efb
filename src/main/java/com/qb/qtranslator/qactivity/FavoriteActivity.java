/*
 * Shows the user's saved translations either as a scrolling list, with an edit mode for bulk copy
 * and delete, or as a swipeable card stack for reciting and speaking practice, and keeps that
 * choice in the "fav_card" preferences under "CardMode". LoadFavoritesTask reads the favorites
 * store on a worker thread, then on the UI thread refills loadedItems and entityMap and calls
 * onLoadDone, which rebuilds listItems (new FavItem copies, in reverse of load order) and
 * cardItems from them. Item menus, selection changes, row refreshes, reloads and list-to-card taps
 * arrive as messages on uiHandler, which initViews hands to FavActivitySender. Entries are looked
 * up by their getSourceExtra key through findEntity. Playback goes through TtsReciteManager with a
 * SpeechCallback whose start event drives animateText's character highlighting, and the
 * speechAnimating flag is shared by all of these paths.
 */
package com.qb.qtranslator.qactivity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.recitewords.adapter.WordCardAdapter;
import com.qb.qtranslator.business.recitewords.speak.SpeakWordActivity;
import com.qb.qtranslator.common.widget.swipecard.CardLayoutManager;
import com.qb.qtranslator.component.db.CloudFavResultCallback;
import com.qb.qtranslator.component.db.FavDBUtil;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.qpopwindow.FavFloatMenuPopW;
import com.qb.qtranslator.qpopwindow.FavFloatMenuPopWArrowUp;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.qutil.IdUtils;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.PermissionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qutil.UserIdUtil;
import com.qb.qtranslator.qview.MaskCoatedView;
import com.qb.qtranslator.qview.qfavui.FavListItemDictionary;
import com.qb.qtranslator.qview.qfavui.FavListItemSentence;

import app.ui2.LoginActivity;
import view.callback.ViewClickListener;
import translate2.CounterHolder;
import translate2.MainLogicStatusManager;
import db.DaoFactory;
import dialogs.CenterDialog;
import app.config.DictResult;
import app.config.PicDictChapterEntity;
import app.config.TranslateEntity;
import app.favorite.FavListViewAdapter;
import app.favorite.HitRegion;
import io.realm.Realm;
import logging.Logger;
import app.message.EditorMessageSender;
import app.message.FavActivitySender;
import stack.ActivityStack;
import permission.PermissionDeniedHelper;
import app.state.ShareData;
import app.state.ShareStats;
import app.state.TencentShareListener;
import app.stats.ReportKeys;
import app.swipe.CardSwipeCallback;
import app.swipe.CardSwipeListener;
import tts.ReciteRateUtils;
import tts.TtsReciteManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import drabevia.QB.AppDictEntry;
import drabevia.QB.AppUserLoginRsp;

public class FavoriteActivity extends LoginActivity implements ViewClickListener, CardSwipeListener, View.OnClickListener {

    /**
     * Static and not final, it keeps the int default of 0, so it differs from MODE_EDIT (1);
     * currentMode starts with it, which makes the setMode(MODE_NORMAL) call in initViews return at
     * its first check.
     */
    public static int MODE_NORMAL;
    public static int MODE_EDIT = 1;
    private TextView wordTextView;
    private TextView translationTextView;
    private RecyclerView cardRecyclerView;
    private ImageButton modeToggleButton;
    private ImageButton refreshButton;
    private LinearLayout playArea, practiceArea;
    private RelativeLayout cardContainer;
    private WordCardAdapter cardAdapter;
    private CardSwipeCallback swipeCallback;
    private LayoutAnimationController listAnimation;
    private SharedPreferences prefs;
    private int highlightIndex;
    private ValueAnimator speechAnimator;
    private String currentWord;
    private int currentMode = MODE_NORMAL;
    /**
     * Rows backing the list adapter, in display order; each item's position is its index here.
     * onLoadDone builds them as new FavItem objects, while reorderCards and the delete-card path
     * copy references from this list into cardItems, so both lists can hold the same objects.
     */
    private List<FavItem> listItems = new ArrayList<FavItem>();
    /**
     * Every entry from the last load, in store order, plus a generated welcome entry when the
     * store is empty. findEntity searches only this list, so an entry removed here is no longer
     * found by any menu, copy, share or playback action.
     */
    private List<FavItem> loadedItems = new ArrayList<FavItem>();
    private FavListViewAdapter favAdapter = null;
    private ListView listView = null;
    private TextView cancelView = null;
    private TextView titleView = null;
    private ImageButton backButton = null;

    private View bottomBar = null;
    private boolean allSelected = false;
    private ImageView copyButton = null;
    private ImageView deleteButton = null;
    private ImageView emptyView = null;

    /**
     * Key of the entry whose floating menu was opened last; showItemMenu sets it and handleStatus
     * applies the chosen menu action to it.
     */
    private String selectedKey = "";
    /**
     * Entities keyed by buildLegacySignature, replaced on each load and pruned by
     * removeLoadedItem; lookups in this class go through loadedItems instead.
     */
    private Hashtable<String, TranslateEntity> entityMap = new Hashtable<>();

    /**
     * Card stack order, where index 0 is the top card that play, practice and the delete button
     * act on. initViews gives this same list instance to WordCardAdapter and CardSwipeCallback, so
     * it is cleared and refilled in place and then pushed to both with setItems and updateWords.
     */
    private ArrayList<FavItem> cardItems = new ArrayList<>();

    /**
     * True while a card is being dragged. The card area touch listener ignores the play and
     * practice areas while it is set.
     */
    private boolean swiping = false;
    /**
     * Set by SpeechProgressRunnable when playback starts and cleared when the highlight animation
     * ends or is cancelled; while it is set, a press on play stops playback instead of starting
     * it.
     */
    boolean speechAnimating = false;
    private boolean isCardMode = true;
    /**
     * Cleared by startSpeakPractice before it opens the speaking screen and set again in onResume,
     * so one practice screen is opened per visit to this page.
     */
    private boolean canStartSpeech = true;
    /**
     * Time of the last accepted practice start or list-to-card tap; both paths ignore a call
     * within 300 ms of it.
     */
    private long lastSpeechTime = 0;

    /**
     * Time of the last accepted press on the play area, used for its 500 ms debounce.
     */
    private long lastGestureTime = 0;
    /**
     * List row to scroll back to when the list is shown again; set from the top card's row, the
     * swiped card's row or the row tapped in the list.
     */
    private int scrollPosition = 0;


    private Map<String, String> clickParams = new HashMap<String, String>();

    private RotateAnimation rotateAnimation = null;
    /**
     * Guards startRefreshAnimation against restarting the spin while one is already running.
     */
    private boolean refreshing = false;

    /**
     * Runs on the main thread. Messages 201 to 206 carry their data either in obj (a HitRegion for
     * 201, an entry key for 202) or in arg1 (a menu index for 203, a list position for 204 and
     * 206); 205 carries nothing and starts a reload. Any other code goes to the default handler.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (201 == what) {
                showItemMenu((HitRegion)msg.obj);
            }
            else if (202 == what) {
                refreshSelectState((String)msg.obj);
            }
            else if (203 == what) {
                handleStatus(msg.arg1);
            }
            else if (204 == what) {
                refreshItem(msg.arg1);
            }
            else if (205 == what) {
                startLoadFavorites();
            }
            else if (206 == what) {
                onCardSelected(msg.arg1);
            }
            else {
                super.handleMessage(msg);
            }
        }
    };

    CenterDialog centerDialog = null;

    /**
     * Maps a floating-menu index to an action on selectedKey: 0 share, 1 copy, 2 delete, 3 full
     * screen, 4 edit mode. Indexes 0 to 3 also report an analytics event; any other index does
     * nothing.
     */
    private void handleStatus(int menuIndex) {
        int pos = menuIndex;
        switch (pos) {
            case 0:
                shareEntry(selectedKey);
                EventReporter.getInstance().trackSimpleEvent(EventReporter.favClickMenuShare);
                break;
            case 1:
                copyEntry(selectedKey);
                EventReporter.getInstance().trackSimpleEvent(EventReporter.favClickMenuCopy);
                break;
            case 2:
                deleteEntry(selectedKey);
                EventReporter.getInstance().trackSimpleEvent(EventReporter.favClickMenuDelete);
                break;
            case 3:
                openEntry(selectedKey);
                EventReporter.getInstance().trackSimpleEvent(EventReporter.favClickMenuFullscreen);
                break;
            case 4:
                setMode(MODE_EDIT);
                // Entering edit from the menu shows the cancel text in the top right and hides the
                // card/list toggle in its place.
                cancelView.setVisibility(View.VISIBLE);
                cancelView.setText(R.string.cancel);
                modeToggleButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Updates the select-all label and the copy and delete buttons from the selection flags in
     * listItems. The key only gates the call: null or empty returns without touching any view.
     */
    private void refreshSelectState(String key) {
        if (key == null || key.isEmpty()) {
            return;
        }
        boolean deselectFlag = false;
        boolean selectFlag = true;
        // selectFlag stays true only when every non-null item is selected, which includes an empty
        // list, and deselectFlag turns true when at least one is. Example: three items with one
        // selected give selectFlag false and deselectFlag true, so the label reads select all
        // while copy and delete stay enabled.
        for (int i = 0; i < listItems.size(); i++) {
            FavItem item = listItems.get(i);
            if (item == null) {
                continue;
            }
            if(item.selected){
                deselectFlag = true;
            }
            else {
                selectFlag = false;
            }
        }
        TextView textView31 = (TextView) findViewById(R.id.text_select_all);
        if(selectFlag){
            allSelected = true;
            textView31.setText(R.string.deselect_all);
            copyButton.setImageResource(R.mipmap.copy_able);
            deleteButton.setImageResource(R.mipmap.delete_able);
            copyButton.setClickable(true);
            deleteButton.setClickable(true);
        }
        else {
            allSelected = false;
            textView31.setText(R.string.select_all);
            if(deselectFlag){
                copyButton.setImageResource(R.mipmap.copy_able);
                deleteButton.setImageResource(R.mipmap.delete_able);
                copyButton.setClickable(true);
                deleteButton.setClickable(true);
            }
            else {
                copyButton.setImageResource(R.mipmap.copy_disable);
                deleteButton.setImageResource(R.mipmap.delete_disable);
                copyButton.setClickable(false);
                deleteButton.setClickable(false);
            }
        }
    }

    /**
     * Asks the row at a list position to redraw its background. The ListView only holds views for
     * visible rows, so the child index is the position minus the first visible one: position 7
     * with row 5 first on screen gives child 2. An off-screen or negative position does nothing.
     */
    private void refreshItem(int position) {
        int pos = position;
        if (listView == null || pos < 0) {
            return;
        }
        View theView = listView.getChildAt(pos - listView.getFirstVisiblePosition());
        if (theView == null) {
            return;
        }
        // A row holds either a sentence view or a dictionary view; the dictionary view is tried
        // only when no sentence view is found.
        if ((theView.findViewById(R.id.fav_item_sentence) == null || !(theView.findViewById(R.id.fav_item_sentence) instanceof FavListItemSentence))) {
            if ((theView.findViewById(R.id.fav_item_dict) != null && theView.findViewById(R.id.fav_item_dict) instanceof FavListItemDictionary)) {
                FavListItemDictionary item = (FavListItemDictionary) theView.findViewById(R.id.fav_item_dict);
                if (item != null) {
                    item.refreshBackground();
                }
            }
            return;
        }
        FavListItemSentence item = (FavListItemSentence) theView.findViewById(R.id.fav_item_sentence);
        if (item != null) {
            item.refreshBackground();
        }
    }

    /**
     * The store is read off the UI thread; the task posts its results back to the UI thread
     * itself.
     */
    private void startLoadFavorites() {
        Thread thread = new Thread(new LoadFavoritesTask());
        thread.start();
    }

    /**
     * Flips the select-all flag, applies it to every item in listItems and sets the label and
     * buttons the same way refreshSelectState does for all selected or none selected.
     */
    private void toggleSelectAll() {
        allSelected = !allSelected;
        TextView textView = (TextView) findViewById(R.id.text_select_all);
        if(allSelected){
            textView.setText(R.string.deselect_all);
            copyButton.setImageResource(R.mipmap.copy_able);
            deleteButton.setImageResource(R.mipmap.delete_able);
            copyButton.setClickable(true);
            deleteButton.setClickable(true);
        }
        else {
            textView.setText(R.string.select_all);

            copyButton.setImageResource(R.mipmap.copy_disable);
            deleteButton.setImageResource(R.mipmap.delete_disable);
            copyButton.setClickable(false);
            deleteButton.setClickable(false);
        }
        for (int i = 0; i < listItems.size(); i++) {
            listItems.get(i).selected = allSelected;
        }
        // Only rows attached to the ListView are updated here; rows scrolled off screen keep the
        // new state in their FavItem.selected flag.
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            if (listView.getChildAt(i).getVisibility() != View.VISIBLE) {
                continue;
            }
            if (listView.getChildAt(i).findViewById(R.id.fav_item_sentence) != null) {
                FavListItemSentence item = (FavListItemSentence) listView.getChildAt(i).findViewById(R.id.fav_item_sentence);
                item.setSelectStatus(allSelected);
            } else if (listView.getChildAt(i).findViewById(R.id.fav_item_dict) != null) {
                FavListItemDictionary item = (FavListItemDictionary) listView.getChildAt(i).findViewById(R.id.fav_item_dict);
                item.setSelectStatus(allSelected);
            }
        }
    }

    /**
     * Builds share data for one entry: the source text as title and, in the url field, the
     * dictionary description or the target text followed by a newline. An unknown key returns
     * without showing anything.
     */
    private void shareEntry(String entryKey) {
        String key = entryKey;
        TranslateEntity entity = findEntity(key);
        if (entity == null) {
            return;
        }
        String title = "";
        String content = "";
        if (entity instanceof DictResult) {
            DictResult result = (DictResult) entity;
            title = result.getSourceText2();
            content = result.describe() + "\n";
        } else if (entity instanceof TranslateEntity) {
            title = entity.getSourceText2();
            content = entity.getTargetText2() + "\n";
        }
        ShareStats.setPageInfo(10, "");
        ShareData shareData = new ShareData();
        shareData.title = title;
        shareData.url = content;
        shareData.type = ShareStats.TYPE_ONE;
        shareData.extra = entity;
        LogicFunctionUtil.showShareDialog(this, shareData);
        EventReporter.getInstance().trackSimpleEvent(EventReporter.bubbleClickShare);
    }

    /**
     * Handles a press on the play area under the cards. Only ACTION_DOWN starts playback of the
     * top card; any other action restores the normal background.
     */
    private void onPlayTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            EventReporter.getInstance().trackSimpleEvent(EventReporter.favReciteClickListen);
            // A second press within 500 ms of the last accepted one is ignored, and the pressed
            // background is then not set either.
            if (System.currentTimeMillis() - lastGestureTime < 500) {
                return;
            }
            lastGestureTime = System.currentTimeMillis();
            WordCardAdapter.CardViewHolder holder = null;
            if (cardRecyclerView != null && cardRecyclerView.getLayoutManager() != null) {
                // Layout position 0 is the top card; its holder's word and translation views are
                // stored so that the stop and pause paths can later restore their text.
                View view = cardRecyclerView.getLayoutManager().findViewByPosition(0);
                if (cardRecyclerView.getChildViewHolder(view) != null) {
                    holder = (WordCardAdapter.CardViewHolder) cardRecyclerView.getChildViewHolder(view);
                }
            }
            if (holder != null) {
                String key = cardItems.get(0).entry.getSourceExtra();
                translationTextView = holder.translationView;
                wordTextView = holder.wordTextView;
                currentWord = key;
                playWordSpeech(key, wordTextView, translationTextView);
            }
            playArea.setBackgroundResource(R.drawable.play_press);
        } else {
            playArea.setBackgroundResource(R.drawable.play_normal);
        }
    }

    /**
     * Handles a press on the practice area. An entry with neither source nor target language code
     * 1 ignores every event, including the release, so its background is never changed here.
     */
    private void onRecordTouch(MotionEvent event) {
        TranslateEntity entry = cardItems.get(0).entry;
        if (entry.getSourceLang() != 1 && entry.getTargetLang() != 1) {
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            EventReporter.getInstance().trackSimpleEvent(EventReporter.favReciteClickSpeak);
            practiceArea.setBackgroundResource(R.drawable.play_press);
            boolean hasPermission = false;
            // Without microphone permission a request is made with code 100003;
            // onRequestPermissionsResult starts practice once it is granted.
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)  == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
            if (!hasPermission) {
                PermissionUtil.requestPermission(Manifest.permission.RECORD_AUDIO, 100003, this);
                return;
            }
            startSpeakPractice();

        } else {
            practiceArea.setBackgroundResource(R.drawable.play_normal);
        }
    }

    /**
     * Starts or stops reading one entry aloud. If a highlight animation is running, the call acts
     * as stop: it puts the source text back, cancels the animator and playback and returns.
     * Otherwise it writes the text to be read into whichever card view is visible, installs a
     * SpeechCallback and starts playback; the highlighting begins only when the callback reports
     * that playback started.
     */
    private void playWordSpeech(String key, TextView wordView, TextView translationView) {
        if (key == null) {
            return;
        }
        if (key.isEmpty() || wordView == null) {
            return;
        }
        TranslateEntity entity = findEntity(key);
        if (entity == null) {
            return;
        }
        String content = entity.getSourceText2();
        int sourceLang = entity.getSourceLang();
        int targetLang = entity.getTargetLang();
        if (speechAnimating) {
            if (wordView.getVisibility() == View.VISIBLE) {
                wordView.setText(content);
            } else {
                translationView.setText(content);
            }
            cancelAnimator();
            TtsReciteManager.getInstance().stopRecite();
            speechAnimating = false;
            EventReporter.getInstance().trackSimpleEvent(EventReporter.favReciteClickStopPlay);
            return;
        }
        String translation = "";
        // When the word view is visible it shows the entry's first source text for language code 0
        // and its source text otherwise; the translation view uses the target text in the same
        // way.
        if (wordView.getVisibility() == View.VISIBLE) {
            translation = ((DictResult) entity).getFirstSourceText();
            if (sourceLang == 0) {
                wordView.setText(translation);
            } else {
                wordView.setText(content);
            }
        } else {
            translation = entity.getTargetText2();
            if (sourceLang == 0) {
                translationView.setText(translation);
            } else {
                translationView.setText(content);
            }
        }
        // Earlier animation and playback are stopped before the listener is replaced with one
        // bound to this entry and these views.
        cancelAnimator();
        TtsReciteManager.getInstance().stopRecite();
        // The translation view is passed as the primary view and the word view as the secondary
        // one; SpeechProgressRunnable animates the word view whenever it is visible.
        TtsReciteManager.getInstance().setListener(new SpeechCallback(this, translationView, wordView, entity, key));

        app.stats.EventReporter.enabled = false;
        app.stats.EventReporter.cachedIndex = 3;
        app.stats.EventReporter.reportUserOperation(ReportKeys.recitePassiveCommon, app.stats.EventReporter.cachedIndex, 0, "");
        // Language code 0 reads a dictionary entry's first source text, or else the target text,
        // in the target language; other entries read the source text in the source language.
        // Dictionary entries use reciteOcd, the rest reciteWithSpeed at the rate from
        // ReciteRateUtils.
        if (sourceLang == 0) {
            if (entity instanceof DictResult) {
                String sentence = ((DictResult) entity).getFirstSourceText();
                TtsReciteManager.getInstance().reciteOcd(key, targetLang, sentence);
            } else {
                TtsReciteManager.getInstance().reciteWithSpeed(key, targetLang, translation, ReciteRateUtils.getRate());
            }
        } else if (entity instanceof DictResult) {
            TtsReciteManager.getInstance().reciteOcd(key, sourceLang, content);
        } else {
            TtsReciteManager.getInstance().reciteWithSpeed(key, sourceLang, content, ReciteRateUtils.getRate());
        }
    }

    /**
     * Sets each card's position to its index in the stack, and does nothing when either list holds
     * exactly one item. Because cards can be the same FavItem objects as the list rows, the new
     * positions are then also seen through listItems.
     */
    private void refreshIndices() {
        if (listItems == null || listItems.size() == 1) {
            return;
        }
        if (cardItems == null || cardItems.size() == 1) {
            return;
        }
        for (int i = 0; i < cardItems.size(); i++) {
            cardItems.get(i).position = i;
        }
    }

    /**
     * Ends the spin started by startRefreshAnimation and restores the idle icon; it runs from a
     * delayed task 3000 ms after the spin starts.
     */
    private void stopRefreshAnimation() {
        refreshing = false;
        refreshButton.clearAnimation();
        refreshButton.setImageResource(R.drawable.icon_return);
    }

    /**
     * Pending handler messages are dropped first, so no queued menu, selection or reload message
     * runs against the finishing page. RESULT_OK is returned only when an entry was deleted during
     * this visit.
     */
    private void exitPage() {
        uiHandler.removeCallbacksAndMessages(null);
        FileUtil.clearFolder(MaskCoatedView.coatedPicDir);
        ActivityStack.getInstance().beginExit(ActivityStack.FAVORITE_PAGE);
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        finish();
        ActivityStack.getInstance().endExit(ActivityStack.CLOSED_STATE);
    }

    /**
     * Rebuilds the card stack as a rotation of listItems starting at topIndex, keeping each item's
     * position at its list index. Example: five rows and topIndex 2 give the card order 2, 3, 4,
     * 0, 1. An index at or beyond either list's size leaves the cards unchanged.
     */
    private void reorderCards(int topIndex) {
        if (cardRecyclerView == null || cardItems == null || cardItems.size() <= topIndex) {
            return;
        }
        if (listItems == null || listItems.size() <= topIndex) {
            return;
        }
        int size = listItems.size();
        // A snapshot of listItems is iterated; cardItems receives references to the same FavItem
        // objects.
        List<FavItem> items = new ArrayList<FavItem>(listItems);
        cardItems.clear();
        for (int i = topIndex; i < size; i++) {
            FavItem item = items.get(i);
            item.position = i;
            cardItems.add(item);
        }
        for (int i = 0; i < topIndex; i++) {
            FavItem item = items.get(i);
            item.position = i;
            cardItems.add(item);
        }
        swipeCallback.setItems(cardItems);
        cardAdapter.updateWords(cardItems);
    }

    /**
     * Switches between the normal and edit layouts; passing the current mode does nothing. Edit
     * mode shows the bottom bar and gives the list a 48 dp bottom margin so its last row stays
     * above the bar. Normal mode resets the select-all label and buttons, hides the bar, clears
     * every selection and expands every item. Both then pass the mode to each visible row.
     */
    private void setMode(int nextMode) {
        if (nextMode == currentMode) {
            return;
        }
        currentMode = nextMode;
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        if (MODE_EDIT == currentMode) {

            titleView.setText(R.string.fav_edit_title);
            bottomBar.setVisibility(View.VISIBLE);

            cancelView.setText(getString(R.string.cancel));
            bottomBar.setVisibility(View.VISIBLE);
            int height = UiUtils.dp2px(48.0F);
            param.bottomMargin = height;
            listView.setLayoutParams(param);
        } else if (MODE_NORMAL == currentMode) {
            TextView textView3 = (TextView) findViewById(R.id.text_select_all);
            textView3.setText(R.string.select_all);
            copyButton.setImageResource(R.mipmap.copy_disable);
            deleteButton.setImageResource(R.mipmap.delete_disable);
            copyButton.setClickable(false);
            deleteButton.setClickable(false);
            param.bottomMargin = 0;
            listView.setLayoutParams(param);
            titleView.setText(R.string.fav_title);

            bottomBar.setVisibility(View.GONE);
            cancelView.setText(getString(R.string.edit));
            bottomBar.setVisibility(View.GONE);
            allSelected = false;
            // Leaving edit mode also empties the MaskCoatedView picture folder, as exitPage and
            // each load do.
            FileUtil.clearFolder(MaskCoatedView.coatedPicDir);
            for (int i = 0; i < listItems.size(); i++) {
                listItems.get(i).selected = false;
                listItems.get(i).expanded = true;
            }
        }
        int vCount = listView.getChildCount();
        for (int i = 0; i < vCount; i++) {
            if (listView.getChildAt(i).getVisibility() != View.VISIBLE) {
                continue;
            }
            FavListItemSentence item = null;
            FavListItemDictionary item2 = null;
            if (listView.getChildAt(i).findViewById(R.id.fav_item_sentence) != null) {
                item = (FavListItemSentence) listView.getChildAt(i).findViewById(R.id.fav_item_sentence);
                item.applyMode(currentMode);
            } else if (listView.getChildAt(i).findViewById(R.id.fav_item_dict) != null) {
                item2 = (FavListItemDictionary) listView.getChildAt(i).findViewById(R.id.fav_item_dict);
                item2.setMode(currentMode);
            }
        }
        if (MODE_EDIT == currentMode) {
            listView.requestLayout();
        }
    }

    /**
     * Enables or disables the play area together with its label colour, icon opacity and
     * background. The disabled colour is the same purple with alpha 0x4D, about 30 percent,
     * matching the 0.3 icon alpha.
     */
    private void setCopyEnabled(boolean enabled) {
        TextView playLabel = findViewById(R.id.play);
        ImageView speakerIcon = findViewById(R.id.speaker);
        playArea.setEnabled(enabled);
        playLabel.setTextColor(Color.parseColor(enabled ? "#A338FE" : "#4DA338FE"));
        speakerIcon.setAlpha(enabled ? 1.0F : 0.3F);
        playArea.setBackgroundResource(enabled ? R.drawable.play_normal : R.drawable.play_disable);
    }

    /**
     * Spins the refresh button while a cloud sync runs. A call from another thread is re-posted to
     * the UI thread, and a call while already spinning is ignored.
     */
    private void startRefreshAnimation() {
        if (!MainLogicStatusManager.getInstance().isMainThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startRefreshAnimation();
                }
            });
            return;
        }
        if (refreshing) {
            return;
        }
        refreshing = true;
        refreshButton.setImageResource(R.mipmap.loading_icon);
        if (rotateAnimation == null) {
            // One full turn per second around the button's centre, repeated until the animation is
            // cleared.
            rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1000L);
            rotateAnimation.setFillAfter(false);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }
        refreshButton.clearAnimation();
        refreshButton.startAnimation(rotateAnimation);
        // The spin stops after 3000 ms whatever the sync outcome; this Handler is created on the
        // UI thread, so the stop runs there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRefreshAnimation();
            }
        }, 3000);
    }

    /**
     * Stops playback and shuffles the stack; fewer than two cards leave it unchanged. Afterwards
     * the remembered list row and the card positions are updated and the new order is pushed to
     * the swipe callback and adapter.
     */
    private void shuffleCards() {
        TtsReciteManager.getInstance().stopRecite();
        if (cardItems == null || cardItems.size() < 2) {
            return;
        }
        FavItem top = cardItems.get(0);
        Collections.shuffle(cardItems);
        // keep the previous top card from staying on top after shuffling
        if (cardItems.get(0).entry.getSourceExtra().equals(top.entry.getSourceExtra())) {
            // Moving the old top card to the end keeps the rest of the shuffled order. With two
            // cards the result is always the old order reversed: A, B becomes B, A.
            cardItems.remove(0);
            cardItems.add(top);
        }
        updateDefaultPosition();
        refreshIndices();
        swipeCallback.setItems(cardItems);
        cardAdapter.updateWords(cardItems);
    }

    /**
     * Persists list mode and fades the card stack out over 200 ms. The card area is hidden and the
     * list shown with its layout animation only when the fade ends, so the list appears after the
     * cards are gone.
     */
    private void switchToListView() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("CardMode", false);
        editor.apply();
        AnimationSet animSet = new AnimationSet(true);
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        animSet.addAnimation(alphaAnimation);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.setDuration(200L);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cardContainer.setVisibility(View.GONE);
                listView.clearAnimation();
                // The layout animation is installed for this one appearance; its end listener
                // removes it again so later relayouts of the list do not replay it.
                listView.setLayoutAnimation(listAnimation);
                listView.setLayoutAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        listView.setLayoutAnimation(null);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                listView.setVisibility(View.VISIBLE);
                // The animation starts after the next global layout, when the list has children to
                // animate; the listener removes itself so it runs once.
                listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        listView.startLayoutAnimation();
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The list scrolls back to the remembered row only when it has
                                // more than four rows and the position lies inside it; example: 10
                                // rows and scrollPosition 6 select row 6, while 4 rows stay at the
                                // top.
                                if (listItems == null || listItems.size() <= 4 || listItems.size() <= scrollPosition) {
                                    return;
                                }
                                listView.setSelection(scrollPosition);
                            }
                        });
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        cardRecyclerView.clearAnimation();
        cardRecyclerView.startAnimation(animSet);
    }

    /**
     * Persists card mode, fades the list out and fades and scales the card area in, each over 200
     * ms. The list stays visible during its fade and is hidden after it, once it has been scrolled
     * back to row 0.
     */
    private void switchToCardView() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("CardMode", true);
        editor.apply();
        Animation alphaAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_out_anim);
        alphaAnimation.setDuration(200L);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        Animation animation = alphaAnimation;
        listView.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listView.setSelection(0);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        listView.clearAnimation();
        listView.startAnimation(animation);
        cardContainer.setVisibility(View.VISIBLE);
        AnimationSet animSet = new AnimationSet(true);
        Animation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
        animSet.addAnimation(alphaAnimation2);
        Animation scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_in_anim);
        animSet.addAnimation(scaleAnimation);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.setDuration(200L);
        cardContainer.clearAnimation();
        cardContainer.startAnimation(animSet);
    }

    /**
     * Listeners are removed before cancel, so the animator's own cancel listener does not reset
     * the text or speechAnimating; each caller restores the text and clears the flag itself.
     */
    private void cancelAnimator() {
        if (speechAnimator != null) {
            speechAnimator.removeAllUpdateListeners();
            speechAnimator.removeAllListeners();
            speechAnimator.cancel();
        }
    }

    /**
     * Uploads favorites only when the cloud-sync preference is on; otherwise it shows a toast and
     * returns. A failure shows a toast and hands over to FavDBUtil's automatic retry.
     */
    private void syncCloud() {
        if (!SharedPrefsUtil.getInstance().getBoolean("KEY_FAVOR_DICT_SYNC")) {
            ToastUtils.getInstance().showToast("请先打开【隐私设置】中【开启生词本云端同步】功能");
            return;
        }
        startRefreshAnimation();
        FavDBUtil.syncFavDataToCloud(new CloudFavResultCallback() {
            @Override
            public void onSuccess() {
                FavActivitySender.getInstance().notifyRefreshData();
                ToastUtils.getInstance().showToastRes(R.string.fav_sync_cloud_success);
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.getInstance().showToastRes(R.string.cannot_access_cloud_temporarily);
                FavDBUtil.autoSyncFavDataToCloud3Times();
            }
        });
    }

    /**
     * Highlights the shown text from left to right over maxDelay milliseconds to follow playback.
     * It writes the text chosen as in playWordSpeech into textView, spreads maxDelay evenly over
     * its characters and colours one more character each time the animated value passes the next
     * step. A missing entry or view, a non-positive duration or an empty text returns without
     * animating. When the animation ends or is cancelled with its listener still attached, the
     * view gets the entry's source text back and speechAnimating is cleared.
     */
    final void animateText(String key, final TextView textView, int maxDelay) {
        if (key == null) {
            return;
        }
        if (key.isEmpty()) {
            return;
        }
        final TranslateEntity entity = findEntity(key);
        if (entity == null) {
            return;
        }
        if (textView == null || maxDelay <= 0) {
            return;
        }
        String content = entity.getSourceText2();
        int sourceLang = entity.getSourceLang();
        String text = entity instanceof DictResult ? ((DictResult) entity).getFirstSourceText() : entity.getTargetText2();
        if (sourceLang == 0) {
            textView.setText(text);
        } else {
            textView.setText(content);
        }
        final int length = textView.getText().toString().length();
        if (length == 0) {
            return;
        }
        // The animated value runs from 0 to maxDelay over maxDelay ms, so it tracks the elapsed
        // milliseconds.
        speechAnimator = ValueAnimator.ofFloat(0f, maxDelay);
        speechAnimator.setDuration(maxDelay);
        speechAnimator.setInterpolator(new LinearInterpolator());
        cancelAnimator();
        highlightIndex = 0;
        // Example: 1200 ms over a four-character text gives step 300, so characters are coloured
        // once the value reaches 0, 300, 600 and 900. The division truncates; if maxDelay is
        // shorter than the text, step is 0 and one character is coloured per animation frame.
        final int step = maxDelay / length;
        final Spannable spannable = new SpannableString(textView.getText());
        final String finalContent = content;
        // colours the text one character further every step while the speech plays
        speechAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if ((float) animator.getAnimatedValue() >= step * highlightIndex && highlightIndex < length) {
                    highlightIndex++;
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#A338FE"));
                    spannable.setSpan(colorSpan, 0, highlightIndex, 33);
                    textView.setText(spannable);
                }
            }
        });
        speechAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                textView.setText(finalContent);
                speechAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                textView.setText(finalContent);
                speechAnimating = false;
            }
        });
        speechAnimator.start();
    }

    /**
     * Shows the card area or the list according to the stored CardMode preference, which defaults
     * to cards. Both modes hide the edit text, show the toggle with the icon for the current mode
     * and report which view was entered.
     */
    private void applyViewMode() {
        isCardMode = prefs.getBoolean("CardMode", true);
        if (isCardMode) {
            cardContainer.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            cancelView.setText(getString(R.string.edit));
            cancelView.setVisibility(View.GONE);
            modeToggleButton.setVisibility(View.VISIBLE);
            modeToggleButton.setImageResource(R.drawable.recite);
            EventReporter.getInstance().trackSimpleEvent(EventReporter.favEnterShowCard);
            return;
        }
        cardContainer.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        cancelView.setText(getString(R.string.edit));
        cancelView.setVisibility(View.GONE);
        modeToggleButton.setVisibility(View.VISIBLE);
        modeToggleButton.setImageResource(R.drawable.recite_list);
        EventReporter.getInstance().trackSimpleEvent(EventReporter.favEnterShowList);
    }

    /**
     * Run after each change to the card stack so the play area reflects that a card is there to
     * play.
     */
    private void refreshCardsAndList() {
        checkCards();
        enableCopy();
    }

    /**
     * Only enables: an empty stack or an unbound practice area returns without changing the play
     * area.
     */
    private void enableCopy() {
        if (cardItems == null || cardItems.size() == 0) {
            return;
        }
        if (practiceArea == null) {
            return;
        }
        setCopyEnabled(true);
    }

    private void checkCards() {
        if (cardItems == null) {
            return;
        }
        int size = cardItems.size();
    }

    /**
     * Returns true when the text contains a character in any of the ranges below. A high surrogate
     * is combined with the following char into a code point and tested against 0x1D000 to 0x1F77F;
     * other chars are tested against fixed BMP ranges and single values, and a char followed by
     * U+20E3 (combining enclosing keycap) also counts.
     */
    final boolean hasEmoji(String content) {
        String temp = content;
        int len = temp.length();
        for (int i = 0; i < len; i++) {
            char hs = temp.charAt(i);
            if (0xd800 <= hs && hs <= 0xdbff) {
                // high surrogate: combine with the next char into a code point
                if (content.length() > 1) {
                    char ls = content.charAt(i + 1);
                    // Example: 0xD83D followed by 0xDE00 gives 0x3D * 0x400 + 0x200 + 0x10000 =
                    // 0x1F600, which lies inside the range.
                    int uc = ((hs - 0xd800) * 0x400) + (ls - 0xdc00) + 0x10000;
                    if (0x1d000 <= uc && uc <= 0x1f77f) {
                        return true;
                    }
                }
            } else {
                // 0x263B is the one value left out of the 0x2100 to 0x27FF block.
                if (0x2100 <= hs && hs <= 0x27ff && hs != 0x263b) {
                    return true;
                } else if (0x2B05 <= hs && hs <= 0x2b07) {
                    return true;
                } else if (0x2934 <= hs && hs <= 0x2935) {
                    return true;
                } else if (0x3297 <= hs && hs <= 0x3299) {
                    return true;
                } else if (hs == 0xa9 || hs == 0xae || hs == 0x303d || hs == 0x3030
                        || hs == 0x2b55 || hs == 0x2b1c || hs == 0x2b1b
                        || hs == 0x2b50 || hs == 0x231a) {
                    return true;
                }
                // A keycap sequence such as a digit followed by U+20E3 is caught through its
                // second char; the last char has no successor and is not checked this way.
                if (!temp.isEmpty() && i < temp.length() - 1) {
                    char ls = temp.charAt(i + 1);
                    if (ls == 0x20e3) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Prepares the list entry animation used by switchToListView; rows animate in reverse order,
     * each starting a tenth of the animation's duration after the one before.
     */
    private void initAnimations() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.list_layout_anim);
        animation.setInterpolator(new DecelerateInterpolator());
        listAnimation = new LayoutAnimationController(animation);
        listAnimation.setOrder(LayoutAnimationController.ORDER_REVERSE);
        listAnimation.setDelay(0.1f);
    }

    /**
     * Removes the entry with this key from loadedItems (with its entityMap entry), listItems and
     * cardItems, then renumbers the cards and pushes them to the swipe callback and adapter. Each
     * list loses at most its first match. The list adapter is not notified by this method.
     */
    private void removeLoadedItem(String key) {
        if (loadedItems == null) {
            return;
        }
        for (int i = 0; i < loadedItems.size(); i++) {
            if (loadedItems.get(i).entry.getSourceExtra().equals(key)) {
                TranslateEntity entity = loadedItems.get(i).entry;
                String eKey = entity.buildLegacySignature();
                entityMap.remove(eKey);
                loadedItems.remove(i);
                break;
            }
        }
        for (int i = 0; i < listItems.size(); i++) {
            if (listItems.get(i).entry.getSourceExtra().equals(key)) {
                listItems.remove(i);
                break;
            }
        }
        for (int i = 0; i < cardItems.size(); i++) {
            if (cardItems.get(i).entry.getSourceExtra().equals(key)) {
                cardItems.remove(i);
                break;
            }
        }
        refreshIndices();
        swipeCallback.setItems(cardItems);
        cardAdapter.updateWords(cardItems);
    }

    /**
     * Sets scrollPosition to the list position of the row holding the top card's entry, so showing
     * the list again lands on it. Empty lists, an empty key or no matching row leave it unchanged.
     */
    private void updateDefaultPosition() {
        if (cardItems == null || cardItems.size() <= 0 || listItems == null || listItems.size() <= 0) {
            return;
        }
        String key = cardItems.get(0).entry.getSourceExtra();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        for (FavItem item : listItems) {
            if (key.equals(item.entry.getSourceExtra())) {
                scrollPosition = item.position;
                return;
            }
        }
    }

    /**
     * Opens SpeakWordActivity for the top card. A call within 300 ms of the last accepted one,
     * with no cards, or after a practice screen was already opened since onResume returns early; a
     * running highlight is stopped first. The method returns false on every path.
     */
    private boolean startSpeakPractice() {
        if (System.currentTimeMillis() - lastSpeechTime < 300) {
            return false;
        }
        lastSpeechTime = System.currentTimeMillis();
        String content;
        if (cardItems == null || cardItems.size() == 0) {
            return false;
        }
        if (!canStartSpeech) {
            return false;
        }
        if (speechAnimating) {
            if (TextUtils.isEmpty(currentWord)) {
                return false;
            }
            TranslateEntity entry = findEntity(currentWord);
            if (entry == null) {
                return false;
            }
            content = entry.getSourceText2();
            if (wordTextView != null && wordTextView.getVisibility() == View.VISIBLE) {
                wordTextView.setText(content);
            } else if (translationTextView != null && translationTextView.getVisibility() == View.VISIBLE) {
                translationTextView.setText(content);
            }
            cancelAnimator();
            TtsReciteManager.getInstance().stopRecite();
            speechAnimating = false;
        }
        canStartSpeech = false;
        FavItem footer = cardItems.get(0);
        TranslateEntity entry = footer.entry;
        if (entry.getSourceLang() != 1 && entry.getTargetLang() != 1) {
            return false;
        }
        // For language code 0 the practised text is a dictionary entry's first source text or else
        // the target text; otherwise it is the source text. An empty result shows a toast and
        // resets the practice background.
        boolean isWord = entry instanceof DictResult;
        String word = entry.getSourceText2();
        String phonetic = "";
        if (entry.getSourceLang() == 0) {
            if (isWord) {
                word = ((DictResult) footer.entry).getFirstSourceText();
            } else {
                word = entry.getTargetText2();
            }
        }
        if (TextUtils.isEmpty(word)) {
            ToastUtils.getInstance().showToastRes(R.string.no_result_retry);
            practiceArea.setBackgroundResource(R.drawable.play_normal);
            return false;
        }
        if (isWord) {
            DictResult dictResult = (DictResult) footer.entry;
            int entryCount = dictResult.getEntryCount();
            int lang = dictResult.getSourceLang();
            // A phonetic is added only for a dictionary result with exactly one entry and source
            // language code 1. Example: a pronunciation "a, b" becomes "[a]".
            if (entryCount == 1 && lang == 1) {
                ArrayList<AppDictEntry> list = dictResult.getEntries();
                if (list != null && list.get(0) != null) {
                    phonetic = list.get(0).getPronunciation();
                    // only the first pronunciation before a comma is shown
                    if (phonetic.indexOf(44) != -1) {
                        phonetic = phonetic.substring(0, phonetic.indexOf(44));
                    }
                    if (phonetic.length() > 0) {
                        phonetic = "[" + phonetic + "]";
                    }
                }
            }
        }
        // Extras: the word, the bracketed phonetic when there is one, a From value of "2", the
        // entry key as the Uuid and whether the entry is a dictionary word.
        Intent intent = new Intent(this, SpeakWordActivity.class);
        intent.putExtra("SpeakWordActivity_Word", word);
        if (!TextUtils.isEmpty(phonetic)) {
            intent.putExtra("SpeakWordActivity_Phonetics", phonetic);
        }
        intent.putExtra("SpeakWordActivity_From", "2");
        intent.putExtra("SpeakWordActivity_Uuid", entry.getSourceExtra());
        intent.putExtra("SpeakWordActivity_Is_Word", isWord);
        startActivity(intent);
        return false;
    }

    /**
     * Binds views and listeners, builds the list adapter over listItems and the card stack over
     * cardItems, then starts loading. It runs after setContentView, since every view is looked up
     * in that layout.
     */
    private void initViews() {
        listView = findViewById(R.id.list_view);
        favAdapter = new FavListViewAdapter(this, listItems);
        listView.setAdapter(favAdapter);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        backButton = findViewById(R.id.top_back_btn);
        cancelView = findViewById(R.id.top_right_text);
        titleView = findViewById(R.id.top_center_text);
        modeToggleButton = findViewById(R.id.mode_toggle);
        bottomBar = findViewById(R.id.bottom_bar);
        emptyView = findViewById(R.id.empty_view);

        cancelView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        modeToggleButton.setOnClickListener(this);
        findViewById(R.id.select_all_container).setOnClickListener(this);
        copyButton = findViewById(R.id.image_copy);
        copyButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.image_delete);
        deleteButton.setOnClickListener(this);

        FavActivitySender.getInstance().setHandler(uiHandler);

        cardRecyclerView = findViewById(R.id.cardView);
        cardRecyclerView.setItemAnimator(new DefaultItemAnimator());
        cardAdapter = new WordCardAdapter(this, cardItems, this);
        cardRecyclerView.setAdapter(cardAdapter);
        // The swipe callback receives the same cardItems instance as the adapter; later code still
        // calls setItems and updateWords after each change.
        swipeCallback = new CardSwipeCallback<>(cardAdapter, cardItems);
        swipeCallback.setListener(this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(swipeCallback);
        // The layout manager is built with the touch helper, and the helper is attached only after
        // the layout manager is set on the RecyclerView.
        CardLayoutManager cardLayoutManager = new CardLayoutManager(getApplicationContext(), cardRecyclerView, touchHelper);
        cardRecyclerView.setLayoutManager(cardLayoutManager);
        touchHelper.attachToRecyclerView(cardRecyclerView);
        playArea = findViewById(R.id.play_area);
        practiceArea = findViewById(R.id.practice_area);

        cardContainer = findViewById(R.id.card_container);
        // touches on the play and practice buttons under the cards are handled here
        cardContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (swiping) {
                    return false;
                }
                // Raw coordinates are screen coordinates, matching the getLocationOnScreen bounds
                // that isInside compares them with.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                if (isInside(playArea, x, y)) {
                    // The event is copied because the framework recycles the original once
                    // dispatch ends; the copy is handled on a later handler turn and recycled
                    // there. Returning true consumes the touch so the cards do not also receive
                    // it.
                    final MotionEvent playEvent = MotionEvent.obtain(event);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onPlayTouch(playEvent);
                            playEvent.recycle();
                        }
                    });
                    return true;
                } else if (isInside(practiceArea, x, y)) {
                    final MotionEvent recordEvent = MotionEvent.obtain(event);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onRecordTouch(recordEvent);
                            recordEvent.recycle();
                        }
                    });
                    return true;
                }
                return false;
            }
        });
        cancelView.setVisibility(View.GONE);
        modeToggleButton.setVisibility(View.VISIBLE);
        // The icon follows the card view's visibility at this point; applyViewMode sets it again
        // after the first load.
        if (cardRecyclerView.getVisibility() == View.VISIBLE) {
            modeToggleButton.setImageResource(R.drawable.recite);
        } else {
            modeToggleButton.setImageResource(R.drawable.recite_list);
        }
        refreshButton = findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(this);

        // With a network and a signed-in user a cloud sync runs first and a second load follows
        // its success. The load below runs right away in every case, so the page fills from local
        // data without waiting for the sync.
        if (NetworkUtil2.isNetworkAvailable() && UserIdUtil.hasUid()) {
            FavDBUtil.syncFavDataToCloud(new CloudFavResultCallback() {
                @Override
                public void onSuccess() {
                    Logger.log("enter fav activity, do sync cloud success, so to flash list data", "FavoriteActivity.java", "onSuccess", 547);
                    new Thread(new LoadFavoritesTask()).start();
                }

                @Override
                public void onFailure(Exception e) {
                    Logger.log("enter fav activity, do sync cloud fail", "FavoriteActivity.java", "onFailure", 541);
                }

            });
        }
        new Thread(new LoadFavoritesTask()).start();
        if (UserIdUtil.hasUid()) {
            EditorMessageSender.getInstance().postTaskDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 1500L);
        }
        // currentMode already equals MODE_NORMAL here, so setMode returns at its first check; the
        // toggle gets the list icon until applyViewMode replaces it after the first load.
        setMode(MODE_NORMAL);
        cancelView.setVisibility(View.GONE);
        modeToggleButton.setVisibility(View.VISIBLE);
        modeToggleButton.setImageResource(R.drawable.recite_list);
    }

    /**
     * Checks a screen point against the view's on-screen rectangle, edges included. Example: left
     * 100 and measured width 200 accept x from 100 to 300. A null view gives false.
     */
    private boolean isInside(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    /**
     * Toggles edit mode from the top-right text or the back key: from normal mode it enters edit
     * mode, and from edit mode it returns to normal and restores the toggle button with its list
     * icon.
     */
    private void exitEditMode() {
        if (MODE_NORMAL == currentMode) {
            EventReporter.getInstance().trackSimpleEvent(EventReporter.favEnterEdit);
            setMode(MODE_EDIT);
            return;
        }
        setMode(MODE_NORMAL);

        cancelView.setVisibility(View.GONE);
        modeToggleButton.setVisibility(View.VISIBLE);
        modeToggleButton.setImageResource(R.drawable.recite_list);
    }

    /**
     * Copies one entry to the clipboard: the dictionary short text or the target text. An unknown
     * key does nothing.
     */
    private void copyEntry(String entryKey) {
        String key = entryKey;
        TranslateEntity entity = findEntity(key);
        if (entity == null) {
            return;
        }
        String content = "";
        if (entity instanceof DictResult) {
            DictResult result = (DictResult) entity;
            content = content + result.getShortText();
        } else if (entity instanceof TranslateEntity) {
            content = content + entity.getTargetText2();
        }
        UiUtils.copyToClipboard(content);
        ToastUtils.getInstance().showToastRes(R.string.copied);
    }

    /**
     * Set by deletions and read by exitPage to decide whether to return RESULT_OK.
     */
    private boolean dataChanged = false;

    /**
     * Deletes one entry: from the favorites Realm while it is still known, then from the in-memory
     * lists whether or not it was found, and resets its chapter flag. An emptied list switches to
     * the empty view, hides the toggle, moves the refresh button to the edge and returns to normal
     * mode; otherwise the list and cards are refreshed and the refresh button keeps its 48 dp
     * margin beside the toggle.
     */
    private void deleteEntry(String entryKey) {
        final String key = entryKey;
        TranslateEntity entity = findEntity(key);
        if (entity != null) {
            // The Realm removal needs the entity, so it has to run before removeLoadedItem drops
            // the entry from loadedItems.
            RealmUtil.removeEntityFromFavByIdentify(RealmUtil.getCurrentFavRealm(), entity);
        }
        removeLoadedItem(key);
        DaoFactory.getPicChapterMgr().resetChapterFlag(key);
        dataChanged = true;
        if (listItems.size() == 0) {
            listView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            DaoFactory.getPicChapterMgr().resetChapterFlag(key);
            dataChanged = true;
        }
        if (listItems.size() == 0) {
            listView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            modeToggleButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) refreshButton.getLayoutParams();
            layoutParam.rightMargin = 0;
            refreshButton.setLayoutParams(layoutParam);
            setMode(MODE_NORMAL);
        } else {
            favAdapter.notifyDataSetChanged();
            listView.invalidate();
            swipeCallback.setItems(cardItems);
            cardAdapter.updateWords(cardItems);
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) refreshButton.getLayoutParams();
            layoutParam.rightMargin = UiUtils.dp2px(48.0F);
            refreshButton.setLayoutParams(layoutParam);
        }
    }

    /**
     * Copies every selected row, one per line: the short text for dictionary results, "title /
     * subtitle" for picture chapters (only the title when the subtitle is empty), and the target
     * text otherwise. Example: a dictionary row and a chapter with title A and subtitle B give its
     * short text, a newline and "A / B". Nothing is copied when no row is selected.
     */
    private void copySelected() {
        if (listItems == null || listItems.isEmpty()) {
            return;
        }
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < listItems.size(); i++) {
            FavItem item = listItems.get(i);
            if (item.selected) {
                if (content.length() > 0) {
                    content.append("\n");
                }
                TranslateEntity entity = item.entry;
                if (entity instanceof DictResult) {
                    content.append(((DictResult) entity).getShortText());
                } else if (entity instanceof PicDictChapterEntity) {
                    PicDictChapterEntity chapter = (PicDictChapterEntity) entity;
                    String title = chapter.getTitle();
                    String subtitle = chapter.getSubtitle();
                    if (subtitle != null && !subtitle.isEmpty()) {
                        content.append(title);
                        content.append(" / ");
                        content.append(subtitle);
                    } else {
                        content.append(title);
                    }
                } else {
                    if (entity != null) {
                        content.append(listItems.get(i).entry.getTargetText2());
                    }
                }
            }
        }
        if (content.length() == 0) {
            return;
        }
        UiUtils.copyToClipboard(content.toString());
        ToastUtils.getInstance().showToastRes(R.string.copied);
    }

    /**
     * Deletes every selected row from Realm and the in-memory lists, then shows the empty view or
     * refreshes the list, and returns to normal mode only if something was deleted.
     */
    private void deleteSelected() {
        if (listItems == null || listItems.isEmpty()) {
            return;
        }
        boolean flag = false;
        for (int i = 0; i < listItems.size(); i++) {
            if (!listItems.get(i).selected) {
                continue;
            }
            // The Realm removal and chapter reset read the row before removeLoadedItem takes it
            // out of listItems.
            RealmUtil.removeEntityFromFavByIdentify(RealmUtil.getCurrentFavRealm(), listItems.get(i).entry);
            DaoFactory.getPicChapterMgr().resetChapterFlag(listItems.get(i).entry.getSourceExtra());
            removeLoadedItem(listItems.get(i).entry.getSourceExtra());
            // removeLoadedItem removed this row, so the next row has moved into index i and the
            // loop revisits that index. Example: rows A, B, C with A and B selected: A is removed
            // at 0, B moves to 0 and is removed, C stays.
            i--;
            flag = true;
        }
        if (flag) {
            dataChanged = true;
            if (listItems.size() == 0) {
                listView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
                modeToggleButton.setVisibility(View.GONE);

                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) refreshButton.getLayoutParams();
                layoutParam.rightMargin = 0;
                refreshButton.setLayoutParams(layoutParam);


            } else {
                favAdapter.notifyDataSetChanged();
                listView.invalidate();

                cancelView.setVisibility(View.GONE);
                modeToggleButton.setVisibility(View.VISIBLE);
                modeToggleButton.setImageResource(R.drawable.recite_list);
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) refreshButton.getLayoutParams();
                layoutParam.rightMargin = UiUtils.dp2px(48.0F);
                refreshButton.setLayoutParams(layoutParam);

            }
            setMode(MODE_NORMAL);
        }
    }

    /**
     * Shows the entry as full-screen text; an unknown key does nothing.
     */
    private void openEntry(String entryKey) {
        String key = entryKey;
        TranslateEntity entity = findEntity(key);
        if (entity == null) {
            return;
        }
        LogicFunctionUtil.showFullScreenText(this, entity);

    }

    /**
     * Applies a finished load to the views. An empty store first gets a generated welcome entry,
     * so at least one entry follows. The list and cards are rebuilt only when the load differs
     * from the current cards, judged by size and, for a single item, by key; the stored view mode
     * is then applied.
     */
    private void onLoadDone() {
        if (loadedItems == null || loadedItems.isEmpty()) {
            listView.setVisibility(View.INVISIBLE);
            cardContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            ensureWelcomeItem();
        }
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) refreshButton.getLayoutParams();
        layoutParam.rightMargin = UiUtils.dp2px(48.0F);
        refreshButton.setLayoutParams(layoutParam);
        // nothing to rebuild when the loaded data matches the cards already shown
        boolean skip = false;
        if (loadedItems != null && cardItems != null) {
            // Equal sizes other than one count as unchanged; a single item is compared by its key.
            if (loadedItems.size() == cardItems.size()) {
                if (loadedItems.size() == 1) {
                    skip = loadedItems.get(0).entry.getSourceExtra().equals(cardItems.get(0).entry.getSourceExtra());
                } else {
                    skip = true;
                }
            }
        }
        if (skip) {
            return;
        }
        if (listItems != null) {
            listItems.clear();
        }
        if (cardItems != null) {
            cardItems.clear();
        }
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        cardContainer.setVisibility(View.VISIBLE);
        if (loadedItems != null) {
            int size = loadedItems.size();
            // Loaded entries are added in reverse. Example: three loaded entries 0, 1, 2 become
            // rows at positions 0, 1, 2 holding entries 2, 1, 0. The list gets new FavItem copies,
            // while the cards get the loaded FavItem objects themselves with the same positions.
            for (int i = size - 1; i >= 0; i--) {
                FavItem item = new FavItem(loadedItems.get(i).entry);
                int position = size - i - 1;
                item.position = position;
                listItems.add(item);
                loadedItems.get(i).position = position;
                if (cardItems != null) {
                    cardItems.add(loadedItems.get(i));
                }
            }
        }
        favAdapter.notifyDataSetChanged();
        listView.setSelection(0);
        listView.invalidate();
        swipeCallback.setItems(cardItems);
        cardAdapter.updateWords(cardItems);
        if (loadedItems != null) {
            Map<String, String> map = new HashMap<>();
            // Reports the number of loaded entries under the paramSrcLangType key.
            map.put(EventReporter.paramSrcLangType, String.valueOf(loadedItems.size()));
            EventReporter.getInstance().sendEvent(EventReporter.favNum, map);
        }
        refreshCardsAndList();
        applyViewMode();
    }

    /**
     * Handles a row tap from the list (message 206): remembers the row, switches to cards and
     * rotates the stack so the tapped entry is on top. Playback is stopped even when the 300 ms
     * debounce then ignores the tap.
     */
    private void onCardSelected(int position) {
        scrollPosition = position;
        TtsReciteManager.getInstance().stopRecite();
        if (System.currentTimeMillis() - lastSpeechTime < 300) {
            return;
        }
        lastSpeechTime = System.currentTimeMillis();
        refreshItem(position);
        cancelView.setVisibility(View.GONE);
        modeToggleButton.setVisibility(View.VISIBLE);
        modeToggleButton.setImageResource(R.drawable.recite);
        switchToCardView();
        reorderCards(position);
        refreshCardsAndList();
        EventReporter.getInstance().trackSimpleEvent(EventReporter.favListToCard);
    }


    /**
     * Opens the floating menu for a list row and records the row's key for handleStatus. The menu
     * is right-aligned with the row: its x is the row's right edge minus the menu's measured
     * width.
     */
    private void showItemMenu(HitRegion region) {
        if (region == null) {
            return;
        }
        selectedKey = region.label;
        int statusBarHeight = UiUtils.getStatusBarHeight();
        int gap = UiUtils.dp2px(2.0F);
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // Example: a row top at 400 px with a 60 px status bar and a 5 px gap gives 400 - 120 - 5
        // = 275; if the top bar ends below 275 there is no room above, and the arrow-up menu is
        // placed at the row's bottom plus the gap.
        int offsetY = region.bounds.top - statusBarHeight * 2 - gap;
        View topBar = findViewById(R.id.holder);
        Rect topRect = new Rect();
        topBar.getGlobalVisibleRect(topRect);
        // show the menu below the item when there is no room above it
        if (offsetY < topRect.bottom) {
            int belowY = region.bounds.bottom + gap;
            FavFloatMenuPopWArrowUp menu1 = new FavFloatMenuPopWArrowUp(this);
            menu1.setPosition(region.position);
            if (menu1.getContentView() == null) {
                return;
            }
            // Measuring with unspecified specs gives the menu's natural width before it is shown.
            menu1.getContentView().measure(0, 0);
            menu1.showAtLocation(root, Gravity.TOP | Gravity.LEFT, region.bounds.right - menu1.getContentView().getMeasuredWidth(), belowY);
        } else {
            FavFloatMenuPopW menu2 = new FavFloatMenuPopW(this);
            menu2.setPosition(region.position);
            if (menu2.getContentView() == null) {
                return;
            }
            menu2.getContentView().measure(0, 0);
            menu2.showAtLocation(root, Gravity.TOP | Gravity.LEFT, region.bounds.right - menu2.getContentView().getMeasuredWidth(), offsetY);
        }
        TranslateEntity translateEntity = findEntity(selectedKey);
        if (translateEntity != null) {
            Map<String, String> param = new HashMap<>();
            if (translateEntity instanceof DictResult) {
                param.put(EventReporter.paramType, String.valueOf(1));
            } else {
                param.put(EventReporter.paramType, String.valueOf(0));
            }
            EventReporter.getInstance().sendEvent(EventReporter.mainuiHmenuShow, param);
        }
    }

    /**
     * Adds a placeholder entry with a random key when nothing was loaded and returns true; returns
     * false when entries exist. The entry goes into loadedItems only, not into entityMap or the
     * favorites store.
     */
    private boolean ensureWelcomeItem() {
        if (loadedItems != null && !loadedItems.isEmpty()) {
            return false;
        }
        if (loadedItems == null) {
            loadedItems = new ArrayList<>();
        }

        TranslateEntity entity = new TranslateEntity();
        entity.setSourceExtra(IdUtils.randomUuid());
        entity.setSourceLang(0);
        entity.setSourceText("欢迎使用生词本");
        entity.setTargetLang(1);
        entity.setTargetText("Welcome to use vocabulary notebook");
        FavItem item = new FavItem(entity);
        loadedItems.add(item);
        return true;
    }

    /**
     * A sync runs on each successful login; only success triggers the refresh, while a failure is
     * only logged.
     */
    @Override
    public void onLoginSuccess(AppUserLoginRsp rsp) {
        super.onLoginSuccess(rsp);
        Logger.log("parseLoginSuccess, syncFavDataToCloud begin", "FavoriteActivity.java", "appLoginRsp", 2260);
        FavDBUtil.syncFavDataToCloud(new CloudFavResultCallback() {
            @Override
            public void onSuccess() {
                Logger.log("parseLoginSuccess, syncFavDataToCloud success", "FavoriteActivity.java", "onSuccess", 2272);
                FavActivitySender.getInstance().notifyRefreshData();
            }

            @Override
            public void onFailure(Exception e) {
                Logger.log("parseLoginSuccess, syncFavDataToCloud fail", "FavoriteActivity.java", "onFailure", 2266);
            }
        });
    }


    /**
     * One favorite as shown in a row or card. position is its row index in listItems, selected
     * marks it for bulk copy or delete, and expanded is reset to true when edit mode ends.
     */
    public class FavItem {
        public boolean expanded;
        public TranslateEntity entry;
        public boolean selected;
        public int position;

        public FavItem(TranslateEntity newEntry) {
            entry = newEntry;
            selected = false;
            expanded = true;
        }
    }

    /**
     * Linear search of loadedItems by getSourceExtra; the first match wins, and no match or an
     * empty list gives null.
     */
    public TranslateEntity findEntity(String key) {
        if (loadedItems == null || loadedItems.size() == 0) {
            return null;
        }
        for (int i = 0; i < loadedItems.size(); i++) {
            if (loadedItems.get(i).entry.getSourceExtra().equals(key)) {
                return loadedItems.get(i).entry;
            }
        }
        return null;
    }

    public int getMode() {
        return currentMode;
    }

    /**
     * Share results are forwarded to TencentShareListener after the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TencentShareListener.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_btn:
                exitPage();
                break;
            case R.id.mode_toggle:
                // The toggle inverts the stored mode, saves it and reapplies it. Entering cards
                // restarts the stack at row 0; entering the list scrolls to the remembered row
                // after the next layout, with the same more-than-four-rows rule as
                // switchToListView.
                isCardMode = !prefs.getBoolean("CardMode", true);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("CardMode", isCardMode);
                editor.apply();
                applyViewMode();
                if (isCardMode) {
                    reorderCards(0);
                    scrollPosition = 0;
                    clickParams.clear();
                    clickParams.put("show_click", "1");
                } else {
                    clickParams.clear();
                    clickParams.put("show_click", "0");
                    listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (listItems == null || listItems.size() <= 4 || listItems.size() <= scrollPosition) {
                                return;
                            }
                            listView.setSelection(scrollPosition);
                        }
                    });
                }
                EventReporter.getInstance().sendEvent(EventReporter.favSwitchShowMode, clickParams);
                break;
            case R.id.top_right_text:
                exitEditMode();
                break;
            case R.id.select_all_container:
                toggleSelectAll();
                EventReporter.getInstance().trackSimpleEvent(EventReporter.favEditAllSelect);
                break;
            case R.id.image_copy:
                copySelected();
                EventReporter.getInstance().trackSimpleEvent(EventReporter.favEditCopy);
                break;
            case R.id.image_delete:
                deleteSelected();
                EventReporter.getInstance().trackSimpleEvent(EventReporter.favEditDelete);
                break;
            case R.id.refresh_btn:
                // Syncing needs a stored QT_UID; without one a login dialog is shown instead.
                if (TextUtils.isEmpty(SharedPrefsUtil.getInstance().getString2("QT_UID"))) {
                    showLoginAlertDialog();
                    return;
                }
                syncCloud();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CounterHolder.value == 0) {
            CounterHolder.value = 8;
        }
        setContentView(R.layout.activity_favorite_card);
        // The view mode lives in this private preferences file and is read by applyViewMode and
        // the mode toggle after the first load.
        prefs = getSharedPreferences("fav_card", Context.MODE_PRIVATE);
        initViews();
        initAnimations();
        ActivityStack.getInstance().register(ActivityStack.FAVORITE_PAGE, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Back leaves the page in normal mode and leaves edit mode otherwise; either way the key is
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (MODE_NORMAL == currentMode) {
                exitPage();
            } else {
                exitEditMode();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Stops playback when the page goes to the background. A running highlight first gets the
     * plain source text back, since cancelAnimator removes the listener that would otherwise
     * restore it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (speechAnimating && !TextUtils.isEmpty(currentWord) && findEntity(currentWord) != null) {
            String content = findEntity(currentWord).getSourceText2();
            if (wordTextView != null && wordTextView.getVisibility() == View.VISIBLE) {
                wordTextView.setText(content);
            } else if (translationTextView != null) {
                translationTextView.setText(content);
            }
        }
        speechAnimating = false;
        cancelAnimator();
        TtsReciteManager.getInstance().stopRecite();
    }

    /**
     * Code 100003 is the microphone request from onRecordTouch and starts practice when granted,
     * or shows the denial dialog. Codes 124 and 125 show the storage-permission denial dialog when
     * not granted; other codes are ignored. Empty results return early.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length <= 0) {
            return;
        }
        boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!(requestCode == 124 || requestCode == 125)) {
            if (requestCode == 100003) {
                if (granted) {
                    startSpeakPractice();
                } else {
                    PermissionDeniedHelper.showDeniedDialog(this, Manifest.permission.RECORD_AUDIO);
                }
            }
            return;
        }
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            PermissionDeniedHelper.showDeniedDialog(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Allows one new practice screen per return to this page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        canStartSpeech = true;
    }

    /**
     * Fades the dragged card and hides the content of the card below it. Example: deltaX of 2 or
     * -2 gives alpha 1 - 0.4 = 0.6. The card below is the next layout position, wrapping to 0
     * after the last; direction -1 clears swiping, otherwise the flag stays set until onCardSwiped
     * or onStackEmpty.
     */
    @Override
    public void onCardDragged(RecyclerView.ViewHolder holder, float deltaX, float deltaY, int direction) {
        swiping = true;
        holder.itemView.setAlpha(1.0f - Math.abs(deltaX) * 0.2f);
        WordCardAdapter adapter = (WordCardAdapter) cardRecyclerView.getAdapter();
        WordCardAdapter.CardViewHolder nextHolder = null;
        int position = holder.getLayoutPosition() + 1;
        if (position >= adapter.getItemCount()) {
            position = 0;
        }
        View view = cardRecyclerView.getLayoutManager().findViewByPosition(position);
        if (cardRecyclerView.getChildViewHolder(view) != null) {
            nextHolder = (WordCardAdapter.CardViewHolder) cardRecyclerView.getChildViewHolder(view);
        }
        if (direction == -1) {
            swiping = false;
        } else if (nextHolder != null && cardItems.size() > 1) {
            // hide the next card's content while the top card is dragged
            nextHolder.leftIcon.setAlpha(0.0f);
            nextHolder.rightIcon.setAlpha(0.0f);
            nextHolder.wordTextView.setAlpha(0.0f);
            nextHolder.pronunciationView.setAlpha(0.0f);
            nextHolder.detailTextView.setAlpha(0.0f);
            nextHolder.leftIcon.setAlpha(0.0f);
            nextHolder.translationView.setAlpha(0.0f);
        }
    }

    @Override
    public void onStackEmpty() {
        swiping = false;
    }

    /**
     * Ends a swipe: stops playback, resets the swiped card's visible text and alpha, then acts on
     * the direction. Directions 1, 2 and 4 keep the cards and update the remembered row; direction
     * 8 opens the list at the swiped entry's row. Afterwards the next card's content is made
     * visible again.
     */
    @Override
    public void onCardSwiped(RecyclerView.ViewHolder holder, Object item, int direction) {
        swiping = false;
        TtsReciteManager.getInstance().stopRecite();
        WordCardAdapter.CardViewHolder viewHolder = (WordCardAdapter.CardViewHolder) holder;
        if (viewHolder != null) {
            if (viewHolder.wordTextView.getVisibility() == View.VISIBLE) {
                // Setting the current string again drops the highlight spans left by animateText.
                viewHolder.wordTextView.setText(viewHolder.wordTextView.getText().toString());
            } else {
                viewHolder.translationView.setText(viewHolder.translationView.getText().toString());
            }
            cancelAnimator();
        }
        holder.itemView.setAlpha(1.0f);
        if (direction == 1 || direction == 2 || direction == 4) {
            updateDefaultPosition();
            EventReporter.getInstance().trackSimpleEvent(EventReporter.favReciteSwitchLeftRight);
            refreshCardsAndList();
        } else if (direction == 8) {
            // this swipe direction returns to the list at the swiped word
            if (item == null) {
                return;
            }
            if (cardItems == null || cardItems.size() <= 0) {
                return;
            }
            if (listItems == null || listItems.size() <= 0) {
                return;
            }
            String key = ((FavItem) item).entry.getSourceExtra();
            if (TextUtils.isEmpty(key)) {
                return;
            }
            for (FavItem cardItem : listItems) {
                if (key.equals(cardItem.entry.getSourceExtra())) {
                    scrollPosition = cardItem.position;
                    break;
                }
            }
            if (cardItems.size() > 1) {
                refreshIndices();
            }
            switchToListView();
            cancelView.setVisibility(View.GONE);
            modeToggleButton.setImageResource(R.drawable.recite_list);
            modeToggleButton.setVisibility(View.VISIBLE);
            EventReporter.getInstance().trackSimpleEvent(EventReporter.favCardToList);
        }
        // The next card is found as in onCardDragged, at the following layout position wrapping to
        // 0.
        WordCardAdapter adapter = (WordCardAdapter) cardRecyclerView.getAdapter();
        int position = holder.getLayoutPosition() + 1;
        if (position >= adapter.getItemCount()) {
            position = 0;
        }
        View view = cardRecyclerView.getLayoutManager().findViewByPosition(position);
        WordCardAdapter.CardViewHolder holder2 = null;
        if (view != null && cardRecyclerView.getChildViewHolder(view) != null) {
            holder2 = (WordCardAdapter.CardViewHolder) cardRecyclerView.getChildViewHolder(view);
        }
        if (holder2 != null && cardItems.size() > 0) {
            holder2.leftIcon.setAlpha(1.0f);
            holder2.rightIcon.setAlpha(1.0f);
            holder2.wordTextView.setAlpha(1.0f);
            holder2.pronunciationView.setAlpha(1.0f);
            holder2.detailTextView.setAlpha(1.0f);
            holder2.leftIcon.setAlpha(1.0f);
            holder2.translationView.setAlpha(1.0f);
        }
    }
    /**
     * Handles taps on the top card's corner buttons: the left one stops playback and shuffles the
     * stack, the right one deletes the top entry.
     */
    @Override
    public void onItemClick(int position, View view) {
        int viewId = view.getId();
        if (viewId == R.id.card_left) {
            cancelAnimator();
            TtsReciteManager.getInstance().stopRecite();
            speechAnimating = false;
            shuffleCards();
            refreshCardsAndList();
            EventReporter.getInstance().trackSimpleEvent(EventReporter.favReciteClickRandom);
        } else if (viewId == R.id.card_right) {
            if (cardItems == null || cardItems.size() == 0 || listItems == null || listItems.size() == 0) {
                return;
            }
            FavItem height = cardItems.get(0);
            if (height == null) {
                return;
            }
            TranslateEntity entry = height.entry;
            if (entry == null) {
                return;
            }
            String key = entry.getSourceExtra();
            Map<String, String> map = new HashMap<>();
            map.put("card_no", key);
            map.put("material", height.entry.getSourceText2());
            EventReporter.getInstance().sendEvent(EventReporter.transHHomeFavCardDeleteCk, map);
            // The deleted entry's list index is found before deletion; afterwards that index holds
            // the following entry, so the stack is rotated to start there. Example: rows A to E
            // with C deleted leave A, B, D, E and the cards D, E, A, B. Deleting the last row
            // leaves the index past the end, so the cards start from the first row.
            int position0 = 0;
            for (int i = 0; i < listItems.size(); i++) {
                if (key.equals(listItems.get(i).entry.getSourceExtra())) {
                    position0 = i;
                    break;
                }
            }
            deleteEntry(key);
            refreshCardsAndList();
            // An emptied stack hides the card area and the toggle and moves the refresh button to
            // the edge.
            if (cardItems.size() == 0) {
                cardContainer.setVisibility(View.GONE);
                modeToggleButton.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) refreshButton.getLayoutParams();
                layoutParam.rightMargin = 0;
                refreshButton.setLayoutParams(layoutParam);
                return;
            }
            // the card after the deleted one becomes the top card
            int size = listItems.size();
            List<FavItem> items = new ArrayList<FavItem>(listItems);
            cardItems.clear();
            for (int i = position0; i < size; i++) {
                FavItem item = items.get(i);
                item.position = i;
                cardItems.add(item);
            }
            for (int i = 0; i < position0; i++) {
                FavItem item = items.get(i);
                item.position = i;
                cardItems.add(item);
            }
            swipeCallback.setItems(cardItems);
            cardAdapter.updateWords(cardItems);
        }
    }

    /**
     * Runs on a worker thread. It reads the favorites store and reports whether sentences or only
     * dictionary entries exist, then refills loadedItems and entityMap and calls onLoadDone on the
     * UI thread.
     */
    private class LoadFavoritesTask implements Runnable {
        @Override
        public void run() {
            FileUtil.clearFolder(MaskCoatedView.coatedPicDir);
            final List<FavItem> items = new ArrayList<FavItem>();
            final Hashtable<String, TranslateEntity> map = new Hashtable<>();
            Realm realm = RealmUtil.getCurrentFavRealm();
            List<TranslateEntity> entities = RealmUtil.findAllEntityInFav(realm);
            RealmUtil.afterOperateRealmInNoLoopThread(realm);
            boolean hasSentences = false;
            boolean hasDict = false;
            if (entities != null) {
                for (int i = 0; i < entities.size(); i++) {
                    // Entries with the same legacy signature are kept once, the first one winning;
                    // the same map later becomes entityMap.
                    String key = entities.get(i).buildLegacySignature();
                    if (map.get(key) == null) {
                        items.add(new FavItem(entities.get(i)));
                        map.put(key, entities.get(i));
                        if (entities.get(i) instanceof DictResult) {
                            hasDict = true;
                        } else {
                            hasSentences = true;
                        }
                    }
                }
                entities.clear();
            }
            // Reports 0 when any sentence exists and 1 when only dictionary entries exist; an
            // empty store reports nothing.
            if (hasSentences) {
                Map<String, String> params = new HashMap<>();
                params.put(EventReporter.paramFavHasData, String.valueOf(0));
                EventReporter.getInstance().sendEvent(EventReporter.favFirstInHasData, params);
            } else {
                if (hasDict) {
                    Map<String, String> params = new HashMap<>();
                    params.put(EventReporter.paramFavHasData, String.valueOf(1));
                    EventReporter.getInstance().sendEvent(EventReporter.favFirstInHasData, params);
                }
            }
            // loadedItems and entityMap are replaced on the UI thread, the same thread that reads
            // them and updates the views, and onLoadDone then applies the result.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadedItems != null) {
                        loadedItems.clear();
                        loadedItems.addAll(items);
                    }
                    if (entityMap != null) {
                        entityMap.clear();
                        entityMap.putAll(map);
                    }
                    onLoadDone();
                }
            });
        }
    }
}
