/*
 * Shows a view supplied by the caller inside a container dialog centred on screen. The window is
 * four fifths of the screen width and as tall as its content, and it is laid out once in onCreate.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.qb.qtranslator.MyApplication;
import com.tencent.wemeet.sdk.base.R;

public class CenterDialog extends Dialog {

    private View content;

    public CenterDialog(Context context, View content) {
        super(context, R.style.CustomDialog);
        this.content = content;
    }

    private void layoutWindow() {
        setContentView(R.layout.center_dialog_layout);
        // The centre layout reuses the container id bottom_container, so the same lookup works for
        // both layouts.
        LinearLayout mContainer = (LinearLayout) findViewById(R.id.bottom_container);
        mContainer.addView(content);
        DisplayMetrics dm = new DisplayMetrics();
        MyApplication.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer division gives four fifths of the width. For example, 1080 - 216 = 864px.
        lp.width  = screenWidth - (screenWidth / 5); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;   // 高度
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutWindow();
    }

}
