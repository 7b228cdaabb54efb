/*
 * Shows the user's profile page: a header with avatar, nickname and three counters, a horizontal
 * list of learning libraries, and entries that open other screens. onCreate binds views, fills the
 * header from stored preferences, builds the library list from cached or default JSON, routes
 * clicks to onClick, and registers a local receiver whose broadcast triggers logout. The counters
 * come from two asynchronous calls: an HTTP request keyed by the tid field and a BaaS call keyed
 * by the stored uid. Both are repeated on resume and after login. The tid field holds the shared
 * login state; it is reread from preferences or overwritten by a login response.
 */
package com.qb.qtranslator.business.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.parse.ParseUser;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.profile.commondict.CommonDictActivity;
import com.qb.qtranslator.business.profile.commondict.CommonDictLoader;
import com.qb.qtranslator.business.profile.favor.FavorVideoActivity;
import com.qb.qtranslator.business.profile.history.LearnHistoryActivity;
import com.qb.qtranslator.business.profile.lib.LibraryManageActivity;
import com.qb.qtranslator.business.profile.lib.phrase.PhraseLibraryActivity;
import com.qb.qtranslator.business.profile.nineseconds.NineSecondsListActivity;
import com.qb.qtranslator.common.widget.scrollview.ObservableScrollView;
import com.qb.qtranslator.component.logout.LogoutDialog;
import com.qb.qtranslator.qactivity.FavoriteActivity;
import com.qb.qtranslator.qactivity.SetActivity;
import com.qb.qtranslator.qmodel.ProfileInfoModel;
import com.qb.qtranslator.qmodel.profile.PelveVikItem;
import com.qb.qtranslator.qmodel.profile.ProfileBaasInfoModel;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import app.config.RequestData;
import app.baas.BaasClient;
import app.baas.DeviceInfo2;
import app.scroll.ScrollListener;
import app.ui2.PelveVikAdapter;
import app.ui2.LoginActivity;
import app.ui2.SpaceItemDecoration;
import analytics.BeaconUtil;
import net.LoadListener;
import net.UrlLoader;
import com.bumptech.glide.Glide;
import login.LoginPreferences;
import library.LibraryCacheManager;
import library.LibraryStorage;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import drabevia.QB.AppUserLoginRsp;

public class ProfileCenterActivity extends LoginActivity implements View.OnClickListener {

    private ObservableScrollView mScrollView;
    private ImageButton mBackImg;
    private View mPlaceholde_view;
    private ImageView mSettingImg;

    private CircleImageView mProfileImg;
    private TextView mLogin_tv;
    private LinearLayout mLl_personalInfoll;
    private TextView mInfo_number_tv, mLearned_number_tv, mPraiseNum_tv;
    private TextView mNickName_tv;
    private PelveVikAdapter mPelveVikListAdapter;
    private RecyclerView mRecyclerView;
    private ContentSectionLayout mKingWordSection;
    private ContentSectionLayout mNineSecondsSection;
    private ContentSectionLayout mMouthReadSection;
    private ContentSectionLayout mBilingualSection;
    private ContentSectionLayout mCommonLangSection;

    private TextView mLibraryManageTv;

    /**
     * Backs the library adapter; every assignment comes from loadLearnLibrarys, so index 0 is the
     * fixed item it inserts and real libraries start at index 1.
     */
    private ArrayList<PelveVikItem> mPelveVikList;

    /**
     * Login token read from the TID preference; an empty value means logged out throughout this
     * class, and the value is appended to the userData request URL.
     */
    private String tid;
    private Gson mGson = new Gson();
    /**
     * Maps each kept library's class name to its raw JSON. The LinkedHashMap keeps list order; a
     * repeated class name replaces the stored JSON but keeps the first entry's position, while
     * both items still appear in the list.
     */
    private HashMap<String, String> mPelveVikJsonMap = new LinkedHashMap<>();
    private LogoutReceiver mLogoutReceiver;

    /**
     * Last parsed statistics response; it stays null until a response parses. A later parse
     * failure leaves the previous value in place, so the earlier counts are shown again.
     */
    private ProfileBaasInfoModel mProfileBaasInfoModel = null;

