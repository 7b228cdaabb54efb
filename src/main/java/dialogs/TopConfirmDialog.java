/*
 * Builds the same two-button alert as ConfirmDialog but pins it to the top of the screen. The
 * constructor reads a ConfirmDialog.Builder through its getters and copies the values. onCreate
 * fills the inflated alert view, adds it to the centre container layout and sizes the window to
 * four fifths of the screen width.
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

public class TopConfirmDialog extends Dialog {

    private View view;
    private String title;
    private String leftText;
    private String rightText;
    private String message;

    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    /**
     * A null builder leaves all texts and listeners null, which gives blank labels and buttons
     * that do nothing. Builder changes made after this point are not seen.
     */
    public TopConfirmDialog(Context context, ConfirmDialog.Builder builder) {
        super(context, R.style.CustomDialog);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_simple_alert, null);
        if (builder != null) {
            this.title = builder.getTitle();
            this.message = builder.getMessage();
            this.leftText = builder.getLeftText();
            this.rightText = builder.getRightText();
            this.leftListener = builder.getLeftListener();
            this.rightListener = builder.getRightListener();
        }
    }

    private void layoutWindow() {
        // Reuses the centre dialog layout, so the top position comes only from the gravity set
        // below.
        setContentView(R.layout.center_dialog_layout);
        LinearLayout mContainer = (LinearLayout) findViewById(R.id.bottom_container);

        TextView titleText = view.findViewById(com.tencent.wemeet.sdk.base.R.id.alertTitle);
        TextView messageText = view.findViewById(R.id.message);
        TextView leftButton = view.findViewById(R.id.leftButton);
        TextView rightButton = view.findViewById(R.id.rightButton);

        titleText.setText(this.title);
        messageText.setText(this.message);
        leftButton.setText(this.leftText);
        rightButton.setText(this.rightText);
        leftButton.setOnClickListener(this.leftListener);
        // No listener here dismisses the dialog, so the caller's listeners must do that
        // themselves.
        rightButton.setOnClickListener(this.rightListener);

        mContainer.addView(view);
        DisplayMetrics dm = new DisplayMetrics();
        MyApplication.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, a 1080px screen gives 1080 - 216 = 864px.
        lp.width = screenWidth - (screenWidth / 5); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;   // 高度
        // Top gravity places the window at the top of the screen, and the rest of the layout
        // matches ConfirmDialog.
        lp.gravity = Gravity.TOP;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutWindow();
    }
}
