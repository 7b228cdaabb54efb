/*
 * A popup menu row. Each constructor inflates qt_popupmenu_item_layout into the row itself. The
 * setters look up the icon and title views in that layout on every call instead of caching them,
 * so the layout must be inflated before any setter runs.
 */
package com.qb.qtranslator.common.widget.popupmenu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qb.qtranslator.R;

public class QTPopupMenuItem extends ConstraintLayout {

    public QTPopupMenuItem(@NonNull Context context) {
        super(context);

        inflate(context, R.layout.qt_popupmenu_item_layout,this);
    }

    public void setIcon(int resource){
        ImageView imageView = findViewById(R.id.qt_menu_icon);
        imageView.setImageResource(resource);
    }

    public void setIconAndTitle(int resource, String title){
        setIcon(resource);
        setTitle(title);
    }

    /**
     * A null or empty title leaves the title view's current text as it is.
     */
    public void setTitle(String title){
        if(!TextUtils.isEmpty(title)){
            TextView menu_title = findViewById(R.id.qt_menu_title);
            menu_title.setText(title);
        }
    }


    public QTPopupMenuItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.qt_popupmenu_item_layout,this);
    }

    public QTPopupMenuItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.qt_popupmenu_item_layout,this);
    }
}
