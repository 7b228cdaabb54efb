/*
 * Shows a screen of common expressions grouped under tags, loaded from a JSON "props" intent
 * extra. onCreate builds the popup menu and views, creates the audio player and handler, starts
 * the loading animation and parses the props on a background thread. The loader callback stores
 * the groups and, on the UI thread, shows the first group and stops the loading animation. Tapping
 * a tag rebuilds the flat listItems list, which CommonDictAdapter shares by reference, as header
 * strings followed by their expressions. Row buttons play audio or TTS, open a dictionary page or
 * show a copy/speak/full-screen/favorite popup, all acting on currentItem built from the tapped
 * row, with each action reported through EventReporter.
 */
package com.qb.qtranslator.business.profile.commondict;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import app.config.RequestData;
import app.config.TranslateEntity;
import app.expression.ExpressionCategory;
import app.expression.ExpressionGroups;
import app.expression.ItemActionListener;
import audio.playback.AudioPlayer;
import audio.playback.PlayerListener;
import popupmenu.PopupMenuItem;
import popupmenu.PopupMenuItemListener;
import popupmenu.PopupMenuWindow;
import tts.TtsReciteManager;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.recitewords.speak.SpeakWordActivity;
import com.qb.qtranslator.common.widget.popupmenu.QTPopupMenuItem;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.qactivity.AppDictionaryDetailsActivity;
import com.qb.qtranslator.qactivity.FullScreenTextActivity;
import com.qb.qtranslator.qmodel.UsefulExpressionsItem;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.PermissionUtil;
import com.qb.qtranslator.qutil.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own listener for the back button, tag clicks, adapter row actions, popup menu clicks
 * and audio player events, so the callbacks below read and update the same fields.
 */
public class CommonDictActivity extends AppCompatActivity implements View.OnClickListener, TagView.OnTagClickListener, ItemActionListener, PopupMenuItemListener, PlayerListener {

    private ImageView loadingIcon;
    private TextView titleText;
    private TagContainerLayout tagContainer;
    private ListView listView;
    private CommonDictAdapter adapter;

    private ArrayList<PopupMenuItem> menuItems;
    private PopupMenuWindow popupMenu;
    private AnimationDrawable playingAnim = null;
    private AudioPlayer audioPlayer;
    private TextView toastText;

    // 当前常用词汇数据集
    private ExpressionGroups dictData;
    /**
     * Flat list rows: String entries are group headers and the rest are UsefulExpressionsItem
     * rows. The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<Object> listItems;

    /**
     * Created in onCreate and used only to schedule and cancel hiding the toast text.
     */
    private Handler handler;

    // 当前操作的 View
    private View playingView;
    /**
     * Together with playingView, remembers the last tapped row so the audio permission callback
     * can replay onItemTap with the same arguments.
     */
    private int playingPosition;

    /**
     * The ImageView currently showing the playing animation; onFinished restores its static icon.
     */
    private View pronounceView = null;
    /**
     * Entity built from the last tapped or "more" row; the popup menu actions read it.
     */
    private TranslateEntity currentItem;

    /**
     * Index of the group whose items are listed; loadTagItems updates it only after rebuilding the
     * list, and onTagClick ignores taps on it.
     */
    private int currentGroupIndex = 0;

    private AnimationDrawable loadingAnim = null;

    /**
     * Tag title sent with logEvent's reports; set by loadTagItems and onTagClick.
     */
    private String currentTag = "";

    public CommonDictActivity() {
        listItems = new ArrayList<Object>();
        audioPlayer = null;
    }

