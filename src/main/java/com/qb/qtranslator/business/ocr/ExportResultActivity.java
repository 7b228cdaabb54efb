/*
 * Shows an OCR result and turns it into a poster image that the user can save to the gallery or
 * share through the Tencent and `ShareHelper` paths. The page reads its images from the static
 * fields of `ImageHolder`. The radio group switches the preview between the overlay and result
 * images. Each click rebuilds the poster in `composeShareBitmap`, according to the checked style,
 * before dispatching on the clicked view, so saving and sharing always use a freshly composed
 * bitmap. The activity also acts as the share listener, turning SDK results into toasts, and it
 * reports show and click events with the source passed in the launch intent.
 */
package com.qb.qtranslator.business.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.message.EditorMessageSender;
import app.ocr.ImageHolder;
import app.state.ShareHelper;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import storage.ShareFileSaver;

import java.util.HashMap;

public class ExportResultActivity
        extends Activity
        implements View.OnClickListener, IUiListener
{
    private TextView saveTextView;
    private TextView wechatShareView;
    private TextView wechatMomentsShareView;
    private TextView qqShareView;
    private TextView qzoneShareView;
    private TextView closeView;
    private ImageView resultImageView;
    private RadioGroup styleRadioGroup;
    private RadioButton bilingualRadio;
    private RadioButton singleRadio;

    /**
     * Shared drawing margin. The value 20 is only a default: each successful compose overwrites it
     * with a quarter of the logo block size, and every later offset in that compose is derived
     * from it.
     */
    private int padding = 20;

    private Bitmap posterBitmap;
    private String sourceFrom;

    /**
     * Decoded lazily on the first compose and then reused by every later poster.
     */
    private Bitmap leftBadgeBitmap, rightBadgeBitmap;

    /**
     * The logo block is the main image's width (horizontal layout) or height (vertical layout)
     * divided by this value.
     */
    private final int blockDivisor = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_result);
        bindViews();
        bindClickListeners();
        readSourceFromIntent();
    }

    /**
     * 绑定所有点击事件
     */
    private void bindClickListeners() {
        closeView.setOnClickListener(this);
        saveTextView.setOnClickListener(this);
        wechatShareView.setOnClickListener(this);
        wechatMomentsShareView.setOnClickListener(this);
        qqShareView.setOnClickListener(this);
        qzoneShareView.setOnClickListener(this);


        // This only changes the on-screen preview. The poster that is saved or shared is composed
        // in `onClick` from which radio is checked at that moment, not from the previewed bitmap.
        styleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.bilingual_radio: {
                        resultImageView.setImageBitmap(ImageHolder.overlayBitmap);
                        break;
                    }

                    case R.id.single_radio: {
                        resultImageView.setImageBitmap(ImageHolder.resultBitmap);
                        break;
                    }
                }
            }
        });
    }


    /**
     * 合成海报bitmap;
     *
     * @return 返回bitmap;
     */
    private Bitmap composeShareBitmap() {
        Bitmap result;
        // The camera bitmap is the original and the result bitmap is the translation; the
        // bilingual poster needs both, while the single poster needs only the translation.
        Bitmap mainBitmap = ImageHolder.cameraBitmap;
        Bitmap second = ImageHolder.resultBitmap;

        if (leftBadgeBitmap == null) {
            leftBadgeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.export_left_logo);
        }

        if (rightBadgeBitmap == null) {
            rightBadgeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.export_right_logo);
        }

        boolean horizontal;

        // 定义画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // The bilingual style places the original and the translated image in one canvas with
        // labels; otherwise only the translated image is framed.
        if (bilingualRadio.isChecked()) {
            //双语

            if (mainBitmap == null || second == null) {
                // When either source image is missing, the right badge bitmap is returned in place
                // of a poster, so callers get that image rather than null.
                return rightBadgeBitmap;
            } else {
                int mainWidth = mainBitmap.getWidth();
                int mainHeight = mainBitmap.getHeight();

                int maxCanvasWidth = 8000;
                int maxCanvasHeight = 6000;
                // Clamps the layout size to 8000 by 6000. Because each image is drawn with a null
                // source rect into a destination of this size, a larger source is scaled into the
                // clamped box rather than cropped. For example, 9000 by 5000 becomes 8000 by 5000.
                mainWidth = Math.min(mainWidth, maxCanvasWidth);
                mainHeight = Math.min(mainHeight, maxCanvasHeight);

                // A wider-than-tall image stacks the two images vertically. A square or portrait
                // image (equal sides included) places them side by side.
                if (mainWidth > mainHeight) {
                    horizontal = true;
                } else {
                    horizontal = false;
                }

                int singleWidth;
                int singleHeight;
                int width;
                int height;
                int logoHeight;
                Canvas canvas;
                if (horizontal) {
                    // 横图：原图与译图上下排列
                    singleWidth = mainWidth;
                    singleHeight = mainHeight;

                    // For example, a 4000 by 3000 image gives logoHeight = 4000 / 9 = 444 and
                    // padding = 111. The poster is then 4000 + 222 = 4222 wide and 6000 + 444 +
                    // 444 = 6888 tall: two images, four paddings and one row for the badges.
                    logoHeight = singleWidth / blockDivisor;

                    padding = logoHeight / 4;
                    // 计算图片合成后的宽度
                    width = singleWidth + padding * 2;
                    // 计算图片合成后的高度
                    height = singleHeight * 2 + padding * 4 + logoHeight;

                    // ARGB_8888 allocates four bytes per pixel, so the example above needs about
                    // 116 MB; the 8000 by 6000 clamp bounds this size.
                    result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(result);
                    // -1 is the color int with every channel at 255, that is opaque white, used as
                    // the background behind the images and badges.
                    canvas.drawColor(-1);

                    // The original sits at (padding, padding). The translation is drawn after
                    // translating to padding + singleHeight + padding, giving one padding gap
                    // between the two, and save/restore returns the origin for the absolute
                    // coordinates that follow.
                    canvas.drawBitmap(mainBitmap, null,
                            new Rect(padding, padding, padding + singleWidth, padding + singleHeight), paint);
                    canvas.save();
                    canvas.translate(padding, singleHeight + padding * 2);
                    canvas.drawBitmap(second, null, new Rect(0, 0, singleWidth, singleHeight), paint);
                    canvas.restore();

                    // The left badge is four times as wide as it is tall and is lifted by a tenth
                    // of the logo size above the bottom padding. With logoHeight 444 and padding
                    // 111, that is 355 tall and 1420 wide, spanning x 111 to 1531 and y 6378 to
                    // 6733 on the 6888-tall poster.
                    int secondLeftX = (int) (logoHeight * 0.8);
                    int secondLeftY = (int) (logoHeight * 0.1);

                    int top = height - secondLeftX - padding - secondLeftY;
                    int left = padding;
                    int right = left + secondLeftX * 4;
                    int bottom = height - padding - secondLeftY;

                    Rect mainRect = new Rect(left, top, right, bottom);
                    canvas.drawBitmap(leftBadgeBitmap, null, mainRect, paint);

                    // The right badge is a logoHeight square, placed inside the bottom-right
                    // padding.
                    int secondRightSize = logoHeight;
                    top = height - secondRightSize - padding;
                    left = width - secondRightSize - padding;
                    right = width - padding;
                    bottom = height - padding;
                    Rect secondRect = new Rect(left, top, right, bottom);
                    canvas.drawBitmap(rightBadgeBitmap, null, secondRect, paint);


                    // The shared paint becomes half-transparent black only after every bitmap has
                    // been drawn; setting it earlier would draw the images and badges with half
                    // alpha.
                    paint.setARGB(128, 0, 0, 0);

                    // Each label background is 2.2 paddings wide and one padding tall, inset half
                    // a padding from its image's top-left corner: the first image starts at
                    // padding and the label starts at 1.5 × padding. The corner radius is half a
                    // padding.
                    RectF rectF = new RectF(1.5f * padding, 1.5f * padding,
                            1.5f * padding + padding * 2.2f, 1.5f * padding + padding);
                    //绘制标签的背景
                    canvas.drawRoundRect(rectF, padding / 2f, padding / 2f, paint);

                    //绘制标签的背景
                    rectF = new RectF(1.5f * padding,
                            padding + singleHeight + 1.5f * padding,
                            1.5f * padding + padding * 2.2f,
                            padding + singleHeight + 1.5f * padding + padding);
                    canvas.drawRoundRect(rectF, padding / 2f, padding / 2f, paint);

                    TextPaint textPaint = new TextPaint();
                    textPaint.setStrokeWidth(3);
                    textPaint.setColor(Color.WHITE);
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    textPaint.setAntiAlias(true);
                    // Text size scales with the padding, so labels keep the same proportion to the
                    // poster whatever the source resolution.
                    textPaint.setTextSize(padding * 0.7f);

                    // The layout is drawn at the origin after the translate. Its width, padding *
                    // 11 / 5, is the integer form of the 2.2-padding background width, so the
                    // centered text lines up with the rounded box.
                    canvas.save();
                    canvas.translate(1.5f * padding, 1.5f * padding);
                    //设置文字展示的方式，水平居中显示
                    StaticLayout layout = new StaticLayout("原文", textPaint,
                            padding * 11 / 5, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                    layout.draw(canvas);
                    canvas.restore();

                    canvas.save();
                    // This is the same half-padding inset, measured from the translated image's
                    // top edge at singleHeight + 2 × padding.
                    canvas.translate(1.5f * padding, 1.5f * padding + padding + singleHeight);
                    //设置文字展示的方式，水平居中显示
                    layout = new StaticLayout("译文", textPaint,
                            padding * 11 / 5, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                    layout.draw(canvas);
                    canvas.restore();
                } else {
                    // 竖图：原图与译图左右排列
                    singleWidth = mainWidth;
                    singleHeight = mainHeight;

                    // For example, a 3000 by 4000 image gives logoHeight = 4000 / 9 = 444 and
                    // padding = 111. The poster is 6000 + 333 = 6333 wide, with two images and
                    // three paddings across, and 4000 + 333 + 444 = 4777 tall.
                    logoHeight = singleHeight / blockDivisor;

                    padding = logoHeight / 4;
                    // 计算图片合成后的宽度
                    width = singleWidth * 2 + padding * 3;
                    // 计算图片合成后的高度
                    height = singleHeight + padding * 3 + logoHeight;

                    result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(result);
                    canvas.drawColor(-1);

                    canvas.drawBitmap(mainBitmap, null,
                            new Rect(padding, padding, padding + singleWidth, padding + singleHeight), paint);
                    canvas.save();
                    // The translation starts one padding to the right of the original.
                    canvas.translate(singleWidth + padding * 2, padding);
                    canvas.drawBitmap(second, null, new Rect(0, 0, singleWidth, singleHeight), paint);
                    canvas.restore();

                    int secondLeftX = (int) (logoHeight * 0.8);
                    int secondLeftY = (int) (logoHeight * 0.1);

                    int top = height - secondLeftX - padding - secondLeftY;
                    int left = padding;
                    int right = left + secondLeftX * 4;
                    int bottom = height - padding - secondLeftY;

                    Rect mainRect = new Rect(left, top, right, bottom);
                    canvas.drawBitmap(leftBadgeBitmap, null, mainRect, paint);

                    int secondRightSize = logoHeight;
                    top = height - secondRightSize - padding;
                    left = width - secondRightSize - padding;
                    right = width - padding;
                    bottom = height - padding;
                    Rect secondRect = new Rect(left, top, right, bottom);
                    canvas.drawBitmap(rightBadgeBitmap, null, secondRect, paint);

                    paint.setARGB(128, 0, 0, 0);

                    RectF rectF = new RectF(1.5f * padding, 1.5f * padding,
                            1.5f * padding + padding * 2.2f, 1.5f * padding + padding);
                    //绘制标签的背景
                    canvas.drawRoundRect(rectF, padding / 2f, padding / 2f, paint);

                    //绘制标签的背景
                    rectF = new RectF(singleWidth + 2.5f * padding,
                            1.5f * padding,
                            singleWidth + 2.5f * padding + padding * 2.2f,
                            1.5f * padding + padding);
                    // The second label sits half a padding inside the translation's left edge at
                    // singleWidth + 2 × padding.
                    canvas.drawRoundRect(rectF, padding / 2f, padding / 2f, paint);

                    TextPaint textPaint = new TextPaint();
                    textPaint.setStrokeWidth(3);
                    textPaint.setColor(Color.WHITE);
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    textPaint.setAntiAlias(true);
                    textPaint.setTextSize(padding * 0.7f);

                    canvas.save();
                    canvas.translate(1.5f * padding, 1.5f * padding);
                    //设置文字展示的方式，水平居中显示
                    StaticLayout layout = new StaticLayout("原文", textPaint,
                            padding * 11 / 5, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                    layout.draw(canvas);
                    canvas.restore();

                    canvas.save();
                    // This matches the second label background's x position.
                    canvas.translate(padding + singleWidth + 1.5f * padding, 1.5f * padding);
                    //设置文字展示的方式，水平居中显示
                    layout = new StaticLayout("译文", textPaint,
                            padding * 11 / 5, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                    layout.draw(canvas);
                    canvas.restore();
                }

            }
        } else {
            //单语
            if (second == null) {
                return rightBadgeBitmap;
            } else {
                // The single style uses the result bitmap at its own size, with no 8000 by 6000
                // clamp. For example, 900 by 1200 gives logoHeight 100 and padding 25, so the
                // poster is 950 wide and 1200 + 75 + 100 = 1375 tall.
                int singleWidth = second.getWidth();
                int singleHeight = second.getHeight();

                int logoHeight = singleWidth / blockDivisor;

                padding = logoHeight / 4;
                // 计算图片合成后的宽度
                int width = singleWidth + padding * 2;
                // 计算图片合成后的高度
                int height = singleHeight + padding * 3 + logoHeight;

                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);

                canvas.drawColor(-1);

                // The image is drawn unscaled, with its top-left corner at (padding, padding).
                canvas.drawBitmap(second, padding, padding, paint);

                int secondLeftX = (int) (logoHeight * 0.8);
                int secondLeftY = (int) (logoHeight * 0.1);

                int top = height - secondLeftX - padding - secondLeftY;
                int left = padding;
                int right = left + secondLeftX * 4;
                int bottom = height - padding - secondLeftY;

                Rect mainRect = new Rect(left, top, right, bottom);
                canvas.drawBitmap(leftBadgeBitmap, null, mainRect, paint);

                int secondRightSize = logoHeight;
                top = height - secondRightSize - padding;
                left = width - padding - secondRightSize;
                right = width - padding;
                bottom = height - padding;
                Rect secondRect = new Rect(left, top, right, bottom);
                canvas.drawBitmap(rightBadgeBitmap, null, secondRect, paint);
            }
        }
        // `result` is assigned on every path that reaches here, because each branch that skips
        // creating a bitmap returns early.
        return result;
    }


    private void readSourceFromIntent() {
        if (getIntent() == null) {
            return;
        }

        // The extra may be absent, in which case a null `share_from` is put into the event
        // parameters, both here and in `onClick`.
        sourceFrom = getIntent().getStringExtra("from");

        HashMap<String, String> params = new HashMap<>();
        params.put("share_from", sourceFrom);
        EventReporter.getInstance().sendEvent("trans_h_ocr_result_share_common_sw", params);
    }

    private void bindViews() {
        saveTextView = findViewById(R.id.tv_saveImageToaAlbum);
        wechatShareView = findViewById(R.id.tv_share_wechat);
        wechatMomentsShareView = findViewById(R.id.tv_share_wechat_moment);
        qqShareView = findViewById(R.id.tv_share_qqFriend);
        qzoneShareView = findViewById(R.id.tv_share_qqQuality);
        resultImageView = findViewById(R.id.result_image_view);
        styleRadioGroup = findViewById(R.id.style_radio_group);
        closeView = findViewById(R.id.tv_exit);
        bilingualRadio = findViewById(R.id.bilingual_radio);
        singleRadio = findViewById(R.id.single_radio);

        // The preview starts on the overlay image. `posterBitmap` holds this only until the first
        // click replaces it with a composed poster.
        posterBitmap = ImageHolder.overlayBitmap;
        resultImageView.setImageBitmap(posterBitmap);
    }

    /**
     * 保存图片到相册
     */
    private void saveImageAsync() {
        // The save runs on a new thread and reads `posterBitmap` there. `onClick` assigns the
        // composed poster before calling this, so the save uses the poster for the current style.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String filePath = ShareFileSaver.saveBitmap(getApplicationContext(), posterBitmap, getString(R.string.export_img_start));

                // An empty path is taken as failure. Either outcome's toast is handed to
                // `EditorMessageSender.postTask` instead of being shown from the worker thread.
                if (TextUtils.isEmpty(filePath)) {
                    EditorMessageSender.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(getString(R.string.export_failed));
                            EventReporter.getInstance().trackSimpleEvent("trans_h_toast_fail_poster_save_sw");
                        }
                    });

                } else {
                    EditorMessageSender.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(getString(R.string.ocr_picture_saved));
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QQ 与 QQ 空间分享的请求码
        if (requestCode == 10103 || requestCode == 10104) {
            // Results with these request codes are handed to the Tencent SDK with this activity as
            // the listener, which leads to `onComplete`, `onCancel` or `onError`.
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    @Override
    public void onCancel() {
        ToastUtils.getInstance().showToastRes(R.string.share_cancelled);
    }

    @Override
    public void onClick(View v) {

        // A new poster is composed for every clicked view, including close, before the switch
        // runs, so every share or save below uses the current radio choice.
        posterBitmap = composeShareBitmap();

        // 埋点参数
        HashMap<String, String> params = new HashMap<>();
        params.put("share_from", sourceFrom);

        // The report encodes the style as "0" for bilingual and "1" for single.
        if (bilingualRadio.isChecked()) {
            params.put("share_with", "0");
        } else {
            params.put("share_with", "1");
        }

        switch (v.getId()) {
            case R.id.tv_exit:
                finish();
                break;
            case R.id.tv_share_wechat:
                params.put("share_to", "0");
                // Both `shareImage` targets receive the same poster; the friend view passes true
                // and the moments view passes false. The QQ-style views use `shareBitmap` with
                // this activity as listener.
                ShareHelper.shareImage(this, posterBitmap, true);
                break;
            case R.id.tv_share_wechat_moment:
                params.put("share_to", "1");
                ShareHelper.shareImage(this, posterBitmap, false);

                break;
            case R.id.tv_share_qqFriend:
                params.put("share_to", "2");
                ShareHelper.shareBitmap(this, posterBitmap, this, true);
                break;
            case R.id.tv_share_qqQuality:
                params.put("share_to", "3");
                ShareHelper.shareBitmap(this, posterBitmap, this, false);
                break;
            case R.id.tv_saveImageToaAlbum:
                // The save starts first and its result arrives later as a toast; the click event
                // below is sent without waiting for it.
                saveImageAsync();
                params.put("share_to", "6");
                break;
        }

        // Sent for every clicked view; close adds no `share_to` value.
        EventReporter.getInstance().sendEvent("trans_h_ocr_result_share_to_ck", params);
    }

    @Override
    public void onComplete(Object o) {
        ToastUtils.getInstance().showToastRes(R.string.share_success);
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.getInstance().showToastRes(R.string.share_fail);
    }

    @Override
    public void onWarning(int i) {

    }


}
