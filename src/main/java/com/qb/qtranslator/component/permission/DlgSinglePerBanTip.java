/*
 * Shows a tip telling the user a permission was refused, with text and image chosen from the
 * permission string set beforehand. The caller sets the permission and then shows the dialog.
 * onCreate inflates the layout, and updateContent picks the content, reports a pop-up event with a
 * show type, and wires the close icon. Clicking the close icon dismisses the dialog and reports a
 * click event carrying the same show type.
 */
package com.qb.qtranslator.component.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.EventReporter;

import java.util.HashMap;
import java.util.Map;

import app.stats.ReportKeys;

/**
 * 手动授权 蒙层
 */
public class DlgSinglePerBanTip extends Dialog {
    //权限类型
    private String permission= "";

    public DlgSinglePerBanTip(Context context,int themeResId) {
        super(context, themeResId);
    }

    /**
     * Matches the permission exactly: RECORD_AUDIO gives show type 0, CAMERA gives 1, and either
     * external-storage permission gives 4. Any other value, including the default empty string,
     * leaves the layout's own text and image in place and still reports show type 0.
     */
    private void updateContent() {
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        ImageView imgTip = (ImageView) findViewById(R.id.img_tip);

        TextView tvOk  = (TextView) findViewById(R.id.tv_setting);

        int showType = 0;
        // Never reassigned, so the close listener can read it directly; every close click reports
        // click type 1.
        int clickType = 1;
        if(permission.equals("android.permission.RECORD_AUDIO")){
            tvContent.setText(Html.fromHtml(MyApplication.getInstance().getResources().getString(R.string.ban_dialog_rt_permission_content_text)));
            imgTip.setImageResource(R.drawable.graphic_microphone_permissions);
            showType = 0;
        }else if (permission.equals("android.permission.CAMERA")) {
            tvContent.setText(Html.fromHtml(MyApplication.getInstance().getResources().getString(R.string.ban_dialog_camera_permission_content_text)));
            imgTip.setImageResource(R.drawable.graphic_camera_permissions);
            showType = 1;
        }else if ((permission.equals("android.permission.READ_EXTERNAL_STORAGE"))
                 || permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            tvContent.setText(Html.fromHtml(MyApplication.getInstance().getResources().getString(R.string.ban_dialog_storage_permission_content_text)));
            imgTip.setImageResource(R.drawable.graphic_storage_permissions);
            showType = 4;
        }
        Map<String ,String> map = new HashMap<>();
        map.put(ReportKeys.showType,String.valueOf(showType));
        EventReporter.getInstance().sendEvent(ReportKeys.permissionPopUpSwitch,map);
        tvOk.setText(Html.fromHtml(MyApplication.getInstance().getResources().getString(R.string.ban_dialog_ok)));

        ImageView imgClose = (ImageView) findViewById(R.id.img_close);
        // Copied into a local that never changes because the anonymous listener can only capture
        // effectively final variables, and showType is reassigned above.
        final int finalShowType = showType;
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Map<String ,String> map = new HashMap<>();
                map.put(ReportKeys.clickType,String.valueOf(clickType));
                map.put(ReportKeys.showType,String.valueOf(finalShowType));
                EventReporter.getInstance().sendEvent(ReportKeys.permissionPopUp,map);
            }
        });
    }

    //必须在onCreate方法之前调用
    public void setPermission(String permission) {
        // A null argument is ignored, so the field keeps its previous value and the equals calls
        // in updateContent always have a string to work on.
        if(permission == null) return;
        this.permission = permission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_single_per_ban_tip);
        // Touches outside the dialog no longer cancel it.
        setCanceledOnTouchOutside(false);
        updateContent();
    }
}