    /**
     * Order matters: onMenuItemClick switches on the position index, so copy, speak, full screen
     * and favorite must stay at positions 0 to 3.
     */
    private void initMenuItems() {
        menuItems = new ArrayList<>();

        PopupMenuItem menuCopy = new PopupMenuItem(MENU_COPY, R.drawable.icon_copy_m, getResources().getString(com.tencent.wemeet.sdk.base.R.string.copy));
        PopupMenuItem menuSpeak = new PopupMenuItem(MENU_SPEAK, R.drawable.icon_broadcast_m, getResources().getString(R.string.speak));
        PopupMenuItem menuFullscreen = new PopupMenuItem(MENU_FULLSCREEN, R.drawable.icon_full_screen_m, getResources().getString(R.string.full_text));
        PopupMenuItem menuFavorite = new PopupMenuItem(MENU_FAVORITE, R.drawable.icon_add_favourite_m, getResources().getString(R.string.chat_pop_menu_favor));

        menuItems.add(menuCopy);
        menuItems.add(menuSpeak);
        menuItems.add(menuFullscreen);
        menuItems.add(menuFavorite);
    }

    private void initViews() {
        loadingIcon = findViewById(R.id.icon_loading);
        ImageButton backButton = findViewById(R.id.ib_btn_back);
        backButton.setOnClickListener(this);

        titleText = findViewById(R.id.tv_title);

        toastText = findViewById(R.id.tv_toast);

        tagContainer = findViewById(R.id.tag_container);
        tagContainer.setOnTagClickListener(this);

        listView = findViewById(R.id.list_view);

        adapter = new CommonDictAdapter(this, listItems);
        listView.setAdapter(adapter);
        adapter.setItemListener(this);
        adapter.notifyDataSetChanged();

        // The popup is built from menuItems, so initMenuItems has to run before initViews.
        popupMenu = new PopupMenuWindow(this, menuItems);
        popupMenu.setListener(this);

        playingAnim = (AnimationDrawable)getResources().getDrawable(R.drawable.player_animation);
    }

