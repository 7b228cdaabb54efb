/*
 * Shows a five-button floating menu for a favorites list item as a popup with a transparent
 * background that closes on outside touches. A button click first sends that button's index (0 to
 * 4, first to fifth) through the FavActivitySender singleton and dismisses the popup. It then
 * reports a click event with ui-from 2 and a per-button item type. Every dismissal, from a button
 * or an outside touch, fires the dismiss listener, which sends the position last given to
 * setPosition, or -1 if none was given, so callers set the position before showing the menu.
 */
package com.qb.qtranslator.qpopwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.message.FavActivitySender;

import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qview.qmainui.TImgBTextView;
import com.tencent.wemeet.sdk.base.R;

import java.util.HashMap;
import java.util.Map;

public class FavFloatMenuPopW extends PopupWindow {

    private TImgBTextView firstActionButton= null;
    private TImgBTextView copyButton= null;
    private TImgBTextView thirdActionButton= null;
    private TImgBTextView fourthActionButton= null;
    private TImgBTextView fifthActionButton = null;

    /**
     * Item position reported on dismissal; starts at -1 and is changed only by setPosition.
     */
    private int position = -1;

    /**
     * Inflates the layout with a null parent and sizes the window to wrap its content, so the
     * popup takes the measured size of the menu rows.
     */
    public FavFloatMenuPopW(Activity context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.fav_float_menu_pop_window,null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();

        // 设置PopupWindow的View
        this.setContentView(contentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 点击外面的控件也可以使得PopUpWindow dismiss
        this.setOutsideTouchable(true);
        // 更新popWindow
        this.update();
        // 设置一个透明的背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Must come after setContentView, because initViews finds every button through
        // getContentView and would get no view before it is set.
        initViews();
    }

    /**
     * Looks up the five rows, gives each an icon and title and wires its click handler. The
     * reported item types are 3, 4, 5, 6 and 8 for the first to fifth button, a different sequence
     * from the indices 0 to 4 sent to FavActivitySender.
     */
    private void initViews() {

        firstActionButton = (TImgBTextView)this.getContentView().findViewById(R.id.popwinHFirstRow);
        firstActionButton.setBtnIcon(R.drawable.buttom_editor);
        firstActionButton.setTitleText(R.string.edit);

        copyButton = (TImgBTextView)this.getContentView().findViewById(R.id.popwinVFirstRow);
        copyButton.setBtnIcon(R.drawable.buttom_copy);
        copyButton.setTitleText(R.string.copy);

        thirdActionButton = (TImgBTextView)this.getContentView().findViewById(R.id.popwinVSecondRow);
        thirdActionButton.setBtnIcon(R.drawable.buttom_favorite);
        thirdActionButton.setTitleText(R.string.favorite);

        fourthActionButton = (TImgBTextView)this.getContentView().findViewById(R.id.popwinVThirdRow);
        fourthActionButton.setBtnIcon(R.drawable.bottom_poster);
        fourthActionButton.setTitleText(R.string.poster);

        fifthActionButton = (TImgBTextView)this.getContentView().findViewById(R.id.popwinVFourthRow);
        fifthActionButton.setBtnIcon(R.drawable.buttom_delete);
        fifthActionButton.setTitleText(R.string.delete);

        // The handler dismisses before reporting, so FavActivitySender gets index 0, then the
        // dismiss listener sends the position, and only then is the event with item type 3 sent.
        firstActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFirstActionClicked();
                Map<String, String> objectMap = new HashMap<String, String>();
                objectMap.put(EventReporter.paramUiFrom, String.valueOf(2));
                objectMap.put(EventReporter.paramItemType, String.valueOf(3));
                EventReporter.getInstance().sendEvent(EventReporter.mainFloatMenuItemClick, objectMap);
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCopyClicked();
                Map<String, String> objectMap = new HashMap<String, String>();
                objectMap.put(EventReporter.paramUiFrom, String.valueOf(2));
                objectMap.put(EventReporter.paramItemType, String.valueOf(4));
                EventReporter.getInstance().sendEvent(EventReporter.mainFloatMenuItemClick, objectMap);
            }
        });

        thirdActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onThirdActionClicked();
                Map<String, String> objectMap = new HashMap<String, String>();
                objectMap.put(EventReporter.paramUiFrom, String.valueOf(2));
                objectMap.put(EventReporter.paramItemType, String.valueOf(5));
                EventReporter.getInstance().sendEvent(EventReporter.mainFloatMenuItemClick, objectMap);
            }
        });
        fourthActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFourthActionClicked();
                Map<String, String> objectMap = new HashMap<String, String>();
                objectMap.put(EventReporter.paramUiFrom, String.valueOf(2));
                objectMap.put(EventReporter.paramItemType, String.valueOf(6));
                EventReporter.getInstance().sendEvent(EventReporter.mainFloatMenuItemClick, objectMap);
            }
        });
        fifthActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFifthActionClicked();
                Map<String, String> objectMap = new HashMap<String, String>();
                objectMap.put(EventReporter.paramUiFrom, String.valueOf(2));
                objectMap.put(EventReporter.paramItemType, String.valueOf(8));
                EventReporter.getInstance().sendEvent(EventReporter.mainFloatMenuItemClick, objectMap);
            }
        });

        // Also runs after an outside touch, when no index was sent, so the receiver gets the
        // position without any chosen action.
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                FavActivitySender.getInstance().sendDismiss(position);
            }
        });
    }

    /**
     * super.dismiss() is the plain PopupWindow dismiss, which still calls the dismiss listener set
     * in initViews, so index 1 is always followed by a sendDismiss.
     */
    private void onCopyClicked(){
        FavActivitySender.getInstance().sendIndex(1);
        super.dismiss();
    }

    /**
     * Sends index 2 for the third row, then closes the popup the same way as the other handlers.
     */
    private void onThirdActionClicked(){
        FavActivitySender.getInstance().sendIndex(2);
        super.dismiss();
    }

    /**
     * Index 3 for the fourth row.
     */
    private void onFourthActionClicked(){
        FavActivitySender.getInstance().sendIndex(3);
        super.dismiss();
    }

    /**
     * Index 4 for the fifth row; its click event reports item type 8, not 7.
     */
    private void onFifthActionClicked(){
        FavActivitySender.getInstance().sendIndex(4);
        super.dismiss();
    }

    /**
     * Index 0 for the first row; each row's index follows its order in initViews.
     */
    private void onFirstActionClicked(){
        FavActivitySender.getInstance().sendIndex(0);
        super.dismiss();
    }

    /**
     * Affects only what the dismiss listener sends; the indices sent by the buttons are fixed.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public interface DismissHandle {
    }
}
