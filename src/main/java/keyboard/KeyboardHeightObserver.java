/*
 * Reports soft-keyboard changes by watching the height of the activity's content view on every
 * global layout pass. The first non-zero height becomes the baseline. After that, any height
 * change notifies the listener: returning to the baseline means closed with height 0, and any
 * other height means open with the height difference. A null activity or a missing content view
 * leaves the observer unregistered.
 */
package keyboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 类说明:用于检测键盘的弹出或收起
 */
public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {


    /*键盘不弹起时内容视图的高度,初始值是0 */
    private int baseHeight;
    /*最近一次测得的内容视图高度，初始值是0。如果键盘进行弹起或收起操作，这个值都会发生改变 */
    private int lastHeight;
    /*监听的view*/
    private View contentView;

    private KeyboardListener listener;

    public KeyboardHeightObserver(Activity activity) {
        if (activity == null){
            return;
        }
        contentView = findContentView(activity);
        if (contentView != null){
            register();
        }
    }

    private void register() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private View findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * Callback method to be invoked when the global layout state or the visibility of views
     * within the view tree changes
     */
    @Override
    public void onGlobalLayout() {
        // A zero height is ignored so that the baseline is never taken from a view that has not
        // been laid out yet.
        int height = contentView.getHeight();

        if (height == 0){
            return;
        }

        boolean stateChanged = false;
        // lastHeight doubles as the "initialized" flag.
        if (lastHeight == 0){//初始化数据
            lastHeight = height;
            baseHeight = height;
        }else if (lastHeight != height){
            lastHeight = height;
            stateChanged = true;
        }

        if (stateChanged){
            //键盘弹出或收起
            int keyboardHeight = 0;
            boolean isOpen = true;
            if (baseHeight == height){
                //高度恢复为初始高度，键盘已收起
                isOpen = false;
            }else {
                // For example, a baseline of 1800 and a height of 1100 report a keyboard height of
                // 700.
                keyboardHeight = baseHeight - height;
            }

            // Changes that happen before a listener is set still update lastHeight but are not
            // reported.
            if (listener != null){
                listener.onKeyboardChanged(isOpen, keyboardHeight);
            }
        }

    }

    public interface KeyboardListener {
        void onKeyboardChanged(boolean isOpen, int keyboardHeight);
    }
}