    private void parseIntentProps() {

        // startLoadingAnim ran before this task started, so each branch that ends without a load
        // stops the animation itself; stopLoadingAnim posts to the UI thread, so calling it from
        // this background thread is fine.
        if (getIntent() == null) {
            stopLoadingAnim();
            return;
        }

        String props = getIntent().getStringExtra("props");
        if (TextUtils.isEmpty(props)) {
            stopLoadingAnim();
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(props);
            if (jsonObject.has("className")) {
                // The loader callbacks switch to the UI thread before touching views; on success
                // the first group (index 0) is shown.
                CommonDictLoader loader = new CommonDictLoader(new CommonDictLoader.LoadListener() {
                    @Override
                    public void onLoaded(ExpressionGroups groups) {
                        dictData = groups;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadTagItems(0);
                                stopLoadingAnim();
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopLoadingAnim();
                            }
                        });
                    }
                });
                loader.loadExpressions(jsonObject.getString("className"));
            } else {
                stopLoadingAnim();
            }

            // The title does not depend on className: it is reported as the theme and shown even
            // when no groups load.
            if (jsonObject.has("title")) {
                final String title = jsonObject.getString("title");

                HashMap<String, String> param = new HashMap<>();
                param.put("theme", title);
                EventReporter.getInstance().sendEvent("trans_h_home_profilecenter_common_lang_collect_sw", param);

                // This code runs on the background thread, so the title is set via runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleText.setText(title);
                    }
                });
            }
        } catch (Exception e) {
            // A malformed props string throws here; the screen then stops loading and leaves the
            // list empty.
            e.printStackTrace();
            stopLoadingAnim();
        }
    }

    private void copyCurrentText() {
        UiUtils.copyToClipboard(currentItem.getTargetText2());
        showCopiedToast();
    }

    /**
     * Logs "1" for removal and "0" for addition, then passes setOffset the favorite menu id and
     * the icon matching the new state.
     */
    private void toggleFavorite() {
        if (RealmUtil.isExistInFav(RealmUtil.getCurrentFavRealm(), currentItem)) {
            logEvent("1");
            RealmUtil.removeEntityFromFavByIdentify(RealmUtil.getCurrentFavRealm(), currentItem);
            popupMenu.setOffset(MENU_FAVORITE, R.drawable.icon_add_favourite_m);
            showToast(R.string.string_remove_fav);
        } else {
            logEvent("0");
            RealmUtil.addEntityToFavAndCloud(RealmUtil.getCurrentFavRealm(), currentItem);
            popupMenu.setOffset(MENU_FAVORITE, R.drawable.icon_added_favourite);
            showAddedToast();
        }
    }

    /**
     * Replaces currentItem with a new entity holding the row's source and target text and
     * languages, which the menu actions and logEvent then read.
     */
    private void loadCurrentItem(UsefulExpressionsItem item) {
        TranslateEntity entity = new TranslateEntity();
        entity.setSourceText(item.getSrcText());
        entity.setTargetText(item.getTgtText());

        entity.setSourceLang(item.getSrcLang());
        entity.setTargetLang(item.getTgtLang());

        currentItem = entity;
    }

    private void openFullScreenText() {
        Intent intent = new Intent(this, FullScreenTextActivity.class);
        Bundle args = new Bundle();

        args.putString("uuid", currentItem.getSourceExtra());
        args.putString("text", currentItem.getTargetText2());
        args.putInt("langType", currentItem.getTargetLang());
        intent.putExtras(args);
        startActivity(intent);
    }

    private void openSpeakWord() {
        Intent i = new Intent(this, SpeakWordActivity.class);

        // Uses the source text by default and the target text when getSourceLang() returns 0.
        String text = currentItem.getSourceText2();
        if (currentItem.getSourceLang() == 0) {
            text = currentItem.getTargetText2();
        }

        i.putExtra("SpeakWordActivity_Word", text);
        i.putExtra("SpeakWordActivity_From", "1");
        // Without a source extra, the text's hashCode is used as the id instead; for "Hi" that is
        // "2337".
        if (!TextUtils.isEmpty(currentItem.getSourceExtra())) {
            i.putExtra("SpeakWordActivity_Uuid", currentItem.getSourceExtra());
        } else {
            i.putExtra("SpeakWordActivity_Uuid", String.valueOf(text.hashCode()));
        }
        i.putExtra("SpeakWordActivity_Is_Word", false);
        startActivity(i);
    }

    private void showAddedToast() {
        showToast(R.string.string_save_succeed);
    }

    private void showCopiedToast() {
        showToast(R.string.string_text_copied);
    }

    private void showToast(int resId) {
        // Cancels any pending hide first so an earlier toast's timer cannot cut this one short;
        // the text then stays visible for 1500 ms.
        handler.removeCallbacksAndMessages(null);

        toastText.setText(resId);
        toastText.setVisibility(View.VISIBLE);


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastText.setVisibility(View.INVISIBLE);
            }
        }, 1500);
    }

    private void hideToast() {
        handler.removeCallbacksAndMessages(null);
        toastText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMenuItemClick(QTPopupMenuItem view, PopupMenuItem menuItem, int index) {
        // Menu actions need a chosen row; without one the popup is left open.
        if (currentItem == null) {
            return;
        }

        switch (index) {
            case 0:
                copyCurrentText();
                logEvent("3");
                break;
            case 1:
                // Without microphone permission, this requests it and returns before dismissing
                // the popup; onRequestPermissionsResult opens the speak screen and dismisses the
                // popup if permission is granted.
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtil.requestPermission(Manifest.permission.RECORD_AUDIO, PERMISSION_MENU_SPEAK_WORD, this);
                    return;
                } else {
                    // Recorded audio and TTS playback are stopped before another screen opens.
                    if (audioPlayer != null) {
                        audioPlayer.stop();
                    }

                    TtsReciteManager.getInstance().stopRecite();
                    openSpeakWord();
                    logEvent("8");
                }
                break;
            case 2:
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                TtsReciteManager.getInstance().stopRecite();
                openFullScreenText();
                logEvent("5");
                break;
            case 3:
                toggleFavorite();
                break;
        }

        popupMenu.dismiss();
    }

    /**
     * Behavior codes used here: "0" add favorite, "1" remove favorite, "3" copy, "5" full screen,
     * "8" speak, "12" row tap, "13" more menu, "14" dictionary page. Language and text fields are
     * added only once a row has been chosen.
     */
    private void logEvent(String behavior) {
        HashMap<String, String> dataMap = new HashMap<String, String>();

        dataMap.put("theme", titleText.getText().toString());
        dataMap.put("tag", currentTag);
        
        if (currentItem != null) {
            dataMap.put("source_lang", String.valueOf(currentItem.getSourceLang()));
            dataMap.put("source_material", currentItem.getSourceText2());
            dataMap.put("target_lang", String.valueOf(currentItem.getTargetLang()));
            dataMap.put("target_material", currentItem.getTargetText2());
        }
        dataMap.put("behavior", behavior);
        EventReporter.getInstance().sendEventQuietly("trans_h_home_profilecenter_common_lang_material_ck", dataMap);
    }

    @Override
    public void onItemTap(View view, int position) {
        // Stored before any check so a permission callback can replay this exact tap.
        playingView = view;
        playingPosition = position;

        if (listItems == null || listItems.size() <= position) {
            return;
        }

        // Header strings have nothing to play.
        if (listItems.get(position) instanceof String) {
            return;
        }

        UsefulExpressionsItem item = (UsefulExpressionsItem)listItems.get(position);
        loadCurrentItem(item);

        logEvent("12");

        // Stops the previous clip and runs onFinished, which on the UI thread resets the old
        // pronounceView icon at once, before this view takes over.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            onFinished();
        }

        // Word rows are read by TTS instead of a recording; the first argument is the text
        // followed by its hashCode, so "Hi" becomes "Hi2337".
        if (item.getIsWord() == 1) {
            TtsReciteManager.getInstance().reciteText(item.getSrcText() + item.getSrcText().hashCode(), item.getSrcLang(), item.getSrcText());
            return;
        }

        // Other rows play the male pronunciation URL; rows without one do nothing more.
        String url = item.getMalePronun();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        pronounceView = view;

        // Stopping first resets the shared animation before it moves onto the tapped view, which
        // must be an ImageView for the cast.
        if (playingAnim != null) {
            playingAnim.stop();
            ((ImageView)view).setImageDrawable(playingAnim);
            playingAnim.start();
        }
        audioPlayer.setUrl(url);
        audioPlayer.play();
    }

    @Override
    public void onItemSelected(int position) {
        // Reached from a row's detail button; only word rows open the dictionary detail page, and
        // other rows do nothing.
        Object objItem = listItems.get(position);

        if (objItem == null) {
            return;
        }

        if (objItem instanceof UsefulExpressionsItem) {
            UsefulExpressionsItem item = (UsefulExpressionsItem)objItem;
            if (item.getIsWord() == 1) {

                logEvent("14");

                // 打开上面的查词功能
                Intent intent = new Intent(this, AppDictionaryDetailsActivity.class);
                String url = RequestData.getDictDetailUrl(RequestData.buildSign(item.getSrcText()));
                Bundle args = new Bundle();
                args.putString("url", url);
                args.putString("srcText", item.getSrcText());
                args.putString("title", getString(R.string.string_dict_simple));
                args.putBoolean("showSearchBar", false);
                intent.putExtras(args);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemSpeak(View view, int position) {
        // Reached from a row's more button: picks the row, sets the favorite icon by whether the
        // row is already saved, and shows the popup anchored at the button.
        if (listItems != null && listItems.size() > position) {
            if (!(listItems.get(position) instanceof String)) {
                loadCurrentItem((UsefulExpressionsItem) listItems.get(position));
                if (RealmUtil.isExistInFav(RealmUtil.getCurrentFavRealm(), currentItem)) {
                    popupMenu.setOffset(MENU_FAVORITE, R.drawable.icon_added_favourite);
                } else {
                    popupMenu.setOffset(MENU_FAVORITE, R.drawable.icon_add_favourite_m);
                }
                popupMenu.dismiss();
                popupMenu.showAtAnchor(listView, view);

                logEvent("13");
            }
        }
    }

    @Override
    public void onTagClick(int index, String title) {

        // Taps on the group already shown do nothing; currentGroupIndex starts at 0, matching the
        // group loadTagItems(0) shows first.
        if (index == currentGroupIndex) {
            return;
        }

        if (audioPlayer != null) {
            audioPlayer.stop();
        }

        this.currentTag = title;

        loadTagItems(index);

        HashMap<String, String> dataMap = new HashMap<String, String>();

        dataMap.put("theme", titleText.getText().toString());
        dataMap.put("tag", title);
        EventReporter.getInstance().sendEventQuietly("trans_h_home_profilecenter_common_lang_tag_ck", dataMap);
    }

    @Override
    public void onTagLongClick(int index, String title) {

    }

    @Override
    public void onTagCrossClick(int index) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_btn_back) {
            finish();
        }
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onFinished() {
        // Posted via runOnUiThread so it can be called from any thread; when already on the UI
        // thread, as in onItemTap, it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pronounceView == null) {
                    return;
                }

                pronounceView.clearAnimation();

                if (playingAnim != null) {
                    playingAnim.stop();
                }

                ((ImageView)pronounceView).setImageResource(R.drawable.chatting_setmode_voice_btn_press);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_common_dict_layout);

        initMenuItems();
        initViews();

        audioPlayer = new AudioPlayer();
        audioPlayer.setListener(this);

        handler = new Handler();

        // The loading animation starts here on the UI thread; parseIntentProps stops it once
        // loading ends or fails.
        startLoadingAnim();
        new Thread(new ParseIntentTask()).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the playing animation and releases the player when the screen is destroyed.
        if (playingAnim != null && playingAnim.isRunning()) {
            playingAnim.stop();
        }

        if (audioPlayer != null) {
            audioPlayer.release();
        }

        stopLoadingAnim();
    }

    /**
     * Resets the tag at selectedTagIndex to normal colors and paints the tag at position with
     * highlight colors; it returns without changes if position is past the tag list or either tag
     * view is missing.
     */
    private void highlightTag(int position) {

        List<String> tagList = tagContainer.getTags();
        if (tagList == null) {
            return;
        }

        if (position >= tagList.size()) {
            return;
        }

        TagView tag = tagContainer.getTagView(position);
        if (tag == null) {
            return;
        }

        TagView currentTag = tagContainer.getTagView(selectedTagIndex);
        if (currentTag == null) {
            return;
        }

        currentTag.setTagBackgroundColor(Color.parseColor(COLOR_TAG_NORMAL_BG));
        currentTag.setTagBorderColor(Color.parseColor(COLOR_TAG_NORMAL_BG));
        currentTag.setTagTextColor(Color.parseColor(COLOR_TAG_NORMAL_TEXT));
        currentTag.invalidate();

        selectedTagIndex = position;

        tag.setTagBackgroundColor(Color.parseColor(COLOR_TAG_HIGHLIGHT_BG));
        tag.setTagBorderColor(Color.parseColor(COLOR_TAG_HIGHLIGHT_BG));
        tag.setTagTextColor(Color.parseColor(COLOR_TAG_HIGHLIGHT_TEXT));
        tag.invalidate();
    }

    /**
     * Each call loads a fresh AnimationDrawable, stopping any previous one first.
     */
    private void startLoadingAnim() {
        if (loadingAnim != null) {
            loadingAnim.stop();
        }
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.setImageResource(2131624373);
        loadingAnim = (AnimationDrawable)getResources().getDrawable(R.drawable.loading_anim);
        loadingIcon.setImageDrawable(loadingAnim);
        loadingAnim.start();
    }

    /**
     * Posts to the UI thread so the background parse task and the loader callbacks can call it
     * directly.
     */
    private void stopLoadingAnim() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (loadingAnim != null && loadingAnim.isRunning()) {
                    loadingAnim.stop();
                }

                loadingIcon.setImageResource(2131624373);
                loadingIcon.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds listItems for the group at index. It returns early, leaving the list and
     * currentGroupIndex unchanged, when data is missing, the index is out of range, or the group
     * has no title or categories.
     */
    private void loadTagItems(int index) {

        hideToast();

        if (dictData == null || dictData.getGroupNames() == null || dictData.getGroupNames().isEmpty()) {
            return;
        }

        if (dictData.getGroupNames().size() <= index) {
            return;
        }

        String title = dictData.getGroupNames().get(index);

        currentTag = title;

        if (TextUtils.isEmpty(title)) {
            return;
        }

        ArrayList<ExpressionCategory> category = dictData.getCategories(title);
        if (category == null) {
            return;
        }

        listItems.clear();

        if (category.size() == 1) {
            ExpressionCategory category1 = category.get(0);
        }

        // Flattens categories into header and item rows: a category with names "A" (2 items) and
        // "B" (1 item) yields "A", a1, a2, "B", b1. Categories without names are skipped.
        for (ExpressionCategory category1 : category) {
            ArrayList<String> groupNames = category1.getCategoryNames();

            if (groupNames == null || groupNames.isEmpty()) {
                continue;
            }

            for (String groupName : groupNames) {
                ArrayList<UsefulExpressionsItem> items = category1.getItems(groupName);

                listItems.add(groupName);

                // 添加所有数据
                listItems.addAll(items);
            }
        }

        // The tags are reset from all group names on each load, and then the chosen one is
        // highlighted.
        tagContainer.setTags(dictData.getGroupNames());

        highlightTag(index);

        adapter.notifyDataSetChanged();

        // Posted so the jump to the top runs after the list has processed the data change.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
            }
        });

        // Updated last, so an early return keeps the previous index and a later tap on the same
        // index can try again.
        currentGroupIndex = index;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionUtil.dismissDialog();

        // An empty result means the request was interrupted, so nothing is done.
        if (grantResults.length == 0) {
            return;
        }

        // 口译权限回调
        if (requestCode == PERMISSION_MENU_SPEAK_WORD) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TtsReciteManager.getInstance().stopRecite();
                openSpeakWord();
                logEvent("8");
                popupMenu.dismiss();
            }

            // audio delegate 播放权限回调
        } else if (requestCode == PERMISSION_PLAY_AUDIO) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Replays the tap saved in playingView and playingPosition.
                onItemTap(playingView, playingPosition);
            }
        }
    }

    /**
     * Runs parseIntentProps off the UI thread; that method touches views only through
     * runOnUiThread or stopLoadingAnim.
     */
    private class ParseIntentTask implements Runnable {

        @Override
        public void run() {
            parseIntentProps();
        }
    }

    /**
     * Ids given to the popup entries; toggleFavorite and onItemSpeak address the favorite entry by
     * MENU_FAVORITE, while onMenuItemClick goes by position.
     */
    private static final int MENU_COPY = 10001;
    private static final int MENU_SPEAK = 10002;
    private static final int MENU_FULLSCREEN = 10003;
    private static final int MENU_FAVORITE = 10004;

    /**
     * Tag colors as ARGB strings, parsed with Color.parseColor in highlightTag.
     */
    private static final String COLOR_TAG_NORMAL_BG = "#FFEFEEF5";
    private static final String COLOR_TAG_NORMAL_TEXT = "#B3030303";
    private static final String COLOR_TAG_HIGHLIGHT_BG = "#FFA338FE";
    private static final String COLOR_TAG_HIGHLIGHT_TEXT = "#FFFFFFFF";


    /**
     * Request codes that onRequestPermissionsResult uses to tell the speak-word request from the
     * play-audio one.
     */
    private static final int PERMISSION_PLAY_AUDIO = 1;
    private static final int PERMISSION_MENU_SPEAK_WORD = 2;

    /**
     * Index of the tag view highlightTag last painted as selected; starts at 0 to match the first
     * group shown.
     */
    private int selectedTagIndex = 0;
}
