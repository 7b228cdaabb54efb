/*
 * Shows an image in a preview screen and sends a snapshot of it to share targets, to the gallery
 * or to the system share sheet. onCreate inflates the layout, wires the buttons to onClick and
 * then reads the intent, loading the "source" extra into the preview with Glide. onClick captures
 * what the preview currently draws into shareBitmap, decorates it for every target except plain
 * save, and dispatches by button id. The permission callback and the background save reuse that
 * same shareBitmap. Share results from the Tencent SDK come back through onActivityResult into the
 * IUiListener methods, which show a toast and report events.
 */
package com.qb.qtranslator.component.share;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.PermissionUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import qq.QQLoginHelper;
import shareutil.ShareFileSaver;

import java.util.HashMap;

import sharesave.WeChatShare;

import app.message.EditorMessageSender;
import app.state.ShareImageBuilder;
import app.state.ShareStats;
import com.bumptech.glide.Glide;

public class SharePreviewActivity extends Activity implements View.OnClickListener, IUiListener {

    /**
     * Intent extra key read twice in loadIntentData: once for isPosterFlag, which hides the close
     * button, and once for recordMode, which hides the done button and shows the close icon.
     */
    public static String SHOW_AS_POSTER_KEY = "bubbleIsPoster";
    @Override
    public void onCancel() {
        // Reached through Tencent.onActivityResultData on a cancelled share; it only shows a toast
        // and reports an event, and the activity stays open.
        ToastUtils.getInstance().showToastRes(R.string.when_share_cancel);
        HashMap<String, String> hashmap = new HashMap();
        hashmap.put("show_type", "0");
        EventReporter.getInstance().sendEvent("trans_h_toast_fail_share_cancel_sw", hashmap);

    }

    @Override
    public void onError(UiError uiError) {
        // Both the app stats reporter and the event reporter record the failure; the screen stays
        // open so another target can be tried.
        ToastUtils.getInstance().showToastRes(R.string.when_share_fail);
        app.stats.EventReporter.reportShareFail();

        HashMap<String, String> hashmap = new HashMap();
        hashmap.put("show_type", "0");
        EventReporter.getInstance().sendEvent("trans_h_toast_fail_share_fail_sw", hashmap);

    }

    @Override
    public void onWarning(int i) {

    }

    @Override
    public void onComplete(Object o) {
        ToastUtils.getInstance().showToastRes(R.string.when_share_succeed);
        HashMap<String, String> hashmap = new HashMap();
        // recordMode, set in loadIntentData, decides whether the success event is tagged as coming
        // from the record flow or the preview flow.
        if (recordMode) {
            hashmap.put(EventReporter.paramsSharePageFrom, "record");
        } else {
            hashmap.put(EventReporter.paramsSharePageFrom, "preview");
        }
        EventReporter.getInstance().sendEvent(EventReporter.enterPosterShareSuccess, hashmap);
    }

    private ImageView closeIcon;
    private TextView bubbleOptionOne;
    private TextView bubbleOptionTwo;
    private TextView posterSaveText;
    private TextView qqShareText;
    private TextView systemShareText;
    private TextView saveImageText;
    private TextView recordDoneText;
    private ImageButton closeButton;
    private ImageView previewImageView;

    private WeChatShare bubbleShareHelper;
    private QQLoginHelper qqShareHelper;
    /**
     * Value of the "source" extra; it feeds Glide and is passed on as the entity source in the
     * done handler. A null or empty value stops loadIntentData early.
     */
    private String sourceUri;
    /**
     * Snapshot set in onClick and read later by savePosterToGallery, both from its worker thread
     * and after a permission grant, so it must be assigned before either save runs.
     */
    private Bitmap shareBitmap;
    private boolean isPosterFlag;
    private boolean recordMode;

    /**
     * 64 * 1024 + 2 = 65538; onRequestPermissionsResult only saves when the callback carries this
     * same code.
     */
    private final int permissionRequestCode = 64 * 1024 + 2;

