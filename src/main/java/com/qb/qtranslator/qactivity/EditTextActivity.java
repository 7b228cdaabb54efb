/*
 * Shows recognized source text in an editable field with its translation below, and sends the
 * edited text for translation again. onCreate reads the texts and the two language type ids from
 * the launch extras, builds the views, and registers the screen in ActivityStack. The translate
 * button runs doTextTranslationFromEdit. Its callback passes the new result to
 * onReceiveTextTranslationInfo, which updates the view, forwards the result through ResultNotifier
 * and closes the screen. Copy and share taps go through onClick. Share results come back through
 * onActivityResult to the IUiListener callbacks.
 */
package com.qb.qtranslator.qactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.state.ShareHelper;

import com.qb.qtranslator.R;
import com.qb.qtranslator.component.share.EditShareDialog;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.IdUtils;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.UiUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import translate.TextTranslateRequest;
import translate.TranslateListener;

import logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import stack.ActivityStack;

import app.config.ErrorInfo;
import app.config.RequestData;

import drabevia.QB.AppBatchTextTranslateReq;
import drabevia.QB.AppBatchTextTranslateRsp;

import app.camera.ResultNotifier;

public class EditTextActivity extends Activity implements View.OnClickListener, IUiListener {
    private ImageButton backButton = null;
    private TextView translateButton = null;

    private EditText sourceEditText = null;
    private TextView targetTextView = null;

    /**
     * The event-parameter map is shared by all reports; each report clears it first, so keys from
     * an earlier event don't carry over.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * Both ids are overwritten in onCreate from the extras, where an absent key reads as 0. They
     * feed the request language codes and getLangTypeCode.
     */
    private int targetType = 0;
    private int sourceType = 1;

    /**
     * Validates the edited text and sends one batch request with one entry per non-empty line.
     * Connectivity is checked first, and every rejected input shows a toast and returns without a
     * request.
     */
    private void doTextTranslationFromEdit() {
        /**
         * 网络校验
         */
        if (!NetworkUtil2.isConnected()) {
            ToastUtils.getInstance().showToastRes(R.string.network_error_prompt);
            return;
        }

        String inputText = sourceEditText.getText().toString();
        if (inputText.isEmpty()) {
            ToastUtils.getInstance().showToastRes(R.string.empty_text);
            return;
        } else if (inputText.replaceAll(" ", "").isEmpty()) {
            ToastUtils.getInstance().showToastRes(R.string.empty_text);
            return;
        }
        Logger.log("will doTextTranslationFromEdit", "EditTextActivity.java",
                "doTextTranslationFromEdit", 196);

        // Example: "a\n\nb" splits to ["a", "", "b"], and the filter leaves ["a", "b"], which
        // joins to "a\nb". Lines holding only spaces are kept, because they are not empty.
        String[] strings = inputText.split("\n");
        ArrayList<String> list = new ArrayList<>(Arrays.asList(strings));
        ListIterator<String> iterator = list.listIterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            if (TextUtils.isEmpty(item)) {
                iterator.remove();
            }
        }

        final String inputStr = TextUtils.join("\n", list);
        // Input made only of newlines splits to no lines at all, because split drops trailing
        // empty strings, so it stops here.
        if (TextUtils.isEmpty(inputStr)) {
            ToastUtils.getInstance().showToastRes(R.string.empty_text);
            return;
        }

        // The request carries a new session id and the filtered line list. Its language codes come
        // from sourceType and targetType through RequestData.
        AppBatchTextTranslateReq request = new AppBatchTextTranslateReq();
        request.setSessionUuid(IdUtils.randomUuid());
        request.setSourceTexts(list);
        request.setSource(RequestData.getLangCode(sourceType));
        request.setTarget(RequestData.getLangCode(targetType));
        TextTranslateRequest.requestOcrEditTextByWup(request, new TranslateListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                Logger.log("onTextTranslatorFailure", "EditTextActivity.java",
                        "onTextTranslatorFailure", 238);
                ToastUtils.getInstance().showToastRes(R.string.error_text_translator_failure);
            }

