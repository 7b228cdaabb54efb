/*
 * Builds a square poster from a background and two movable text blocks: a translation and its
 * source text. The background is a color template, an image template or a gallery picture.
 * initViews wires every control to this activity's listeners. initData then reads the intent,
 * shows cached templates and source-text suggestions, and refreshes both through operation
 * requests. The submit button first runs a content check on the text and any picked image. When
 * fromPage is "H5", a passing check captures the poster and posts it with the activity id and both
 * languages, prompting for login when the server asks. Other entries open a share preview with the
 * captured JPEG. Shared fields such as fromPage, targetLanguage, imagePicked and includeText carry
 * state between these paths.
 */
package com.qb.qtranslator.business.postershare;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import loading.LoadingDialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.qb.qtranslator.R;
import com.qb.qtranslator.common.widget.AutoResizeTextView;
import com.qb.qtranslator.common.widget.PosterCustomRl;
import com.qb.qtranslator.common.widget.cliplayout.ClipImageLayout;
import com.qb.qtranslator.common.widget.cliplayout.ClipZoomImageView;
import com.qb.qtranslator.component.login.WeChatLoginBroadcastReceiver;
import com.qb.qtranslator.component.share.SharePreviewActivity;
import com.qb.qtranslator.qutil.BitmapUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.IdUtils;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.UiUtils;

import app.config.ErrorInfo;
import app.config.RequestData;
import app.config.TranslateEntity;
import app.judge.ContentJudgeListener;
import app.judge.ContentJudger;
import app.state.ShareStats;
import app.statistics.TranslateStatistics;
import app.ui2.LoginActivity;
import translate.TextTranslateRequest;
import translate.TranslateCallback;
import translate2.MainLogicStatusManager;
import request.OperationCallback;
import request.OperationRequest;
import poster.PosterLabel;
import poster.PosterPicItem;
import poster.PosterText;
import poster.PosterTextItem;
import app.adapter.CardListAdapter;
import app.adapter.TextListAdapter;
import logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import drabevia.QB.AppContentJudgeItem;
import drabevia.QB.AppContentJudgeReq;
import drabevia.QB.AppOperationExecuteReq;
import drabevia.QB.AppOperationExecuteRsp;
import drabevia.QB.AppUserLoginRsp;
import drabevia.QB.ErrorCode;

/**
 * Acts as the click, item-click and touch listener for nearly every view it owns, and routes each
 * event by view id or adapter type. It inherits its login flow from LoginActivity, whose success
 * callback resumes publishing.
 */
public class PosterShareActivity extends LoginActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {

    private final String TAG = PosterShareActivity.class.getSimpleName();

    /**
     * SharedPreferences key under which the raw template JSON from the theme request is stored, so
     * the next launch can show templates before the network answers.
     */
    private final String posterCacheKey = "kCachePosterData";
    /**
     * Prefix for the per-activity cache of source-text suggestions; the real key appends "_" and
     * activityId, so activity id "42" is stored under "kCachePosterTextData_42".
     */
    private final String posterTextCacheKey = "kCachePosterTextData";

    private WeChatLoginBroadcastReceiver wechatLoginReceiver;
    private InputMethodManager inputMethodManager;

    private TextView titleText;
    private TextView submitButton;

    private RelativeLayout posterContainer;
    private RelativeLayout posterLayout;
    private ClipImageLayout clipImageLayout;
    private ImageButton alignLeftButton;
    private ImageButton alignCenterButton;
    private ImageButton alignRightButton;
    private GridView templateGrid;
    private ListView sourceListView;
    /**
     * One list instance shared with templateAdapter, so clearing and refilling it here changes
     * what the grid shows once setItems is called. After parseTemplates, index 0 is the
     * pick-from-gallery entry (type 1).
     */
    private ArrayList<PosterPicItem> templates = new ArrayList<>();
    private CardListAdapter templateAdapter;
    private TextListAdapter sourceAdapter;
    TextView targetTextView;
    private TextView sourceTextView;
    private ImageButton sourceToggleButton;
    private ImageButton colorButton;
    private ImageButton chineseButton;
    private ImageButton englishButton;
    private ImageButton japaneseButton;
    private ImageButton koreanButton;
    private ImageButton frenchButton;
    private ImageButton thaiButton;
    private ImageButton malayButton;
    private ImageButton germanButton;

    /**
     * Template grid height at rest, captured after layout via templateGrid.post; hidePanel
     * restores the grid (and source list) to this height after showPanel enlarged them.
     */
    private int gridMeasuredHeight;
    /**
     * Time of the last ACTION_DOWN on a text block; an UP or CANCEL less than 200 ms later counts
     * as a tap rather than a drag.
     */
    private long touchDownTime = 0l;
    /**
     * Difference between a text block's X and the raw touch X at ACTION_DOWN, added back on every
     * move so the block keeps its grip point instead of jumping to the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Raw screen coordinates where a resize drag started; both resize handles share these two
     * fields because only one drag runs at a time.
     */
    private int resizeStartRawY;
    private int resizeStartRawX;
    /**
     * Measured size of the translated text view when its resize drag began; each move adds the raw
     * finger delta to these values, not to the current size, so the size does not drift.
     */
    private int resizeStartWidth;
    private int resizeStartHeight;
    /**
     * Same starting size as above, but for the source text view's resize drag.
     */
    private int sourceStartWidth;
    private int sourceStartHeight;
    private RelativeLayout targetTextLayout;
    private RelativeLayout sourceTextLayout;
    private ImageView translatedResizeHandle;
    private ImageView sourceResizeHandle;
    private TextView controlPanel;
    private TextView bottomPanel;
    private Uri imageUri;
    private TextView editTitleText;
    private EditText inputEditText;
    private TextView editConfirmButton;
    private RelativeLayout inputPanel;

    // 是否在滑动动画中
    private boolean animating = false;

    /**
     * Color-button flag: true after a color or gallery background, false after an image template.
     * When false and the template's text color is not white, the next color press returns the
     * texts to white instead of cycling.
     */
    private boolean useDefaultColor = true;

    /**
     * Position in colorOptions; 0 is white, matching the icon that resetColorButton restores.
     */
    private int colorIndex = 0;
    private ArrayList<PosterLabel> colorOptions;
    /**
     * Index into templates of the last grid selection; the color button reads this template's text
     * color for its event and its reset rule.
     */
    private int selectedTemplateIndex = 0;
    /**
     * Single map reused for every analytics event; each sender clears it first so keys from a
     * previous event are not sent again.
     */
    private Map<String, String> eventParams = new HashMap<>();
    private SharedPreferences prefs;

    /**
     * Id of the translation record that opened the screen; it goes to the preview screen and the
     * page-view event outside the "H5" path, and stays "" when the extra is absent.
     */
    private String entityUuid = "";
    //海报设计页，点击翻译文本进行编辑时，该状态值为true
    private boolean includeText = true;
    //标识是否选择过图片
    private boolean imagePicked;
    /**
     * Progress dialog for the publish path, built lazily by showSubmitProgress; it is separate
     * from loadingDialog, which covers translation and the preview-path content check.
     */
    private LoadingDialog submitProgressDialog;
    /**
     * Entry source from the intent; the value "H5" switches the screen to publish mode (share
     * label, language buttons, activity-based data and upload). Other values give the preview
     * flow.
     */
    private String fromPage;
    private String activityId;
    private String sourceLanguage;
    private String targetLanguage;
    private String sourceText;
    private String targetText;

    private ImageButton toggleTextButton;
    /**
     * True while the source text block is hidden; the toggle_text button shows the block when this
     * is true and then flips the flag.
     */
    private boolean toolbarVisible = true;

    /**
     * Lazily created spinner shown during translation requests and the preview content check.
     */
    private LoadingDialog loadingDialog;
    /**
     * Source-text suggestions shown in sourceListView; the same instance is handed to
     * sourceAdapter and refilled by parseSourceItems.
     */
    private ArrayList<PosterText> sourceItems = new ArrayList<>();

    /**
     * initViews must run before initData, because initData sets colors, adapters and texts on the
     * views it looks up. Soft input starts hidden so the keyboard does not open over the poster. A
     * local broadcast receiver is registered here and unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_share);

        initViews();
        initData();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        wechatLoginReceiver = new WeChatLoginBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WeChat_login");
        LocalBroadcastManager.getInstance(this).registerReceiver(wechatLoginReceiver, intentFilter);
    }

    /**
     * Unregisters the login receiver registered in onCreate, so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wechatLoginReceiver);
    }

    /**
     * Order matters here. prefs must exist before loadPosterData reads the caches.
     * initColorOptions must run before loadDefaultTemplates, whose resetColorButton reads
     * colorOptions.get(0). parseIntentExtras must run before loadPosterData, which checks fromPage
     * and uses activityId.
     */
    private void initData() {
        prefs = getSharedPreferences("share_poster", Context.MODE_PRIVATE);

        initColorOptions();

        loadDefaultTemplates();

        parseIntentExtras();
        // fetch cache data
        loadPosterData();
    }

