/*
 * Shows a view supplied by the caller as the whole content of a centred dialog that stays open
 * when the user taps outside it. The window is 60dp narrower than the screen and as tall as its
 * content. Layout happens in onStart, not onCreate, so the size is recomputed from the current
 * screen width every time the dialog is shown.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.qb.qtranslator.MyApplication;
import com.tencent.wemeet.sdk.base.R;
import com.qb.qtranslator.qutil.UiUtils;

public class LockedDialog extends Dialog {

    private View content;

    public LockedDialog(Context context, View content) {
        super(context, R.style.CustomDialog);
        this.content = content;
    }

    private void layoutWindow() {
        // Only outside taps are blocked. The dialog stays cancelable, so the back key can still
        // close it.
        setCanceledOnTouchOutside(false);
        // The content becomes the root view directly, with no wrapping container as the other
        // dialogs use.
        setContentView(content);
        DisplayMetrics dm = new DisplayMetrics();
        MyApplication.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width  = screenWidth - UiUtils.dp2px(60.0f); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;   // 高度
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setting the same content view again on each start replaces the previous one rather than
        // stacking copies.
        layoutWindow();
    }
}
