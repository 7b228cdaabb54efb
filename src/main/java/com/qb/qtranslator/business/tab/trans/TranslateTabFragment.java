/*
 * Shows the translation conversation as a pull-to-refresh list and keeps it in step with the
 * persisted history. sessionList is loaded from the DAO in initData and bound to MsgViewAdapter.
 * Every later change appends, replaces or removes entries in that same list, usually writes the
 * DAO, and then notifies the adapter. Other components reach the fragment mostly through uiHandler
 * messages, registered with EditorMessageSender, and through four callbacks for action state,
 * cloud activities, winners and bubble clearing. Popups, the sonic recording panel and the network
 * tips are positioned from measured view rectangles in screen pixels.
 */
package com.qb.qtranslator.business.tab.trans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.easteregg.DisplayEasterEggTips;
import com.qb.qtranslator.business.setting.language.LanguageSettingActivity;
import com.qb.qtranslator.business.video.VideoDubActivity;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.component.db.realm.CloudActivityModel;
import com.qb.qtranslator.qService.LaunchNotification;
import com.qb.qtranslator.qactivity.AppDictionaryDetailsActivity;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qactivity.PhotoActivity;
import com.qb.qtranslator.qactivity.SearchActivity;
import com.qb.qtranslator.qactivity.SetActivity;
import com.qb.qtranslator.qactivity.SimulateneousInterpretationActivity;
import com.qb.qtranslator.qactivity.WebViewActivity;
import com.qb.qtranslator.qcloudConfig.qcloudLayout.CloudGalleryLayoutView;
import com.qb.qtranslator.qcloudConfig.qcloudLayout.MainListItemCloudView;
import com.qb.qtranslator.qcontrol.MsgViewAdapter;
import com.qb.qtranslator.qmodel.EvreNixModel;
import com.qb.qtranslator.qpopwindow.MainListSiItemFloatMenuPopW;
import com.qb.qtranslator.qpopwindow.MainListSiItemFloatMenuPopWArrowUp;
import com.qb.qtranslator.qutil.AsyncSocketUtil;
import com.qb.qtranslator.qutil.BitmapUtil;
import com.qb.qtranslator.qutil.EventRecorder;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.IdUtils;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qutil.TimeUtil;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qview.BottomTalkView;
import com.qb.qtranslator.qview.CrossbarTip;
import com.qb.qtranslator.qview.SonicUIView;
import com.qb.qtranslator.qview.qmainui.ListItemDictionary;
import com.qb.qtranslator.qview.qmainui.ListItemFloatMenu;
import com.qb.qtranslator.qview.qmainui.ListItemSentenceCreatedPoster;
import com.qb.qtranslator.qview.qmainui.ListItemView;
import com.qb.qtranslator.qview.qsi.MainListSIItemView;

import tts.TtsReciteManager;

import status.ActionType;
import analytics.BeaconUtil;
import audio.RecordAudio;
import app.bubble.BubbleViewFactory;
import cloudactivity.ActivityBubbleCallback;
import cloudactivity.ActivityBubbleFetcher;
import app.cloud.CloudConfigMgr;
import app.cloud.IntroTextCallback;
import velrotro.VelroTroModel;
import velrotro.VelroTroParser;
import db.DaoFactory;
import dialogs.CenterDialog;
import app.config.DictResult;
import app.config.RequestData;
import app.config.TranslateEntity;
import feature.FeatureFlags;
import app.holder.CallHolder;
import app.holder.SonicListener;
import dao.AudioItem;
import listener.ActionTypeListener;
import bubble.CloudBubbleListener;
import logging.Logger;
import app.message.BitmapCache;
import app.message.EditorMessageSender;
import app.offline.LanguageSupport;
import popup.FloatPopup;
import popup.WordPopWindow;
import stack.ActivityStack;
import app.statistics.TranslateStatistics;
import app.stats.ReportKeys;
import app.stats.ServerReporter;
import translate2.CounterHolder;
import translate2.MainLogicStatusManager;
import app.evrenix.WinnersListener;
import app.evrenix.EvreNixManager;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most members read rootView, messageListView or msgAdapter without a guard, so they assume
 * onCreateView has already inflated the layout and run initViews. The callbacks and uiHandler
 * messages that arrive earlier either check for null or depend on that ordering.
 */
public class TranslateTabFragment extends Fragment implements ActivityBubbleCallback, WinnersListener, CloudBubbleListener, ActionTypeListener {

    /**
     * handleLaunchExtras starts this task on a plain new Thread. loadIntroText therefore begins
     * off the UI thread, and its callback posts all list changes back to uiHandler.
     */
    private class LoadIntroTask implements Runnable {
        @Override
        public void run() {
            loadIntroText();
        }
    }


    final private String TAG = "QTranslatorAndroid." + TranslateTabFragment.class.getSimpleName();
    private PullToRefreshListView messageListView;
    private View rootView;
    private MsgViewAdapter msgAdapter;
    /**
     * The one list the adapter renders, and getSessionList hands the same object out. Rows are
     * keyed by getSourceExtra() and indexOfSession looks them up that way. getCacheKey() picks the
     * row kind, such as dictEntityType, sentenceEntityType, siEntityType or clEntityType. After
     * any change to this list, notifyDataSetChanged must run on the UI thread.
     */
    private List<TranslateEntity> sessionList = new ArrayList<>();
    private WordPopWindow wordPopWindow;
    private NetWorkChangeBroadcastReceiver netWorkChangeReceiver;
    /**
     * getHandler returns this handler, and no code in this class posts to it.
     */
    private Handler handler = new Handler();
    private FlingGestureListener gestureListener = new FlingGestureListener();
    private GestureDetector gestureDetector;
    /**
     * uiHandler binds to the looper of the thread that constructs the fragment, and onCreateView registers
     * it with EditorMessageSender. Messages are dispatched by msg.what. Codes 101, 104 and 113 are
     * accepted and dropped; unknown codes go to the default Handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (101 == msg.what) {
                // ignored
            } else if (102 == msg.what) {
                // Message.getData() builds an empty Bundle when the sender attached none, so this
                // guard never skips. A missing key makes getString return null, so uuid can reach
                // onLongPressListItem as null rather than the empty default.
                Bundle data = msg.getData();
                String uuid = "";
                if (data != null) {
                    uuid = data.getString("bundle_entity_uuid");
                }
                onLongPressListItem(msg.arg1, (Rect) msg.obj, uuid);
            } else if (104 == msg.what) {
                // ignored
            } else if (103 == msg.what) {
                Bundle data = msg.getData();
                String uuid = "";
                if (data != null) {
                    uuid = data.getString("bundle_entity_uuid");
                }
                stopItemAnimation(msg.arg1, uuid);
            } else if (107 == msg.what) {
                // msg.arg1 carries the volume level, and forwardRecordVolume drops it unless
                // recording is in progress.
                forwardRecordVolume(msg.arg1);
            } else if (108 == msg.what) {
                forwardToMainUi((String) msg.obj);
            } else if (106 == msg.what) {
                // The uuid of the finished utterance travels in msg.obj. EventRecorder is cleared
                // only after onTtsComplete has had its chance to start recite playback.
                String uuid = (String) msg.obj;
                onTtsComplete(uuid);
                EventRecorder.getInstance().clear();
            } else if (105 == msg.what) {
                AudioItem audioItem = (AudioItem) msg.obj;
                addSiEntity(audioItem);
            } else if (109 == msg.what) {
                VelroTroModel clData = (VelroTroModel) msg.obj;
                onNotifyCloudBubbleShow(clData);
            } else if (110 == msg.what) {
                Bundle data = msg.getData();
                if (data != null) {
                    String uuid = data.getString("bundle_entity_uuid");
                    String filePath = data.getString("bundle_file_path");
                    String content = data.getString("bundle_target_text");
                    addSentencePosterEntity(uuid, filePath, content);
                }
            } else if (111 == msg.what) {
                sendBubbleShowEvent((String) msg.obj);
            } else if (112 == msg.what) {
                addWeakNetEntity((TranslateEntity) msg.obj);
            } else if (113 == msg.what) {
                // ignored
            } else if (114 == msg.what) {
                // A positive arg1 means the stored bubble ids changed. For example, arg1 = 1
                // rebuilds the bubble row, and arg1 = 0 only refreshes the adapter.
                boolean visible = false;
                if (msg.arg1 > 0) {
                    visible = true;
                }
                refreshBusinessBubble(visible);
            } else if (115 == msg.what) {
                Bundle data = msg.getData();
                if (data != null) {
                    // Every coordinate is in screen pixels from the sender's bundle. getInt yields
                    // 0 for any key the sender left out, and that 0 feeds straight into the popup
                    // geometry.
                    int displayPosX = data.getInt("bundle_important_word_x");
                    int displayPosY = data.getInt("bundle_important_word_y");
                    int wordWidth = data.getInt("bundle_important_word_size_width");
                    int wordHeight = data.getInt("bundle_important_word_size_height");
                    int textViewLeft = data.getInt("bundle_item_left");
                    int textViewWidth = data.getInt("bundle_item_width");
                    String uuid = data.getString("bundle_item_uuid");
                    showImportantWordPopup(displayPosX, displayPosY, wordWidth, wordHeight, textViewLeft, textViewWidth,
                            (TranslateEntity) msg.obj, msg.arg1, uuid);
                }
            } else if (116 == msg.what) {
                // simulate a tap on the menu divider
                View view = findViewInRoot(R.id.mainPageMenuDivider2);
                if (view == null) {
                    return;
                }
                // The divider's screen position becomes the event coordinates. Down and up share
                // one downTime so the view reads them as a single tap, and both events come from
                // the MotionEvent pool, which is why they are recycled after dispatch.
                int[] xy = new int[2];
                view.getLocationOnScreen(xy);
                int locX = xy[0];
                int locY = xy[1];
                long downTime = SystemClock.uptimeMillis();
                final MotionEvent downEvent = MotionEvent.obtain(downTime, downTime,
                        MotionEvent.ACTION_DOWN, locX, locY, 0);
                final MotionEvent upEvent = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, locX, locY, 0);
                view.dispatchTouchEvent(downEvent);
                view.dispatchTouchEvent(upEvent);
                downEvent.recycle();
                upEvent.recycle();
            } else {
                super.handleMessage(msg);
            }
        }
    };
    private View scrollDownButton;
    private View maskView;
    /**
     * Holds at most one popup at a time, whether a word popup, a float menu or a cloud or SI menu.
     * Each show method overwrites it. The weak reference lets a dismissed popup be collected even
     * if this field is never cleared.
     */
    private WeakReference<PopupWindow> currentPopupRef = null;
    private ImageButton photoButton = null;
    private ImageView languageIcon = null;
    private TextView langTextView = null;
    private CenterDialog moreMenuDialog = null;

    /**
     * Request code for SearchActivity, which is 4353 in decimal. startActivityForResult is called
     * on the fragment, so the result is routed to this fragment.
     */
    private int requestCode = 0x1101;

    /**
     * When true, updateScrollButtonVisibility returns early and leaves the scroll-down button in
     * whatever state it last had.
     */
    private boolean scrollBlocked = false;
    private String requestKey = "";