    /**
     * Copies the launch extras into fields and the two text views, then configures the screen for
     * "H5" or regular entry and sends the page-view event. Last, it schedules the first centering
     * of the text blocks once they are measured.
     */
    private void parseIntentExtras() {
        if ((getIntent() == null)) {
            return;
        }
        if (getIntent().hasExtra("extra_from_entity_uuid")) {
            entityUuid = getIntent().getStringExtra("extra_from_entity_uuid");
        }

        fromPage = getIntent().getStringExtra("extra_from");
        activityId = getIntent().getStringExtra("extra_activity_id");
        sourceText = getIntent().getStringExtra("extra_source_text");
        targetText = getIntent().getStringExtra("extra_target_text");
        sourceLanguage = getIntent().getStringExtra("extra_source_type");
        targetLanguage = getIntent().getStringExtra("extra_target_type");

        sourceTextView.setText(sourceText);
        targetTextView.setText(targetText);

        eventParams.clear();
        // H5跳转过来
        if ("H5".equals(fromPage)) {
            // In publish mode the content check skips the pre-filled text until the user confirms
            // an edit, which sets includeText back to true.
            includeText = false;
            titleText.setText(getString(R.string.poster_share_title));
            submitButton.setText(getString(R.string.share));
            // Also stores targetLanguage and highlights its button, so later edits translate into
            // the language the page arrived with.
            updateLanguageButtons(targetLanguage);

            eventParams.put("from", "2");
            eventParams.put("id", activityId);
        } else {
            // Outside publish mode the eight language buttons are hidden; toggleEditorControls
            // hides them again each time it runs, so they stay hidden.
            includeText = true;
            titleText.setText(getString(R.string.sheet_title));
            submitButton.setText(getString(R.string.next));

            chineseButton.setVisibility(View.INVISIBLE);
            englishButton.setVisibility(View.INVISIBLE);
            japaneseButton.setVisibility(View.INVISIBLE);
            koreanButton.setVisibility(View.INVISIBLE);
            germanButton.setVisibility(View.INVISIBLE);
            frenchButton.setVisibility(View.INVISIBLE);
            thaiButton.setVisibility(View.INVISIBLE);
            malayButton.setVisibility(View.INVISIBLE);

            if ("HomePage_List".equals(fromPage)) {
                eventParams.put("from", "0");
            } else {
                eventParams.put("from", "1");
            }
            eventParams.put("id", entityUuid);
        }
        // The "from" value is "2" for "H5", "0" for the home list and "1" for anything else; "id"
        // is the activity id or the entity uuid to match.
        EventReporter.getInstance().sendEvent(EventReporter.transHPosterEditPageCommonSw, eventParams);

        // 调整文字位置
        sourceTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the initial centering happens once, after
                // measurement. It then installs a resize listener, so each later automatic text
                // refit recenters both blocks through updatePosterLayout.
                sourceTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updatePosterLayout();
                ((AutoResizeTextView) sourceTextView).setOnResizeListener(null);
                ((AutoResizeTextView) sourceTextView).setOnResizeListener(new AutoResizeTextView.OnResizeListener() {
                    @Override
                    public void onResize(TextView textView, float target, float finaltextSize) {
                        updatePosterLayout();
                    }
                });
            }
        });
        targetTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                targetTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Mirrors the source-text setup: first layout centers the blocks once, and later
                // refits of the translated text recenter them.
                updatePosterLayout();
                ((AutoResizeTextView) targetTextView).setOnResizeListener(null);
                ((AutoResizeTextView) targetTextView).setOnResizeListener(new AutoResizeTextView.OnResizeListener() {
                    @Override
                    public void onResize(TextView textView, float target, float finaltextSize) {
                        updatePosterLayout();
                    }
                });
            }
        });
    }

    /**
     * Builds the eight text colors the color button cycles through. Each PosterLabel pairs a color
     * string, read by getLabel, with the icon resource shown on the button, read by getCount.
     * White is first, so resetting colorIndex to 0 restores the white icon.
     */
    private void initColorOptions() {
        colorOptions = new ArrayList<>();
        colorIndex = 0;
        colorOptions.add(new PosterLabel("#ffffff", R.mipmap.ic_text_white));
        colorOptions.add(new PosterLabel("#000000", R.mipmap.ic_text_black));
        colorOptions.add(new PosterLabel("#9743E9", R.mipmap.ic_text_purple));
        colorOptions.add(new PosterLabel("#8B572A", R.mipmap.ic_text_brown));
        colorOptions.add(new PosterLabel("#55A3FF", R.mipmap.ic_text_blue));
        colorOptions.add(new PosterLabel("#437D00", R.mipmap.ic_text_green));
        colorOptions.add(new PosterLabel("#BA0017", R.mipmap.ic_text_red));
        colorOptions.add(new PosterLabel("#FFC000", R.mipmap.ic_text_orange));
    }

    /**
     * Looks up every view and attaches this activity as the listener. The clip area is made square
     * by setting its height to the screen width in pixels, so a 1080-wide display gives a 1080 x
     * 1080 background.
     */
    private void initViews() {
        posterContainer = (RelativeLayout) findViewById(R.id.root);
        posterLayout = (RelativeLayout) findViewById(R.id.poster);
        clipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
        clipImageLayout.setHorizontalPadding(0);
        int width = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clipImageLayout.getLayoutParams();
        layoutParams.height = width;
        clipImageLayout.setLayoutParams(layoutParams);

        templateGrid = (GridView) findViewById(R.id.template_grid);
        sourceListView = (ListView) findViewById(R.id.source_list);

        alignLeftButton = (ImageButton) findViewById(R.id.align_left);
        alignCenterButton = (ImageButton) findViewById(R.id.align_center);
        alignRightButton = (ImageButton) findViewById(R.id.align_right);

        submitButton = (TextView) findViewById(R.id.submit);
        titleText = (TextView) findViewById(R.id.title_text);


        ((TextView) findViewById(R.id.cancel)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.clear_input)).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        alignLeftButton.setOnClickListener(this);
        alignCenterButton.setOnClickListener(this);
        alignRightButton.setOnClickListener(this);

        // Both adapters receive the same list objects this class later refills, and the grid and
        // list share onItemClick, which tells them apart by parent type.
        templateAdapter = new CardListAdapter(this, templates, null);
        templateGrid.setAdapter(templateAdapter);
        templateGrid.setOnItemClickListener(this);

        sourceAdapter = new TextListAdapter(this, sourceItems);
        sourceListView.setAdapter(sourceAdapter);
        sourceListView.setOnItemClickListener(this);

        targetTextView = (TextView) findViewById(R.id.target_text);
        sourceTextView = (TextView) findViewById(R.id.source_text);

        sourceToggleButton = (ImageButton) findViewById(R.id.source_action);
        colorButton = (ImageButton) findViewById(R.id.color);
        chineseButton = (ImageButton) findViewById(R.id.language_zh);
        englishButton = (ImageButton) findViewById(R.id.language_en);
        japaneseButton = (ImageButton) findViewById(R.id.language_jp);
        koreanButton = (ImageButton) findViewById(R.id.language_kr);
        germanButton = (ImageButton) findViewById(R.id.language_de);
        frenchButton = (ImageButton) findViewById(R.id.language_fr);
        thaiButton = (ImageButton) findViewById(R.id.language_th);
        malayButton = (ImageButton) findViewById(R.id.language_ms);
        toggleTextButton = (ImageButton) findViewById(R.id.toggle_text);

        sourceToggleButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        chineseButton.setOnClickListener(this);
        englishButton.setOnClickListener(this);
        japaneseButton.setOnClickListener(this);
        koreanButton.setOnClickListener(this);
        germanButton.setOnClickListener(this);
        frenchButton.setOnClickListener(this);
        thaiButton.setOnClickListener(this);
        malayButton.setOnClickListener(this);
        toggleTextButton.setOnClickListener(this);

        translatedResizeHandle = (ImageView) findViewById(R.id.translated_text_resize);
        sourceResizeHandle = (ImageView) findViewById(R.id.source_text_resize);
        targetTextLayout = (RelativeLayout) findViewById(R.id.translated_text);
        sourceTextLayout = (RelativeLayout) findViewById(R.id.source_text_layout);
        // Drag, tap and resize all go through onTouch: the text views, their enclosing layouts and
        // both resize handles register here.
        targetTextView.setOnTouchListener(this);
        sourceTextView.setOnTouchListener(this);
        sourceTextLayout.setOnTouchListener(this);
        targetTextLayout.setOnTouchListener(this);
        translatedResizeHandle.setOnTouchListener(this);
        sourceResizeHandle.setOnTouchListener(this);
        controlPanel = (TextView) findViewById(R.id.panel_controls);
        bottomPanel = (TextView) findViewById(R.id.bottom_panel);

        editTitleText = (TextView) findViewById(R.id.edit_title_text);
        inputEditText = (EditText) findViewById(R.id.input_text);
        editConfirmButton = (TextView) findViewById(R.id.confirm_input);
        inputPanel = (RelativeLayout) findViewById(R.id.input_panel);

        editConfirmButton.setOnClickListener(this);

        // The grid and list are watched for an upward move that starts above their top edge, which
        // slides the poster up through showPanel.
        templateGrid.setOnTouchListener(this);
        sourceListView.setOnTouchListener(this);
        ((PosterCustomRl) posterContainer).setDetectSwipeDownCallback(new PosterCustomRl.SwipeDownListener() {
            @Override
            public void onSwipeDown() {
                hidePanel();
            }
        });
        // A touch on the background image toggles the editing controls and closes the text input.
        // hideKeyboard runs before the panel is hidden because it does nothing once inputPanel is
        // no longer visible.
        clipImageLayout.getZoomImageView().setTriggerTouchEventListener(new ClipZoomImageView.TriggerTouchListener() {
            @Override
            public void onTriggerTouchEvent() {
                toggleControls();
                hideKeyboard();
                inputPanel.setVisibility(View.GONE);
            }
        });

        // toolbarVisible starts true, so the source block begins hidden and the first toggle_text
        // press reveals it.
        if (toolbarVisible) {
            sourceTextLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Treats null and "" alike; used to validate activityId, texts and languages before requests.
     */
    private boolean isNullOrEmpty(String string) {
        if (string == null || string.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * One handler for all buttons, dispatched by view id. Most branches change the poster and then
     * send an analytics event built in the shared eventParams map.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The three alignment cases swap the button icons so only the chosen one looks
            // selected, then call applyAlignment with 1, 2 or 3, which that method handles as
            // left, center and right.
            case R.id.align_left:
                alignLeftButton.setImageResource(R.mipmap.ic_view_left_select);
                alignCenterButton.setImageResource(R.mipmap.ic_view_center_normal);
                alignRightButton.setImageResource(R.mipmap.ic_view_right_normal);

                applyAlignment(1);

                eventParams.clear();
                eventParams.put(EventReporter.paramAlign, "left");
                EventReporter.getInstance().sendEvent(EventReporter.posterBtnClickAlign, eventParams);
                break;
            case R.id.align_center:
                alignLeftButton.setImageResource(R.mipmap.ic_view_left_normal);
                alignCenterButton.setImageResource(R.mipmap.ic_view_center_select);
                alignRightButton.setImageResource(R.mipmap.ic_view_right_normal);

                applyAlignment(2);

                eventParams.clear();
                eventParams.put(EventReporter.paramAlign, "center");
                EventReporter.getInstance().sendEvent(EventReporter.posterBtnClickAlign, eventParams);
                break;
            case R.id.align_right:
                alignLeftButton.setImageResource(R.mipmap.ic_view_left_normal);
                alignCenterButton.setImageResource(R.mipmap.ic_view_center_normal);
                alignRightButton.setImageResource(R.mipmap.ic_view_right_select);

                applyAlignment(3);

                eventParams.clear();
                eventParams.put(EventReporter.paramAlign, "right");
                EventReporter.getInstance().sendEvent(EventReporter.posterBtnClickAlign, eventParams);
                break;
            // zh, en, jp and kr translate inline; the zh event reports the code "ch", while the
            // other three report the same code they translate into.
            case R.id.language_zh:
                translateText("zh");

                eventParams.clear();
                eventParams.put(EventReporter.paramLanguage, "ch");
                EventReporter.getInstance().sendEvent(EventReporter.posterBtnClickLanguage, eventParams);
                break;
            case R.id.language_en:
                translateText("en");

                eventParams.clear();
                eventParams.put(EventReporter.paramLanguage, "en");
                EventReporter.getInstance().sendEvent(EventReporter.posterBtnClickLanguage, eventParams);
                break;
            case R.id.language_jp:
                translateText("jp");

                eventParams.clear();
                eventParams.put(EventReporter.paramLanguage, "jp");
                EventReporter.getInstance().sendEvent(EventReporter.posterBtnClickLanguage, eventParams);
                break;
            case R.id.language_kr:
                translateText("kr");

                eventParams.clear();
                eventParams.put(EventReporter.paramLanguage, "kr");
                EventReporter.getInstance().sendEvent(EventReporter.posterBtnClickLanguage, eventParams);
                break;
            // The remaining four languages go through switchLanguage, which translates and reports
            // the same code.
            case R.id.language_de:
                switchLanguage("de", "de");
                break;
            case R.id.language_th:
                switchLanguage("th", "th");
                break;
            case R.id.language_fr:
                switchLanguage("fr", "fr");
                break;
            case R.id.language_ms:
                switchLanguage("ms", "ms");
                break;
            // Clears only the edit field; the poster text changes only when the edit is confirmed.
            case R.id.clear_input:
                inputEditText.setText("");
                break;
            // Confirming an edit marks the text as user content (includeText true), so a later
            // publish-mode submit includes it in the content check.
            case R.id.confirm_input:
                includeText = true;
                // hideKeyboard must run while inputPanel is still visible, since it returns early
                // otherwise.
                hideKeyboard();
                String newText = inputEditText.getText().toString().trim();
                String title = editTitleText.getText().toString().trim();

                inputPanel.setVisibility(View.GONE);
                // The panel title tells which block was edited. The translation title writes
                // straight into the translated view. Any other title replaces the source text and
                // re-translates it into targetLanguage, whose result overwrites the translation.
                // The center button's click afterwards recenters both blocks and also sends an
                // alignment event.
                if (title.equals(getString(R.string.translation))) {
                    targetTextView.setText(newText);
                    updateSubmitState();

                    eventParams.clear();
                    eventParams.put(EventReporter.paramType, "translation");
                    EventReporter.getInstance().sendEvent(EventReporter.posterTextEditEnd, eventParams);
                } else {
                    sourceTextView.setText(newText);
                    translateText(targetLanguage);

                    eventParams.clear();
                    eventParams.put(EventReporter.paramType, "original");
                    EventReporter.getInstance().sendEvent(EventReporter.posterTextEditEnd, eventParams);
                }

                // 文字发生改变后，所在区域重新向中间靠
                alignCenterButton.performClick();
                break;
            // Closes the editor without saving; the cancel event is sent after finish is
            // requested.
            case R.id.cancel:
                finish();
                EventReporter.getInstance().trackSimpleEvent(EventReporter.posterBtnClickCancel);
                break;
            // Both submit paths send a content-check request before anything leaves the screen.
            // The text item joins the source and translation fields, which updateSubmitState
            // refreshes from the views. A picked image is decoded from imageUri and added as
            // bytes; if decoding throws IOException, the request goes ahead without the image.
            case R.id.submit: {
                // Publish path: the check runs only when the text was edited or a gallery image
                // was picked. Otherwise the poster is uploaded at once. A passing check leads to
                // submitPoster.
                if ("H5".equals(fromPage)) {
                    showSubmitProgress();
                    //内容检测
                    AppContentJudgeReq req = new AppContentJudgeReq();
                    ArrayList<AppContentJudgeItem> items = new ArrayList<>();
                    AppContentJudgeItem item = new AppContentJudgeItem();
                    item.setText(sourceText + targetText);
                    // Text is checked only after the user edited it, as recorded by includeText.
                    if (includeText)
                        items.add(item);

                    //选取了图片，进行图片内容检测
                    if (imagePicked) {
                        AppContentJudgeItem imageItem = new AppContentJudgeItem();
                        imageItem.setType("image");
                        try {
                            Bitmap bitmap = BitmapUtil.decodeUriSampled(v.getContext(), imageUri);
                            byte[] bytes = BitmapUtil.bitmapToBytes(bitmap);
                            imageItem.setData(bytes);
                            items.add(imageItem);
                        } catch (IOException e) {
                            // ignored
                        }
                    }
                    req.setItemList(items);
                    //当翻译文字内容修改过或选取过图片，则进行内容检测，检测后上传海报
                    if (includeText || imagePicked) {
                        // onResult hops to the UI thread before touching views. onError relies on
                        // resetSubmitButton, which posts its own UI work, and picks the toast by
                        // connectivity: network hint when offline, check-failed message when
                        // online.
                        new ContentJudger().judge(req, new ContentJudgeListener() {
                            @Override
                            public void onResult(final boolean isSensitive, String type) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isSensitive) {
                                            resetSubmitButton();
                                            ToastUtils.getInstance().showToast(getString(R.string.text_containing_sensitive));
                                        } else {
                                            // submit poster
                                            submitPoster();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError() {
                                resetSubmitButton();
                                if (NetworkUtil2.isConnected()) {
                                    ToastUtils.getInstance().showToastRes(R.string.txt_content_judge_failed);
                                } else {
                                    ToastUtils.getInstance().showToastRes(R.string.network_error_hint);
                                }
                            }
                        });
                    } else {
                        submitPoster();
                    }
                } else {
                    showLoadingDialog();
                    AppContentJudgeReq req = new AppContentJudgeReq();
                    ArrayList<AppContentJudgeItem> items = new ArrayList<>();
                    AppContentJudgeItem item = new AppContentJudgeItem();
                    item.setText(sourceText + targetText);
                    items.add(item);

                    if (imagePicked) {
                        AppContentJudgeItem imageItem = new AppContentJudgeItem();
                        imageItem.setType("image");
                        try {
                            Bitmap bitmap = BitmapUtil.decodeUriSampled(v.getContext(), imageUri);
                            byte[] bytes = BitmapUtil.bitmapToBytes(bitmap);
                            imageItem.setData(bytes);
                            items.add(imageItem);
                        } catch (IOException e) {
                            // ignored
                        }
                    }
                    req.setItemList(items);

                    new ContentJudger().judge(req, new ContentJudgeListener() {
                        @Override
                        public void onResult(final boolean isSensitive, String type) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    if (isSensitive) {
                                        ToastUtils.getInstance().showToast(getString(R.string.text_containing_sensitive));
                                    } else {
                                        // Page info is set before openPreview, so the share
                                        // statistics carry this page's value when the preview
                                        // screen starts.
                                        ShareStats.setPageInfo(3, "");
                                        openPreview();
                                        EventReporter.getInstance().trackSimpleEvent(EventReporter.posterBtnClickPreview);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            dismissLoadingDialog();
                            if (NetworkUtil2.isConnected()) {
                                ToastUtils.getInstance().showToastRes(R.string.txt_content_judge_failed);
                            } else {
                                ToastUtils.getInstance().showToastRes(R.string.network_error_hint);
                            }
                        }
                    });
                }
                break;
            }
            // The event reports the selected template's normalized text color. If an image
            // template is active (useDefaultColor false) and that template's text is not white,
            // the first press turns both texts white and re-arms the flag. Otherwise the index
            // advances cyclically: from 7 it becomes 8, which is not below the 8 options, so it
            // wraps to 0 (white), and the button icon follows.
            case R.id.color:
                String color = normalizeColor(templates.get(selectedTemplateIndex).getTextColor());
                eventParams.clear();
                eventParams.put(EventReporter.paramColor, color);
                EventReporter.getInstance().sendEvent(EventReporter.posterBtnClickColor, eventParams);

                if (!useDefaultColor && !"#ffffff".equals(color)) {
                    targetTextView.setTextColor(Color.parseColor("#ffffff"));
                    sourceTextView.setTextColor(Color.parseColor("#ffffff"));
                    useDefaultColor = true;
                } else {
                    colorIndex++;
                    if (colorIndex >= colorOptions.size()) {
                        colorIndex = 0;
                    }
                    PosterLabel color1 = colorOptions.get(colorIndex);
                    colorButton.setImageResource(color1.getCount());
                    targetTextView.setTextColor(Color.parseColor(color1.getLabel()));
                    sourceTextView.setTextColor(Color.parseColor(color1.getLabel()));
                }
                break;
            // Shows or hides the source text block and swaps the toolbar icon; INVISIBLE keeps the
            // block's place in the layout.
            case R.id.toggle_text:
                if (toolbarVisible) {
                    toggleTextButton.setImageResource(R.mipmap.ic_toolbar_closed);
                    sourceTextLayout.setVisibility(View.VISIBLE);
                } else {
                    toggleTextButton.setImageResource(R.mipmap.ic_toolbar_open);
                    sourceTextLayout.setVisibility(View.INVISIBLE);
                }
                toolbarVisible = !toolbarVisible;
                break;
            // Toggles the suggestion list; the event type is "1" when the list closes and "0" when
            // it opens.
            case R.id.source_action:
                eventParams.clear();
                if (sourceListView.getVisibility() == View.VISIBLE) {
                    sourceToggleButton.setImageResource(R.mipmap.ic_toolbar_source_text);
                    sourceListView.setVisibility(View.GONE);

                    eventParams.put("type", "1");
                } else {
                    sourceToggleButton.setImageResource(R.mipmap.ic_toolbar_source_close);
                    sourceListView.setVisibility(View.VISIBLE);

                    eventParams.put("type", "0");
                }

                EventReporter.getInstance().sendEvent(EventReporter.transHPosterEditWordCommonCk, eventParams);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the spinner on first use and reuses it afterwards; show is posted through
     * runOnUiThread so callers on any thread can call it.
     */
    private void showLoadingDialog(){
        if(loadingDialog == null){
        loadingDialog = LoadingDialog.create(this)
                .setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
            }
        });
    }

    /**
     * Package-private and final so PosterShareCallback can call it from a translation callback; it
     * does nothing if the spinner was never created.
     */
    final void dismissLoadingDialog(){
        if (loadingDialog == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
        }
        });

    }

    /**
     * Shared by the four languages without an inline case: translates into the first code and
     * reports the second as the language parameter.
     */
    private void switchLanguage(String selectedLanguage, String language) {
        translateText(selectedLanguage);

        eventParams.clear();
        eventParams.put(EventReporter.paramLanguage, language);
        EventReporter.getInstance().sendEvent(EventReporter.posterBtnClickLanguage, eventParams);
    }

    /**
     * Handles taps in both the template grid and the suggestion list, telling them apart by the
     * parent's type; a null parent is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (parent == null) {
            return;
        }

        if (parent instanceof GridView) {
            // Rejects positions past the end of templates, so a stale click after the list is
            // refilled cannot index out of range.
            if (this.templates == null || this.templates.size() <= position) {
                return;
            }

            // Stored before the type switch, so the color button reads the new template even when
            // it opens the gallery.
            selectedTemplateIndex = position;

            // Closes the keyboard while the input panel is still visible, then hides the panel.
            hideKeyboard();
            inputPanel.setVisibility(View.GONE);
            templateAdapter.selectItem(position);
            PosterPicItem item = templates.get(position);
            // 如果滑动界面没有恢复，先恢复
            RelativeLayout.LayoutParams panelLayoutParams = (RelativeLayout.LayoutParams) posterLayout.getLayoutParams();
            // A non-zero top margin means the poster was slid up by showPanel; it is slid back
            // before the new background applies.
            if (panelLayoutParams.topMargin != 0) {
                hidePanel();
            }
            // 恢复默认颜色
            useDefaultColor = true;
            // Type 1 opens the gallery, type 2 applies a flat color, type 3 applies an image; any
            // other type changes only the selection highlight.
            switch (item.getType()) {
                case 1:
                    // 拍照或相册 => 调用相册
                    pickImage();

                    EventReporter.getInstance().trackSimpleEvent(EventReporter.posterBtnClickAlbum);
                    break;
                case 2:
                    // A color template drops any gallery image from the content check, shows the
                    // vector placeholder over the background color, and applies the template's
                    // text color, falling back to white.
                    this.imagePicked = false;
                    // 背景色 => 直接替换
                    clipImageLayout.getZoomImageView().setImageResource(R.mipmap.template_vector);
                    clipImageLayout.setBackgroundColor(Color.parseColor(normalizeColor(item.getBgColor())));
                    resetColorButton();
                    targetTextView.setTextColor(Color.parseColor(normalizeColor(item.getTextColor())));
                    sourceTextView.setTextColor(Color.parseColor(normalizeColor(item.getTextColor())));

                    eventParams.clear();
                    eventParams.put(EventReporter.paramBgColor, normalizeColor(item.getBgColor()));
                    EventReporter.getInstance().sendEvent(EventReporter.posterChangeBackground, eventParams);
                    break;
                case 3:
                    // 背景图片 => 直接替换
                    this.imagePicked = false;
                    // Image templates clear imagePicked and set useDefaultColor false, so the
                    // color button can return the text to white on its first press.
                    useDefaultColor = false;
                    clipImageLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
                    targetTextView.setTextColor(Color.parseColor(normalizeColor(item.getTextColor())));
                    sourceTextView.setTextColor(Color.parseColor(normalizeColor(item.getTextColor())));
                    resetColorButton();
                    String picUrl = item.getPicUrl();
                    // "default" shows the bundled banner. A value starting with "http" is loaded
                    // as a URL. Anything else is treated as a local file path.
                    if ("default".equals(picUrl)) {
                        clipImageLayout.getZoomImageView().setImageResource(R.mipmap.activity_banner);
                    } else {
                        Uri uri;
                        if (picUrl.startsWith("http")) {
                            uri = Uri.parse(picUrl);
                        } else {
                            uri = Uri.fromFile(new File(picUrl));
                        }
                        // Glide loads into the zoom view without animation or transformation, so
                        // the clip view controls scaling; center is called right after the load
                        // request is issued.
                        Glide.with(getApplicationContext()).load(uri).dontAnimate().dontTransform().into(clipImageLayout.getZoomImageView());
                        clipImageLayout.getZoomImageView().center();
                    }

                    eventParams.clear();
                    eventParams.put(EventReporter.paramBgImageUrl, picUrl);
                    EventReporter.getInstance().sendEvent(EventReporter.posterChangeBackground, eventParams);
                    break;
            }
        } else if (parent instanceof ListView) {
            // The list closes and its toggle icon resets before the bounds check, so even an
            // out-of-range tap leaves the list closed.
            sourceAdapter.selectItem(position);
            sourceListView.setVisibility(View.GONE);
            sourceToggleButton.setImageResource(R.mipmap.ic_toolbar_source_text);
            // 如果滑动动画没有复位，先复位
            RelativeLayout.LayoutParams panelLayoutParams = (RelativeLayout.LayoutParams) posterLayout.getLayoutParams();
            if (panelLayoutParams.topMargin != 0) {
                hidePanel();
            }

            if (sourceItems == null || sourceItems.size() <= position) {
                return;
            }

            PosterText text = sourceItems.get(position);
            // A suggestion needs both a source item and a list of candidate translations;
            // otherwise the tap only closes the list.
            if (text == null || text.getSourceText() == null || text.getTargetTexts() == null) {
                return;
            }

            eventParams.clear();
            eventParams.put("lang_from", sourceLanguage);
            eventParams.put("lang_to", targetLanguage);
            eventParams.put("material", text.getSourceText().getText());
            EventReporter.getInstance().sendEvent(EventReporter.transHPosterEditWordChooseCk, eventParams);

            // This local shadows the sourceText field, which therefore keeps its previous value
            // until updateSubmitState runs.
            PosterTextItem sourceText = text.getSourceText();
            if (sourceText.getText() != null) {
                sourceTextView.setText(sourceText.getText());
            }

            // 当前选择语言与记录语言相同，直接使用源文本
            String lang = sourceText.getLang();
            // If the suggestion is already written in targetLanguage, both blocks show the same
            // text and no translation is requested.
            if (lang != null && !lang.isEmpty() && lang.equals(targetLanguage)) {
                targetTextView.setText(sourceText.getText());
                return;
            }

            // 在备选译文中和当前选择语言相同，直接使用备选译文
            String translation = findTranslation(targetLanguage, text.getTargetTexts());
            // With no stored translation for targetLanguage, a network translation of the new
            // source text fills the translated block.
            if (translation == null) {
                translateText(targetLanguage);
            } else {
                targetTextView.setText(translation);
            }
        }
    }

    /**
     * Slides the poster back to rest by animating its top margin from the raised offset to 0 over
     * 250 ms. A running animation or a margin already at 0 makes this a no-op. At the end the
     * grid, and the list if visible, return to gridMeasuredHeight.
     */
    private void hidePanel() {
        final RelativeLayout.LayoutParams panelLayoutParams = (RelativeLayout.LayoutParams) posterLayout.getLayoutParams();
        if (animating || panelLayoutParams.topMargin == 0) {
            return;
        }

        animating = true;
        // If dp2px(40) gives 120 on a 1080-pixel-wide screen, the start offset is 120 - 1080 =
        // -960, which leaves a 120-pixel strip of the poster showing.
        float offset = UiUtils.dp2px(40) - getResources().getDisplayMetrics().widthPixels;
        ValueAnimator v = ValueAnimator.ofFloat(offset, 0f).setDuration(250);
        v.setInterpolator(new LinearInterpolator());
        v.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                panelLayoutParams.topMargin = (int) value;
                posterLayout.setLayoutParams(panelLayoutParams);
            }
        });
        // animating is cleared on cancel as well as on end, so a cancelled slide does not block
        // later slides.
        v.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Shrinking the grid happens only after the poster is back in place.
                RelativeLayout.LayoutParams gridViewLayoutParams = (RelativeLayout.LayoutParams) templateGrid.getLayoutParams();
                gridViewLayoutParams.height = gridMeasuredHeight;
                templateGrid.setLayoutParams(gridViewLayoutParams);
                if (sourceListView.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams listViewLayoutParams = (RelativeLayout.LayoutParams) sourceListView.getLayoutParams();
                    listViewLayoutParams.height = gridMeasuredHeight;
                    sourceListView.setLayoutParams(listViewLayoutParams);
                }

                animating = false;
            }
        });
        v.start();
    }

    /**
     * Slides the poster up by animating its top margin from 0 to the negative offset over 250 ms.
     * The grid and visible list are enlarged first so they fill the space uncovered. It does
     * nothing during an animation or when the poster is already raised.
     */
    private void showPanel() {
        final RelativeLayout.LayoutParams panelLayoutParams = (RelativeLayout.LayoutParams) posterLayout.getLayoutParams();
        if (animating || panelLayoutParams.topMargin != 0) {
            return;
        }
        // Same magnitude as hidePanel's offset, written as -(width - 40dp) instead of 40dp -
        // width.
        float offset = -1 * (getResources().getDisplayMetrics().widthPixels - UiUtils.dp2px(40));

        // 设置GridView的高度
        RelativeLayout.LayoutParams gridViewLayoutParams = (RelativeLayout.LayoutParams) templateGrid.getLayoutParams();
        // Subtracting the negative offset grows the grid: a measured height of 500 and an offset
        // of -960 give 1460.
        gridViewLayoutParams.height = templateGrid.getMeasuredHeight() - (int) offset;
        templateGrid.setLayoutParams(gridViewLayoutParams);
        if (sourceListView.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams listViewLayoutParams = (RelativeLayout.LayoutParams) sourceListView.getLayoutParams();
            listViewLayoutParams.height = gridViewLayoutParams.height;
            sourceListView.setLayoutParams(listViewLayoutParams);
        }

        animating = true;
        ValueAnimator v = ValueAnimator.ofFloat(0f, offset).setDuration(250);
        v.setInterpolator(new LinearInterpolator());
        v.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                panelLayoutParams.topMargin = (int) value;
                posterLayout.setLayoutParams(panelLayoutParams);
            }
        });
        v.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
        v.start();

    }

    /**
     * Fills the suggestion list from the per-activity cache without waiting for the network; it
     * needs activityId and shows the invalid-parameter toast when it is missing.
     */
    private void loadCachedPosterText() {
        if (isNullOrEmpty(activityId)) {
            ToastUtils.getInstance().showToast(getString(R.string.param_invalid));
            return;
        }

        // The key must match the one fetchPosterDoc writes, or cached suggestions are not found.
        String key = posterTextCacheKey + "_" + activityId;
        String dataStr = prefs.getString(key, "");
        if (dataStr.length() > 0) {
            parseSourceItems(dataStr);
        }
    }

    /**
     * Resets the grid to three built-in templates, two color backgrounds and one image template
     * with "default" picture values. The bundled banner is shown with white text, and the banner
     * entry (index 2) is highlighted to match.
     */
    private void loadDefaultTemplates() {
        templates.clear();
        templates.add(new PosterPicItem(2, "#000000", "#ffffff", "Mr. Translator", "", ""));
        templates.add(new PosterPicItem(2, "#9743E9", "#ffffff", "Mr. Translator", "", ""));
        templates.add(new PosterPicItem(3, "", "#ffffff", "", "default", "default"));
        templateAdapter.setItems(templates);
        clipImageLayout.getZoomImageView().setImageResource(R.mipmap.activity_banner);
        resetColorButton();
        targetTextView.setTextColor(Color.parseColor("#ffffff"));
        sourceTextView.setTextColor(Color.parseColor("#ffffff"));

        // The grid height is read in a posted runnable because it is only measured after the next
        // layout pass.
        templateAdapter.selectItem(2);
        templateGrid.post(new Runnable() {
            @Override
            public void run() {
                gridMeasuredHeight = templateGrid.getMeasuredHeight();
            }
        });
    }

    /**
     * Returns the color cycle to white (index 0) and restores its icon; used whenever a new
     * background supplies its own text color.
     */
    private void resetColorButton() {
        colorIndex = 0;
        PosterLabel color1 = colorOptions.get(colorIndex);
        colorButton.setImageResource(color1.getCount());
    }

    /**
     * Rebuilds templates from JSON with an "items" array. Index 0 is the gallery entry. Each
     * "color" item becomes type 2 and each "image" item type 3, appended in payload order. Items
     * of any other type still get a blank PosterPicItem. A random entry is then applied on the UI
     * thread.
     */
    private void parseTemplates(String data) {
        if (data == null || data.length() == 0) {
            return;
        }

        try {
            JSONObject jsonData = new JSONObject(data);
            JSONArray items = jsonData.getJSONArray("items");
            // The list is cleared only after "items" parsed, so a payload without it leaves the
            // previous templates until the catch block restores the defaults.
            templates.clear();
            // 原图
            templates.add(new PosterPicItem(1, "#4a4a4a", "", "", "", ""));
            //计数纯色和图片海报总数
            int imageCount = 0, colorCount = 0;
            // getString throws for a missing key, so one incomplete item sends the whole payload
            // to the catch block.
            for (int i = 0; i < items.length(); i++) {
                JSONObject jsonItem = items.getJSONObject(i);
                String type = jsonItem.getString("type");
                PosterPicItem posterItem = new PosterPicItem();
                if (type.equals("color")) {
                    String bgColor = jsonItem.getString("bgColor");
                    String textColor = jsonItem.getString("textColor");
                    String text = jsonItem.getString("text");

                    posterItem.setType(2);
                    posterItem.setBgColor(bgColor);
                    posterItem.setTextColor(textColor);
                    posterItem.setTitle(text);
                    colorCount++;
                } else if (type.equals("image")) {
                    // image
                    String textColor = jsonItem.getString("textColor");
                    String picUrl = jsonItem.getString("picUrl");
                    String thumbPicUrl = jsonItem.getString("thumbnailUrl");

                    posterItem.setType(3);
                    posterItem.setTextColor(textColor);
                    posterItem.setPicUrl(picUrl);
                    posterItem.setThumbPicUrl(thumbPicUrl);
                    imageCount++;
                }

                templates.add(posterItem);
            }
            // Copied into finals so the runnable can read the counts.
            final int colors = colorCount;
            final int images = imageCount;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    templateAdapter.setItems(templates);
                    //多图或单一纯色海报
                    int randPic = 0;
                    // Picks an index between m and n inclusive. With 2 color and 3 image items, m
                    // = 3 and n = 5: nextInt(5) gives 0..4, % 3 gives 0..2, +3 gives 3..5. These
                    // ranges line up with the image entries only when the payload lists color
                    // items before image items.
                    int m = colors + 1, n = colors + images;
                    Random random = new Random();
                    //如果没有多图，那么直接从单一纯色（1到colorCount）挑选
                    if (images == 0) {
                        // With no images, the pick comes from the color entries 1..colors; for 2
                        // colors, nextInt(2) % 2 + 1 gives 1 or 2.
                        m = 1;
                        n = colors;
                    }
                    // No color or image items means nothing to apply; the adapter already shows
                    // the gallery entry and any unknown entries.
                    if (n <= 0)
                        return;
                    randPic = (random.nextInt(n) % (n - m + 1) + m);
                    // Guards the random index against the list size.
                    if (randPic >= templates.size())
                        return;
                    PosterPicItem posterItem = templates.get(randPic);
                    // The pick is applied like a grid tap on that entry, minus the analytics and
                    // imagePicked changes; the image is loaded with a 0.1 thumbnail first so
                    // something shows while the full picture downloads.
                    if (posterItem.getType() == 3) {
                        Glide.with(getApplicationContext()).load(posterItem.getPicUrl()).thumbnail(0.1f).dontAnimate().dontTransform().into(clipImageLayout.getZoomImageView());
                        templateAdapter.selectItem(randPic);
                        targetTextView.setTextColor(Color.parseColor(normalizeColor(posterItem.getTextColor())));
                        sourceTextView.setTextColor(Color.parseColor(normalizeColor(posterItem.getTextColor())));
                    } else if (posterItem.getType() == 2) {
                        clipImageLayout.getZoomImageView().setImageResource(R.mipmap.template_vector);
                        clipImageLayout.setBackgroundColor(Color.parseColor(normalizeColor(posterItem.getBgColor())));
                        targetTextView.setTextColor(Color.parseColor(normalizeColor(posterItem.getTextColor())));
                        sourceTextView.setTextColor(Color.parseColor(normalizeColor(posterItem.getTextColor())));
                        templateAdapter.selectItem(randPic);
                    }

                    // The grid may have changed height with the new item count, so the resting
                    // height is measured again.
                    templateGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            gridMeasuredHeight = templateGrid.getMeasuredHeight();
                        }
                    });
                }
            });
        } catch (JSONException e) {
            // On a malformed template payload the default templates are restored.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadDefaultTemplates();
                }
            });
        }
    }

    /**
     * Rebuilds sourceItems from JSON whose "items" each hold a "sourceText" object and a
     * "targetText" array, every entry with "text" and "lang". The list is cleared first, so a
     * missing key stops parsing with only the earlier items kept.
     */
    private void parseSourceItems(String data) {
        if (data == null || data.length() == 0) {
            return;
        }

        try {
            sourceItems.clear();
            JSONObject jsonData = new JSONObject(data);
            JSONArray items = jsonData.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject jsonItem = items.getJSONObject(i);
                JSONObject sourceJson = jsonItem.getJSONObject("sourceText");
                JSONArray targetListJson = jsonItem.getJSONArray("targetText");
                PosterText textItem = new PosterText();
                String text = sourceJson.getString("text");
                String lang = sourceJson.getString("lang");
                textItem.setSourceText(new PosterTextItem(text, lang));

                ArrayList<PosterTextItem> targetList = new ArrayList<>();
                for (int j = 0; j < targetListJson.length(); j++) {
                    JSONObject targetJson = targetListJson.getJSONObject(j);
                    String targetText = targetJson.getString("text");
                    String targetLang = targetJson.getString("lang");

                    targetList.add(new PosterTextItem(targetText, targetLang));
                }
                textItem.setTargetTexts(targetList);

                sourceItems.add(textItem);
            }

            // The suggestion toggle is hidden and shown again only when at least one suggestion
            // parsed; the adapter gets the list on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sourceToggleButton.setVisibility(View.GONE);
                    if (sourceItems != null && sourceItems.size() > 0) {
                        sourceToggleButton.setVisibility(View.VISIBLE);
                        sourceAdapter.setItems(sourceItems);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only in publish mode: shows cached suggestions at once, then requests the poster
     * document for activityId. A non-empty reply replaces the cache and the list. On failure,
     * whatever the cache gave stays.
     */
    private void fetchPosterDoc() {
        if (isNullOrEmpty(activityId)) {
            ToastUtils.getInstance().showToast(getString(R.string.param_invalid));
            return;
        }

        loadCachedPosterText();

        // The activity id is placed between quotes in a hand-built JSON string.
        String params = "{\"activityId\":\"" + activityId + "\"}";
        OperationRequest.send(new AppOperationExecuteReq("{\"method\":\"GET\",\"mod\":\"operation\",\"func\":\"poster_doc\"}", params), false, new OperationCallback() {
            @Override
            public void onSuccess(AppOperationExecuteRsp rsp) {
                if (rsp == null || rsp.data == null || rsp.data.length() == 0) {
                    return;
                }

                // Written with apply, so the prefs write happens in the background while parsing
                // goes on.
                String key = posterTextCacheKey + "_" + activityId;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, rsp.data);
                editor.apply();

                parseSourceItems(rsp.data);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {

            }
        });
    }

    /**
     * Shows cached templates, and in publish mode cached suggestions, before asking for up to 100
     * themes from offset 0. A non-empty reply is cached and parsed. The poster document is fetched
     * only after that theme request succeeds.
     */
    private void loadPosterData() {
        String dataStr = prefs.getString(posterCacheKey, "");
        if (dataStr.length() > 0) {
            parseTemplates(dataStr);
        }

        if ("H5".equals(fromPage)) {
            loadCachedPosterText();
        }

        String params = "{\"offset\":0,\"limit\":100}";
        OperationRequest.send(new AppOperationExecuteReq("{\"method\":\"GET\",\"mod\":\"operation\",\"func\":\"theme\"}", params), false, new OperationCallback() {
            @Override
            public void onSuccess(AppOperationExecuteRsp rsp) {
                if (rsp == null || rsp.data == null || rsp.data.length() == 0) {
                    return;
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(posterCacheKey, rsp.data);
                editor.apply();

                parseTemplates(rsp.data);

                // fetchPosterDoc reloads the cached suggestions before its own request, so they
                // are parsed twice on this path.
                if ("H5".equals(fromPage)) {
                    fetchPosterDoc();
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {

            }
        });
    }

    /**
     * Captures the poster to a JPEG, then opens the preview with the file path, entry source,
     * entity uuid and current translation. Request code 1004 lets onActivityResult close this
     * screen when the preview reports RESULT_OK.
     */
    private void openPreview() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(EventReporter.paramsSharePageFrom, "preview");
        EventReporter.getInstance().sendEvent(EventReporter.enterPosterSharePage, parameters);

        Intent intent = new Intent(PosterShareActivity.this, SharePreviewActivity.class);
        intent.putExtra("source", captureScreenshot());
        intent.putExtra("extra_from", fromPage);
        intent.putExtra("uuid", entityUuid);
        intent.putExtra("text", targetTextView.getText().toString());
        startActivityForResult(intent, 1004);
    }

    /**
     * Accepts only 7-character strings starting with "#" and lowercases them; anything else
     * becomes white. "#9743E9" gives "#9743e9", while "#FFF" and "#80FFFFFF" both give "#ffffff".
     */
    private String normalizeColor(String color) {
        if (color == null || color.isEmpty() || color.length() != 7 || !color.startsWith("#")) {
            return "#ffffff";
        }

        return color.toLowerCase();
    }

    /**
     * Centers both blocks, keeps the capture area square, and stacks them in the vertical middle
     * with the source block overlapping the translation by dp2px(30).
     */
    private void updatePosterLayout() {
        applyAlignment(2);

        // 重置截屏区域
        int width = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) posterLayout.getLayoutParams();
        layoutParams.height = width;
        posterLayout.setLayoutParams(layoutParams);

        // 重置它们的相对位置
        int targetHeight = targetTextLayout.getMeasuredHeight();
        int sourceHeight = sourceTextLayout.getMeasuredHeight();
        // With a 1080 width and block heights 300 and 200, the top is (1080 - 300 - 200) / 2 =
        // 290; the source block then starts at 290 + 300 - dp2px(30).
        float translateY = (width - targetHeight - sourceHeight) / 2.0f;
        targetTextLayout.setY(translateY);
        sourceTextLayout.setY(translateY + targetHeight - UiUtils.dp2px(30));
    }

    /**
     * Called when a resize handle is pressed, so text refits during the drag do not call
     * updatePosterLayout and snap the blocks back to the center.
     */
    private void clearTextResizeListeners() {
        ((AutoResizeTextView) sourceTextView).setOnResizeListener(null);
        ((AutoResizeTextView) targetTextView).setOnResizeListener(null);
    }

    /**
     * Routes touches by view id: upward swipes on the lists, resize handles, drag and tap on the
     * two text layouts, and touches on the bare text views. Returning true from ACTION_DOWN keeps
     * the rest of the gesture coming to this listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.template_grid || id == R.id.source_list) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // A negative y means the finger has moved above the list's top edge, which counts
                // as an upward swipe; the move is consumed only when the poster was at rest and
                // showPanel starts.
                boolean touchUp = (event.getY() < 0);
                RelativeLayout.LayoutParams panelLayoutParams = (RelativeLayout.LayoutParams) posterLayout.getLayoutParams();
                if (touchUp) {
                    if (panelLayoutParams.topMargin == 0) {
                        showPanel();
                        return true;
                    }
                }
            }
        } else if (id == R.id.source_text_resize) {
            // Resizes the source text view by the raw finger delta from the press. Width and
            // height are each held at dp2px(50) or more: a 400-pixel start dragged 500 pixels left
            // would give -100 and is clamped.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    clearTextResizeListeners();
                    resizeStartRawY = (int) event.getRawY();
                    resizeStartRawX = (int) event.getRawX();
                    sourceStartWidth = sourceTextView.getMeasuredWidth();
                    sourceStartHeight = sourceTextView.getMeasuredHeight();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int offsetX = (int) event.getRawX() - resizeStartRawX;
                    int offsetY = (int) event.getRawY() - resizeStartRawY;

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sourceTextView.getLayoutParams();
                    layoutParams.width = sourceStartWidth + offsetX;

                    if (sourceStartWidth + offsetX < UiUtils.dp2px(50)) {
                        layoutParams.width = UiUtils.dp2px(50);
                    } else {
                        layoutParams.width = sourceStartWidth + offsetX;
                    }
                    if (sourceStartHeight + offsetY < UiUtils.dp2px(50)) {
                        layoutParams.height = UiUtils.dp2px(50);
                    } else {
                        layoutParams.height = sourceStartHeight + offsetY;
                    }
                    // The text size is raised to 100 sp and the auto-fit maximum set to the same
                    // size in pixels, then the text is set again so AutoResizeTextView refits it
                    // to the new box.
                    sourceTextView.setLayoutParams(layoutParams);

                    //  设置 AutoResizeTextView 最大的文字尺寸
                    sourceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 100);
                    ((AutoResizeTextView) sourceTextView).setMaxTextSize(spToPx(100));
                    // 以保持自动适配
                    this.sourceTextView.setText(this.sourceTextView.getText().toString());
                    return true;
                // UP and any other action send the drag-end event and fall through to return
                // false.
                case MotionEvent.ACTION_UP:
                default:
                    eventParams.clear();
                    eventParams.put(EventReporter.paramType, "original");
                    EventReporter.getInstance().sendEvent(EventReporter.posterTextDragEnd, eventParams);
                    break;
            }
        } else if (id == R.id.translated_text_resize) {
            // Same resize as the source handle, but in publish mode the translation is kept at
            // least dp2px(180) wide; elsewhere the limit is dp2px(50).
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    clearTextResizeListeners();
                    resizeStartRawY = (int) event.getRawY();
                    resizeStartRawX = (int) event.getRawX();
                    resizeStartWidth = targetTextView.getMeasuredWidth();
                    resizeStartHeight = targetTextView.getMeasuredHeight();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int offsetX = (int) event.getRawX() - resizeStartRawX;
                    int offsetY = (int) event.getRawY() - resizeStartRawY;

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetTextView.getLayoutParams();
                    if ("H5".equals(fromPage) &&
                            resizeStartWidth + offsetX < UiUtils.dp2px(180)) {
                        layoutParams.width = UiUtils.dp2px(180);
                    } else if (resizeStartWidth + offsetX < UiUtils.dp2px(50)) {
                        layoutParams.width = UiUtils.dp2px(50);
                    } else {
                        layoutParams.width = resizeStartWidth + offsetX;
                    }

                    if (resizeStartHeight + offsetY < UiUtils.dp2px(50)) {
                        layoutParams.height = UiUtils.dp2px(50);
                    } else {
                        layoutParams.height = resizeStartHeight + offsetY;
                    }
                    targetTextView.setLayoutParams(layoutParams);

                    //  设置 AutoResizeTextView 最大的文字尺寸
                    targetTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 100);
                    ((AutoResizeTextView) targetTextView).setMaxTextSize(spToPx(100));
                    // 以保持自动适配
                    this.targetTextView.setText(this.targetTextView.getText().toString());
                    return true;
                case MotionEvent.ACTION_UP:
                default:
                    eventParams.clear();
                    eventParams.put(EventReporter.paramType, "translation");
                    EventReporter.getInstance().sendEvent(EventReporter.posterTextDragEnd, eventParams);
                    break;

            }
        } else if (id == R.id.translated_text) {
            // Dragging the translated block moves it under the finger with zero-duration
            // animations. A release within 200 ms of the press is a tap: with controls showing it
            // hides them and opens the editor on the translation, otherwise it shows the controls.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The offset between view and finger is saved once here and reused on every
                    // move.
                    this.touchOffsetX = v.getX() - event.getRawX();
                    this.touchOffsetY = v.getY() - event.getRawY();
                    this.touchDownTime = Calendar.getInstance().getTimeInMillis();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    v.animate()
                            .x(event.getRawX() + this.touchOffsetX)
                            .y(event.getRawY() + this.touchOffsetY)
                            .setDuration(0)
                            .start();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    long time = Calendar.getInstance().getTimeInMillis();
                    if (time - this.touchDownTime < 200) {
                        // The cursor is placed at the end of the text before the keyboard opens;
                        // showKeyboard works only because inputPanel is made visible first.
                        if (controlPanel.getVisibility() == View.VISIBLE) {
                            toggleEditorControls(false);

                            inputPanel.setVisibility(View.VISIBLE);
                            editTitleText.setText(getString(R.string.translation));
                            inputEditText.setText(targetTextView.getText().toString());
                            inputEditText.setSelection(inputEditText.getText().length());
                            showKeyboard();

                            eventParams.clear();
                            eventParams.put(EventReporter.paramType, "translation");
                            EventReporter.getInstance().sendEvent(EventReporter.posterTextEditBegin, eventParams);
                        } else {
                            toggleEditorControls(true);
                        }
                    }
                    return true;
                default:
                    break;
            }
        } else if (id == R.id.source_text_layout) {
            // Same drag and tap logic as the translated block, but the editor opens with the
            // source-text title, which confirm_input uses to decide to re-translate.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.touchOffsetX = v.getX() - event.getRawX();
                    this.touchOffsetY = v.getY() - event.getRawY();
                    this.touchDownTime = Calendar.getInstance().getTimeInMillis();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    v.animate()
                            .x(event.getRawX() + this.touchOffsetX)
                            .y(event.getRawY() + this.touchOffsetY)
                            .setDuration(0)
                            .start();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    long time = Calendar.getInstance().getTimeInMillis();
                    if (time - this.touchDownTime < 200) {
                        if (controlPanel.getVisibility() == View.VISIBLE) {
                            toggleEditorControls(false);

                            inputPanel.setVisibility(View.VISIBLE);
                            editTitleText.setText(getString(R.string.modify_source));
                            inputEditText.setText(sourceTextView.getText().toString());

                            inputEditText.setSelection(inputEditText.getText().length());
                            showKeyboard();

                            eventParams.clear();
                            eventParams.put(EventReporter.paramType, "original");
                            EventReporter.getInstance().sendEvent(EventReporter.posterTextEditBegin, eventParams);
                        } else {
                            toggleEditorControls(true);
                        }
                    }
                    return true;
                default:
                    break;
            }
        } else if (id == R.id.target_text) {
            // Touches on the bare text views are not consumed here and reach the false return
            // below.
            if (controlPanel.getVisibility() == View.GONE) {
                toggleEditorControls(false);
            }
        } else if (id == R.id.source_text) {
            if (controlPanel.getVisibility() == View.GONE) {
                toggleEditorControls(false);
            }
        }


        // Touches not consumed above return false, leaving them to the view's own handling.
        return false;
    }

    /**
     * Rounds to the nearest pixel: 100 sp at a scaled density of 3 gives 300.5, truncated to 300.
     */
    private int spToPx(float spValue) {
        return (int) (spValue * getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Acts only while the input panel is visible; focus is requested at once, and the soft-input
     * request runs after 100 ms with a freshly fetched InputMethodManager.
     */
    private void showKeyboard() {
        if (inputPanel.getVisibility() != View.VISIBLE) {
            return;
        }

        inputEditText.requestFocus();
        //软键盘的弹出需要一些 delay
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEditText, 0);
            }
        }, 100);
    }

    /**
     * Acts only while the input panel is visible, so callers hide the keyboard before hiding the
     * panel. It also skips when the window's soft-input mode equals SOFT_INPUT_STATE_HIDDEN, and
     * it closes the keyboard only when some view has focus.
     */
    private void hideKeyboard() {
        if (inputPanel.getVisibility() != View.VISIBLE) {
            return;
        }

        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            return;
        }
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            if (inputEditText.getVisibility() == View.VISIBLE) {
                inputEditText.clearFocus();
            }
        }
    }

    /**
     * Stores the code as the current target language, then gives the matching one of eight buttons
     * its selected icon and the rest their normal icons. An unknown code is still stored but
     * leaves the icons as they were. It runs on publish-mode entry and after each successful
     * translation.
     */
    final void updateLanguageButtons(String language) {
        targetLanguage = language;
        switch (language) {
            case "de":
                chineseButton.setImageResource(R.mipmap.ic_chinese);
                englishButton.setImageResource(R.mipmap.ic_english);
                japaneseButton.setImageResource(R.mipmap.ic_japanese);
                koreanButton.setImageResource(R.mipmap.ic_korean);
                germanButton.setImageResource(R.mipmap.ic_german_selected);
                frenchButton.setImageResource(R.mipmap.ic_french);
                thaiButton.setImageResource(R.mipmap.ic_thai);
                malayButton.setImageResource(R.mipmap.ic_malai);
                break;
            case "en":
                chineseButton.setImageResource(R.mipmap.ic_chinese);
                englishButton.setImageResource(R.mipmap.ic_english_selected);
                japaneseButton.setImageResource(R.mipmap.ic_japanese);
                koreanButton.setImageResource(R.mipmap.ic_korean);
                germanButton.setImageResource(R.mipmap.ic_german);
                frenchButton.setImageResource(R.mipmap.ic_french);
                thaiButton.setImageResource(R.mipmap.ic_thai);
                malayButton.setImageResource(R.mipmap.ic_malai);
                break;
            case "fr":
                chineseButton.setImageResource(R.mipmap.ic_chinese);
                englishButton.setImageResource(R.mipmap.ic_english);
                japaneseButton.setImageResource(R.mipmap.ic_japanese);
                koreanButton.setImageResource(R.mipmap.ic_korean);
                germanButton.setImageResource(R.mipmap.ic_german);
                frenchButton.setImageResource(R.mipmap.ic_french_selected);
                thaiButton.setImageResource(R.mipmap.ic_thai);
                malayButton.setImageResource(R.mipmap.ic_malai);
                break;
            case "jp":
                chineseButton.setImageResource(R.mipmap.ic_chinese);
                englishButton.setImageResource(R.mipmap.ic_english);
                japaneseButton.setImageResource(R.mipmap.ic_japanese_selected);
                koreanButton.setImageResource(R.mipmap.ic_korean);
                germanButton.setImageResource(R.mipmap.ic_german);
                frenchButton.setImageResource(R.mipmap.ic_french);
                thaiButton.setImageResource(R.mipmap.ic_thai);
                malayButton.setImageResource(R.mipmap.ic_malai);
                break;
            case "kr":
                chineseButton.setImageResource(R.mipmap.ic_chinese);
                englishButton.setImageResource(R.mipmap.ic_english);
                japaneseButton.setImageResource(R.mipmap.ic_japanese);
                koreanButton.setImageResource(R.mipmap.ic_korean_selected);
                germanButton.setImageResource(R.mipmap.ic_german);
                frenchButton.setImageResource(R.mipmap.ic_french);
                thaiButton.setImageResource(R.mipmap.ic_thai);
                malayButton.setImageResource(R.mipmap.ic_malai);
                break;
            case "ms":
                chineseButton.setImageResource(R.mipmap.ic_chinese);
                englishButton.setImageResource(R.mipmap.ic_english);
                japaneseButton.setImageResource(R.mipmap.ic_japanese);
                koreanButton.setImageResource(R.mipmap.ic_korean);
                germanButton.setImageResource(R.mipmap.ic_german);
                frenchButton.setImageResource(R.mipmap.ic_french);
                thaiButton.setImageResource(R.mipmap.ic_thai);
                malayButton.setImageResource(R.mipmap.ic_malai_selected);
                break;
            case "th":
                chineseButton.setImageResource(R.mipmap.ic_chinese);
                englishButton.setImageResource(R.mipmap.ic_english);
                japaneseButton.setImageResource(R.mipmap.ic_japanese);
                koreanButton.setImageResource(R.mipmap.ic_korean);
                germanButton.setImageResource(R.mipmap.ic_german);
                frenchButton.setImageResource(R.mipmap.ic_french);
                thaiButton.setImageResource(R.mipmap.ic_thai_selected);
                malayButton.setImageResource(R.mipmap.ic_malai);
                break;
            case "zh":
                chineseButton.setImageResource(R.mipmap.ic_chinese_selected);
                englishButton.setImageResource(R.mipmap.ic_english);
                japaneseButton.setImageResource(R.mipmap.ic_japanese);
                koreanButton.setImageResource(R.mipmap.ic_korean);
                germanButton.setImageResource(R.mipmap.ic_german);
                frenchButton.setImageResource(R.mipmap.ic_french);
                thaiButton.setImageResource(R.mipmap.ic_thai);
                malayButton.setImageResource(R.mipmap.ic_malai);
                break;
            default:
                break;
        }
    }

    /**
     * Flips the editing controls according to whether controlPanel is currently visible.
     */
    private void toggleControls() {
        if (controlPanel.getVisibility() == View.VISIBLE) {
            toggleEditorControls(false);
        } else {
            toggleEditorControls(true);
        }
    }

    /**
     * Shows or hides the editing chrome: control and bottom panels, both resize handles, the
     * language row, and the selection border on both texts. A request matching the current state
     * returns early. Hidden items use INVISIBLE, so the layout does not shift.
     */
    private void toggleEditorControls(boolean visible) {
        if (!visible && controlPanel.getVisibility() != View.VISIBLE) {
            // 已经是隐藏状态
            return;
        } else if (visible && controlPanel.getVisibility() == View.VISIBLE) {
            return;
        }

        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        int drawableId = visible ? R.drawable.border_rectangle_selected : 0;
        controlPanel.setVisibility(visibility);
        translatedResizeHandle.setVisibility(visibility);
        chineseButton.setVisibility(visibility);
        englishButton.setVisibility(visibility);
        japaneseButton.setVisibility(visibility);
        koreanButton.setVisibility(visibility);
        germanButton.setVisibility(visibility);
        frenchButton.setVisibility(visibility);
        thaiButton.setVisibility(visibility);
        malayButton.setVisibility(visibility);

        // Outside publish mode the language buttons are forced back to invisible after the shared
        // assignment.
        if (!"H5".equals(fromPage)) {
            chineseButton.setVisibility(View.INVISIBLE);
            englishButton.setVisibility(View.INVISIBLE);
            japaneseButton.setVisibility(View.INVISIBLE);
            koreanButton.setVisibility(View.INVISIBLE);
            germanButton.setVisibility(View.INVISIBLE);
            frenchButton.setVisibility(View.INVISIBLE);
            thaiButton.setVisibility(View.INVISIBLE);
            malayButton.setVisibility(View.INVISIBLE);
        }

        bottomPanel.setVisibility(visibility);

        sourceResizeHandle.setVisibility(visibility);

        // Resource 0 clears the background, so the border disappears when controls hide;
        // captureScreenshot relies on this.
        targetTextView.setBackgroundResource(drawableId);
        sourceTextView.setBackgroundResource(drawableId);
    }

    /**
     * Positions both blocks horizontally and sets matching text gravity. The layout params are set
     * again before the move. The translated block sits dp2px(25) further toward the edge than the
     * source block for left and right. Values other than 1 to 3 only set the layout params again.
     */
    private void applyAlignment(int alignment) {
        RelativeLayout.LayoutParams targetLayoutParams = (RelativeLayout.LayoutParams) targetTextLayout.getLayoutParams();
        RelativeLayout.LayoutParams sourceLayoutParams = (RelativeLayout.LayoutParams) sourceTextLayout.getLayoutParams();
        targetTextLayout.setLayoutParams(targetLayoutParams);
        sourceTextLayout.setLayoutParams(sourceLayoutParams);

        switch (alignment) {
            case 1://左
                targetTextLayout.setX(UiUtils.dp2px(20) - UiUtils.dp2px(25));
                sourceTextLayout.setX(UiUtils.dp2px(20));
                targetTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                sourceTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            // Center uses measured widths, so it needs a finished layout: a 1080-wide screen and a
            // 600-wide block give X = 240.
            case 2://中
                int mWidth = getResources().getDisplayMetrics().widthPixels;

                int mTargetMeasureW = targetTextLayout.getMeasuredWidth();
                int mSourceMeasureW = sourceTextLayout.getMeasuredWidth();
                targetTextLayout.setX((mWidth - mTargetMeasureW) / 2);
                sourceTextLayout.setX((mWidth - mSourceMeasureW) / 2);
                targetTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                sourceTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                break;
            case 3://右
                int mDisplayWidth = getResources().getDisplayMetrics().widthPixels;
                int mTargetWidth = targetTextLayout.getMeasuredWidth();
                int mSourceWidth = sourceTextLayout.getMeasuredWidth();
                targetTextLayout.setX(mDisplayWidth - mTargetWidth - UiUtils.dp2px(20) + UiUtils.dp2px(25));
                sourceTextLayout.setX(mDisplayWidth - mSourceWidth - UiUtils.dp2px(20));
                targetTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                sourceTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
        }
    }

    /**
     * 调用翻译接口，翻译结果在回调中更新到视图上
     *
     * @param language 目标语言
     */
    private void translateText(String language) {
        // A null or empty language does nothing.
        if (language == null || language.isEmpty()) {
            return;
        }
        int cat = -1;

        // An empty source clears the translation and refreshes the submit button without a network
        // call.
        String source = sourceTextView.getText().toString();
        if (source.isEmpty()) {
            targetTextView.setText("");
            updateSubmitState();
            return;
        }
        // The spinner is dismissed by PosterShareCallback on both success and error. Each call
        // gets a fresh random id, a category of -1 and the numeric id from getLanguageId.
        showLoadingDialog();
        // The callback keeps the requested language, so the language buttons change only after a
        // successful translation.
        TextTranslateRequest.requestByWupForPoster(source, IdUtils.randomUuid(), cat, getLanguageId(language), new PosterShareCallback(this, language));
    }

    /**
     * Maps the eight language codes used here to the numeric ids the translation request takes;
     * null, empty and unknown codes give -1.
     */
    private int getLanguageId(String language) {
        if (language == null || language.isEmpty()) {
            return -1;
        }

        switch (language) {
            case "en":
                return 1;
            case "kr":
                return 3;
            case "jp":
                return 2;
            case "de":
                return 5;
            case "fr":
                return 4;
            case "th":
                return 10;
            case "ms":
                return 13;
            case "zh":
                return 0;
            default:
                return -1;
        }
    }

    /**
     * Refreshes the sourceText and targetText fields from the views, trimmed; the content check
     * and the publish flow use these fields. The submit button is greyed and disabled only when
     * both are empty.
     */
    final void updateSubmitState() {
        sourceText = sourceTextView.getText().toString().trim();
        targetText = targetTextView.getText().toString().trim();
        if (sourceText.isEmpty() && targetText.isEmpty()) {
            submitButton.setTextColor(Color.parseColor("#CDCDCD"));
            submitButton.setEnabled(false);
        } else {
            submitButton.setTextColor(getResources().getColor(R.color.text_main_color));
            submitButton.setEnabled(true);
        }
    }

    /**
     * Static class that keeps explicit references to the activity and the requested language,
     * passed in by translateText.
     */
    private static class PosterShareCallback implements TranslateCallback {
        final PosterShareActivity activity;
        final String language;

        PosterShareCallback(PosterShareActivity activity, String language) {
            this.activity = activity;
            this.language = language;
        }

        /**
         * Records the pair for translation statistics, dismisses the spinner, then posts the view
         * update to the UI thread.
         */
        @Override
        public void onSuccess(TranslateEntity entity) {
            TranslateStatistics.addSentence(entity.getSourceText2(), RequestData.getLangCode(entity.getSourceLang()), entity.getTargetText2(), RequestData.getLangCode(entity.getTargetLang()));
            activity.dismissLoadingDialog();
            // run in main thread
            activity.runOnUiThread(new PosterUpdateTask(this, entity));
        }

        /**
         * On failure the spinner closes and a toast appears; the translated text and the selected
         * language stay unchanged.
         */
        @Override
        public void onError(ErrorInfo errorInfo) {
            activity.dismissLoadingDialog();
            // show error
            ToastUtils.getInstance().showToastRes(R.string.text_translate_failed_hint);
        }


        /**
         * Runs on the UI thread: writes the new translation, marks its language, then refreshes
         * the submit state, in that order so the refresh reads the new text.
         */
        private class PosterUpdateTask implements Runnable {

            final PosterShareCallback callback;

            final TranslateEntity entity;

            PosterUpdateTask(PosterShareCallback callback, TranslateEntity entity) {
                this.callback = callback;
                this.entity = entity;
            }

            @Override
            public void run() {
                this.callback.activity.targetTextView.setText(this.entity.getTargetText2());
                this.callback.activity.updateLanguageButtons(this.callback.language);
                this.callback.activity.updateSubmitState();
            }
        }
    }

    //1003 for choose image pick
    //1004 to preview shared
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1003 receives a gallery pick and 1004 the preview result; other codes are
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1003:
                if (resultCode == RESULT_OK && data != null) {
                    // imagePicked and imageUri feed the content check at submit. A picked image
                    // resets the text to white and the color cycle to its start, and loads with a
                    // 0.1 thumbnail first.
                    imagePicked = true;
                    imageUri = data.getData();
                    if (imageUri == null)
                        return;
                    targetTextView.setTextColor(Color.parseColor("#ffffff"));
                    sourceTextView.setTextColor(Color.parseColor("#ffffff"));
                    resetColorButton();

                    Glide.with(getApplicationContext()).load(imageUri).thumbnail(0.1f).dontAnimate().dontTransform().into(clipImageLayout.getZoomImageView());

                    EventReporter.getInstance().trackSimpleEvent(EventReporter.posterBtnClickAlbumDone);
                }
                break;
            // A preview that reports RESULT_OK closes this screen as well.
            case 1004:
                if (resultCode == RESULT_OK)
                    finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden before the panel, because hideKeyboard does nothing once the
        // panel is gone.
        hideKeyboard();
        inputPanel.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Writes a start marker to the app log with this file and method name.
        Logger.log("===poster share activity on start===", "PosterShareActivity.java", "onStart", 1923);
    }

    /**
     * Opens a chooser for picking from external image storage with request code 1003; if no app
     * can handle it, the exception is only logged.
     */
    private void pickImage() {
        //选择一张图
        Intent galleryIntent;
        try {
            galleryIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(galleryIntent, "选择一个照片选择器"), 1003);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grant for request code 1, checked on its first result, opens the picker.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            }
        }
    }

    private String captureScreenshot() {
        // Controls and borders are hidden first so they do not appear in the capture.
        toggleEditorControls(false);

        // The poster layout's drawing cache supplies the bitmap; it is destroyed after writing.
        posterLayout.setDrawingCacheEnabled(true);
        posterLayout.buildDrawingCache();
        Bitmap bitmap = posterLayout.getDrawingCache();

        // Files go to a "SharePoster" folder under the cache directory from
        // MainLogicStatusManager, created with mkdir if missing; the name carries the current
        // millisecond time, so repeated captures do not overwrite each other.
        String dirPath = MainLogicStatusManager.getInstance().getCacheDirPath() + "/" + "SharePoster";
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }

        String path = dirPath + "/" + "share_poster_" + System.currentTimeMillis() + ".jpg";

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // Written as JPEG at quality 100; write errors are only logged, and the path is
            // returned either way.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        posterLayout.destroyDrawingCache();

        return path;
    }

    /**
     * Returns the text of the first candidate whose language equals targetLang, skipping null
     * entries and entries without a language. Empty input or no match gives null, which makes the
     * caller translate instead.
     */
    private String findTranslation(String targetLang, ArrayList<PosterTextItem> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        if (targetLang == null || targetLang.isEmpty()) {
            return null;
        }

        for (PosterTextItem item : list) {
            if (item == null) {
                continue;
            }
            if (item.getLang() == null) {
                continue;
            }
            if (targetLang.equals(item.getLang())) {
                return item.getText();
            }
        }

        return null;
    }

    /**
     * Sends the login-failure events; the publish attempt stays stopped.
     */
    @Override
    public void onLoginError(ErrorInfo errorInfo) {
        EventReporter.getInstance().trackSimpleEvent(EventReporter.posterLoginFail);
        HashMap<String, String> map = new HashMap<>();
        map.put("show_type", "0");
        EventReporter.getInstance().sendEvent("trans_h_toast_fail_login_fail_sw", map);
    }

    /**
     * After the parent handles the login, a reply with a non-empty tid resumes publishing on the
     * UI thread, with the progress dialog shown again.
     */
    @Override
    public void onLoginSuccess(AppUserLoginRsp rsp) {
        super.onLoginSuccess(rsp);
        if (rsp == null) {
            return;
        }

        if (TextUtils.isEmpty(rsp.getTid())) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSubmitProgress();
                // submit record
                submitPoster();
            }
        });
        EventReporter.getInstance().trackSimpleEvent(EventReporter.posterLoginSuccess);
    }

    /**
     * Only sends the cancel event; the publish attempt stays stopped.
     */
    @Override
    public void onLoginCancel() {
        HashMap<String, String> map = new HashMap<>();
        map.put("show_type", "0");
        EventReporter.getInstance().sendEvent("trans_h_toast_fail_login_cancel_sw", map);
    }

    /**
     * Closes the publish dialog and re-enables the submit button on the UI thread. It is skipped
     * while the activity is finishing or before the dialog was ever created.
     */
    private void resetSubmitButton() {
        if (isFinishing()) {
            return;
        }

        if (submitProgressDialog == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                submitProgressDialog.dismiss();
                submitButton.setTextColor(getResources().getColor(R.color.text_main_color));
                submitButton.setEnabled(true);
            }
        });
    }

    /**
     * Builds the publish dialog on first use, with a label chosen by whether the default locale's
     * language is "zh". It then shows the dialog and disables the submit button on the UI thread.
     * It is skipped while finishing.
     */
    private void showSubmitProgress() {
        if (isFinishing()) {
            return;
        }

        if (submitProgressDialog == null) {
            if ("zh".equals(Locale.getDefault().getLanguage())) {
                submitProgressDialog = LoadingDialog.create(this)
                        .setStyle(LoadingDialog.Style.SPIN_INDETERMINATE)
                        .setLabel("海报上墙中")
                        .setDetailsLabel("o(>﹏<)o");
            } else {
                submitProgressDialog = LoadingDialog.create(this)
                        .setStyle(LoadingDialog.Style.SPIN_INDETERMINATE)
                        .setLabel("Coming soon~");
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                submitProgressDialog.show();
                submitButton.setTextColor(Color.parseColor("#CDCDCD"));
                submitButton.setEnabled(false);
            }
        });
    }

    /**
     * Validates the activity id, the texts and both languages, captures the poster, and
     * base64-encodes the image file. It then posts one JSON body to the poster endpoint. Each
     * validation failure shows the invalid-parameter toast and returns without a request.
     */
    private void submitPoster() {
        String target_text = "";
        String source_text = "";
        String image = "";

        // The logged-in event is sent only when a stored TID exists.
        if (!TextUtils.isEmpty(SharedPrefsUtil.getInstance().getString2("TID"))) {
            EventReporter.getInstance().trackSimpleEvent(EventReporter.posterBtnClickPublishWhenLogged);
        }

        target_text = targetTextView.getText().toString().trim();
        source_text = sourceTextView.getText().toString().trim();

        if (isNullOrEmpty(activityId)) {
            ToastUtils.getInstance().showToast(getString(R.string.param_invalid));
            return;
        }

        // Publishing needs at least one of the two texts.
        if (isNullOrEmpty(target_text) && isNullOrEmpty(source_text)) {
            ToastUtils.getInstance().showToast(getString(R.string.param_invalid));
            return;
        }

        if (isNullOrEmpty(sourceLanguage) || isNullOrEmpty(targetLanguage)) {
            ToastUtils.getInstance().showToast(getString(R.string.param_invalid));
            return;
        }

        // An empty path or empty encoding counts as a failed capture and sends the poster-create
        // failure event.
        final String imagePath = captureScreenshot();
        if (isNullOrEmpty(imagePath)) {
            EventReporter.getInstance().trackSimpleEvent("trans_h_toast_fail_poster_create_sw");
            ToastUtils.getInstance().showToast(getString(R.string.poster_make_failed));
            return;
        }

        image = BitmapUtil.encodeImageBase64(imagePath);
        if (image == null || image.isEmpty()) {
            EventReporter.getInstance().trackSimpleEvent("trans_h_toast_fail_poster_create_sw");
            ToastUtils.getInstance().showToast(getString(R.string.poster_make_failed));
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("activityId", activityId);
            params.put("image", image);
            params.put("sourceText", source_text);
            params.put("targetText", target_text);
            params.put("source", sourceLanguage);
            params.put("target", targetLanguage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply decides the outcome. NO_ERROR sets RESULT_OK and finishes. Codes -22 and -21
        // delete the capture and show the login prompt. Other codes show the server message, or
        // the sensitive-content toast for -103 when no message came.
        OperationRequest.send(new AppOperationExecuteReq("{\"method\":\"POST\",\"mod\":\"operation\",\"func\":\"poster\"}", params.toString()), true, new OperationCallback() {
            @Override
            public void onSuccess(AppOperationExecuteRsp rsp) {
                resetSubmitButton();
                // A null reply deletes the capture and only re-enables the button.
                if (rsp == null) {
                    File captureImage = new File(imagePath);
                    if (captureImage.exists()) {
                        captureImage.delete();
                    }
                    return;
                }

                if (rsp.errCode == ErrorCode.NO_ERROR.getCode()) {
                    // finish activity
                    setResult(RESULT_OK);
                    finish();
                } else if (rsp.errCode == -22 || rsp.errCode == -21) {
                    File captureImage = new File(imagePath);
                    if (captureImage.exists()) {
                        captureImage.delete();
                    }
                    EventReporter.getInstance().trackSimpleEvent(EventReporter.posterBtnClickPublishWhenLogout);
                    showError();
                } else {

                    if (rsp.errMsg != null && !rsp.errMsg.isEmpty()) {
                        ToastUtils.getInstance().showToast(rsp.errMsg);
                    } else if (rsp.errCode == -103) {
                        ToastUtils.getInstance().showToastRes(R.string.text_containing_sensitive);
                    }
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // A transport error whose message is "-22" also leads to the login prompt; every
                // other error sends failure events and a publish-failed toast.
                if ("-22".equals(errorInfo.errorMsg)) {
                    resetSubmitButton();
                    showError();
                } else {
                    EventReporter.getInstance().trackSimpleEvent(EventReporter.posterPublishFail);
                    resetSubmitButton();
                    EventReporter.getInstance().trackSimpleEvent("trans_h_toast_fail_poster_release_sw");
                    ToastUtils.getInstance().showToastRes(R.string.toast_poster_published_failed);
                }
            }
        });
    }

    /**
     * Sets the inherited alertText, then shows the inherited login dialog, both on the UI thread
     * because network callbacks call this.
     */
    private void showError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertText = getString(R.string.txt_shared);
                showLoginAlertDialog();
            }
        });
    }
}
