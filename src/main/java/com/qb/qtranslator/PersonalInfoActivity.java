/*
 * Shows the user's profile screen and can copy it to the clipboard. Nickname and avatar text are
 * read from shared preferences into text views. The five text views can be copied together as
 * labelled lines. onCreate must inflate and bind the views before loading data, because loading
 * writes into the bound fields.
 */
package com.qb.qtranslator;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;

public class PersonalInfoActivity extends Activity {
    /**
     * Bound in initViews and null until then, so every other method must run after it.
     */
    private TextView nickNameView;
    private TextView provinceView;
    private TextView cityView;
    private TextView genderView;
    private TextView avatarView;

    /**
     * Reads the avatar and nickname strings under their keys and shows them exactly as stored.
     */
    private void loadUserInfo() {
        String avatar = SharedPrefsUtil.getInstance().getString2("QT_AVATAR");
        String nickName = SharedPrefsUtil.getInstance().getString2("QT_NICK_NAME");
        nickNameView.setText(nickName);
        avatarView.setText(avatar);
    }

    private void initViews() {
        setContentView(R.layout.personal_info_layout);
        findViewById(R.id.back_icon_contain).setOnClickListener(this::onBackClick);
        nickNameView =  (TextView)findViewById(R.id.nickname_view);
        avatarView = (TextView)findViewById(R.id.avatar_view);
        provinceView =(TextView)findViewById(R.id.province_view);
        cityView = (TextView)findViewById(R.id.city_view);
        genderView = (TextView)findViewById(R.id.gender_view);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Builds five label-value lines, each ending in a newline, from what the text views show at
     * copy time. For example, a nickname of Ann gives a first line of the username label followed
     * by Ann. The clip is given a null label, and a toast confirms the copy.
     */
    public void copyUserInfo(View view) {
        StringBuilder info = new StringBuilder();
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        info.append("用户名：");
        info.append(nickNameView.getText().toString());
        info.append("\n");
        info.append("头像：");
        info.append(avatarView.getText().toString());
        info.append("\n");
        info.append("省份：");
        info.append(provinceView.getText().toString());
        info.append("\n");
        info.append("城市：");
        info.append(cityView.getText().toString());
        info.append("\n");
        info.append("性别：");
        info.append(genderView.getText().toString());
        info.append("\n");
        cmb.setPrimaryClip(ClipData.newPlainText(null, info.toString()));
        ToastUtils.getInstance().showToast("已复制到剪贴板");

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before loadUserInfo, which dereferences the view fields bound here.
        initViews();
        loadUserInfo();
    }
}
