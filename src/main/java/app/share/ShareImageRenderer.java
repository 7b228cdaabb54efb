/*
 * Renders a list of source/target text pairs into one shareable bitmap, headed by a fixed title, a
 * record label built from the date string, an icon, a QR code and a divider. Every segment is laid
 * out first, so the summed text height can size the bitmap before anything is drawn. The drawing
 * pass then walks the same layouts top to bottom, advancing a running y offset that mirrors that
 * height sum.
 */
package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import app.galsalor.SegmentInfo;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareImageRenderer {

    public static Bitmap renderShareImage(List<SegmentInfo> segments, float fontSize, int screenWidth,
                                          Context context, String date) {

        TextPaint srcPaint = new TextPaint();
        srcPaint.setColor(0xFF000000);
        srcPaint.setTextSize(fontSize);
        srcPaint.setAntiAlias(true);

        TextPaint targetPaint = new TextPaint();
        // Target text uses black at alpha 77 of 255, about 30% opacity; the same paint also draws
        // the divider line under the header.
        targetPaint.setColor(Color.argb(77, 0, 0, 0));
        targetPaint.setTextSize(fontSize);
        targetPaint.setAntiAlias(true);

        ArrayList<StaticLayout> strList = new ArrayList<>();
        int textHeight = 0;
        for (SegmentInfo item : segments){

            // Null segments are skipped entirely, so they add neither height nor entries to the
            // list.
            if (item == null){
                continue;
            }
            // Wrap width leaves 30dp on each side, matching the 30dp x offset used when the
            // layouts are drawn.
            Layout srcLayout = new StaticLayout(item.srcText, srcPaint, screenWidth - UiUtils.dp2px(
                    30) * 2, Layout.Alignment.ALIGN_CENTER, 1.3f, 0, true);

            Layout tarLayout = new StaticLayout(item.targetText, targetPaint, screenWidth - UiUtils.dp2px(
                    30) * 2, Layout.Alignment.ALIGN_CENTER, 1.f, 0, true);

            textHeight += srcLayout.getHeight() + tarLayout.getHeight();

            // Layouts are added in pairs, source then target, so even indexes are sources and odd
            // ones targets; the drawing loop and the strList.size() / 2 pair count rely on this
            // order.
            strList.add((StaticLayout) srcLayout);
            strList.add((StaticLayout) tarLayout);
        }

        TextPaint mainTextPaint = new TextPaint();
        mainTextPaint.setColor(0xFF000000);
        mainTextPaint.setTextSize(UiUtils.dp2px(22));
        mainTextPaint.setAntiAlias(true);
        // Title and date layouts span the full width, unlike the inset segment layouts.
        Layout titleLayout = new StaticLayout("示例应用",
                mainTextPaint, screenWidth,
                Layout.Alignment.ALIGN_CENTER, 1.3f, 0, true);

        TextPaint dateTextPaint = new TextPaint();
        dateTextPaint.setColor(0xFF000000);
        dateTextPaint.setTextSize(UiUtils.dp2px(17));
        dateTextPaint.setAntiAlias(true);
        String text;
        // The label uses the second and third slash-separated fields of the first space-separated
        // token: "A/B/C rest" gives B + "月" + C + "日同声传译记录"; any other shape falls back to the
        // plain label.
        if (TextUtils.isEmpty(date)){
            text = "同声传译记录";
        } else {
            String[] splitList = date.split(" ");
            // A string of only spaces splits to an empty array, so this check keeps index 0 from
            // being read past the end.
            if (splitList.length != 0) {
                String[] dateArray = splitList[0].split("/");
                if (dateArray.length == 3) {
                    text = dateArray[1] + "月" + dateArray[2] + "日同声传译记录";
                } else {
                    text = "同声传译记录";
                }
            } else {
                text = "同声传译记录";
            }
        }

        Layout dateTextLayout = new StaticLayout(text,
                dateTextPaint, screenWidth,
                Layout.Alignment.ALIGN_CENTER, 1.3f, 0, true);

        // Height is the segment, title and date heights, plus 104dp (the 86dp offset where
        // segments start plus 18dp more), plus 18dp for each pair's trailing gap, plus 20px so the
        // 10px canvas shift fits.
        Bitmap dst = Bitmap.createBitmap(screenWidth, textHeight + titleLayout.getHeight() +
                dateTextLayout.getHeight() + UiUtils.dp2px(104) + strList.size() / 2 * UiUtils.dp2px(18) + 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        // Shifts all later drawing 10px right and down.
        canvas.translate(10, 10);

        // drawColor fills the whole bitmap white regardless of the translation.
        canvas.drawColor(0xFFFFFFFF);

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_self_icon);
        Rect rect = new Rect(UiUtils.dp2px(12), UiUtils.dp2px(15), UiUtils.dp2px(126), UiUtils.dp2px(35));
        canvas.drawBitmap(icon, null, rect, srcPaint);


        Bitmap qrCodeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.qrcode);
        // The QR code occupies a 42dp square set 7dp in from the right edge, ending at 46dp, the
        // same y as the divider.
        Rect qrCodeRect = new Rect(screenWidth - UiUtils.dp2px(49), UiUtils.dp2px(4),
                screenWidth - UiUtils.dp2px(7), UiUtils.dp2px(46));
        canvas.drawBitmap(qrCodeIcon, null, qrCodeRect, srcPaint);

        canvas.drawLine(UiUtils.dp2px(9), UiUtils.dp2px(46),
                screenWidth - UiUtils.dp2px(9), UiUtils.dp2px(46), targetPaint);

        canvas.save();
        // The title starts 58dp down; the date is drawn directly under it.
        canvas.translate(0, UiUtils.dp2px(58));
        titleLayout.draw(canvas);
        canvas.restore();


        canvas.save();
        canvas.translate(0, UiUtils.dp2px(58) + titleLayout.getHeight());
        dateTextLayout.draw(canvas);
        canvas.restore();

        // Segments start 86dp plus the title and date heights from the top, which leaves 28dp
        // below the end of the date text.
        int height = titleLayout.getHeight() + dateTextLayout.getHeight() + UiUtils.dp2px(86);
        for (int index = 0; index < strList.size(); index++){
            StaticLayout strLayout = strList.get(index);
            canvas.save();
            canvas.translate(UiUtils.dp2px(30), height);
            strLayout.draw(canvas);
            canvas.restore();

            // Extra spacing after each source/target pair
            if (index % 2 == 1){
                // After each target layout (odd index) an extra 18dp separates one pair from the
                // next; e.g. heights 40, 30, 50 give offsets h, h+40, h+70+18dp.
                height += strLayout.getHeight() + UiUtils.dp2px(18);
            } else {
                height += strLayout.getHeight();
            }
        }
        return dst;
    }
}
