/*
 * Dialog for editing source text. onCreate sets the layout and finds the two buttons, the input
 * field and the hint label. Callers can then fill the text, read it back and attach button
 * listeners. Every view field stays null until onCreate runs, so the order of calls matters.
 */
package app.editor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import analytics.BeaconUtil;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qutil.UiUtils;

public class EditTextDialog extends Dialog {


    private Button positiveButton;
    private Button negativeButton;

    private EditText editText;
    private TextView hintView;
    private int position;


    public EditTextDialog(Context context, int theme) {
        super(context, theme);
    }


    private void initViews() {
        positiveButton = (Button) findViewById(R.id.positive_button);
        negativeButton = (Button) findViewById(R.id.negative_button);
        editText = (EditText) findViewById(R.id.message);
        hintView = (TextView) findViewById(R.id.hint_user);
        BeaconUtil.report2("e#edit_page#all#exposure", null);
    }

    /**
     * 获得输入的文字
     * @return
     */
    public String getInputText(){
        // editText is only assigned during onCreate, so this must be called after the dialog has
        // been created.
        return editText.getText().toString();
    }

    /**
     * 填入原文并把光标移到末尾
     */
    public void fillText(String text,int pos){

        if(editText==null){
            return;
        }

        position = pos;
        editText.setText(text);
        // text must be non-null because its length places the cursor; for "hello" the selection
        // goes to 5.
        editText.setSelection(text.length());
        hintView.setText("修改原文");
    }


    /**
     * 设置消极按钮自定义的单击事件
     *
     * @param listener
     */
    public void setNegativeClickListener(View.OnClickListener listener) {
        // The buttons are looked up in onCreate, so a listener set before the dialog is created is
        // dropped without effect.
        if (negativeButton == null) {
            return;
        }
        negativeButton.setOnClickListener(listener);
    }

    /**
     * 设置积极按钮自定义的单击事件
     *
     * @param listener
     */
    public void setPositiveClickListener(View.OnClickListener listener) {
        if (positiveButton == null) {
            return;
        }
        positiveButton.setOnClickListener(listener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局文件
        setContentView(R.layout.item_wordocr_input_text);
        //点击外部不销毁界面
        setCanceledOnTouchOutside(false);
        // initViews needs the layout set just above, since each lookup searches that content view.
        initViews();
    }

    /**
     * 窗口焦点变化时，若输入框有焦点则延迟弹出软键盘
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (editText.hasFocus()) {
            // The show is posted through the main UI handler, so it runs after 200 ms rather than
            // inside the focus callback.
            MainActivityUIMgr.getInstance().getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UiUtils.showKeyboard(editText);
                }
            }, 200);
        }
    }
}