    /**
     * Binds views and fills the header from stored preferences. It must run before
     * initPelveVikList and bindListeners, which use the fields set here.
     */
    private void findViews() {
        setContentView(2131492939);

        mScrollView = (ObservableScrollView) findViewById(com.tencent.wemeet.sdk.base.R.id.scrollView);
        mBackImg = (ImageButton) findViewById(R.id.layout_menu_title_menuButton);
        mPlaceholde_view = findViewById(R.id.place_holder_view);
        mPraiseNum_tv = findViewById(R.id.id_tv_praise_num);
        mLearned_number_tv = findViewById(R.id.id_tv_learned_num);
        mInfo_number_tv = findViewById(R.id.id_tv_like_num);
        mNickName_tv = findViewById(R.id.id_tv_nick_name);
        mProfileImg = findViewById(R.id.id_img_avatar);
        mRecyclerView = findViewById(R.id.id_rv_library_list);
        mSettingImg = (ImageView) findViewById(R.id.id_img_settings);
        mLl_personalInfoll = (LinearLayout) findViewById(R.id.id_ll_personal_info);
        mLogin_tv = (TextView) findViewById(R.id.id_tv_hint);

        mKingWordSection = (ContentSectionLayout) findViewById(R.id.id_king_word_section);
        mNineSecondsSection = (ContentSectionLayout) findViewById(R.id.id_nine_seconds_section);
        mMouthReadSection = (ContentSectionLayout) findViewById(R.id.id_mouth_read_section);
        mBilingualSection = (ContentSectionLayout) findViewById(R.id.id_bilingual_section);
        mCommonLangSection = (ContentSectionLayout) findViewById(R.id.id_common_sentence_section);

        mKingWordSection.setNameText("单词王者");
        mNineSecondsSection.setNameText("9s");
        mMouthReadSection.setNameText("口语跟读");
        mBilingualSection.setNameText("双语海报");
        mCommonLangSection.setNameText("常用语");
        mKingWordSection.getIconImageView().setImageResource(2131624073);
        mNineSecondsSection.getIconImageView().setImageResource(2131624025);
        mMouthReadSection.getIconImageView().setImageResource(2131624111);
        mBilingualSection.getIconImageView().setImageResource(2131624106);
        mCommonLangSection.getIconImageView().setImageResource(2131624101);
        // All five sections and the manage link start hidden, though bindListeners still attaches
        // click handling to them.
        mKingWordSection.setVisibility(View.GONE);
        mNineSecondsSection.setVisibility(View.GONE);
        mMouthReadSection.setVisibility(View.GONE);
        mBilingualSection.setVisibility(View.GONE);
        mCommonLangSection.setVisibility(View.GONE);

        mLibraryManageTv = (TextView) findViewById(R.id.id_learned_library_manage);
        mLibraryManageTv.setVisibility(View.GONE);

        BeaconUtil.report2("e#homepage#all#exposure", null);

        String avatar = SharedPrefsUtil.getInstance().getString2("QT_AVATAR");
        tid = SharedPrefsUtil.getInstance().getString2("TID");
        String nickName = SharedPrefsUtil.getInstance().getString2("QT_NICK_NAME");
        // A non-empty TID is the logged-in test: the header then shows the stored avatar and
        // nickname and counters are requested. Because onResume also fetches them, the first open
        // requests them twice.
        if (!TextUtils.isEmpty(tid)) {
            showPortraitWithWeChat(avatar, nickName);
            getTranslateNum();
        } else {
            showQQLoginHintInPortrait();
        }
        // The scroll callback is registered with an empty body, so scrolling triggers no work
        // here.
        mScrollView.setScrollViewListener(new ScrollListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {

            }
        });
    }

    /**
     * Every header and section view sends clicks to onClick, which dispatches on view id; library
     * list items use the adapter's own listener set in initPelveVikList.
     */
    private void bindListeners() {
        mBackImg.setOnClickListener(this);
        mProfileImg.setOnClickListener(this);
        mSettingImg.setOnClickListener(this);

        mKingWordSection.setOnClickListener(this);
        mNineSecondsSection.setOnClickListener(this);
        mMouthReadSection.setOnClickListener(this);
        mBilingualSection.setOnClickListener(this);
        mCommonLangSection.setOnClickListener(this);

        mLibraryManageTv.setOnClickListener(this);

        findViewById(R.id.id_layout_learned_history).setOnClickListener(this);
        findViewById(R.id.id_layout_favoritest).setOnClickListener(this);
    }

    private void prepareData() {
        setNoDataScene();
    }

    private void setNoDataScene() {
    }

    /**
     * Fetches two sets of counters: praise count by TID over HTTP, and like and learned counts by
     * UID through the BaaS service. Runs on create and on every resume when logged in, and after a
     * successful login.
     */
    private void getTranslateNum() {
        // The tid value is concatenated into the query as is, without URL encoding.
        String url = RequestData.getBaseUrl() + "/operation/userData?" + "tid=" + tid;

        UrlLoader.getInstance().load(url, new LoadListener() {
            @Override
            public void onSuccess(String data) {
                // An empty body, a parse exception or a null model leaves the praise count text
                // unchanged; onFailure likewise ignores network errors.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        ProfileInfoModel model = mGson.fromJson(data, ProfileInfoModel.class);
                        if (model != null) {
                            mPraiseNum_tv.setText(String.valueOf(model.getPraiseCount()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });

        // The second request uses the uid preference rather than tid and is sent even when that
        // value is empty; handleBaasInfo receives the result code and body.
        HashMap<String, Object> extras = new HashMap<>();
        String uid = SharedPrefsUtil.getInstance().getString2("QT_UID");
        extras.put("uid", uid);
        BaasClient.getInstance().setAppId("qtvideolearning")
                .call("getVideoStatistics", extras, (code, response) -> handleBaasInfo(code, response));

    }

    /**
     * Builds the list shown in the library strip. The source depends only on whether lib.txt
     * exists in the cache directory: if it is absent the default libraries are read, otherwise the
     * cached ones. Each JSON string is parsed and kept only when CommonDictLoader reports cached
     * content for its class name. For example, entries [blank, A, B] where only A has cached
     * content yield [fixed item, A] and a map holding only A.
     */
    private ArrayList<PelveVikItem> loadLearnLibrarys() {

        String path = getCacheDir().getAbsolutePath() + "/lib.txt";

        File file = new File(path);
        ArrayList<String> libraryList = null;
        if (!file.exists()) {
            libraryList = LibraryStorage.loadDefaultLibraries(getApplicationContext());
        } else {
            libraryList = LibraryStorage.loadCachedLibraries(getApplicationContext());
        }

        ArrayList<PelveVikItem> libraryItemList = new ArrayList<>();
        // Cleared before refilling so libraries dropped since the last load do not remain in the
        // map.
        mPelveVikJsonMap.clear();
        if (libraryList != null) {
            for (String json : libraryList) {
                if (TextUtils.isEmpty(json)) {
                    continue;
                }
                try {
                    PelveVikItem libraryItem = mGson.fromJson(json, PelveVikItem.class);
                    // Blank strings, unparsable JSON and libraries without cached content are
                    // skipped; one bad entry does not stop the loop.
                    if (libraryItem != null && CommonDictLoader.hasCachedContent(libraryItem.getClassName())) {
                        libraryItemList.add(libraryItem);
                        mPelveVikJsonMap.put(libraryItem.getClassName(), json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Set after the loop so the cache manager receives only the libraries kept in the list.
        LibraryCacheManager.getInstance().setLibraryJsonMap(mPelveVikJsonMap);
        PelveVikItem myWordItem = new PelveVikItem();
        myWordItem.setTitle("生词本");
        PelveVikItem.CategoryBean categoryBean = new PelveVikItem.CategoryBean();
        categoryBean.setName("");
        myWordItem.setCategory(categoryBean);
        // Inserted at index 0 after filtering, which shifts every library by one; the click
        // handler relies on position 0 being this item.
        libraryItemList.add(0, myWordItem);
        return libraryItemList;
    }

    private void initPelveVikList() {
        // Needs mRecyclerView from findViews, so onCreate calls it after findViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0, 0, 0, 0);
        mRecyclerView.addItemDecoration(itemDecoration);
        mPelveVikList = loadLearnLibrarys();
        mPelveVikListAdapter = new PelveVikAdapter(getApplicationContext(), mPelveVikList);
        mPelveVikListAdapter.setOnItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The position comes from the clicked view's tag, and a tag equal to the list size
                // means the manage-library entry. With the fixed item and two libraries, tags 0, 1
                // and 2 map to list items and tag 3 opens LibraryManageActivity.
                int position = (Integer) v.getTag();

                if (position == 0) {//点击生词本
                    Map<String, String> params = new HashMap<>();
                    params.put("number", String.valueOf(0));//0 代表生词本
                    BeaconUtil.report2("e#homepage#notebook#click", params);

                    Intent intent = new Intent(getApplicationContext(), FavoriteActivity.class);
                    startActivity(intent);
                } else if (position == mPelveVikList.size()) {//点击管理资料库
                    Intent intent = new Intent(getApplicationContext(), LibraryManageActivity.class);
                    // Request code 1 makes onActivityResult reload the list when that screen
                    // returns.
                    startActivityForResult(intent, 1);
                } else {
                    PelveVikItem libraryItem = mPelveVikList.get(position);
                    Intent intent = new Intent(getApplicationContext(), CommonDictActivity.class);
                    // The selected item is serialized back to JSON for the props extra; the raw
                    // string kept in mPelveVikJsonMap is not used.
                    intent.putExtra("props", mGson.toJson(libraryItem));
                    startActivity(intent);
                }


            }
        });
        mRecyclerView.setAdapter(mPelveVikListAdapter);
    }


    /**
     * The result code is ignored; only a non-empty response is parsed. View updates are posted
     * through runOnUiThread, so the callback may run on any thread.
     */
    private void handleBaasInfo(int code, String response) {
        if (!TextUtils.isEmpty(response)) {

            try {
                mProfileBaasInfoModel = mGson.fromJson(response, ProfileBaasInfoModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mProfileBaasInfoModel != null) {
                runOnUiThread(() -> {

                    mInfo_number_tv.setText(String.valueOf(mProfileBaasInfoModel.getLikeCount()));
                    mLearned_number_tv.setText(String.valueOf(mProfileBaasInfoModel.getLearnedCount()));
                });
            }
        }
    }

    // 登录后的界面
    private void showPortraitWithWeChat(String avatarSrc, String nickname) {
        if (!TextUtils.isEmpty(avatarSrc)) {
            // Loaded with the application context; the same resource is the placeholder while
            // loading and the image when no avatar URL is stored.
            Glide.with(getApplicationContext()).load(avatarSrc).dontAnimate().placeholder(2131624107).into(mProfileImg);
        } else {
            mProfileImg.setImageResource(2131624107);

        }
        mLogin_tv.setVisibility(View.GONE);
        mLl_personalInfoll.setVisibility(View.VISIBLE);
        mNickName_tv.setText(nickname);
    }

    private void clickPortraitToLogout() {
        BeaconUtil.report2("e#logout_page#logout#click", null);
        // Logout runs only when the dialog's confirm button is clicked; dismissing the dialog
        // keeps the session.
        LogoutDialog logoutDialog = new LogoutDialog(this);
        logoutDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        logoutDialog.show();
    }

    private void showQQLoginHintInPortrait() {

        // Only the avatar and header visibility change; the counter and nickname texts are not
        // cleared here.
        mProfileImg.setImageResource(2131624107);

        mLogin_tv.setVisibility(View.VISIBLE);
        mLl_personalInfoll.setVisibility(View.GONE);
    }

    private void openReactNativePage(String arg0, String arg1, String arg2) {
        // Only logs the three arguments, so the section clicks that build JSON for it open no
        // page.
        Log.e("openReactNativePage", arg0 + "," + arg1 + "," + arg2);
    }


    /**
     * Registered in onCreate for the com.qb.qtranslator.unregister action; any such local
     * broadcast logs out until onDestroy unregisters it.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            logout();
        }
    }

    /**
     * Resets the header first, then blanks every stored account field. Views and preferences then
     * both read as logged out before the broadcast and prepareData run.
     */
    private void logout() {
        showQQLoginHintInPortrait();

        SharedPrefsUtil.getInstance().putString("QT_UID", "");
        SharedPrefsUtil.getInstance().putString("TID", "");
        SharedPrefsUtil.getInstance().putString("QQ_ACCOUNT", "");
        SharedPrefsUtil.getInstance().putString("QT_AVATAR", "");
        SharedPrefsUtil.getInstance().putString("QT_NICK_NAME", "");

        Intent whiteListIntent = new Intent();
        whiteListIntent.setAction("WhiteList");
        // The WhiteList broadcast goes through the LocalBroadcastManager of the application's
        // current activity context rather than this activity.
        LocalBroadcastManager.getInstance(MyApplication.getInstance().getCurrentActivity()).sendBroadcast(whiteListIntent);

        // Parse logout runs in the background and its result is not awaited; the device uid is
        // cleared right after.
        ParseUser.logOutInBackground();
        DeviceInfo2.getInstance().setUid("");
        prepareData();

    }

    @Override
    public void onLoginSuccess(AppUserLoginRsp rsp) {
        // loginSuccess becomes 1 only when the response carries a non-empty uid; a null response
        // or empty uid is reported as result 0. The report is sent before any UI change.
        int loginSuccess = 0;
        super.onLoginSuccess(rsp);
        if (rsp != null && !TextUtils.isEmpty(rsp.getUid()))
            loginSuccess = 1;
        Map<String, String> params = new HashMap<>();
        // Any login type other than the string qq, including null, is reported as the other type.
        params.put("login_type", Objects.equals(LoginPreferences.getLoginType(), "qq") ? "qq" : "wechat");
        params.put("login_result", loginSuccess == 1 ? "1" : "0");
        BeaconUtil.report2("e#core_indicator#user_login_result", params);
        if (rsp != null && !TextUtils.isEmpty(rsp.getUid())) {
            if (!TextUtils.isEmpty(rsp.getUid())) {
                showPortraitWithWeChat(rsp.getAvatar(), rsp.getNickname());
            }
            // The tid is taken from the response, not reread from preferences, before counters are
            // requested.
            tid = rsp.getTid();
            getTranslateNum();
            prepareData();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_menu_title_menuButton:
                finish();
                break;
            case R.id.id_img_avatar://用户头像

                // TID is reread at click time, so the choice between login and logout follows
                // stored state even if it changed while this page was open.
                tid = SharedPrefsUtil.getInstance().getString2("TID");
                if (TextUtils.isEmpty(tid))
                    showLoginAlertDialog();
                else
                    clickPortraitToLogout();
                break;
            case R.id.id_img_settings:

                Intent launchIntent = new Intent();
                launchIntent.setClass(ProfileCenterActivity.this, SetActivity.class);
                startActivity(launchIntent);
                break;
            case R.id.id_learned_library_manage:
                Intent intent = new Intent(this, LibraryManageActivity.class);
                // Uses the same request code 1 as the list's manage entry, so either path reloads
                // the library list.
                startActivityForResult(intent, 1);
                break;
            case R.id.id_layout_learned_history:
                Intent historyIntent = new Intent(this, LearnHistoryActivity.class);
                startActivity(historyIntent);
                break;
            case R.id.id_king_word_section:
                // This section only logs; it launches no screen.
                Log.e("ProfileCenterActivity", "hybrid kingWordSection");
                break;

            case R.id.id_layout_favoritest:
                Intent favoritestIntent = new Intent(this, FavorVideoActivity.class);
                startActivity(favoritestIntent);
                break;
            case R.id.id_nine_seconds_section:
                Intent nineSecondsIntent = new Intent(this, NineSecondsListActivity.class);
                startActivity(nineSecondsIntent);
                break;
            case R.id.id_mouth_read_section:
                JSONObject mouthReadObj = new JSONObject();
                try {
                    mouthReadObj.put("type", "1");
                    mouthReadObj.put("name", "followread");
                } catch (Exception e) {

                }
                openReactNativePage(mouthReadObj.toString(), "ActivityPage", "口语跟读");
                break;
            case R.id.id_bilingual_section:
                JSONObject bilingualPosterObj = new JSONObject();
                try {
                    bilingualPosterObj.put("type", "0");
                    bilingualPosterObj.put("name", "poster");
                } catch (Exception e) {

                }
                openReactNativePage(bilingualPosterObj.toString(), "ActivityPage", "双语海报");
                break;
            case R.id.id_common_sentence_section:
                BeaconUtil.report2("e#homepage#common_word#click", null);
                Intent commonWordIntent = new Intent(this, PhraseLibraryActivity.class);
                startActivity(commonWordIntent);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();

        initPelveVikList();
        bindListeners();
        prepareData();
        // The receiver is registered last and removed again in onDestroy.
        registerLogoutReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver added in registerLogoutReceiver so later unregister broadcasts no
        // longer reach this destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLogoutReceiver);
    }

    private void registerLogoutReceiver() {
        mLogoutReceiver = new LogoutReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.qb.qtranslator.unregister");
        LocalBroadcastManager.getInstance(this).registerReceiver(mLogoutReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the counters every time the page returns to the foreground while logged in,
        // including the first resume after onCreate.
        tid = SharedPrefsUtil.getInstance().getString2("TID");
        if (!TextUtils.isEmpty(tid)) {
            getTranslateNum();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored: any return from a request-code-1 launch, even a cancel,
        // rereads the libraries and replaces the adapter's list through setItems.
        if (requestCode == 1) {
            mPelveVikList = loadLearnLibrarys();
            mPelveVikListAdapter.setItems(mPelveVikList);
        }
    }
}