            @Override
            public void onSuccess(AppBatchTextTranslateRsp response) {
                Logger.log("onTextTranslatorResponseMsg", "EditTextActivity.java",
                        "onTextTranslatorResponseMsg", 223);

                // A null response, or one with no target texts, counts as a failure, the same as
                // onError.
                if (response == null || response.getTargetTexts() == null) {
                    ToastUtils.getInstance().showToastRes(R.string.error_text_translator_failure);
                    return;
                }

                // Target lines are joined with newlines to mirror the source layout. The
                // response's language codes are mapped back to ids for the result.
                final String outputStr = TextUtils.join("\n", response.getTargetTexts());
                onReceiveTextTranslationInfo(inputStr, outputStr,
                        RequestData.getLangId(response.getSource()),
                        RequestData.getLangId(response.getTarget()));
            }
        });
    }

    /**
     * Maps four source/target pairs to direction strings for event reports. Any other pair,
     * including two equal ids, gives an empty string. Example: sourceType 1 with targetType 0
     * gives "en2zh".
     */
    private String getLangTypeCode() {
        if (sourceType == 0 && targetType == 1) {
            return "zh2en";
        } else if (sourceType == 1 && targetType == 0) {
            return "en2zh";
        } else if (sourceType == 0 && targetType == 2) {
            return "zh2jp";
        } else if (sourceType == 2 && targetType == 0) {
            return "jp2zh";
        } else {
            return "";
        }
    }

    private void initViews(String srcText, String tarText) {
        backButton = (ImageButton) findViewById(R.id.imgbtn_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() doesn't stop this method, so the return event is still reported after
                // the screen begins closing.
                exitActivity();
                params.clear();
                params.put("lang_type", getLangTypeCode());
                EventReporter.getInstance().sendEvent(EventReporter.ocrPhotoResultEditReturn, params);
            }
        });

        translateButton = (TextView) findViewById(R.id.image_event_detail_button_tran);
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doTextTranslationFromEdit();
                params.clear();
                params.put("lang_type", getLangTypeCode());
                EventReporter.getInstance().sendEvent(EventReporter.ocrPhotoResultEditCompletion,
                        params);
            }
        });

        sourceEditText = (EditText) findViewById(R.id.edit_text);
        sourceEditText.setText(srcText);
        // Runs once, after the first layout: the listener removes itself, puts the cursor after
        // the last character, focuses the field and shows the keyboard, all of which need the view
        // to be laid out.
        sourceEditText.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    sourceEditText.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                    String str = sourceEditText.getText().toString();
                    sourceEditText.setSelection(str.length());
                    sourceEditText.requestFocus();
                    UiUtils.showKeyboard(sourceEditText);
                }
            }
        );

        targetTextView = (TextView) findViewById(R.id.tran_text);
        targetTextView.setText(tarText);

        ImageView copySourceImage = (ImageView) findViewById(R.id.edit_text_copy);
        ImageView shareSourceImage = (ImageView) findViewById(R.id.edit_text_share);

        ImageView copyTargetImage = (ImageView) findViewById(R.id.tran_text_copy);
        ImageView shareTargetImage = (ImageView) findViewById(R.id.tran_text_share);

        copySourceImage.setOnClickListener(this);
        shareSourceImage.setOnClickListener(this);
        copyTargetImage.setOnClickListener(this);
        shareTargetImage.setOnClickListener(this);

        //隐藏分享图标
        shareTargetImage.setVisibility(View.INVISIBLE);
        shareSourceImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Called from the translation callback. It updates the target view, passes the texts and
     * language ids to ResultNotifier, hides the keyboard and closes the screen, so a successful
     * translation always ends this activity.
     */
    private void onReceiveTextTranslationInfo(final String srcText, final String tarText,
                                              final int srcId, final int tarId) {
        Logger.log("onReceiveTextTranslationInfo , target text is:" + tarText,
                "EditTextActivity.java", "onReceiveTextTranslationInfo", 245);
        //这里跳回主线程处理
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                targetTextView.setText(tarText);
                ResultNotifier.getInstance().sendResult(srcText, tarText, srcId, tarId);

                /**
                 * 键盘收起
                 */
                UiUtils.hideKeyboard(sourceEditText);

                /**
                 * 关闭页面
                 */
                exitActivity();
            }
        });
    }

    /**
     * Pairs with the addActivity call in onCreate, so the stack entry is dropped before the
     * activity finishes.
     */
    private void exitActivity() {
        ActivityStack.getInstance().removeActivity(ActivityStack.EDIT_TEXT);
        finish();
    }

    /**
     * Both share request codes are handed to the share SDK, which reports back through onComplete,
     * onError or onCancel on this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ share and QZone share request codes
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        } else if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    @Override
    public void onCancel() {
        ToastUtils.getInstance().showToastRes(R.string.share_qq_cancel);
    }

    @Override
    public void onClick(View v) {
        // The source text is the trimmed current field content. The target text comes from the
        // launch extras, so it is the text the screen opened with, not a later translation; it is
        // empty when there are no extras.
        String srcText = sourceEditText.getText().toString().trim();
        final String targetText;
        if (getIntent() != null && getIntent().getExtras() != null) {
            targetText = getIntent().getExtras().getString("targetText");
        } else {
            targetText = "";
        }

        switch (v.getId()) {
            case R.id.edit_text_copy:
                if (TextUtils.isEmpty(srcText)) {
                    return;
                }

                UiUtils.copyToClipboard(srcText);
                ToastUtils.getInstance().showToastRes(R.string.copy);

                params.clear();
                params.put("material", "0");
                params.put("lang_type", getLangTypeCode());
                EventReporter.getInstance().sendEvent(EventReporter.transHOcrPhotoResultEditCopyCk, params);
                break;
            // Both share buttons land here. The source button shares the field text, the target
            // button shares the launch target text, and an empty text returns before any event or
            // dialog.
            case R.id.edit_text_share:
            case R.id.tran_text_share:
                params.clear();
                if (v.getId() == R.id.edit_text_share) {
                    if (TextUtils.isEmpty(srcText)) {
                        return;
                    }
                    params.put("material", "0");
                } else if (v.getId() == R.id.tran_text_share) {
                    if (TextUtils.isEmpty(targetText)) {
                        return;
                    }
                    params.put("material", "1");
                    srcText = targetText;
                } else {
                    srcText = "";
                }
                params.put("lang_type", getLangTypeCode());
                EventReporter.getInstance().sendEvent(EventReporter.transHOcrPhotoResultEditShareCk, params);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;   // 宽高压缩一半大小
                BitmapFactory.decodeResource(getResources(), R.drawable.share_app_icon, options);

                final EditShareDialog editShareDialog = new EditShareDialog(this);
                final String content = srcText;

                editShareDialog.setWeChatListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Texts longer than 10 * 1024 = 10240 characters are refused with a toast
                        // and not shared.
                        if (content.length() > 10 * 1024) {
                            ToastUtils.getInstance().showToastRes(R.string.text_over_limit);
                        } else {
                            ShareHelper.shareText(EditTextActivity.this, content, true);
                        }
                    }
                });

                editShareDialog.setWeChatMomentsListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (content.length() > 10 * 1024) {
                            ToastUtils.getInstance().showToastRes(R.string.text_over_limit);
                        } else {
                            ShareHelper.shareText(EditTextActivity.this, content, false);
                        }
                    }
                });

                editShareDialog.setQqListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Targets a fixed package and activity directly. When that app is missing,
                        // startActivity throws, and the catch shows the not-installed toast.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, content + "\n\n-来自「示例应用」");
                        intent.setType("text/plain");
                        intent.setPackage("com.tencent.mobileqq");
                        intent.setClassName("com.tencent.mobileqq",
                                "com.tencent.mobileqq.activity.JumpActivity");

                        try {
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ToastUtils.getInstance().showToastRes(R.string.e_q_qq_no_install);
                        }
                    }
                });

                editShareDialog.setWeiboListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends a plain-text intent through the system chooser, so the user picks
                        // the receiving app.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, content + "\n\n-来自「示例应用」");
                        intent.setType("text/plain");
                        startActivity(Intent.createChooser(intent, "分享到"));
                    }
                });
                editShareDialog.show();
                break;
            case R.id.tran_text_copy:
                if (TextUtils.isEmpty(targetText)) {
                    return;
                }

                UiUtils.copyToClipboard(targetText);
                ToastUtils.getInstance().showToastRes(R.string.copy);

                params.clear();
                params.put("material", "1");
                params.put("lang_type", getLangTypeCode());
                EventReporter.getInstance().sendEvent(EventReporter.transHOcrPhotoResultEditCopyCk, params);
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(Object o) {
        ToastUtils.getInstance().showToastRes(R.string.share_qq_success);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);

        // Without extras there is nothing to edit, so the screen closes before any view is built
        // or stack entry added.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        String srcText = bundle.getString("srcText");
        String targetText = bundle.getString("targetText");
        targetType = bundle.getInt("targetType");
        sourceType = bundle.getInt("sourceType");

        initViews(srcText, targetText);
        ActivityStack.getInstance().addActivity(ActivityStack.EDIT_TEXT, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.getInstance().showToastRes(R.string.share_qq_failed);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the screen always closes through exitActivity and its stack entry
        // is removed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onWarning(int i) {

    }
}
