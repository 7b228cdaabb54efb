/*
 * Shows a view supplied by the caller inside a dialog pinned to the bottom of the screen. The view
 * is wrapped in a container layout. onCreate inflates the container, adds the view and sizes the
 * window to nearly the full screen width.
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

public class BottomDialog extends Dialog {

    private View content;
    private Context context;

    public BottomDialog(Context context, View content) {
        super(context, R.style.CustomDialog);
        this.content = content;
        this.context = context;
    }

    /**
     * Scales dp by the screen density and adds 0.5 before truncating, so the result rounds to
     * nearest. For example, 10dp at density 3.0 gives 30.5, stored as 30.
     */
    private int dpToPx(Context mContext, float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void layoutWindow() {
        setContentView(R.layout.bottom_dialog_layout);
        LinearLayout mContainer = (LinearLayout) findViewById(R.id.bottom_container);
        // The content view must not already have a parent, or addView throws.
        mContainer.addView(content);
        DisplayMetrics dm = new DisplayMetrics();
        MyApplication.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is 10dp less than the screen width. For example, 1080px at density 3.0 gives
        // 1050px.
        lp.width  = screenWidth - dpToPx(context, 10); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;   // 高度
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutWindow();
    }
}
