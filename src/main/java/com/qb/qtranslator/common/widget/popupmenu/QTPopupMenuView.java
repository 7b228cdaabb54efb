/*
 * A popup menu panel built from qt_popupmenu_layout. setMenuList fills its popupmenulist container
 * with one QTPopupMenuItem per entry and tags each row with the entry's type, which lets
 * setMenuItemIcon find that row later. Row clicks go to the single stored listener. That listener
 * is read at click time, so it can be set before or after the list. setMenuPosition shows one of
 * two arrows and offsets it horizontally.
 */
package com.qb.qtranslator.common.widget.popupmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qb.qtranslator.R;

import java.util.ArrayList;

import popupmenu.PopupMenuItem;
import popupmenu.PopupMenuItemListener;

public class QTPopupMenuView extends LinearLayout {

    /**
     * May stay null; clicks are then ignored.
     */
    private PopupMenuItemListener menuItemClickListener;


    public QTPopupMenuView(Context context) {
        super(context);
        inflate(context, R.layout.qt_popupmenu_layout,this);

    }



    /**
     * Scans the rows in order, skipping children that are not menu rows, and returns the first one
     * whose tag equals type. It returns null when the container is empty or nothing matches; the
     * tags it reads are set by setMenuList.
     */
    private QTPopupMenuItem findItemByTag(int type){
        LinearLayout menuList = findViewById(R.id.popupmenulist);
        int count = menuList.getChildCount();
        if(count == 0){
            return null;
        }

        QTPopupMenuItem targetItemView = null;
        for (int i = 0; i < count; i++) {
            View view = menuList.getChildAt(i);
            if(!(view instanceof QTPopupMenuItem)){
                continue;
            }

            int tag = (int) view.getTag();
            if(tag == type){
                targetItemView = (QTPopupMenuItem)view;
                break;
            }
        }

        return targetItemView;
    }

    public void setMenuItemIcon(int type,int resource){

        QTPopupMenuItem itemView = findItemByTag(type);
        if(null == itemView){
            return;
        }

        itemView.setIcon(resource);
    }


    public void setMenuItemClickListener(PopupMenuItemListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    public void setMenuList(ArrayList<PopupMenuItem> menuList) {
        // A null or empty list returns early and keeps the existing rows; any other list replaces
        // all of them.
        if(menuList == null || menuList.size() == 0){
            return;
        }

        LinearLayout menuListView = findViewById(R.id.popupmenulist);
        menuListView.removeAllViews();
        for (int i = 0; i < menuList.size(); i++) {
            final PopupMenuItem menuItem = menuList.get(i);

            final QTPopupMenuItem item = new QTPopupMenuItem(getContext());
            // The entry's getPosition() value is used as the icon resource id.
            item.setIconAndTitle(menuItem.getPosition(),menuItem.getLabel());
            item.setTag(menuItem.getType());
            menuListView.addView(item);

            // Copied into a final local so each listener reports its own row's index, for example
            // 0 for the first entry.
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(menuItemClickListener != null){
                        menuItemClickListener.onMenuItemClick(item,menuItem,index);
                    }
                }
            });
        }
    }


    /**
     * Shows the left arrow when isClickOnFirstButton is true and the right one otherwise, then
     * sets the shown arrow's start and left margins to start. The cast requires that arrow's
     * parent to be a RelativeLayout.
     */
    public void setMenuPosition(boolean isClickOnFirstButton, int start){
        View leftArrow = findViewById(R.id.arrowleft);
        View rightArrow = findViewById(R.id.arrowright);

        leftArrow.bringToFront();

        leftArrow.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.VISIBLE);

        if(isClickOnFirstButton){
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            // From here leftArrow refers to whichever arrow is visible, so the margin below moves
            // only that one.
            leftArrow = rightArrow;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)leftArrow.getLayoutParams();
        params.setMarginStart(start);
        params.leftMargin = start;
        leftArrow.setLayoutParams(params);
    }


    public QTPopupMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.qt_popupmenu_layout,this);
    }

    public QTPopupMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.qt_popupmenu_layout,this);
    }
}
