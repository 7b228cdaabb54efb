/*
 * Image button that carries the ReciteItem to be spoken and the image resource it started with.
 * setReciteTtsItem stores both values, the getters hand them back to callers, and resetImage puts
 * the stored image back.
 */
package com.qb.qtranslator.qview.qcommonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import tts.ReciteItem;

public class ReciteButton extends AppCompatImageButton {
    /**
     * -1 means no initial image has been stored yet, and resetImage does nothing while it holds.
     */
    private int initImgResId = -1;
    private ReciteItem reciteTtsItem = null;

    public ReciteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ReciteButton(Context context) {
        super(context);
    }
    public ReciteButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Restores the image passed to setReciteTtsItem, for example after some other image was shown
     * on the button.
     */
    public void resetImage(){
        if(initImgResId!=-1) {
            this.setImageResource(initImgResId);
        }
    }

    public int getInitImgResID(){
        return initImgResId;
    }
    public ReciteItem getReciteTtsItem() {
        return reciteTtsItem;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * 设置数据
     * @param item
     * @param initImgResId 按钮的初始图片资源ID
     * */
    public void setReciteTtsItem(ReciteItem item, int initImgResId){
        // Both values are replaced together, so the item and its reset image always belong to the
        // same call.
        this.reciteTtsItem = item;
        this.initImgResId = initImgResId;
    }
}
