/*
 * Builds a two-button alert dialog centred on screen. The constructor inflates the alert view and
 * copies the title, message, button labels and click listeners out of a Builder. onCreate then
 * fills the inflated view with those values, places it in the centre container and sizes the
 * window. Later changes to the Builder do not reach a dialog that is already built.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qb.qtranslator.MyApplication;
import com.tencent.wemeet.sdk.base.R;

public class ConfirmDialog extends Dialog {

    private View view;
    private String title;
    private String leftText;
    private String rightText;
    private String message;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    /**
     * With a null builder, every text and listener stays null. The dialog then shows empty text,
     * and its buttons do nothing when tapped.
     */
    public ConfirmDialog(Context context, Builder builder) {
        super(context, R.style.CustomDialog);
        // The view is inflated without a parent so that layoutWindow can attach it to the
        // container later.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_simple_alert, null);
        if (builder != null) {
            this.title = builder.title;
            this.message = builder.message;
            this.leftText = builder.leftText;
            this.rightText = builder.rightText;
            this.leftListener = builder.leftListener;
            this.rightListener = builder.rightListener;
        }
    }

    private void layoutWindow() {
        setContentView(R.layout.center_dialog_layout);
        LinearLayout mContainer = (LinearLayout) findViewById(R.id.bottom_container);

        TextView titleText = view.findViewById(com.tencent.wemeet.sdk.base.R.id.alertTitle);
        TextView messageText = view.findViewById(R.id.message);
        TextView leftButton = view.findViewById(R.id.leftButton);
        TextView rightButton = view.findViewById(R.id.rightButton);

        // These values come from the constructor's copy, not from the Builder, so changing the
        // Builder after construction has no effect here.
        titleText.setText(this.title);
        messageText.setText(this.message);
        leftButton.setText(this.leftText);
        rightButton.setText(this.rightText);
        // Nothing here dismisses the dialog after a tap, so a caller's listener must call dismiss
        // itself if it wants the dialog closed.
        leftButton.setOnClickListener(this.leftListener);
        rightButton.setOnClickListener(this.rightListener);

        // Runs from onCreate, which runs once per dialog, so the inflated view is added to the
        // container only once.
        mContainer.addView(view);
        DisplayMetrics dm = new DisplayMetrics();
        MyApplication.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is four fifths of the screen width. For example, 1080px gives 864px.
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

    /**
     * A mutable holder of dialog settings. ConfirmDialog reads its fields directly, while
     * TopConfirmDialog reads them through the getters. The title and both button labels have
     * preset defaults, and the message and listeners start as null.
     */
    public static class Builder {
        private String title = "权限说明";
        private String message;
        private String leftText = "暂不使用";
        private String rightText = "继续使用";
        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;

        public String getMessage() {
            return message;
        }

        public View.OnClickListener getLeftListener() {
            return leftListener;
        }

        public String getLeftText() {
            return leftText;
        }

        public View.OnClickListener getRightListener() {
            return rightListener;
        }

        public String getRightText() {
            return rightText;
        }

        public String getTitle() {
            return title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setLeftListener(View.OnClickListener leftListener) {
            this.leftListener = leftListener;
        }

        public void setLeftText(String leftText) {
            this.leftText = leftText;
        }

        public void setRightListener(View.OnClickListener rightListener) {
            this.rightListener = rightListener;
        }

        public void setRightText(String rightText) {
            this.rightText = rightText;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
