/*
 * Static helpers for the clipboard, dp-to-pixel conversion, screen and status-bar sizes, and
 * showing or hiding the soft keyboard, all reaching system services and resources through the
 * application instance. When the window manager is unavailable, getScreenRect returns an empty
 * rect, so getScreenLongSide and getScreenShortSide yield 0.
 */
package com.qb.qtranslator.qutil;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qb.qtranslator.MyApplication;

public class UiUtils {
    public static void copyToClipboard(String clipboardText) {
        ClipboardManager clipboard = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard content with the given plain text.
        clipboard.setText(clipboardText);
    }

    public static int dp2px(float dpValue) {
        Context mContext = MyApplication.getInstance();
        // Without a context or resources, the dp value is returned truncated, as if the density
        // were 1.
        if (mContext == null)
            return (int) dpValue;

        Resources mResources = mContext.getResources();
        if (mResources == null)
            return (int) dpValue;

        DisplayMetrics sDisplayMetrics = mResources.getDisplayMetrics();
        float scale = sDisplayMetrics.density;
        // Adding 0.5 before the int cast rounds to the nearest value for non-negative input: 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取Activity中的CONTENT VIEW.
     */
    public static View getContentView(Activity activity) {
        if (activity == null) {
            return null;
        }
        ViewGroup vp = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of the content frame is the root of the layout set with setContentView;
        // getChildAt gives null when nothing has been set yet.
        return vp.getChildAt(0);
    }

    /**
     * 当前屏幕较长的那一个边
     */
    public static int getScreenLongSide(){
        Rect rect = getScreenRect();
        // For example, a 1080 x 2340 display gives 2340 in portrait, and also in landscape, where
        // the rect is 2340 x 1080.
        if (rect.width() < rect.height()){
            return rect.height();
        }
        return rect.width();
    }

    /**
     * 获取全屏的Rect
     */
    public static Rect getScreenRect(){
        WindowManager windowManager = MyApplication.getWindowManager();
        if  (windowManager == null) {
            return new Rect();
        }
        Display display = windowManager.getDefaultDisplay();
        Rect rectangle = new Rect();
        // Fills in the display size in pixels, with left and top at 0.
        display.getRectSize(rectangle);
        return rectangle;
    }

    /**
     * 获取当前屏幕的大小
     */
    public static Point getScreenSize(){
        Point point = new Point();
        DisplayMetrics metrics = new DisplayMetrics();
        MyApplication instance = MyApplication.getInstance();
        WindowManager wm= MyApplication.getWindowManager();
        // Metrics come from the default display, so width and height follow the current
        // orientation.
        wm.getDefaultDisplay().getMetrics(metrics);
        point.x = metrics.widthPixels;
        point.y = metrics.heightPixels;
        return point;
    }

    /** The screen's width in the current orientation. */
    public static int getScreenWidth() {
        return getScreenSize().x;
    }

    /**
     * 当前屏幕较短的那一个边
     */
    public static int getScreenShortSide(){
        Rect rect = getScreenRect();
        // For example, 1080 x 2340 gives 1080 in either orientation.
        return Math.min(rect.width(),rect.height());
    }

    /**
     * 获得状态栏的高度
     */
    public static int getStatusBarHeight() {
        int statusHeight = 0;
        Resources resources = MyApplication.getInstance().getResources();
        // getIdentifier returns 0 when the system dimension is not found, which leaves the height
        // at 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = MyApplication.getInstance().getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * 隐藏 Keyboard
     */
    public static void hideKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token ties the request to the window holding editText; flag 0 hides the keyboard
        // however it was shown.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    /**
     * 显示 Keyboard
     */
    public static void showKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 makes this an explicit show request rather than SHOW_IMPLICIT.
        imm.showSoftInput(editText, 0);

    }

}
