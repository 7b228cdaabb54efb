/*
 * Text-input screen for translation. onCreate registers the handler with PlaybackMessageSender,
 * then initView wires the edit field, clear button, clipboard suggestion row, keyboard observer
 * and speech/camera shortcuts, and initLanguageList fills a horizontal language picker. Submitting
 * from the keyboard runs translateInput, which validates the text and passes it to
 * LogicFunctionUtil.translateAndShowResult. Handler messages can close the screen (401, 4011),
 * toggle the spelling tips (402) or replace the input (403). closeActivity is the shared exit for
 * back, clear-on-empty, camera and those messages; it hides the keyboard, sets a result unless the
 * user closed the screen, and drops pending handler work.
 */
package com.qb.qtranslator.qactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.search.SearchLangSelectAdapter;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.PermissionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qview.MainDropList;
import com.qb.qtranslator.qview.qmainui.MainUIEdit;

import app.config.RequestData;
import app.message.EditorMessageSender;
import app.message.PlaybackMessageSender;
import app.ui.SearchTextWatcher;
import app.ui2.SpaceItemDecoration;
import analytics.BeaconUtil;
import logging.Logger;
import keyboard.KeyboardHeightObserver;
import stack.ActivityStack;
import translate2.CounterHolder;
import display.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import jp.wasabeef.blurry.Blurry;
import com.tencent.wemeet.sdk.util.ClipboardUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SearchActivity extends Activity
{
    /**
     * Parent of the clipboard tip. The tip is removed from it while the input has text and
     * re-inserted at index 0 when the input becomes empty.
     */
    private LinearLayout suggestionContainer;
    private RecyclerView langRecyclerView;
    private MainUIEdit inputEdit = null;
    private ImageButton clearButton = null;
    private TextView spellTipsText = null;
    private View spellTipsLeft = null;
    private View spellTipsRight = null;
    private MainDropList dropList = null;
    /**
     * Becomes true once translateInput passes validation. After that, the second branch of the
     * editor-action listener stops firing, so only ACTION_DOWN key events can trigger translation.
     */
    private boolean translating = false;
    private ImageView backgroundImage;
    private View clipboardTip = null;
    /**
     * Set by back and by clear-on-empty. closeActivity then skips setResult, so a result code is
     * set only on handler-driven or camera closes.
     */
    private boolean finishedByUser = false;
    /**
     * Holds the last clipboard read from refreshClipboardTip and may be null after a read. Inside
     * initView, a local TextView of the same name shadows this field.
     */
    private String clipboardText = "";
    /**
     * Millisecond time of the previous clipboard-tip click, used to debounce clicks. It starts at
     * 0, so the first click goes through.
     */
    private long lastClickTime = 0;

    /**
     * Ignores null or empty text and a missing edit field. Text equal to the current content is
     * also skipped, so the cursor is not moved. Otherwise it replaces the text, places the cursor
     * at the end and removes the clipboard tip from its container.
     */
    private void setInputText(String text){
        if(text!=null&&!text.isEmpty()&&inputEdit!=null){
            if(text.equals(inputEdit.getText().toString())){
                return;
            }
            inputEdit.setText(text);
            inputEdit.setSelection(text.length());
            if(clipboardTip!=null) {
                suggestionContainer.removeView(clipboardTip);
            }
        }
    }
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity. It also carries the delayed focus and history runnables, which closeActivity
     * cancels with removeCallbacksAndMessages(null).
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            Logger.log("on search Activity msg hander , the msg is "+msg.what, "SearchActivity.java", "handleMessage", 111);
            // Codes 401 and 4011 do the same thing: report a confirm click with translation_result
            // "0" and close. Because finishedByUser is still false, closeActivity sets the result
            // code.
            if(401 == msg.what){
                Map<String, String> probs = new HashMap<>();
                probs.put("translation_result", "0");
                BeaconUtil.report2("e#input#confirm#click", probs);
                closeActivity();
            }else if(4011 == msg.what){
                Map<String, String> probs = new HashMap<>();
                probs.put("translation_result", "0");
                BeaconUtil.report2("e#input#confirm#click", probs);
                closeActivity();
            }else if(402 == msg.what){
                Logger.log("switch mCorrectSpellTips visible :"+msg.arg1, "SearchActivity.java", "handleMessage", 131);
                // An arg1 above zero shows the text and both side icons. Zero or a negative value
                // hides all three with GONE, so they take no layout space.
                boolean vis = msg.arg1 > 0;
                if(vis) {
                    spellTipsLeft.setVisibility(View.VISIBLE);
                    spellTipsRight.setVisibility(View.VISIBLE);
                    spellTipsText.setVisibility(View.VISIBLE);
                }
                else {
                    spellTipsLeft.setVisibility(View.GONE);
                    spellTipsRight.setVisibility(View.GONE);
                    spellTipsText.setVisibility(View.GONE);
                }
            }else if(403 == msg.what){
                // obj must be a String, or the cast throws ClassCastException. Null or empty text
                // is ignored by setInputText.
                setInputText((String)msg.obj);
            }else{
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Checks only the text view, because message 402 switches it together with both side icons.
     */
    public boolean isSpellTipsVisible()
    {
        return spellTipsText.getVisibility() == View.VISIBLE;
    }

    /**
     * Runs 500 ms after initView through the handler. Focus is requested before the keyboard is
     * shown so the keyboard attaches to the edit field.
     */
    private void focusInput(){
        inputEdit.requestFocus();
        BeaconUtil.report2("e#text_input_page#input#click", null);
        UiUtils.showKeyboard(inputEdit);
    }

    /**
     * Reached only once CAMERA is granted, either on click or through permission result code 1. It
     * starts PhotoActivity and then leaves through closeActivity, so the result code is set unless
     * finishedByUser was already true.
     */
    private void openCameraTranslation(){
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("type","image");
        EventReporter.getInstance().sendEvent("trans_h_home_quick_change_choose_ck", hashMap);
        Intent photoActivity = new Intent(this, PhotoActivity.class);
        startActivity(photoActivity);
        closeActivity();
    }
    /**
     * Reached once RECORD_AUDIO is granted. It resets CounterHolder.value, finishes every activity
     * held by ActivityStack, including this one under SEARCH, and signals completion through
     * EditorMessageSender. It does not go through closeActivity, so no result code is set here.
     */
    private void startSpeechTranslation(){
        CounterHolder.value=0;
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("type","speech");
        EventReporter.getInstance().sendEvent("trans_h_home_quick_change_choose_ck", hashMap);
        ActivityStack.getInstance().finishAll();
        EditorMessageSender.getInstance().sendCompleted();
    }
    /**
     * Three checks show the same toast: the text is empty, it is empty after tabs, newlines and
     * carriage returns are removed, or only spaces are left. Example: "\n \t" becomes " " after
     * the first strip and "" once spaces are removed, so the toast shows. The translation call
     * re-reads the unstripped text from the field.
     */
    private void translateInput(){
        String mainEditString = inputEdit.getText().toString();
        if (mainEditString.isEmpty()) {
            ToastUtils.getInstance().showToastRes(2131820894);
            return;
        }
        // this input is ignored
        if (mainEditString.equals("\u652f\u90a3")) {
            return;
        }
        mainEditString = mainEditString.replaceAll("\t|\n|\r", "");
        if (mainEditString.isEmpty())
        {
            ToastUtils.getInstance().showToastRes(2131820894);
            return;
        }
        if (mainEditString.replaceAll(" ","").isEmpty())
        {
            ToastUtils.getInstance().showToastRes(2131820894);
            return;
        }
        // Set before the translation starts, so later IME actions without an ACTION_DOWN event no
        // longer start a second one.
        translating = true;
        LogicFunctionUtil.translateAndShowResult(this, inputEdit.getText().toString());
        Logger.log("Dictionary detail begin.", "SearchActivity.java", "doTextTranslationFromEdit", 667);
    }
    /**
     * Hides the keyboard while the edit view is still attached. After finish it removes SEARCH
     * from ActivityStack and clears every pending handler callback, so the delayed focus and
     * history runnables do not run. overridePendingTransition(0, 0) turns off the exit animation.
     */
    private void closeActivity()
    {
        UiUtils.hideKeyboard(inputEdit);
        if(!finishedByUser){
            setResult(2147483640);
        }
        finish();
        ActivityStack.getInstance().remove(ActivityStack.SEARCH);
        handler.removeCallbacksAndMessages(null);
        overridePendingTransition(0, 0);
    }
    /**
     * Builds a horizontal list of fourteen string resource ids. It preselects the entry that
     * RequestData.langIdToResId returns for the stored "right language btn type". If that id is
     * not in the list, indexOf gives -1, and that value is passed on unchanged.
     */
    private void initLanguageList(){
        LinearLayoutManager recycleLayoutMgr = new LinearLayoutManager(this);
        recycleLayoutMgr.setOrientation(RecyclerView.HORIZONTAL);
        langRecyclerView.setLayoutManager(recycleLayoutMgr);
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        arrayList.add(2131820697);
        arrayList.add(2131820904);
        arrayList.add(2131820911);
        arrayList.add(2131820923);
        arrayList.add(2131820922);
        arrayList.add(2131820916);
        arrayList.add(2131820917);
        arrayList.add(2131820924);
        arrayList.add(2131820926);
        arrayList.add(2131820918);
        arrayList.add(2131820920);
        arrayList.add(2131820919);
        arrayList.add(2131820921);
        arrayList.add(2131820925);
        SearchLangSelectAdapter langSelectAdapter = new SearchLangSelectAdapter(arrayList, this, false);
        langSelectAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        langRecyclerView.addItemDecoration(new SpaceItemDecoration(UiUtils.dp2px(5), UiUtils.dp2px(5), 0, 0));
        langRecyclerView.setAdapter(langSelectAdapter);

        int langid = SharedPrefsUtil.getInstance().getInt("right language btn type");
        int mRightLangIndex = arrayList.indexOf(RequestData.langIdToResId(langid));
        langSelectAdapter.selectItem(mRightLangIndex);
        langRecyclerView.scrollToPosition(mRightLangIndex);

        // the language list is only shown for the CN locale
        String country = getResources().getConfiguration().locale.getCountry();
        // Outside CN the list is collapsed to zero height instead of being set GONE, so its
        // adapter and selection stay in place.
        if(country !=null && !"CN".equals(country)){
            RelativeLayout.LayoutParams recycleViewLayoutParams = (RelativeLayout.LayoutParams) langRecyclerView.getLayoutParams();
            recycleViewLayoutParams.height = 0;
            langRecyclerView.setLayoutParams(recycleViewLayoutParams);
        }
    }

    /**
     * Reads the optional "url" extra first. Its presence at the end of the method switches the
     * screen to the light-on-dark look over a blurred image.
     */
    private void initView(){
        Logger.log("initView", "SearchActivity.java", "initView", 237);
        BeaconUtil.report2("e#text_input_page#all#exposure", null);
        String imageUri = getIntent().getStringExtra("url");
        backgroundImage = (ImageView)findViewById(R.id.loading_image_view);
        langRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        spellTipsText = (TextView)findViewById(R.id.correct_spell_text);
        spellTipsLeft = findViewById(R.id.correct_spell_left_icon);
        spellTipsRight = findViewById(R.id.correct_spell_right_icon);
        dropList = (MainDropList)findViewById(R.id.maindroplist);
        inputEdit = (MainUIEdit) findViewById(R.id.search_edit);
        inputEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        inputEdit.setImeActionLabel("翻译", EditorInfo.IME_ACTION_DONE);
        inputEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // A stored value of 1 gets one hint; any other value, including an unset preference, gets
        // the other.
        if(1 == SharedPrefsUtil.getInstance().getInt("right language btn type")){
            inputEdit.setHint(2131821150);
        }else{
            inputEdit.setHint(2131821362);
        }
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.log("setOnEditorActionListener , actionId is : " + actionId, "SearchActivity.java", "onEditorAction", 268);
                if(event != null){
                    Logger.log("setOnEditorActionListener , event key code is : "+event.getKeyCode(), "SearchActivity.java", "onEditorAction", 270);

                }
                // First branch: a key event in ACTION_DOWN with an accepted action id or the Enter
                // key. It runs whatever the value of translating, and returning true consumes the
                // event.
                if (event != null &&(event.getAction() ==KeyEvent.ACTION_DOWN)&&
                        (actionId == EditorInfo.IME_ACTION_SEND
                                || actionId == EditorInfo.IME_ACTION_GO
                                || actionId == EditorInfo.IME_ACTION_DONE
                                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER )) {
                    Logger.log("will doTextTranslationFromEdit ", "SearchActivity.java", "onEditorAction", 278);
                    translateInput();
                    return true;
                }
                // Second branch: covers action ids that arrive with a null event, and ACTION_UP
                // events, but only until a translation has started. Because && binds tighter than
                // ||, a null event never reaches getKeyCode.
                if (!translating && (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE
                      ||  event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Logger.log("will doTextTranslationFromEdit ", "SearchActivity.java", "onEditorAction", 291);
                    translateInput();
                    return true;
                }
                return false;
            }
        });
        clearButton = (ImageButton)findViewById(R.id.delete_search_edit_to_clear_btn);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has two roles. With text present it clears the field, and the watcher then puts
                // the clipboard tip back on top. With the field already empty it acts as cancel
                // and marks finishedByUser, so no result code is set.
                if(!TextUtils.isEmpty(inputEdit.getText().toString())) {
                    inputEdit.setText("");
                    EventReporter.getInstance().trackSimpleEvent(EventReporter.mainuiEditClearBtn);
                }else
                {
                    ActivityStack.getInstance().remove(ActivityStack.SEARCH);
                    finishedByUser = true;
                    closeActivity();
                    EventReporter.getInstance().trackSimpleEvent(EventReporter.mainuiEditCancel);
                }
            }
        });
        // Every callback is forwarded unchanged to SearchTextWatcher, which is bound to the drop
        // list and clear button. The anonymous watcher only adds placement of the clipboard tip.
        final SearchTextWatcher searchTextWatcher = new SearchTextWatcher();
        searchTextWatcher.bindViews(dropList, clearButton);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                searchTextWatcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchTextWatcher.onTextChanged(s, start, before, count);
                // The tip is removed before being added at index 0. This keeps it first in the
                // container and avoids addView on a view that already has a parent, which Android
                // rejects with IllegalStateException.
                if(TextUtils.isEmpty(s)){
                    if(clipboardTip!=null){
                        suggestionContainer.removeView(clipboardTip);
                        suggestionContainer.addView(clipboardTip,0);
                    }
                }else if(clipboardTip!=null){
                    suggestionContainer.removeView(clipboardTip);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchTextWatcher.afterTextChanged(s);
            }
        });
        // Delays focus by 500 ms. closeActivity cancels this if it runs first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusInput();
            }
        }, 500);
        suggestionContainer = (LinearLayout)findViewById(R.id.search_suggestion);
        clipboardTip = findViewById(R.id.clipboard_tip);
        // This local TextView shadows the String field of the same name, so both listeners below
        // read the text shown in the tip.
        TextView clipboardText=clipboardTip.findViewById(R.id.suggest_item_text);
        ImageView insertBtn=clipboardTip.findViewById(R.id.suggest_item_insert);
        // Copies the tip's text into the field through setInputText, which also removes the tip.
        insertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str=clipboardText.getText().toString();
                setInputText(str);
            }
        });
        clipboardTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore clicks less than a second apart
                long cur=System.currentTimeMillis();
                // Example: clicks at 10000 and 10600 ms are 600 apart, so the second is ignored
                // and lastClickTime becomes 10600. A third click at 11500 is 900 after that and is
                // ignored too, because every click restarts the window.
                boolean prevent=cur-lastClickTime<1000;
                lastClickTime=cur;
                if(prevent){
                    return;
                }
                String str=clipboardText.getText().toString();
                // Translates the tip text directly, without putting it in the field or setting
                // translating.
                LogicFunctionUtil.translateAndShowResult(SearchActivity.this, str);
                EventReporter.getInstance().trackSimpleEvent(EventReporter.mainUiEditClickTipClipboradText);
            }
        });
        // Starts hidden; refreshClipboardTip decides when it appears.
        clipboardTip.setVisibility(View.GONE);
        // Shows the homepage-choice icon only while the keyboard is up and reports an exposure
        // each time it appears. This also applies after the image branch below hides the icon.
        KeyboardHeightObserver keyboardHeightObserver = new KeyboardHeightObserver(this);
        keyboardHeightObserver.setListener(new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean show, int keyboardHeight) {
                if(show){
                    Logger.log("KEY_BOARD========"+show, "SearchActivity.java", "onKeyboardChange", 420);
                    findViewById(R.id.choose_homepage_icon).setVisibility(View.VISIBLE);
                    EventReporter.getInstance().trackSimpleEvent("trans_h_home_quick_change_choose_sw");
                }else{
                    Logger.log("KEY_BOARD========"+show, "SearchActivity.java", "onKeyboardChange", 424);
                    findViewById(R.id.choose_homepage_icon).setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.speech_translation_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing permissions are requested with code 2 for audio and 1 for camera.
                // onRequestPermissionsResult resumes the matching action.
                if(android.content.pm.PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.RECORD_AUDIO)) {
                    PermissionUtil.requestPermission(Manifest.permission.RECORD_AUDIO,2,SearchActivity.this);
                    return;
                }
                startSpeechTranslation();
            }
        });
        findViewById(R.id.camera_translation_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(android.content.pm.PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.CAMERA)) {
                    PermissionUtil.requestPermission(Manifest.permission.CAMERA,1,SearchActivity.this);
                    return;
                }
                openCameraTranslation();
            }
        });
        // opened with a background image: switch to the light-on-dark look
        if(imageUri!=null){
            // Lays the content out under a transparent status bar, with a 30 dp top margin and 10
            // dp side padding.
            setTransparentStatusBar();
            findViewById(R.id.search_ui_content).setPadding(DensityUtil.dpToPx(getBaseContext(), 10),0, DensityUtil.dpToPx(getBaseContext(), 10),0);
            ((RelativeLayout.LayoutParams)findViewById(R.id.search_ui_content).getLayoutParams()).setMargins(0,DensityUtil.dpToPx(getBaseContext(), 30),0,0);
            findViewById(R.id.search_ui_content).setBackground(null);
            inputEdit.setTextColor(Color.WHITE);
            inputEdit.setHintTextColor(Color.argb(0x64,0xff,0xff,0xff));
            clearButton.setImageResource(2131624196);
            // From Android Q onward the public setTextCursorDrawable is used. Earlier versions set
            // TextView's private mCursorDrawableRes by reflection, and any failure is only
            // printed, which leaves the default cursor.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                inputEdit.setTextCursorDrawable(2131230971);
            }else{
                try{
                    Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                    field.setAccessible(true);
                    field.set(inputEdit, 2131230971);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            findViewById(2131296610).setBackground(null);
            findViewById(R.id.icon_line_1).setBackgroundColor(Color.WHITE);
            findViewById(R.id.icon_line_1).setAlpha(0.5f);
            spellTipsText.setBackground(null);
            ((TextView)clipboardTip.findViewById(R.id.suggest_item_text)).setTextColor(Color.WHITE);
            ((TextView)clipboardTip.findViewById(R.id.suggest_item_sign)).setTextColor(Color.WHITE);
            clipboardTip.findViewById(R.id.suggest_item_sign).setAlpha(0.5f);
            clipboardTip.findViewById(R.id.suggest_item_line).setBackgroundColor(Color.WHITE);
            clipboardTip.findViewById(R.id.suggest_item_line).setAlpha(0.5f);
            ((ImageView)clipboardTip.findViewById(R.id.suggest_item_insert)).setImageResource(2131624198);
            findViewById(R.id.choose_homepage_icon).setVisibility(View.GONE);
            dropList.setBackground(null);
            dropList.enableDarkTheme();
            // The target is sized to the screen's short side by long side. Blurry uses radius 25,
            // downsampling 4 and a black overlay at alpha 0x64.
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>(UiUtils.getScreenShortSide(),UiUtils.getScreenLongSide()){
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                    // blur the loaded image into the background view
                    Blurry.with(getApplicationContext())
                            .radius(25)
                            .sampling(4)
                            .color(Color.argb(0x64, 0x00, 0x00, 0x00))
                            .from(resource).into(backgroundImage);
                }
            };
            // Loads asynchronously; backgroundImage changes only when onResourceReady is called.
            Glide.with(this).load(imageUri).asBitmap().into(target);
         }
    }
    /**
     * Clears the translucent flag and lets the layout extend under the status bar while keeping
     * stable insets. The window then draws the bar background in transparent, so the blurred image
     * shows through.
     */
    protected void setTransparentStatusBar()
    {
        final Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
    /**
     * Does nothing without the view or without the KEY_CLIPBOARD_ACCESS preference. Reads the
     * clipboard's text into the String field: null, empty or whitespace-only text hides the tip,
     * anything else is shown and reported.
     */
    public void refreshClipboardTip(){
        if(clipboardTip==null){
            return;
        }
        if(!SharedPrefsUtil.getInstance().getBoolean("KEY_CLIPBOARD_ACCESS")){
            return;
        }
        // Objects.toString with a null default turns any clipboard value into a String and keeps
        // null as null. The next check handles null.
        clipboardText=Objects.toString(ClipboardUtil.INSTANCE.getClipBoardContentFromNative(this),null);
        if(clipboardText==null||TextUtils.isEmpty(clipboardText)||TextUtils.isEmpty(clipboardText.trim())){
            clipboardTip.setVisibility(View.GONE);
        }else{
            ((TextView)clipboardTip.findViewById(R.id.suggest_item_text)).setText(clipboardText);
            clipboardTip.setVisibility(View.VISIBLE);
            EventReporter.getInstance().trackSimpleEvent(EventReporter.mainUiEditTipClipboradText);
        }
    }
    /**
     * Only hides the tip. It stays in its container, and the clipboardText field keeps its last
     * value.
     */
    public void hideClipboardTip(){
        if(clipboardTip==null){
            return;
        }
        clipboardTip.setVisibility(View.GONE);
    }
    /**
     * The handler is registered before the layout exists. initView must run before
     * initLanguageList, because the latter uses langRecyclerView found in initView. The window
     * flags let the screen show over the lock screen and dismiss the keyguard.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        PlaybackMessageSender.getInstance().setHandler(handler);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(2131492942);
        initView();
        initLanguageList();
        ActivityStack.getInstance().add(ActivityStack.SEARCH, this);
    }

    @Override
    public void onDestroy(){
        Logger.log("onDestroy", "SearchActivity.java", "onDestroy", 172);
        super.onDestroy();
    }

    /**
     * Back on ACTION_DOWN marks a user close, so no result code is set. Returning true skips the
     * default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            finishedByUser = true;
            closeActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
    }
    /**
     * Code 1 resumes the camera and code 2 resumes speech. Only the first grant result is checked,
     * and 0 equals PERMISSION_GRANTED. An empty array, as when the request is interrupted, does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            int result=0;
            if(grantResults.length==0||grantResults[0]!=result){
                return;
            }
            openCameraTranslation();
        }else if (requestCode == 2) {
            int result=0;
            if(grantResults.length==0||grantResults[0]!=result){
                return;
            }
            startSpeechTranslation();
        }
    }

    /**
     * Runs on every resume, including the first. After 500 ms it loads history into the drop list,
     * but only if the field is still empty. closeActivity cancels the runnable if it is still
     * pending.
     */
    @Override
    protected void onResume(){
        Logger.log("onResume", "SearchActivity.java", "onResume", 195);
        super.onResume();
        if(handler != null && inputEdit != null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String txt = inputEdit.getText().toString();
                    if(txt.isEmpty()){
                        Logger.log("in resume, will initHistoryData", "SearchActivity.java", "run", 206);
                        dropList.loadHistory();
                    }
                }
            }, 500);
        }
    }
}