    /**
     * Registered for connectivity changes and run on the main thread. When the network is back it
     * reconnects the web socket if needed and hides the network tip with false. When the network
     * is gone it asks for the tip with true.
     */
    public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil2.isNetworkAvailable()) {
                if (!AsyncSocketUtil.getInstance().isConnected()) {
                    AsyncSocketUtil.getInstance().initWebSocket();
                    Logger.log("AsyncSocketUtil.initWebSocket()", "TranslateTabFragment.java", "onReceive", 2220);
                }
                updateOfflineTip(false);
            } else {
                updateOfflineTip(true);
            }
        }
    }

    /**
     * Linear scan that returns the first row whose source extra equals uuid, or -1 for null, empty
     * or unmatched ids. Every entry must be non-null with a non-null source extra, because equals
     * is called on it. Callers use -1 both as not found and as a guard against duplicates.
     */
    private int indexOfSession(String uuid) {
        int nResult = -1;
        if (null == uuid || uuid.isEmpty()) {
            return nResult;
        }

        for ( int i = 0; i < sessionList.size(); i++) {
            String sessionId = sessionList.get(i).getSourceExtra();
            if (sessionId.equals(uuid)) {
                nResult = i;
                break;
            }
        }

        return nResult;
    }

    /**
     * Only hides the popup and leaves currentPopupRef in place. A later show method replaces the
     * reference, and stopItemAnimation clears it.
     */
    private void dismissPopWindow() {
        if ( null != currentPopupRef ) {
            if (null != currentPopupRef.get()) {
                if (currentPopupRef.get().isShowing()) {
                    currentPopupRef.get().dismiss();
                }
            }
        }
    }

    /**
     * Builds sessionList from the persisted entities in three steps. First it migrates old entries
     * in place, then it copies every entry into the list, and finally it removes cloud rows that
     * are neither the guide nor the fixed bubble slot. It runs once per fragment, from initViews,
     * before the adapter exists.
     */
    private void initData() {
        List<TranslateEntity> list = DaoFactory.getTranslationMgr().getEntityList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // This one fixed id gets the hard-coded dict-group JSON parsed into it again on
                // every start, because the value is not written back to the DAO here.
                if (list.get(i).getSourceExtra().equals("b337ad30-500f-4d62-838e-e3b1f0bd5745")) {
                    list.get(i).parseDictGroups("{\"goddess\":{\"detailId\":\"c29fcec50f3fffc59d2c5b75f793e065\",\"group\":[{\"level\":50,\"levelName\":\"kaoyan\"}]}}");
                }
                // old user guide entries are replaced by the video guide layout
                if (list.get(i).getSourceExtra().contains("user_guide") && !list.get(i).getSourceExtra().contains("user_guide_video")) {
                    list.get(i).setSourceText("{\n" +
                            "    \"operationName\": \"user_guide_video\",\n" +
                            "    \"appSupportMinVersion\": \"2.6.0.1\",\n" +
                            "    \"operationID\": \"999\",\n" +
                            "    \"pageUrl\": \"http://activity.app.example/appvideo/list\",\n" +
                            "    \"pageTitle\": \"翻译君网友自制秘籍\",\n" +
                            "\t\"shareTitle\": \"翻译君网友自制秘籍\",      \n" +
                            "    \"shareContent\": \"群众脑洞欢乐多呀欢乐多....\",\n" +
                            "\t\"urlAbility\": \"video\",\n" +
                            "    \"layout\": [\n" +
                            "        {\n" +
                            "            \"viewStyle\": \"relativeLayout\",\n" +
                            "            \"viewID\": \"1000234\",\n" +
                            "            \"width\": \"match_parent\",\n" +
                            "            \"height\": \"wrap_content\",\n" +
                            "            \"subviews\": [\n" +
                            "                {\n" +
                            "                    \"viewID\": \"1000235\",\n" +
                            "                    \"viewStyle\": \"imageView\",\n" +
                            "                    \"imageUrl\": \"http://cdn.app.example/img/img_video.png\",\n" +
                            "                    \"width\": \"match_parent\",\n" +
                            "                    \"height\": \"wrap_content\",\n" +
                            "                    \"cl_align_parent_type\": \"alignParentLeft,alignParentTop\"\n" +
                            "                },\n" +
                            "                {\n" +
                            "                    \"viewID\": \"1000236\",\n" +
                            "                    \"viewStyle\": \"imageView\",\n" +
                            "                    \"imageUrl\": \"http://cdn.app.example/img/img_btnplay.png\",\n" +
                            "                    \"width\": \"wrap_content\",\n" +
                            "                    \"height\": \"wrap_content\",\n" +
                            "                    \"cl_center_parent_type\": \"center\"\n" +
                            "                },\n" +
                            "                {\n" +
                            "                    \"viewID\": \"1000237\",\n" +
                            "                    \"viewStyle\": \"textRoundFrameView\",\n" +
                            "                    \"backgroundColor\": \"#FFA04CF7\",\n" +
                            "                    \"text_line_space\": \"\",\n" +
                            "                    \"text\": \"video\",\n" +
                            "                    \"fontSize\": 10,\n" +
                            "                    \"fontColor\": \"#FFFFFFFF\",\n" +
                            "                    \"width\": \"wrap_content\",\n" +
                            "                    \"height\": \"wrap_content\",\n" +
                            "                    \"cl_left_margin\": \"13\",\n" +
                            "                    \"cl_top_margin\": \"13\"\n" +
                            "                }\n" +
                            "            ]\n" +
                            "        },\n" +
                            "        {\n" +
                            "            \"viewID\": \"1000238\",\n" +
                            "            \"viewStyle\": \"textView\",\n" +
                            "            \"text_line_space\": \"4\",\n" +
                            "            \"text\": \"笑看大神玩转翻译君，解锁被你错过的使用秘籍\",\n" +
                            "            \"fontSize\": 14,\n" +
                            "            \"fontColor\": \"#FF000000\",\n" +
                            "            \"width\": \"match_parent\",\n" +
                            "            \"height\": \"wrap_content\",\n" +
                            "            \"cl_left_margin\": \"12\",\n" +
                            "            \"cl_right_margin\": \"12\",\n" +
                            "            \"cl_top_margin\": \"12\",\n" +
                            "            \"cl_relative_below_id\": \"1000234\",\n" +
                            "            \"cl_bottom_margin\": \"12\"\n" +
                            "        }\n" +
                            "    ]\n" +
                            "}");
                    // The cloud cache key makes the row render as a cloud layout. Because the new
                    // JSON carries operationID 999, the pruning pass below keeps it. updateEntity
                    // saves the migration so the next launch skips it.
                    list.get(i).setCacheKey("clEntityType");
                    DaoFactory.getTranslationMgr().updateEntity(list.get(i));
                }
                sessionList.add(list.get(i));
                // A dictionary result saved without its response is requested again 700 ms later.
                // That gives the UI time to come up, since initData runs during onCreateView. The
                // id, text and languages are copied into finals so the runnable does not depend on
                // the loop index.
                if (list.get(i) instanceof DictResult && list.get(i).getRsp() == null) {
                    final String uuid = list.get(i).getSourceExtra();
                    final String srcText = list.get(i).getSourceText2();
                    final int srcLang = list.get(i).getSourceLang();
                    final int tgtLang = list.get(i).getTargetLang();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivityUIMgr.getInstance().requestModifyEntity(uuid, srcLang, tgtLang, srcText);
                        }
                    }, 700);
                }
            }
            // The entries now live in sessionList, so clearing the list the DAO returned drops
            // only its references, not the entities.
            list.clear();
        }
        // Removes every cloud row except the fixed bubble slot, unless its parsed operationId is
        // 999. A row with empty or unparseable JSON is logged and kept. Rows reach here with a
        // non-null cache key, because getCacheKey is dereferenced.
        for (int i = 0; i < sessionList.size(); i++) {
            if (null != sessionList.get(i) && sessionList.get(i).getCacheKey().equals("clEntityType")
                    && !sessionList.get(i).getSourceExtra().equals("b337ad30-500f-4d62-838e-e3b1f0bd5766")) {
                //App开启时移除除guide之外的其他云数据
                //取guide的operationID
                String entityJson = sessionList.get(i).getSourceText2();
                if (null == entityJson || entityJson.isEmpty()) {
                    Logger.log("in initData, the entity json is error", "TranslateTabFragment.java", "initData", 1460);
                } else {
                    VelroTroModel clEntity = VelroTroParser.getInstance().parseLayoutJson(entityJson);
                    if (null == clEntity) {
                        Logger.log("in initData, the entity json is error", "TranslateTabFragment.java", "initData", 1466);
                    } else {
                        if (!(clEntity.operationId.equals("999"))) {
                            DaoFactory.getTranslationMgr().deleteEntityById(sessionList.get(i).getSourceExtra());
                            sessionList.remove(i);
                            // After remove(i) the next row shifts into slot i. Stepping back one
                            // lets the loop's i++ visit it. For example, removing index 3 moves
                            // the former index 4 to 3, and i becomes 2 and then 3 again.
                            i = i - 1; // 删除后当前坐标不变
                        }
                    }
                }
            }
        }


    }

    /**
     * The order matters. initData fills sessionList before the adapter wraps it.
     * handleLaunchExtras runs while languageIcon is still null. updateLanguageButton runs last,
     * once the icon view exists, so it does not return early. This method is only called from
     * onCreateView, after rootView is inflated.
     */
    private void initViews() {
        initData();
        MainLogicStatusManager.getInstance().addListener(this);
        // CallHolder.call is a single static slot, so the last fragment to run initViews receives
        // sonic progress. The null checks matter because initViews runs inside onCreateView before maskView
        // and scrollDownButton are assigned.
        CallHolder.call = new SonicListener() {
            @Override
            public void onProgress(float progress) {
                // 背景黑色
                if (null != maskView) {
                    // A positive progress hides the black mask, and zero or negative progress
                    // shows it.
                    if (progress > 0) {
                        maskView.setVisibility(View.INVISIBLE);
                    } else {
                        maskView.setVisibility(View.VISIBLE);
                    }
                }
                if (null != scrollDownButton) {
                    // Past a progress of 0.259 the scroll-down button is hidden outright. Below
                    // that, the usual rule based on the gap under the last visible row decides.
                    if (progress > 0.259) {
                        scrollDownButton.setVisibility(View.INVISIBLE);
                    } else {
                        updateScrollButtonVisibility();
                    }
                }
            }
        };

        messageListView = (PullToRefreshListView) findViewInRoot(R.id.msgListView);
        // BOTH turns the two pull gestures into commands, not refreshes. Pulling down opens
        // simultaneous interpretation, and pulling up offers to clear the conversation.
        messageListView.setMode(PullToRefreshBase.Mode.BOTH);

        messageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Adds a temporary 100 by 100 px view 140 dp above the bottom of the chat layout.
                // It grows from 0.5 to 100 times its size around its own centre over 500 ms, which
                // is 10,000 px across at the end, and it removes itself when the animation ends.
                final View animView = new View(getContext());
                animView.setBackgroundResource(R.drawable.anim_similar);
                RelativeLayout.LayoutParams animLP = new RelativeLayout.LayoutParams(100, 100);
                animLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
                animLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                animLP.bottomMargin = UiUtils.dp2px(140);
                RelativeLayout container = (RelativeLayout) findViewInRoot(R.id.chat_relative_layout);
                container.addView(animView, animLP);
                ScaleAnimation va = new ScaleAnimation(0.5f, 100.0f, 0.5f, 100.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                va.setDuration(500);
                animView.setAnimation(va);
                va.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        RelativeLayout container = (RelativeLayout) findViewInRoot(R.id.chat_relative_layout);
                        container.removeView(animView);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                va.start();
                // After 300 ms the pull indicator is reset first, so the list never stays in
                // refreshing state. The interpretation page opens only when no action is running,
                // meaning no recording and no translating.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messageListView.onRefreshComplete();
                        if (MainLogicStatusManager.getInstance().getActionType() != ActionType.ACTION_TYPE_NONE) {
                            //当前未处于待命状态,不允许打开同传页面
                            return;
                        }
                        Intent localIntent2 = new Intent();
                        localIntent2.setClass(getActivity(), SimulateneousInterpretationActivity.class);
                        startActivity(localIntent2);
                        // Passing 0 as the enter animation means the new page appears without one,
                        // while this page slides out to the right.
                        getActivity().overridePendingTransition(0, R.anim.anim_slide_out_right);
                        EventReporter.getInstance().trackSimpleEvent(EventReporter.siPullOpen);
                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Posted so that onRefreshComplete runs after the pull-to-refresh callback
                // returns. With an empty list it shows only a toast. Otherwise it opens a
                // confirmation dialog whose OK button clears every entity.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        messageListView.onRefreshComplete();
                        if (null == sessionList || 0 == sessionList.size()) {
                            ToastUtils.getInstance().showToast(getString(2131821070));
                            return;
                        }
                        View vMoreMenu = getActivity().getLayoutInflater().inflate(R.layout.content_more_menu, null);
                        //设置Dialog内文字
                        TextView titleText = vMoreMenu.findViewById(R.id.textTitle);
                        titleText.setText(getString(R.string.menuTitleClear));

                        View cancel = vMoreMenu.findViewById(R.id.more_menu_cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (null != moreMenuDialog) {
                                    moreMenuDialog.dismiss();
                                }
                            }
                        });
                        View ok = vMoreMenu.findViewById(R.id.more_menu_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The count is read before clearEntityList so the report carries
                                // the number of entries that existed before clearing, not zero.
                                int enterType = MainActivityUIMgr.getInstance().getEntityCount();
                                MainActivityUIMgr.getInstance().clearEntityList();
                                if (null != moreMenuDialog) {
                                    moreMenuDialog.dismiss();
                                }
                                app.stats.EventReporter.reportClean(enterType, 1);
                            }
                        });
                        moreMenuDialog = new CenterDialog(getActivity(), vMoreMenu);
                        moreMenuDialog.show();
                    }
                });
            }
        });

        // Winner data is requested for the loaded list before the adapter is built. The result
        // comes back later through onWinnersLoaded, which refreshes the adapter.
        if (FeatureFlags.getInstance().isEnabled()) {
            EvreNixManager.getInstance().appendWinners(sessionList, this);
        }
        msgAdapter = new MsgViewAdapter(getContext(), sessionList);
        messageListView.setAdapter(msgAdapter);
        messageListView.setHeaderDividersEnabled(false);
        messageListView.setFooterDividersEnabled(false);
        messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        msgAdapter.notifyDataSetChanged();
        // Jumps to the newest entry so the list opens at its bottom. The same call follows most
        // additions elsewhere in the class.
        messageListView.setSelection(messageListView.getCount() - 1);
        messageListView.invalidate();
        messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state, even one that ends with no movement, records the
                // homepage SI tip flag as true.
                SharedPrefsUtil.getInstance().putBoolean("KEY_SI_TIPS_HOMEPAGE", true);
                updateScrollButtonVisibility();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateScrollButtonVisibility();
            }
        });
        registerForContextMenu(messageListView);

        photoButton = (ImageButton) findViewInRoot(R.id.image_view_for_photo);
        photoButton.setVisibility(View.VISIBLE);
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPhotoClick();
            }
        });

        langTextView = (TextView) findViewInRoot(R.id.input_text_view);
        langTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearchPage();
                BeaconUtil.report2("e#main#text_input#click", null);
            }
        });
        // Types 2 and 3 label the button with the roamer string, and every other type uses the
        // more-languages string. updateLanguageButton later relabels it with its own rule, where
        // only type 1 gets the more-languages string. For example, type 5 ends up as roamer.
        int langBtnType = SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type");
        if (2 != langBtnType && 3 != langBtnType) {
            langTextView.setText(R.string.lang_more);
        } else {
            langTextView.setText(R.string.roamer);
        }

        handleLaunchExtras();

        languageIcon = (ImageView) findViewInRoot(R.id.image_view_language);
        languageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any running translation session is cancelled before the language page opens, so
                // no result arrives for a language pair that is about to change.
                MainLogicStatusManager.getInstance().cancelCurrentTranslateSession();
                Intent localIntent = new Intent(getActivity(), LanguageSettingActivity.class);
                localIntent.putExtra("from", "from_main");
                startActivity(localIntent);
                getActivity().overridePendingTransition(2130772009, R.anim.anim_slide_out_right);
            }
        });
        updateLanguageButton();
    }

    /**
     * Runs on the UI thread, posted by onWinnersLoaded, and only redraws rows from data the
     * adapter already holds.
     */
    private void onWordKingUpdated() {
        Logger.log("wordking====main activity update word king data=====", "TranslateTabFragment.java", "lambda$checkWordHoldCallback$0", 916);
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * Always attaches an arguments bundle, even an empty one. loadIntroText and handleLaunchExtras
     * call getArguments and read keys from it directly.
     */
    public static TranslateTabFragment newInstance(Bundle bundle) {
        TranslateTabFragment fragment = new TranslateTabFragment();

        if (null == bundle) {
            bundle = new Bundle();
        }

        fragment.setArguments(bundle);

        return fragment;
    }

    private void onPhotoClick() {
        BeaconUtil.report2("e#main#photo#click", null);
        openPhotoActivity();
    }

    /**
     * Reports the speech confirmation every time. Recite playback starts only when action-position
     * mode is off and no action is running.
     */
    private void onTtsComplete(String uuid) {
        Logger.log("onCompelteTTSMsg", "TranslateTabFragment.java", "onCompelteTTSMsg", 176);
        Map<String, String> params = new HashMap<>();
        params.put("translation_result", "0");
        BeaconUtil.report2("e#speech_input#confirm#click", params);
        if (true == MainLogicStatusManager.getInstance().isUseActionPosition()) {
            return;
        }

        //非待命状态，不可播放背诵
        if (MainLogicStatusManager.getInstance().getActionType() != ActionType.ACTION_TYPE_NONE) {
            return;
        }
        startRecitePlayback(uuid);
    }

    /**
     * Places a word popup just above or just below the tapped word, with its arrow lined up on the
     * word. Nothing is shown for a null entity, a detached fragment or a position outside
     * sessionList. All coordinates are screen pixels taken from the sender's message.
     */
    private void showImportantWordPopup (int displayPosX, int displayPosY, int wordWidth, int wordHeight , int textViewLeft, int textViewWidth,
                                                TranslateEntity entity, int position, String uuid) {

        if ( null == entity ) {
            return ;
        }

        if ( null == getContext() ) {
            return ;
        }

        // The popup spans the screen's short side minus a 15 dp margin on each side.
        // showAtLocation uses the same 15 dp as its x position, so the popup sits centred
        // horizontally.
        int nMaxPopWinWidth = UiUtils.getScreenShortSide() - UiUtils.dp2px(15) * 2 ;
        View customView = BubbleViewFactory.createBubbleView(getContext(), entity);
        customView.setMinimumWidth(nMaxPopWinWidth);
        // measure(0, 0) passes UNSPECIFIED specs, so the bubble reports its natural height. That
        // height is used before any layout pass.
        customView.measure(0, 0);
        int nPopContentHeight = customView.getMeasuredHeight();
        int nTriangleOffsetX = 0;
        if ( null != sessionList && position < sessionList.size()) {
            // For source language 0 the arrow offset is measured from the text view's left edge,
            // otherwise from the screen. With displayPosX 300, wordWidth 60, textViewLeft 40 and
            // 12 dp equal to 36 px, the offset is 300 + 30 - 40 - 36 = 254.
            if (sessionList.get(position).getSourceLang() == 0) {
                nTriangleOffsetX = displayPosX + (wordWidth / 2) - textViewLeft - UiUtils.dp2px(12);
            } else {
                nTriangleOffsetX = displayPosX + (wordWidth / 2) - UiUtils.dp2px(22);
            }
            View listLayout = findViewInRoot(R.id.listview_layout);
            Rect rect = new Rect();
            listLayout.getGlobalVisibleRect(rect);

            // the popup is shown above the word unless it would reach the list's top edge
            int posY = displayPosY - (UiUtils.dp2px(3) + nPopContentHeight);
            // For example, displayPosY 800, a popup height of 300 and 3 dp equal to 9 px give posY
            // 491. If the list's visible bottom is at 1700, isReach is true. The arrow then points
            // down and the popup goes below the word, at 800 + wordHeight.
            boolean isReach = posY <= rect.bottom;
            boolean isArrowUp = !isReach;
            if (null != wordPopWindow) {
                wordPopWindow.dismiss();
            }
            wordPopWindow = new WordPopWindow(getActivity(), customView, isArrowUp, nPopContentHeight);
            wordPopWindow.getContentView().setMinimumWidth(nMaxPopWinWidth);
            wordPopWindow.getContentView().measure(0, 0);
            // The height is measured again on the wrapped content view, because the WordPopWindow
            // frame can differ from the bare bubble measured earlier.
            int popContentHeight = wordPopWindow.getContentView().getMeasuredHeight();
            int popDisplayY = 0;

            if (isArrowUp) {
                if (entity instanceof DictResult) {
                    popDisplayY = displayPosY - popContentHeight;
                } else {
                    popDisplayY = displayPosY - popContentHeight;
                }
            } else {
                popDisplayY = displayPosY + wordHeight;
            }

            // 传递 index 和 uuid 给 PopWindow，用于在 PopWindow 内部获取关键信息
            wordPopWindow.setEntityInfo(position,uuid);
            wordPopWindow.setArrowOffset(nTriangleOffsetX);
            wordPopWindow.showAtLocation(rootView, Gravity.LEFT |
                        Gravity.TOP,
                UiUtils.dp2px(15),
                popDisplayY);
            // Recorded so that onPause and later long presses can find this popup. The word also
            // counts toward the translation statistics.
            currentPopupRef = new WeakReference<PopupWindow>(wordPopWindow);
            TranslateStatistics.addWord(entity.getSourceText2());
        }
    }


    /**
     * Clears the running animation on the row that belongs to uuid. Rows are found by the view tag
     * "mainListItemTagEx" plus uuid, but the fixed bubble slot is tagged "group_view". index is
     * not used. The popup reference is dropped without dismissing the popup.
     */
    private void stopItemAnimation(int index, final String uuid) {
        if (null != currentPopupRef) {
            if (null != currentPopupRef.get()) {
                currentPopupRef.clear();
                currentPopupRef = null;
            }
        }
        String curTag = "mainListItemTagEx" + uuid;
        View messageItem = messageListView.findViewWithTag(curTag);

        if ("b337ad30-500f-4d62-838e-e3b1f0bd5766".equals(uuid)) {
            messageItem = messageListView.findViewWithTag("group_view");
        }

        // A row scrolled out of view has no child view, so nothing is left to clear.
        if (null == messageItem) {
            return;
        }

        // Each row type is cleared of its running animation; a new row type
        // needs its own branch here.
        if (messageItem instanceof ListItemView) {
            ListItemView listItemView = (ListItemView) messageItem;
            listItemView.clearAnimation();
        } else if (messageItem instanceof MainListSIItemView) {
            MainListSIItemView listItemView = (MainListSIItemView) messageItem;
            listItemView.clearAnimation();
        } else if (messageItem instanceof ListItemDictionary) {
            ListItemDictionary listItemView = (ListItemDictionary) messageItem;
            listItemView.clearAnimation();
        } else if (messageItem instanceof MainListItemCloudView) {
            MainListItemCloudView listItemView = (MainListItemCloudView) messageItem;
            listItemView.clearAnimation();
        } else if (messageItem instanceof ListItemSentenceCreatedPoster) {
            ListItemSentenceCreatedPoster listItemView = (ListItemSentenceCreatedPoster) messageItem;
            listItemView.clearAnimation();
        } else if (messageItem instanceof CloudGalleryLayoutView) {
            CloudGalleryLayoutView listItemView = (CloudGalleryLayoutView) messageItem;
            listItemView.clearAnimation();
        }
    }


    /**
     * Chooses the long-press popup from the row's cache key. SI rows and both cloud kinds share
     * the compact menu, and every other kind gets the word float menu. An index outside
     * sessionList or a null rect shows nothing and reports nothing.
     */
    private void onLongPressListItem(int index, Rect rect, String uuid) {
        if (null == rect) {
            return;
        }
        if (index >= 0 && index < sessionList.size()) {
            String cacheKey = sessionList.get(index).getCacheKey();
            if (cacheKey.equals("siEntityType")) {
                showCloudBubblePopup(index, rect, uuid, cacheKey);
                Logger.log("onLongPressListItem, show si pop window", "TranslateTabFragment.java", "onLongPressListItem", 1828);
            } else if ( cacheKey.equals("clEntityType") || cacheKey.equals("clEntityTypeTest")) {
                showCloudBubblePopup(index, rect, uuid, cacheKey);
                Logger.log("onLongPressListItem, show cloud bubble pop window", "TranslateTabFragment.java", "onLongPressListItem", 1833);
            } else {
                showWordFloatMenu(index, rect, uuid);
            }
            if ( null != sessionList.get(index) ) {
                Map<String, String> params = new HashMap<String, String>();
                // The report type is 1 for dictionary results and 0 for everything else.
                if (sessionList.get(index) instanceof DictResult) {
                    params.put(EventReporter.paramType, String.valueOf(1));
                } else {
                    params.put(EventReporter.paramType, String.valueOf(0));
                }
                EventReporter.getInstance().sendEvent(EventReporter.mainuiHmenuShow, params);
            }
        }
    }

    /**
     * Builds the copy and share style float menu and places it above the pressed row, or below it
     * when there is no room. The arrow sits on the left for source language 0 and on the right
     * otherwise.
     */
    private void showWordFloatMenu(int index, Rect rect, String uuid) {
        boolean hasFollowing = !msgAdapter.hasFollowingSentence(index);
        boolean isArrowLeft;
        isArrowLeft = sessionList.get(index).getSourceLang() == 0;
        boolean isSentence = sessionList.get(index) instanceof DictResult ? false : true;
        FloatPopup floatMenu = new FloatPopup(getActivity());
        floatMenu.setEntityInfo(index, uuid);
        ListItemFloatMenu menu = floatMenu.createMenu();
        if ( null == menu ) {
            return ;
        }
        menu.setType(index, isSentence, hasFollowing);

        Rect menuRect = menu.calcLocalRect();
        floatMenu.setWidth(menuRect.width());
        floatMenu.setHeight(menuRect.height());

        // The arrow points at the middle of the row but stays inside the menu. With a menu width
        // of 300 and a row width of 200, a left arrow lands at 100 and a right arrow at 300 - 100
        // = 200. A row width of 800 would overflow, so both fall back to 150.
        int widthOffset;
        if (isArrowLeft) {
            widthOffset = rect.width() / 2;
            if (widthOffset >= menuRect.width()) {
                widthOffset = menuRect.width() / 2;
            }
        } else {
            widthOffset = menuRect.width() - rect.width() / 2;
            if (widthOffset <= 0) {
                widthOffset = menuRect.width() / 2;
            }
        }
        menu.setArrowLeftMargin(widthOffset);

        int menuOffsetX;
        if (isArrowLeft) {
            menuOffsetX = rect.left + UiUtils.dp2px(4);
        } else {
            menuOffsetX = rect.right - menuRect.width() - UiUtils.dp2px(4);
        }

        int menuHeight = menuRect.height();

        int menuOffsetY = rect.top - menuHeight - UiUtils.dp2px(3);
        View listLayout = findViewInRoot(R.id.listview_layout);
        Rect rect1 = new Rect();
        listLayout.getGlobalVisibleRect(rect1);

        // The menu is placed 3 dp above the row unless that would put it above the list area's
        // visible bottom. In that case it moves 3 dp below the row and the arrow flag is flipped.
        if (menuOffsetY < rect1.bottom) {
            menuOffsetY = rect.bottom + UiUtils.dp2px(3);
            menu.setArrowUpOrDown(false);
        }else {
            menu.setArrowUpOrDown(true);
        }


        Logger.log("menu===origin margin value===" + menuOffsetX, "TranslateTabFragment.java", "onLongPressListSentenceOrWordItem", 1985);
        menu.measure(0, 0);
        // A menu that would start at or left of 0, or run past the short side, is centred instead.
        // With a short side of 1080 and a menu width of 300, that gives x = 390.
        if (menuOffsetX <= 0 || menuOffsetX + menuRect.width() > UiUtils.getScreenShortSide()) {
            menuOffsetX = (UiUtils.getScreenShortSide() - menuRect.width()) / 2;
        }
        Logger.log("menu===adjust margin value===" + menuOffsetX, "TranslateTabFragment.java", "onLongPressListSentenceOrWordItem", 1991);
        floatMenu.showAtLocation(rootView, Gravity.LEFT | Gravity.TOP, menuOffsetX, menuOffsetY);

        currentPopupRef = new WeakReference<PopupWindow>(floatMenu);
    }

    /**
     * Shows the compact menu for SI and cloud rows and assumes a 79 dp popup height. When it does
     * not fit above the row, the arrow-up variant is placed 3 dp below it. The popup sits flush
     * right, inset 15 dp, but centred for clEntityType rows.
     */
    private void showCloudBubblePopup(int index, Rect rect, String uuid, String type) {
        if (null != currentPopupRef) {
            if (null != currentPopupRef.get()) {
                currentPopupRef.get().dismiss();
            }
        }
        View listLayout = findViewInRoot(R.id.listview_layout);
        Rect rect1 = new Rect();
        listLayout.getGlobalVisibleRect(rect1);
        int y = rect.top - UiUtils.dp2px(79) - UiUtils.dp2px(3);
        if (y < rect1.bottom) {
            MainListSiItemFloatMenuPopWArrowUp pop = new MainListSiItemFloatMenuPopWArrowUp(getActivity());
            pop.bindEntity(index, uuid);
            View anchorView = pop.getAnchorView();
            // Without an anchor view no popup is shown, and the one dismissed above is not
            // replaced.
            if ( null == anchorView ) {
                return ;
            }

            int nScreenWidth = UiUtils.getScreenShortSide();
            // At 3 px per dp on a 1080 px short side, 120 dp is 360 and 15 dp is 45. That puts the
            // right-aligned x at 675 and the centred x at (1080 - 360) / 2 = 360.
            int nOffsetX = nScreenWidth - UiUtils.dp2px(120) - UiUtils.dp2px(15);
            int nOffsetY = rect.bottom;
            nOffsetY = nOffsetY + UiUtils.dp2px(3);
            if (type.equals("clEntityType")) {
                nOffsetX = (nScreenWidth - UiUtils.dp2px(120)) / 2;
            }
            pop.showAtLocation(rootView, Gravity.LEFT | Gravity.TOP, nOffsetX , nOffsetY);
            currentPopupRef = new WeakReference<PopupWindow>(pop);
        } else {
            MainListSiItemFloatMenuPopW pop = new MainListSiItemFloatMenuPopW(getActivity());
            pop.bindEntity(index, uuid);
            View anchorView = pop.getAnchorView();
            if ( null == anchorView ) {
                return ;
            }

            int nScreenWidth = UiUtils.getScreenShortSide();
            int nOffsetX = nScreenWidth - UiUtils.dp2px(120) - UiUtils.dp2px(15);
            int nOffsetY = rect.top - UiUtils.dp2px(79);
            nOffsetY = nOffsetY - UiUtils.dp2px(3);
            if (type.equals("clEntityType")) {
                nOffsetX = (nScreenWidth - UiUtils.dp2px(120)) / 2;
            }
            pop.showAtLocation(rootView, Gravity.LEFT | Gravity.TOP, nOffsetX , nOffsetY);
            currentPopupRef = new WeakReference<PopupWindow>(pop);
        }
    }

    /**
     * Only reports fling direction: positive vertical velocity, a downward fling, becomes "2" and
     * anything else becomes "3". It returns the superclass result, so the gesture is never
     * reported as consumed.
     */
    private class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            HashMap<String,String> params = new HashMap<>();
            if (velocityY > 0) {
                params.put("direction","2");
            } else {
                params.put("direction","3");
            }
            EventReporter.getInstance().sendEvent("trans_h_home_slide_common_common_ck", params);

            return super.onFling(e1, e2, velocityX, velocityY);
        }


    }

    /**
     * Asks the cloud config for the intro text. If the intro row is already stored, it only
     * records the flag. Otherwise, when the user came from the guide or the flag is unset, it adds
     * one intro row under a fixed id on the UI thread. Afterwards it starts the cloud activity
     * fetch.
     */
    private void loadIntroText() {
        CloudConfigMgr.requestConfig(requestKey, new IntroTextCallback() {
            @Override
            public void onIntroText(String json) {
                //request response, json is intro text data
                if (DaoFactory.getTranslationMgr().hasEntity("b337ad30-500f-4d62-838e-e3b1f0bd5767")) {
                    SharedPrefsUtil.getInstance().putBoolean("KEY_HAS_TEXT_BUBBLE", true);
                    return;
                }
                Bundle arg = getArguments();
                boolean comeFromGuide = arg.getBoolean("comeFromUserGuide", false);
                boolean hasValue = SharedPrefsUtil.getInstance().getBoolean("KEY_HAS_TEXT_BUBBLE");

                if (comeFromGuide || !hasValue) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String qSrcText = "";
                            String qTgtText = "";
                            int nSrcLang = 0;
                            int nTgtLang = 1;
                            // The languages default to 0 and 1, but bad or partial JSON leaves a
                            // text empty. The exception is swallowed, and the emptiness check
                            // below then abandons the insert.
                            try {
                                JSONObject fullJson = new JSONObject(json);
                                if (fullJson.has("IntroText")) {
                                    JSONObject innerJson = fullJson.getJSONObject("IntroText");
                                    qSrcText = innerJson.getString("srcText");
                                    qTgtText = innerJson.getString("tgtText");
                                    String qSrcLang = innerJson.getString("srcLang");
                                    String qTgtLang = innerJson.getString("tgtLang");
                                    nSrcLang = RequestData.getLangId(qSrcLang);
                                    nTgtLang = RequestData.getLangId(qTgtLang);
                                }
                            } catch (Exception e) {

                            }
                            if (TextUtils.isEmpty(qSrcText) || TextUtils.isEmpty(qTgtText)) {
                                //error one of the text is null
                                return;
                            }
                            TranslateEntity qEntity = new TranslateEntity();
                            qEntity.setSourceExtra("b337ad30-500f-4d62-838e-e3b1f0bd5767");
                            qEntity.setSourceLang(nSrcLang);
                            qEntity.setSourceText(qSrcText);
                            qEntity.setTargetLang(nTgtLang);
                            qEntity.setTargetText(qTgtText);
                            qEntity.setTargetExtra(TimeUtil.getCurrentDateTimeUtc());
                            // The flag is set before the insert, so the intro is offered only once
                            // unless the next request comes from the guide.
                            SharedPrefsUtil.getInstance().putBoolean("KEY_HAS_TEXT_BUBBLE", true);
                            DaoFactory.getTranslationMgr().insertEntity(qEntity);
                            sessionList.add(qEntity);
                            msgAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });


        // The fetch result arrives through onActivitiesLoaded, which stores the bubble ids and
        // reports them.
        new ActivityBubbleFetcher(this).fetchActivities();
    }


    /**
     * Like the other two launch handlers, it empties the activity stack first and then reports a
     * tab index through LogicFunctionUtil. This one also resets the bottom talk view and the
     * language label through onCloudBubbleClear.
     */
    private void handleResetLaunch() {
        ActivityStack.getInstance().clearStack();

        onCloudBubbleClear();

        LogicFunctionUtil.sendSelectedIndex(2);
    }

    private void openSettingsFromLaunch() {
        ActivityStack.getInstance().clearStack();
        Intent activityIntent = new Intent();
        activityIntent.setClass(getContext(), SetActivity.class);
        startActivity(activityIntent);
        LogicFunctionUtil.sendSelectedIndex(3);
    }

    private void openSearchFromLaunch() {
        ActivityStack.getInstance().clearStack();
        openSearchPage();
        LogicFunctionUtil.sendSelectedIndex(1);
    }

    /**
     * Reports a failed bubble only for a request the status manager still tracks that has no row
     * in the list yet. A null uuid, an unknown request or an existing row sends nothing.
     */
    private void sendBubbleShowEvent(String uuid) {
        if (null == uuid) {
            return;
        }
        if (null == MainLogicStatusManager.getInstance().findRequest(uuid)) {
            return;
        }

        if (-1 != indexOfSession(uuid)) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put(ReportKeys.inputType, String.valueOf(1));
        params.put(ReportKeys.time, String.valueOf(1));
        params.put(ReportKeys.uuid, uuid);
        EventReporter.getInstance().sendEvent(ReportKeys.translateBubbleFailSwitch, params);
    }

    /**
     * Keeps the fixed-slot bubble row in step with the stored ids. When no ids are stored, the
     * bubble data and the slot row are removed. When ids exist and isChanged is true, the slot row
     * is replaced with a fresh empty cloud entity. Otherwise the adapter is only refreshed.
     */
    private void refreshBusinessBubble(boolean isChanged) {
        String bubbleServiceGiveIds = SharedPrefsUtil.getInstance().getString2("KEY_BUSINESS_BUBBLE_SERVICE_GIVE_IDS");
        if (null == bubbleServiceGiveIds || bubbleServiceGiveIds.isEmpty()) {
            RealmUtil.deleteBubbleDataFromDB();

            for (int i = 0; i < sessionList.size(); i++) {
                if (null == sessionList.get(i)) {
                    continue;
                }
                // Only the first matching row is removed, because of the break, so this relies on
                // the slot id appearing at most once in the list.
                if ("b337ad30-500f-4d62-838e-e3b1f0bd5766".equals(sessionList.get(i).getSourceExtra())) {
                    sessionList.remove(i);
                    break;
                }
            }

            msgAdapter.notifyDataSetChanged();
            scrollToBottomDelayed();

        } else {
            TranslateEntity entity = new TranslateEntity();
            entity.setTargetText("");
            entity.setSourceText("");
            entity.setCacheKey("clEntityType");
            if (!isChanged) {
                msgAdapter.notifyDataSetChanged();
                return;
            }
            // The persisted copy is deleted before the new entity is inserted under the same id,
            // so the DAO ends with one record for the slot.
            DaoFactory.getTranslationMgr().deleteEntityById("b337ad30-500f-4d62-838e-e3b1f0bd5766");
            for (int i = 0; i < sessionList.size(); i++) {
                if (null == sessionList.get(i)) {
                    continue;
                }
                if ("b337ad30-500f-4d62-838e-e3b1f0bd5766".equals(sessionList.get(i).getSourceExtra())) {
                    sessionList.remove(i);
                    break;
                }
            }
            entity.setSourceExtra("b337ad30-500f-4d62-838e-e3b1f0bd5766");
            sessionList.add(entity);
            msgAdapter.notifyDataSetChanged();
            DaoFactory.getTranslationMgr().insertEntity(entity);

            scrollToBottomDelayed();
        }
    }

    /**
     * Adds a simultaneous-interpretation row keyed by the audio file name, with languages fixed to
     * 0 and 1. The entity is persisted before enabled is set, so that flag exists only on the
     * in-memory copy. A null item adds nothing.
     */
    private void addSiEntity(AudioItem audioItem) {
        if ( null == audioItem ) {
            return ;
        }
        TranslateEntity siEntity = new TranslateEntity();
        siEntity.setSourceExtra(audioItem.getAudioName());
        siEntity.setSourceLang(0);
        siEntity.setSourceText(audioItem.getSrcText());
        siEntity.setTargetLang(1);
        siEntity.setCacheKey("siEntityType");
        DaoFactory.getTranslationMgr().insertEntity(siEntity);
        siEntity.enabled = true;
        sessionList.add(siEntity);
        msgAdapter.notifyDataSetChanged();
        messageListView.setSelection(messageListView.getCount() - 1);
        messageListView.invalidate();
        TranslateStatistics.addInterpretation();
        EventReporter.getInstance().trackSimpleEvent(EventReporter.siEntityAdd);
        app.stats.EventReporter.reportBubbleSeeSwitch(siEntity.getSourceExtra(), 3, null);
    }

    /**
     * Adds a placeholder row for a translation that did not complete, copying only the source
     * side. An empty uuid or a uuid that already has a row is ignored, so there is at most one row
     * per uuid. The row is inserted and then synced through the DAO.
     */
    private void addWeakNetEntity(TranslateEntity data) {
        if ( null == data ) {
            return;
        }

        String uuid = data.getSourceExtra();
        if (null == uuid || uuid.isEmpty()) {
            return ;
        }

        if (-1 != indexOfSession(uuid)) {
            return ;
        }

        TranslateEntity entity = new TranslateEntity();
        entity.setCacheKey("weakNetTextEntityType");
        entity.setSourceExtra(uuid);
        entity.setSourceText(data.getSourceText2());
        entity.setSourceLang(data.getSourceLang());
        entity.setTargetLang(data.getTargetLang());
        sessionList.add(entity);
        DaoFactory.getTranslationMgr().insertEntity(entity);
        DaoFactory.getTranslationMgr().syncEntity(entity);
        msgAdapter.notifyDataSetChanged();
        messageListView.setSelection(messageListView.getCount() - 1);
        messageListView.invalidate();


        // Input type 0 here and 1 in sendBubbleShowEvent let the same failure event tell the two
        // paths apart.
        Map<String, String> params = new HashMap<String, String>();
        params.put(ReportKeys.inputType, String.valueOf(0));
        params.put(ReportKeys.time, String.valueOf(1));
        params.put(ReportKeys.uuid, uuid);
        EventReporter.getInstance().sendEvent(ReportKeys.translateBubbleFailSwitch, params);
        app.stats.EventReporter.reportBubbleSeeSwitch(entity.getSourceExtra(), 6, null);
    }

    /**
     * Recognised text is shown only while an action is in progress, and it is dropped when the
     * state is idle.
     */
    private void forwardToMainUi(String text) {
        if (MainLogicStatusManager.getInstance().getActionType() == ActionType.ACTION_TYPE_NONE) { // if no action, do nothing
            return;
        }

        MainActivityUIMgr.getInstance().showSpeechRecognizeText(text);
    }

    private void forwardRecordVolume(int value) {
        if (MainLogicStatusManager.getInstance().getActionType() != ActionType.ACTION_TYPE_RECORD_SPEAKING) {
            return;
        }

        MainActivityUIMgr.getInstance().updateVolumeLevel(value);
    }

    /**
     * Sets the language icon from the stored button type. The label is the roamer string except
     * for type 1. Types 1 to 14 each map to an icon, and any other type keeps whatever icon was
     * shown before. The bottom talk view's labels are reset afterwards.
     */
    private void updateLanguageButton () {
        if ( null == languageIcon ) {
            return ;
        }
        langTextView.setText(R.string.roamer);
        int langBtnType = SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type");
        if (1 == langBtnType) {
            languageIcon.setImageResource(2131624297);
            langTextView.setText(R.string.lang_more);
        } else if (2 == langBtnType) {
            languageIcon.setImageResource(2131624302);
        } else if (3 == langBtnType) {
            languageIcon.setImageResource(2131624303);
        } else if (5 == langBtnType) {
            languageIcon.setImageResource(2131624296);
        } else if (4 == langBtnType) {
            languageIcon.setImageResource(2131624299);
        } else if (6 == langBtnType) {
            languageIcon.setImageResource(2131624306);
        } else if (10 == langBtnType) {
            languageIcon.setImageResource(2131624307);
        } else if (11 == langBtnType) {
            languageIcon.setImageResource(2131624309);
        } else if (12 == langBtnType) {
            languageIcon.setImageResource(2131624300);
        } else if (13 == langBtnType) {
            languageIcon.setImageResource(2131624304);
        } else if (14 == langBtnType) {
            languageIcon.setImageResource(2131624298);
        } else if (9 == langBtnType) {
            languageIcon.setImageResource(2131624308);
        } else if (8 == langBtnType) {
            languageIcon.setImageResource(2131624305);
        } else if (7 == langBtnType) {
            languageIcon.setImageResource(2131624301);
        }

        BottomTalkView bottomTalkView = (BottomTalkView) rootView.findViewById(R.id.view_bottom_talk);
        if (bottomTalkView != null) {
            bottomTalkView.resetLabels();
        }
    }

    /**
     * Joins the non-empty bubble ids with commas and reports them in one event. For models with
     * ids "a", null and "b", the "ids" value is "a,b". A list with no usable ids reports an empty
     * string.
     */
    private void reportBubbleIds(ArrayList<CloudActivityModel> list) {
        if ( null == list ) {
            return ;
        }

        ArrayList<String> champions = new ArrayList<String>();

        for (final CloudActivityModel activity : list) {
            if ( null == activity ) {
                continue;
            } else {
                if (TextUtils.isEmpty(activity.getBubbleId())) {
                    continue;
                } else {
                    champions.add(activity.getBubbleId());
                }
            }
        }

        String joinChampions = TextUtils.join(",", champions);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ids", joinChampions);
        EventReporter.getInstance().sendEvent(EventReporter.bubbleIds, params);
    }

    /**
     * The button shows when more than 70 px of list height lies below the last visible row. With a
     * list height of 1600 and a row bottom of 1500, the gap is 100, so the button is visible. With
     * no row view, it is hidden.
     */
    private void updateScrollButtonVisibility() {
        if (scrollBlocked) {
            return;
        }

        int firstVisiblePosition = messageListView.getFirstVisiblePosition();
        int lastVisiblePosition = messageListView.getLastVisiblePosition();
        // getChildAt takes a child index, not an adapter position. last minus first is the last
        // child currently attached.
        View view = messageListView.getChildAt(lastVisiblePosition - firstVisiblePosition);
        if (null == view) {
            scrollDownButton.setVisibility(View.INVISIBLE);
            return;
        }
        messageListView.getHeight();
        view.getBottom();
        if (messageListView.getHeight() - view.getBottom() > 70) {
            scrollDownButton.setVisibility(View.VISIBLE);
        } else {
            scrollDownButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Waits 400 ms, then notifies the adapter again and selects the last row. The delay lets rows
     * added in the same pass be laid out before the jump. An empty list schedules nothing.
     */
    private void scrollToBottomDelayed() {
        if (messageListView.getCount() <= 0) {
            return ;
        }

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                msgAdapter.notifyDataSetChanged();
                messageListView.setSelection(messageListView.getCount() - 1);
                messageListView.invalidate();
            }
        }, 400);
    }

    /**
     * Moves the sonic panel upward one step per post and ends at 26 dp above the bottom of the
     * visible area. It runs only while the panel is visible and flagged as animating, and
     * showSonicUI sets both before the first call.
     */
    private void animateSonicUI() {
        if ( null == getUiHandler() ) {
            return ;
        }
        SonicUIView sonicUIView = (SonicUIView) findViewInRoot(R.id.sonic_ui);
        if ( null == sonicUIView ) {
            return ;
        }

        if (sonicUIView.getIsAnimation() && sonicUIView.getVisibility() == View.VISIBLE) {
            Rect mainActivityRect = new Rect();
            rootView.getLocalVisibleRect(mainActivityRect);
            int screenHeight = mainActivityRect.height();
            int sonicUIHeight = 0;
            sonicUIView.measure(0, 0);
            sonicUIHeight = sonicUIView.getMeasuredHeight();
            if ( null == getActivity() ) {
                return ;
            }
            getActivity().getWindowManager().getDefaultDisplay().getRectSize(new Rect());
            int bottomMargin = UiUtils.dp2px(26);
            int targetYPosition = screenHeight - sonicUIHeight - bottomMargin;

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sonicUIView.getLayoutParams();
            lp.leftMargin = 0;
            // Each step rises 30 px plus 26 dp and snaps to the target on overshoot. With a
            // visible height of 2000, a panel height of 600 and 26 dp equal to 78 px, the target
            // is 1322. Steps of 108 from 2000 reach 1244 after seven posts, and the margin snaps
            // to 1322.
            lp.topMargin = lp.topMargin - 30 - bottomMargin;
            Logger.log("sonicUIAnimationImpl , the lp.topMargin is : " + lp.topMargin + "; the targetYPosition is : " + targetYPosition, "TranslateTabFragment.java", "sonicUIAnimationImpl", 2144);
            if (lp.topMargin <= targetYPosition) {
                lp.topMargin = targetYPosition;
                sonicUIView.setIsAnimation(false);
                Logger.log("sonicUIAnimationImpl end", "TranslateTabFragment.java", "sonicUIAnimationImpl", 2149);
            }
            sonicUIView.setLayoutParams(lp);
            // Clearing the flag ends the loop. hideSonicUI clears it too, which stops a climb
            // already in progress.
            if (true == sonicUIView.getIsAnimation()) {
                getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        animateSonicUI();
                    }
                });
            }
        }
    }


    private void openSearchPage () {
        // 500 ms after the search page is started, the current content view is copied into a
        // shared bitmap. RGB_565 costs 2 bytes per pixel.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapUtil.viewToBitmap(UiUtils.getContentView(getActivity()), Bitmap.Config.RGB_565);
                BitmapCache.getInstance().setBitmap(bitmap);
            }
        }, 500);

        // Any running translation is cancelled before the search page opens.
        MainLogicStatusManager.getInstance().cancelCurrentTranslateSession();
        JSONObject lang = new JSONObject();
        try {
            lang.put("lang", "zh2" + RequestData.getLangCode(SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type")));
        } catch (Exception e) {
        }

        Intent localIntent = new Intent();
        localIntent.setClass(getContext(), SearchActivity.class);
        super.startActivityForResult(localIntent, requestCode);
        getActivity().overridePendingTransition(2130772012, 2130772011);
    }

    /**
     * onDestroy unregisters the receiver held in netWorkChangeReceiver.
     */
    private void registerNetworkReceiver() {
        // The filter uses the connectivity-change action string. Each call creates a new receiver
        // and stores it in netWorkChangeReceiver, the field onDestroy reads.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        netWorkChangeReceiver = new NetWorkChangeBroadcastReceiver();
        getContext().registerReceiver(netWorkChangeReceiver, filter);
    }

    private void logSpeechTip(String tip) {
        boolean showDebug = MyApplication.isDebugMode;
    }

    /**
     * Schedules the intro load and closes the launch activity 1300 ms later, then acts on the
     * fragment arguments. A launch notification code opens settings or search, or resets.
     * dubbingId opens dubbing, and detailID opens a dictionary detail page. Each key is checked on
     * its own, and any exception is logged.
     */
    private void handleLaunchExtras() {
        TimeUtil.startTimer();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The intro request runs on a new thread so the main thread is not blocked. Its
                // results come back through uiHandler.
                new Thread(new LoadIntroTask()).start();

                if (ActivityStack.getInstance().hasActivity(ActivityStack.ACTIVITY_NAME_LAUNCH)) {
                    Activity launchActivity = ActivityStack.getInstance().getActivity(ActivityStack.ACTIVITY_NAME_LAUNCH);
                    if (null != launchActivity) {
                        launchActivity.finish();

                    }
                    ActivityStack.getInstance().removeActivity(ActivityStack.ACTIVITY_NAME_LAUNCH);
                }
            }
        }, 1300);

        Bundle bundle = null;
        try {
            bundle = getArguments();
        } catch (Exception e) {

        }

        if (null == bundle) {
            return;
        }

        try {
            if (true == bundle.containsKey(LaunchNotification.REQUEST_NAME_EXTRA_KEY)) {
                Logger.log("delayExecuteAfterRun, contain LN_REQUEST_NAME_CODE", "TranslateTabFragment.java", "delayExecuteAfterRun", 1651);
                int code = bundle.getInt(LaunchNotification.REQUEST_NAME_EXTRA_KEY);
                if (LaunchNotification.ACTION_CODE_4 == code) {
                    openSettingsFromLaunch();
                } else if (LaunchNotification.ACTION_CODE_2 == code) {
                    openSearchFromLaunch();
                } else if (LaunchNotification.ACTION_CODE_3 == code) {
                    handleResetLaunch();
                }

                ServerReporter.postLaunchInfo(ServerReporter.sceneNotification);
            }

            if (bundle.containsKey("dubbingId")) {
                Logger.log("delayExecuteAfterRun, contain dubbingId", "TranslateTabFragment.java", "delayExecuteAfterRun", 1664);
                String dubbingId = bundle.getString("dubbingId");
                ActivityStack.getInstance().clearStack();
                Intent activityIntent = new Intent(getContext(), VideoDubActivity.class);
                int nId = -1;
                try {
                    // A null or non-numeric dubbingId throws here, and the exception is swallowed,
                    // so the dubbing page opens with id -1.
                    nId = Integer.valueOf(dubbingId);
                } catch (Exception e) {

                }
                activityIntent.putExtra("DUB_ACTIVITY_ID", nId);
                startActivity(activityIntent);
            }

            if (bundle.containsKey("detailID")) {
                String detailId = bundle.getString("detailID");

                ActivityStack.getInstance().clearStack();

                Intent it = new Intent(getContext(), AppDictionaryDetailsActivity.class);
                String targetUrl = RequestData.getDictDetailUrl(detailId);
                Bundle dictBundle = new Bundle();
                dictBundle.putString("url", targetUrl);
                dictBundle.putString("title", getString(R.string.menuDictDetail));
                dictBundle.putBoolean("showSearchBar", false);
                it.putExtras(dictBundle);
                startActivity(it);
            }
        } catch (Exception exp) {
            Logger.log(exp.toString(), "TranslateTabFragment.java", "delayExecuteAfterRun", 1691);
        }
    }

    /**
     * Starts the photo page from the host activity, not from the fragment, so any result goes to
     * the activity.
     */
    private void openPhotoActivity() {
        Intent intent = new Intent();
        intent.setClass(getContext(), PhotoActivity.class);
        getActivity().startActivity(intent);
        //增加统计，发送照相点击数据
        EventReporter.getInstance().trackSimpleEvent(EventReporter.photoClick);
    }

    /**
     * rootView must already be inflated by onCreateView.
     */
    private View findViewInRoot(int id) {
        return rootView.findViewById(id);
    }

    public PullToRefreshListView getListView() {
        return messageListView;
    }

    /**
     * Returns the text to read aloud or copy for a row. Dictionary rows give their source text and
     * every other kind its target text. An empty string means no id or no matching row.
     */
    public String getEntityText(String uuid) {
        if (null == uuid || uuid.isEmpty()) {
            return "";
        }

        for (int i = 0; i < sessionList.size(); i++) {
            String sessionId = sessionList.get(i).getSourceExtra();
            if (sessionId.equals(uuid)) {
                if ( !sessionList.get(i).getCacheKey().equals("dictEntityType") ) {
                    return sessionList.get(i).getTargetText2();
                } else {
                    return sessionList.get(i).getSourceText2();
                }
            }
        }

        return "";
    }

    /**
     * Moves the sonic panel to a top margin equal to the visible height, which is just below the
     * visible area, and hides it. When called off the main thread, it reposts itself to uiHandler
     * and returns.
     */
    public void hideSonicUI() {
        if ( null == getUiHandler() ) {
            return ;
        }

        if (false == MainLogicStatusManager.getInstance().isMainThread()) {
            getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    hideSonicUI();
                }
            });
            return ;
        }

        SonicUIView sonicUIView = (SonicUIView) findViewInRoot(R.id.sonic_ui);
        BottomTalkView bottomTalkView = (BottomTalkView) findViewInRoot(R.id.view_bottom_talk);
        if (sonicUIView == null || bottomTalkView == null) {
            return;
        }
        bottomTalkView.setBackgroundColor(Color.WHITE);
        if ( null == getActivity() ) {
            return ;
        }
        getActivity().getWindowManager().getDefaultDisplay().getRectSize(new Rect());
        Rect mainActivityRect = new Rect();
        rootView.getLocalVisibleRect(mainActivityRect);
        int screenHeight = mainActivityRect.height();
        int toYPosition = screenHeight;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sonicUIView.getLayoutParams();
        lp.leftMargin = 0;
        lp.topMargin = toYPosition;
        Logger.log("hideSonicUIAnimation , the topMargin is : " + lp.topMargin, "TranslateTabFragment.java", "hideSonicUIAnimation", 2202);
        sonicUIView.setLayoutParams(lp);
        // The animation flag is cleared before hiding, so an animateSonicUI step that is already
        // posted stops instead of pulling the panel back up.
        sonicUIView.setIsAnimation(false);

        sonicUIView.setVisibility(View.GONE);
    }

    /**
     * For the first non-dictionary row with this id, returns true when its source language is not
     * 0. Dictionary rows with the same id are skipped, so an id that only has a dictionary row
     * returns false.
     */
    public boolean isEntityFlagged(String uuid) {
        if (null == uuid || uuid.isEmpty()) {
            return false;
        }

        for (int i = 0; i < sessionList.size(); i++) {
            String sessionId = sessionList.get(i).getSourceExtra();
            if (sessionId.equals(uuid) && !sessionList.get(i).getCacheKey().equals("dictEntityType")) {
                return sessionList.get(i).getSourceLang() != 0;
            }
        }


        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any open popup is hidden when the fragment pauses, so it does not stay over another
        // screen.
        dismissPopWindow();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A tab-show event with the stored user id is sent each time the tab becomes visible to
        // the user.
        if (isVisibleToUser) {
            HashMap<String, String> params = new HashMap<String,String>();
            params.put("enter_type", "default");
            params.put("tab_name","翻译");
            params.put("user_id", SharedPrefsUtil.getInstance().getString2("QT_UID"));
            EventReporter.getInstance().trackEventWithMap("tab_show", params);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The language button type is read from preferences again on each resume, so a change made
        // while another page was on top appears on return.
        updateLanguageButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter can still be null if this runs before onCreateView.
        if ( null != msgAdapter ) {
            msgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a cloud row for an operation. Operation 999 is appended as is. Any other operation
     * first prunes older cloud rows, then takes the fixed bubble slot only when it matches the id
     * the service marks as current. In every other case it does not appear.
     */
    void onNotifyCloudBubbleShow(VelroTroModel clData) {
        if (null == clData) {
            Logger.log("onNotifyCloudBubbleShow cl data is null", "TranslateTabFragment.java", "onNotifyCloudBubbleShow", 380);
            return;
        }

        Logger.log("onNotifyCloudBubbleShow cl data json is " + clData.rawJson, "TranslateTabFragment.java", "onNotifyCloudBubbleShow", 383);
        Map<String, String> map = new HashMap<>();
        map.put(EventReporter.paramId, clData.operationId);
        EventReporter.getInstance().sendEvent(EventReporter.showBusinessPosterBubble, map);

        TranslateEntity entity = new TranslateEntity();
        entity.setCacheKey("clEntityType");
        // The id joins the operation name, minimum version and operation id with underscores. Name
        // "promo", version "3" and id "12" give "promo_3_12".
        entity.setSourceExtra(clData.operationName + "_" + clData.minSupportVersion + "_" + clData.operationId);
        entity.setSourceText(clData.rawJson);
        entity.setTargetText(clData.pageUrl);
        // Persisted before the branching. A non-guide entity is removed from the DAO again further
        // down and re-inserted only under the slot id if it wins.
        DaoFactory.getTranslationMgr().insertEntity(entity);
        app.stats.EventReporter.reportBubbleSeeSwitch(entity.getSourceExtra(), 0, clData.operationId);

        // for guide消息
        if ("999".equals(clData.operationId)) {
            sessionList.add(entity);
            msgAdapter.notifyDataSetChanged();
            scrollToBottomDelayed();
            return;
        }
        // Without a current id from the service, the inserted record stays persisted and the list
        // is left unchanged.
        String currentShowID = LogicFunctionUtil.getCurrentShouldShowCloudIDFromService();
        if (null == currentShowID || currentShowID.isEmpty()) {
            Logger.log("onNotifyCloudBubbleShow has error, the currentShowID is error", "TranslateTabFragment.java", "onNotifyCloudBubbleShow", 417);
            return;
        }

        // Same pruning rule as initData, except rows with the fixed slot id are also kept. A
        // removed row is deleted through removeEntity on the entity object.
        for (int idx = 0; idx < sessionList.size(); ++idx) {
            if (null == sessionList.get(idx)) {
                continue;
            }

            if (sessionList.get(idx).getCacheKey().equals("clEntityType")) {
                //取guide的operationID
                String entityJson = sessionList.get(idx).getSourceText2();
                if ( null == entityJson || entityJson.isEmpty() ) {
                    Logger.log("in onNotifyCloudBubbleShow, the entity json is error", "TranslateTabFragment.java", "onNotifyCloudBubbleShow", 432);
                } else {
                    VelroTroModel clEntity = VelroTroParser.getInstance().parseLayoutJson(entityJson);
                    if ( null == clEntity ) {
                        Logger.log("in onNotifyCloudBubbleShow, the entity json is error", "TranslateTabFragment.java", "onNotifyCloudBubbleShow", 438);
                    } else {
                        // not guide and not the business bubble: remove older cloud data
                        if ( !(clEntity.operationId.equals("999"))
                                && !sessionList.get(idx).getSourceExtra().equals("b337ad30-500f-4d62-838e-e3b1f0bd5766") ) {
                            DaoFactory.getTranslationMgr().removeEntity(sessionList.get(idx));
                            sessionList.remove(idx);
                            // After remove(idx) the next row shifts into slot idx. Stepping back
                            // one means ++idx revisits that slot, so no row is skipped.
                            idx = idx - 1 ; // 删除后当前坐标不变
                        }
                    }
                }
            }
        }
        DaoFactory.getTranslationMgr().removeEntity(entity);

        // Operations other than the current one stop here, with no row in the list and no
        // persisted record.
        if (!clData.operationId.equals(currentShowID)) {
            Logger.log("in onNotifyCloudBubbleShow, return", "TranslateTabFragment.java", "onNotifyCloudBubbleShow", 463);
            return;
        }
        DaoFactory.getTranslationMgr().deleteEntityById("b337ad30-500f-4d62-838e-e3b1f0bd5766");
        for (int i = 0; i < sessionList.size(); i++) {
            if (sessionList.get(i) != null){
                if(sessionList.get(i).getSourceExtra().equals("b337ad30-500f-4d62-838e-e3b1f0bd5766")){
                    sessionList.remove(i);
                    break;
                }
            }
        }
        // The winning operation id is stored, and the entity takes the slot id so
        // refreshBusinessBubble and stopItemAnimation treat it as the bubble row.
        SharedPrefsUtil.getInstance().putString("KEY_CLOUD_BUBBLE_CURRENT_SHOW", clData.operationId);
        entity.setSourceExtra("b337ad30-500f-4d62-838e-e3b1f0bd5766");
        sessionList.add(entity);
        msgAdapter.notifyDataSetChanged();
        DaoFactory.getTranslationMgr().insertEntity(entity);
        scrollToBottomDelayed();
    }

    /**
     * Appends a poster row after an existing sentence row, with a fresh random id and that row's
     * languages. The poster path goes in the source text and the sentence in the target text.
     * Empty ids or paths, or a uuid with no row, add nothing.
     */
    void addSentencePosterEntity(String uuid, String filePath, String content) {
        if (null == uuid || uuid.isEmpty() || null == filePath || filePath.isEmpty()) {
            return ;
        }

        int index = indexOfSession(uuid);
        if (index < 0 || index >= sessionList.size()) {
            return ;
        }

        TranslateEntity findEntity = sessionList.get(index);
        if (null == findEntity) {
            return ;
        }

        TranslateEntity entity = new TranslateEntity();
        entity.setCacheKey("sentenceCreatedPosterEntityType");
        entity.setSourceExtra(IdUtils.randomUuid());
        entity.setSourceText(filePath);//保存海报地址
        entity.setSourceLang(findEntity.getSourceLang());
        entity.setTargetText(content);//保存句子
        entity.setTargetLang(findEntity.getTargetLang());
        sessionList.add(entity);
        DaoFactory.getTranslationMgr().insertEntity(entity);
        msgAdapter.notifyDataSetChanged();
        messageListView.setSelection(messageListView.getCount() - 1);
        messageListView.invalidate();

        app.stats.EventReporter.reportBubbleSeeSwitch(entity.getSourceExtra(), 4, null);
    }

    /**
     * Passes the row's list index, not its uuid, to the auto-recite call. A cancelled uuid, a
     * missing row or a disabled recite preference starts nothing.
     */
    public void startRecitePlayback(String uuid) {
        if (MainLogicStatusManager.getInstance().isCanceled(uuid)) { // the uuid is canceled, so return
            return;
        }

        final int index = indexOfSession(uuid);
        if (index < 0) {
            return;
        }


        final boolean allowed = SharedPrefsUtil.getInstance().getBoolean("recite allow type");
        if (allowed) {
            LogicFunctionUtil.startAutoRecite(index);
        }
    }

    /**
     * Merges the bubble ids with a trailing comma, so ids "a" and "b" give "a,b,". That string is
     * compared with the stored one, and the result is stored. The changed flag is sent through
     * EditorMessageSender, and the full list is reported.
     */
    @Override
    public void onActivitiesLoaded(ArrayList<CloudActivityModel> champions) {
        if ( null == champions ) {
            return ;
        }

        String bubbleServiceGiveIds = SharedPrefsUtil.getInstance().getString2("KEY_BUSINESS_BUBBLE_SERVICE_GIVE_IDS");
        String tmpMerge = "";

        for (int i = 0; i < champions.size(); ++i) {
            String id = champions.get(i).getBubbleId();
            if (TextUtils.isEmpty(id)) {
                continue;
            }

            if (TextUtils.isEmpty(tmpMerge)) {
                tmpMerge = id + ",";
            } else {
                tmpMerge += id + ",";
            }
        }

        // The string compare makes the order of ids significant: "b,a," counts as a change from
        // "a,b,".
        boolean bShowBubbleChanged = !tmpMerge.equals(bubbleServiceGiveIds);
        SharedPrefsUtil.getInstance().putString("KEY_BUSINESS_BUBBLE_SERVICE_GIVE_IDS", tmpMerge);

        EditorMessageSender.getInstance().sendFlag(bShowBubbleChanged);
        reportBubbleIds(champions);
    }

    @Override
    public void onWinnersLoaded(HashMap<String, EvreNixModel> winnerHashMap) {
        // The callback can come from another thread, hence runOnUiThread. It is dropped when getActivity()
        // returns null.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> onWordKingUpdated());
        }
    }

    /**
     * Offline with zh-en offline support, it shows the offline tip unless its preference is set,
     * and hides the network tip. Otherwise it shows or hides the network tip only when its
     * visibility actually changes: true shows it and false hides it. Being online also hides the
     * offline tip.
     */
    public void updateOfflineTip(boolean isVertical) {
        if (!NetworkUtil2.isNetworkAvailable() && LanguageSupport.isZhEnOfflineEnabled()) {
            // 无网络 且 离线条件满足
            if ( !SharedPrefsUtil.getInstance().getBoolean("KEY_OFFLINE_HOMEPAGE_TIPS") ) {
                findViewInRoot(R.id.offline_tip).setVisibility(View.VISIBLE);
                EventReporter.getInstance().trackSimpleEvent("trans_h_offline_trans_notice_common_sw");
            } else {
                findViewInRoot(R.id.offline_tip).setVisibility(View.GONE);
            }

            findViewInRoot(R.id.speech_tip).setVisibility(View.GONE);
        } else {
            if (NetworkUtil2.isNetworkAvailable()) {
                findViewInRoot(R.id.offline_tip).setVisibility(View.GONE);
            }

            CrossbarTip networkTip = (CrossbarTip) findViewInRoot(R.id.speech_tip);
            if ( null == networkTip ) {
                return ;
            } else {
                // These two early returns make repeated calls with the same argument do nothing.
                // This stops the show event from being reported again and the click listener from
                // being rebuilt.
                if (networkTip.getVisibility() == View.VISIBLE && isVertical) {
                    return;
                }
                if (networkTip.getVisibility() != View.VISIBLE && !isVertical) {
                    return;
                }
            }

            if (isVertical) {
                networkTip.setTitleText(R.string.network_abnormal_try_connect);
                networkTip.setImg(R.drawable.bell);
                networkTip.setVisibility(View.VISIBLE);
                findViewInRoot(R.id.offline_tip).setVisibility(View.GONE);
                EventReporter.getInstance().trackSimpleEvent(EventReporter.networkTipShow);
                networkTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap after the network has returned simply hides the tip. Only a tap
                        // while still offline opens the local warning page.
                        if (NetworkUtil2.isNetworkAvailable()) {
                            updateOfflineTip(false);
                            return;
                        }

                        Intent activityIntent = new Intent();
                        activityIntent.setClass(getContext(), WebViewActivity.class);
                        Bundle urlBundle = new Bundle();
                        urlBundle.putString("url", "file:///android_asset/network_warning.htm");
                        urlBundle.putString("textStr", getContext().getText(R.string.network_cannot_up).toString());
                        activityIntent.putExtras(urlBundle);
                        getActivity().startActivity(activityIntent);
                        EventReporter.getInstance().trackSimpleEvent(EventReporter.networkTipClick);
                    }
                });
            } else {
                networkTip.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Changes the sonic panel to match the current action. Recording shows it with the wave,
     * translating swaps the wave for the translation animation, and idle hides it. Calls off the
     * main thread are reposted to MainActivityUIMgr's handler. Nothing happens in action-position
     * mode or while the interpretation page is in the stack.
     */
    @Override
    public void onActionTypeChanged() {
        if (false == MainLogicStatusManager.getInstance().isMainThread()) {
            MainActivityUIMgr.getInstance().getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    onActionTypeChanged();
                }
            });
            return ;
        }


        ActionType actionType = MainLogicStatusManager.getInstance().getActionType();
        Logger.log("onActionTypeChanged, the current action is : " + actionType, "TranslateTabFragment.java", "onActionTypeChanged", 2012);
        boolean isInSi = ActivityStack.getInstance().hasActivity(ActivityStack.ACTIVITY_NAME_SI);
        Logger.log("onActionTypeChanged, isInSi is : " + isInSi, "TranslateTabFragment.java", "onActionTypeChanged", 2017);
        if (!MainLogicStatusManager.getInstance().isUseActionPosition() && !isInSi) {
            SonicUIView sonicUIView = (SonicUIView) findViewInRoot(R.id.sonic_ui);
            Logger.log("onActionTypeChanged do something, the current action is : " + actionType, "TranslateTabFragment.java", "onActionTypeChanged", 2024);
            if (ActionType.ACTION_TYPE_RECORD_SPEAKING == actionType) {
                //show recording status, and stop translation animation
                sonicUIView.stopTranslation();
                showSonicUI();
                sonicUIView.showWave();
            } else if (ActionType.ACTION_TYPE_RECORDED_TRANSLATING == actionType) {
                //show wait translate status, and start translation animation
                sonicUIView.hideWave();
                sonicUIView.startTranslation();

                // The bottom talk view is looked up without a null check here, unlike in
                // showSonicUI and hideSonicUI.
                BottomTalkView bottomTalkView = (BottomTalkView) findViewInRoot(R.id.view_bottom_talk);
                bottomTalkView.refreshState();
            } else if (ActionType.ACTION_TYPE_NONE == actionType) {
                hideSonicUI();
            }
        }
    }


    /**
     * Starts the upward slide of the sonic panel and reposts itself to the UI thread when called
     * from elsewhere. A panel that is already visible or animating is left alone, so repeated
     * calls during one recording start only one loop.
     */
    public void showSonicUI() {
        if ( null == getUiHandler() ) {
            return ;
        }

        if (false == MainLogicStatusManager.getInstance().isMainThread()) {
            getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    showSonicUI();
                }
            });
            return ;
        }

        SonicUIView sonicUIView = (SonicUIView) findViewInRoot(R.id.sonic_ui);
        BottomTalkView bottomTalkView = (BottomTalkView) findViewInRoot(R.id.view_bottom_talk);
        if (sonicUIView == null || bottomTalkView == null) {
            return;
        }

        if (sonicUIView.getIsAnimation() || sonicUIView.getVisibility() == View.VISIBLE) {
            return;
        }

        sonicUIView.setVisibility(View.VISIBLE);

        int displayLangType;
        // With languages swapped, the panel uses mode 0. Otherwise it uses the stored language
        // button type.
        if (MainLogicStatusManager.getInstance().isSwapLanguages()) {
            displayLangType = 0;
        } else {
            displayLangType = SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type");
        }

        sonicUIView.setMode(displayLangType);
        sonicUIView.clearTitleText();
        sonicUIView.setIsAnimation(true);
        animateSonicUI();
    }

    /**
     * Swaps in a new entity at the row that has the given uuid, then both updates and inserts it
     * in the DAO. A null entity or an unknown uuid changes nothing. The recite audio for the
     * entity's own id is preloaded afterwards.
     */
    public void replaceEntity(TranslateEntity entity, String uuid) {
        if ( null == entity ) {
            return ;
        }

        int index = indexOfSession(uuid);
        if ( index < 0 ) {
            return ;
        }

        sessionList.set(index, entity);
        msgAdapter.notifyDataSetChanged();
        DaoFactory.getTranslationMgr().updateEntity(entity);
        DaoFactory.getTranslationMgr().insertEntity(entity);


        TtsReciteManager.getInstance().preloadRecite(entity.getSourceExtra());
    }

    /**
     * Resets the bottom talk view, redraws the rows and applies the same label rule as initViews,
     * where types 2 and 3 get the roamer string.
     */
    @Override
    public void onCloudBubbleClear() {
        MainActivityUIMgr.getInstance().resetBottomTalkView();

        msgAdapter.notifyDataSetChanged();
        int langBtnType = SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type");
        if (2 != langBtnType && 3 != langBtnType) {
            langTextView.setText(R.string.lang_more);
        } else {
            langTextView.setText(R.string.roamer);
        }
    }

    /**
     * Replaces the row for uuid with data and updates the DAO. data must be non-null because its
     * text is logged before any check. An unknown uuid leaves both the list and the DAO unchanged.
     */
    public void updateWordInfo (TranslateEntity data, String uuid) {
        Logger.log("updateWordInfo srcText is " + data.getSourceText2(), "TranslateTabFragment.java", "updateWordInfo", 1104);
        int index = indexOfSession(uuid);
        Logger.log("updateWordInfo list pos is " + index, "TranslateTabFragment.java", "updateWordInfo", 1111);

        if (index < 0) {
            return;
        }

        sessionList.set(index, data);
        msgAdapter.notifyDataSetChanged();

        DaoFactory.getTranslationMgr().updateEntity(data);
    }

    /**
     * Adds a finished translation. A cancelled uuid is dropped. An existing row with the same uuid
     * is removed and the success is reported, with input type 1 when its recording file exists.
     * The entity is keyed as a dictionary or sentence row, appended, persisted and scrolled to.
     * Temporary recordings for the uuid are deleted last.
     */
    public void addTranslateMessage (TranslateEntity entity, boolean isGantanclick , boolean isVoiceAfterTrans) {
        if ( null == entity ) {
            return ;
        }

        DisplayEasterEggTips easterEggTips = new DisplayEasterEggTips(entity,isVoiceAfterTrans);
        easterEggTips.show();


        if (SharedPrefsUtil.getInstance().getBoolean("KEY_SHOW_VOICE_FEATURE_TIPS") || SharedPrefsUtil.getInstance().getBoolean("KEY_SHOW_TEXT_FEATURE_TIPS")) {
            int showCount = CounterHolder.value;
        }

        String uuid = entity.getSourceExtra();
        Logger.log("addTranslateMessage, the sessionUUID is : " + uuid, "TranslateTabFragment.java", "addTranslateMessage", 1020);
        if (MainLogicStatusManager.getInstance().isCanceled(uuid)) { // the uuid is canceled, so return
            Logger.log("addTranslateMessage, the sessionUUID is cancel, so return", "TranslateTabFragment.java", "addTranslateMessage", 1023);
            return;
        }

        int index = indexOfSession(uuid);
        if (index != -1) {
            sessionList.remove(index);
            DaoFactory.getTranslationMgr().deleteEntityById(uuid);

            Logger.log("addTranslateMessage, the msg is add by gantan click", "TranslateTabFragment.java", "addTranslateMessage", 1032);

            int inputType = 0;
            // The recording-file check must run before the deletes at the end of this method,
            // which remove the same file.
            if (FileUtil.isPathExist(RecordAudio.getRecordDir() + "/" + uuid + ".speexpcm")) {
                inputType = 1;
            } else {
                inputType = 0;
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put(ReportKeys.inputType, String.valueOf(inputType));
            params.put(ReportKeys.time, String.valueOf(-1));
            params.put(ReportKeys.uuid, uuid);
            EventReporter.getInstance().sendEvent(ReportKeys.translateBubbleSuccess, params);
        }

        if (entity instanceof DictResult) {
            if (FeatureFlags.getInstance().isEnabled()) {
                EvreNixManager.getInstance().fetchWinner((DictResult) entity, this);
            }
            entity.setCacheKey("dictEntityType");
            // Dictionary results are added to favourites automatically only when the
            // auto-favourite preference is on.
            if (SharedPrefsUtil.getInstance().getBoolean("KEY_AUTO_FAV_DICTIONARY")) {
                RealmUtil.addEntityToFavAndCloud(RealmUtil.getCurrentFavRealm(), entity);
            }
            app.stats.EventReporter.reportBubbleSeeSwitch(entity.getSourceExtra(), 2, null);
            TranslateStatistics.addWord(entity.getSourceText2());
        } else {
            entity.setCacheKey("sentenceEntityType");
            app.stats.EventReporter.reportBubbleSeeSwitch(entity.getSourceExtra(), 1, null);
            TranslateStatistics.addSentence(entity.getSourceText2(), RequestData.getLangCode(entity.getSourceLang()), entity.getTargetText2(), RequestData.getLangCode(entity.getTargetLang()));
        }

        sessionList.add(entity);
        DaoFactory.getTranslationMgr().insertEntity(entity);

        // These null checks let the message arrive before onCreateView. The entity is then still
        // stored in the list and the DAO, and appears once the adapter is built.
        if ( null != msgAdapter ) {
            msgAdapter.notifyDataSetChanged();
        }
        if (null != messageListView) {

            messageListView.setSelection(sessionList.size() - 1);
            messageListView.invalidate();
        }
        FileUtil.deleteFile(RecordAudio.getRecordDir() + "/" + uuid + ".speexpcm");
        FileUtil.deleteFile(RecordAudio.getRecordDir() + "/" + uuid + ".wav");

        if (!TextUtils.isEmpty(entity.getTargetText2())) {
            String speechTipMsg = "A";
            if (!isVoiceAfterTrans) {
                speechTipMsg = "B";
            }

            logSpeechTip(speechTipMsg);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public MsgViewAdapter getMsgAdapter() {
        return msgAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * rootView is kept across view recreation, so inflation, initViews and handler registration
     * happen only for the first view. The network receiver is registered and the offline tip is
     * set on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.activity_main_ui, container, false);
            initViews();
            // uiHandler is registered only after initViews, so messages from EditorMessageSender
            // find the list and adapter already built.
            EditorMessageSender.getInstance().setHandler(uiHandler);
            gestureDetector = new GestureDetector(getContext(), gestureListener);
            scrollDownButton = findViewInRoot(R.id.scroll_down_button);
            this.maskView = findViewInRoot(R.id.v_black_mask);

        }
        registerNetworkReceiver();
        // The initial tip asks to show the network warning only when offline and without zh-en
        // offline support. In every other case updateOfflineTip runs with false.
        if (!NetworkUtil2.isNetworkAvailable() && !LanguageSupport.isZhEnOfflineEnabled()) {
            updateOfflineTip(true);
        } else {
            updateOfflineTip(false);
        }
        return rootView;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver currently stored in netWorkChangeReceiver, the one created by
        // the most recent onCreateView.
        getContext().unregisterReceiver(netWorkChangeReceiver);
    }

    /**
     * Returns the live list the adapter renders, not a copy. Callers that change it must then
     * notify the adapter on the UI thread.
     */
    public List<TranslateEntity> getSessionList() {
        return sessionList;
    }
}