    /**
     * Must run after bindViews because it touches closeButton, previewImageView and
     * recordDoneText. If there is no intent or the source is empty, the preview stays blank and
     * both flags keep their default false.
     */
    private void loadIntentData() {
        if (getIntent() == null) {
            return;
        }

        sourceUri = getIntent().getStringExtra("source");
        if (TextUtils.isEmpty(sourceUri)) {
            return;
        }

        // Without the extra, isPosterFlag stays false and the close button keeps the visibility
        // the layout gives it.
        if (getIntent().hasExtra(SHOW_AS_POSTER_KEY)) {
            isPosterFlag = getIntent().getBooleanExtra(SHOW_AS_POSTER_KEY, false);
            if (isPosterFlag) {
                closeButton.setVisibility(View.INVISIBLE);
            }
        }

        // Glide loads asynchronously with the application context, so the image may not be
        // displayed yet when a share button is pressed; onClick then captures whatever the view
        // currently draws.
        Glide.with(getApplicationContext())
                .load(sourceUri)
                .into(previewImageView);

        // record mode
        if (recordMode = getIntent().getBooleanExtra(SHOW_AS_POSTER_KEY, false)) {
            // hide done btn
            recordDoneText.setVisibility(View.INVISIBLE);
            // In record mode the close icon takes the place of the done button as the way out; its
            // click reports platform code 6 and finishes.
            closeIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run first in onCreate: setContentView has to precede every findViewById, and
     * setClickListeners and loadIntentData dereference these fields.
     */
    private void bindViews() {
        setContentView(R.layout.activity_share_preview);
        previewImageView = findViewById(R.id.share_preview);
        bubbleOptionOne = findViewById(R.id.share_bubble_option_one);
        bubbleOptionTwo = findViewById(R.id.share_bubble_option_two);
        posterSaveText = findViewById(R.id.share_save_to_gallery);
        qqShareText = findViewById(R.id.share_bubble_qq);
        systemShareText = findViewById(R.id.share_system);
        saveImageText = findViewById(R.id.share_save_image);
        recordDoneText = findViewById(R.id.share_record_mode_done);
        closeButton = findViewById(R.id.share_close_button);
        closeIcon = findViewById(R.id.share_close_icon);
    }

    /**
     * Writes shareBitmap to the gallery on a new thread so the click handler is not blocked; an
     * empty return from saveToGallery counts as failure. Both toasts are posted through
     * EditorMessageSender instead of being shown from the worker thread.
     */
    private void savePosterToGallery() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ShareFileSaver.saveToGallery(
                        getApplicationContext(),
                        shareBitmap,
                        "trans_share_" + System.currentTimeMillis()
                );
                if (TextUtils.isEmpty(result)) {
                    EditorMessageSender.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(getString(R.string.save_share_image_fail_str_trans));
                            EventReporter.getInstance().trackSimpleEvent("trans_h_toast_fail_poster_save_sw"); // 海报相关埋点tag
                        }
                    });
                } else {
                    EditorMessageSender.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(getString(R.string.save_share_image_succeed));
                        }
                    });
                }

            }
        });
        thread.start();
    }

    private void setClickListeners() {
        bubbleOptionOne.setOnClickListener(this);
        bubbleOptionTwo.setOnClickListener(this);
        posterSaveText.setOnClickListener(this);
        qqShareText.setOnClickListener(this);
        systemShareText.setOnClickListener(this);
        saveImageText.setOnClickListener(this);
        recordDoneText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    /**
     * Hands every result to the Tencent SDK with this activity as listener, which is how
     * onComplete, onError and onCancel are reached after a share started in onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Tencent.onActivityResultData(requestCode, resultCode, intent, this);
    }

    @Override
    public void onClick(View view) {
        // Close paths return before the snapshot below, so closing never captures or decorates the
        // image. Each of the two ids reports its own event.
        if (view.getId() == R.id.share_close_icon || view.getId() == R.id.share_close_button) {
            // close button
            if (view.getId() == R.id.share_close_button) {
                EventReporter.getInstance().trackSimpleEvent(EventReporter.posterBtnClickBackInPreview); // 海报相关埋点tag
            }
            if (view.getId() == R.id.share_close_icon) {
                ShareStats.reportSharePlatform(6);
            }
            finish();
            return;
        }

        // done
        if (view.getId() == R.id.share_record_mode_done) {
            // The entity text is sent only when the caller is not "H5" and the close button is
            // visible, that is, when the poster flag did not hide it. Either way RESULT_OK goes
            // back to the caller.
            EventReporter.getInstance().trackSimpleEvent(EventReporter.posterBtnClickDoneInPreview); // 海报相关埋点tag
            // skip send entity card in H5 record mode
            if (!("H5".equals(getIntent().getStringExtra("extra_from"))) &&
                    closeButton.getVisibility() == View.VISIBLE) {
                EditorMessageSender.getInstance().sendEntityText(
                        getIntent().getStringExtra("uuid"),
                        sourceUri,
                        getIntent().getStringExtra("text")
                );
            }

            setResult(RESULT_OK);
            finish();
            return;
        }

        // Every remaining button shares a capture of what the preview view draws. The drawing
        // cache is on only around the capture, and createBitmap takes a separate bitmap from it
        // before the cache is turned off.
        previewImageView.setDrawingCacheEnabled(true);
        Bitmap tempBitmap = Bitmap.createBitmap(previewImageView.getDrawingCache());
        previewImageView.setDrawingCacheEnabled(false);

        // decorate share image, skip decorate if save image
        if (view.getId() != R.id.share_save_image) {
            // All targets except plain save get the decorated image; a null result ends the click
            // silently, before any stats are reported.
            shareBitmap = ShareImageBuilder.decorateShareImage(tempBitmap, getApplicationContext());
            if (shareBitmap == null) {
                return;
            }
        } else {
            shareBitmap = tempBitmap;
        }

        switch (view.getId()) {
            case R.id.share_save_image:
                ShareStats.reportSharePlatform(7);

                // Above Q the gallery save runs without asking for storage permission. On Q and
                // below it needs WRITE_EXTERNAL_STORAGE; if that is not yet granted, the save
                // waits for onRequestPermissionsResult, which uses the shareBitmap set here.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    savePosterToGallery();
                } else {
                    boolean granted = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    if (!granted) {
                        PermissionUtil.requestPermission(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                permissionRequestCode,
                                this);
                    } else {
                        savePosterToGallery();
                    }
                }

                break;
            case R.id.share_bubble_option_one:
                ShareStats.reportSharePlatform(0);

                // WeChatShare is created on first use and reused; option one and option two differ
                // only in the boolean passed to shareImage.
                if (bubbleShareHelper == null) {
                    bubbleShareHelper = new WeChatShare(getApplicationContext());
                }
                bubbleShareHelper.shareImage(shareBitmap, true);
                break;
            case R.id.share_bubble_option_two:
                ShareStats.reportSharePlatform(1);

                if (bubbleShareHelper == null) {
                    bubbleShareHelper = new WeChatShare(getApplicationContext());
                }
                bubbleShareHelper.shareImage(shareBitmap, false);
                break;
            case R.id.share_save_to_gallery:
                ShareStats.reportSharePlatform(3);

                // This id also goes through QQLoginHelper, with false as the last argument, while
                // share_bubble_qq below passes true; one helper instance serves both.
                if (qqShareHelper == null) {
                    qqShareHelper = new QQLoginHelper(getApplicationContext());
                }
                qqShareHelper.shareImage(shareBitmap, getString(R.string.share_bubble_text), this, this, false);
                break;
            case R.id.share_bubble_qq:
                ShareStats.reportSharePlatform(2);

                if (qqShareHelper == null) {
                    qqShareHelper = new QQLoginHelper(getApplicationContext());
                }
                qqShareHelper.shareImage(shareBitmap, getString(R.string.share_bubble_text), this, this, true);
                break;
            case R.id.share_system:
                ShareStats.reportSharePlatform(5);

                // Unlike the save button, this save runs synchronously in the click handler and
                // skips the permission check; an empty path ends the click with no feedback. The
                // path is parsed as a URI and sent as EXTRA_STREAM through a chooser.
                String path = ShareFileSaver.saveToGallery(
                        getApplicationContext(),
                        shareBitmap,
                        getString(R.string.share_bubble_text));
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                startActivity(Intent.createChooser(shareIntent, "分享"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        setClickListeners();
        loadIntentData();
    }

    /**
     * Only delegates: a new intent does not rerun loadIntentData, so the screen keeps the source
     * it was created with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Checks that permissions is non-empty before reading grantResults[0]. A denial or any
        // other request code does nothing, so the pending save is dropped.
        if (permissions != null && permissions.length != 0 && requestCode == permissionRequestCode
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            savePosterToGallery();
        }
    }
}
