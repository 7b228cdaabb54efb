/*
 * Lets the user pick one of three target-language options, stored as 1, 2 or 3 under "right
 * language btn type" in SharedPrefsUtil. SearchActivity reads the same key for its hint and its
 * preselected language. Each option's click writes its number, calls refreshSelection so only the
 * matching option shows its icon, and reports the choice with that number. The close button and
 * back both go through closeSetLang, which removes SET_LANG from ActivityStack, finishes, and then
 * calls activate with SET_LANG_RETURN.
 */
package com.qb.qtranslator.qactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qview.CrossbarImgBtnView;

import java.util.HashMap;
import java.util.Map;

import stack.ActivityStack;

public class SetLangActivity extends Activity {
    //ui
    private ImageButton backButton;
    /**
     * The three option views. All three share one icon, and its visibility marks the stored
     * selection.
     */
    private CrossbarImgBtnView firstLangOption;
    private CrossbarImgBtnView secondLangOption;
    private CrossbarImgBtnView thirdLangOption;
    /**
     * Must run after setContentView, because it looks up views. It also fills the option fields
     * before refreshSelection dereferences them.
     */
    private void initViews(){
        backButton = (ImageButton)findViewById(R.id.setlang_close_sign);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeSetLang();
            }
        });

        SharedPrefsUtil.getInstance().getInt("right language btn type");
        int firstLangId = 2131820697;
        int secondLangId = 2131820904;
        int thirdLangId = 2131820911;
        firstLangOption = (CrossbarImgBtnView)findViewById(R.id.setlang_en_to_cn_option);
        firstLangOption.setTitleText(firstLangId);
        firstLangOption.setBtnIcon(2131624149);
        firstLangOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsUtil.getInstance().putInt("right language btn type", 1);
                refreshSelection();
                Map<String, String> probs = new HashMap<>();
                probs.put(EventReporter.paramTargetLangType,String.valueOf(1));
                EventReporter.getInstance().sendEvent(EventReporter.settingsSwitchLanguage, probs);
            }
        });
        secondLangOption = (CrossbarImgBtnView)findViewById(R.id.setlang_jp_to_cn_option);
        secondLangOption.setTitleText(secondLangId);
        secondLangOption.setBtnIcon(2131624149);
        secondLangOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsUtil.getInstance().putInt("right language btn type", 2);
                refreshSelection();
                Map<String, String> probs = new HashMap<>();
                probs.put(EventReporter.paramTargetLangType,String.valueOf(2));
                EventReporter.getInstance().sendEvent(EventReporter.settingsSwitchLanguage, probs);
            }
        });
        thirdLangOption = (CrossbarImgBtnView)findViewById(R.id.setlang_kr_to_cn_option);
        thirdLangOption.setTitleText(thirdLangId);
        thirdLangOption.setBtnIcon(2131624149);
        thirdLangOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsUtil.getInstance().putInt("right language btn type", 3);
                refreshSelection();
                Map<String, String> probs = new HashMap<>();
                probs.put(EventReporter.paramTargetLangType,String.valueOf(3));
                EventReporter.getInstance().sendEvent(EventReporter.settingsSwitchLanguage, probs);
            }
        });
        // The first pass shows the stored choice. Any stored value other than 1, 2 or 3, such as
        // an unset preference, leaves every icon hidden.
        refreshSelection();
    }
    private void refreshSelection(){
        SharedPrefsUtil sp = SharedPrefsUtil.getInstance();
        int id = sp.getInt("right language btn type");
        if(1 == id)firstLangOption.setIconVisible(true);
        else {firstLangOption.setIconVisible(false);}
        if(2 == id)secondLangOption.setIconVisible(true);
        else {secondLangOption.setIconVisible(false);}
        if(3 == id)thirdLangOption.setIconVisible(true);
        else {thirdLangOption.setIconVisible(false);}
    }
    /**
     * Removes SET_LANG from the stack before finishing, then hands off through activate with
     * SET_LANG_RETURN.
     */
    private void closeSetLang()
    {
        ActivityStack.getInstance().remove(ActivityStack.SET_LANG);
        finish();
        ActivityStack.getInstance().activate(ActivityStack.SET_LANG_RETURN);
    }
    /**
     * The layout is set before initViews looks up its views, and the activity is added to
     * ActivityStack afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131492945);
        initViews();
        ActivityStack.getInstance().add(ActivityStack.SET_LANG, this);
    }
    /**
     * Back on ACTION_DOWN takes the same path as the close button. Returning true consumes the
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            closeSetLang();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
    }
}
