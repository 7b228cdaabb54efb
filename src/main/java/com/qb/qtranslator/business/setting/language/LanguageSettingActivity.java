/*
 * Lists the languages a user can pick for the main page's language button. onCreate reads where
 * the page was opened from and builds the language list, then initViews hands that list to
 * LangAnimationItemAdapter, so populateLanguages must run first. The row matching the stored
 * "right language btn type" preference is preselected; tapping a row saves its language id there,
 * reports the choice and closes the page. Both trackers send "zh2" plus a language code, together
 * with a choose_from value worked out from source.
 */
package com.qb.qtranslator.business.setting.language;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.config.RequestData;

/**
 * Language setting page: chooses the language of the main page's language button.
 */
public class LanguageSettingActivity
        extends Activity {

    private ArrayList<Integer> languages;
    private LangAnimationItemAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * onCreate replaces this with the intent's "from" extra, which makes it null when that extra
     * is absent.
     */
    private String source = "from_main";

    private void trackLanguageShown() {
        String currentLanguageCode = "zh2" + RequestData.getLangCode(SharedPrefsUtil.getInstance()
                .getIntOrDefault("right language btn type"));

        // Only a source equal to "from_setting" reports "1"; "from_main", null or any other value
        // reports "0".
        String source = "0";
        if (!"from_main".equals(this.source) && "from_setting".equals(this.source)) {
            source = "1";
        }

        Map<String, String> params = new HashMap<>();
        params.put("lang_type", currentLanguageCode);
        params.put("choose_from", source);
        EventReporter.getInstance().sendEvent(EventReporter.transHHomeLangChangeCommonCk, params);
    }

    private void populateLanguages() {
        // The order of these adds is the order the rows appear, and indexes into this list are the
        // positions that selectItem and the click listener use.
        languages = new ArrayList<>();
        languages.add(2131820697);
        languages.add(2131820904);
        languages.add(2131820911);

        languages.add(2131820923);
        languages.add(2131820922);
        languages.add(2131820916);

        languages.add(2131820917);
        languages.add(2131820924);
        languages.add(2131820926);

        languages.add(2131820918);
        languages.add(2131820920);
        languages.add(2131820919);

        languages.add(2131820921);
        languages.add(2131820925);
    }

    /**
     * Initialize views.
     */
    private void initViews() {
        ImageButton closeBtn = (ImageButton) findViewById(2131296959);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(2131297266);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LangAnimationItemAdapter(this, languages);
        adapter.setOnItemClickListener(new LangAnimationItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The highlight and the stored preference are updated before finish, so the new
                // value is saved by the time the page closes.
                adapter.selectItem(position);
                Integer languageResId = languages.get(position);
                SharedPrefsUtil.getInstance().putInt("right language btn type", RequestData.resIdToLangId(languageResId));

                trackLanguageChosen(RequestData.resIdToLangId(languageResId));

                finish();
            }
        });
        recyclerView.setAdapter(adapter);

        LayoutAnimationController animationIn = AnimationUtils.loadLayoutAnimation(this,
                R.anim.anim_7f010031);
        recyclerView.setLayoutAnimation(animationIn);
        // The layout animation is set first, then the data is refreshed and the animation is
        // scheduled so the rows animate in on their first layout.
        recyclerView.getAdapter().notifyDataSetChanged();

        recyclerView.scheduleLayoutAnimation();

        int currentLanguage = SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type");
        // indexOf returns -1 when the stored language's resource is not in the list; selectItem
        // then stores -1 and no row is highlighted.
        int currentSelection = languages.indexOf(RequestData.langIdToResId(currentLanguage));
        adapter.selectItem(currentSelection);
    }

    private void trackLanguageChosen(int language) {
        String selectedLanguageCode = "zh2" + RequestData.getLangCode(language);

        String source = "0";
        if (!"from_main".equals(this.source) && "from_setting".equals(this.source)) {
            source = "1";
        }

        Map<String, String> params = new HashMap<>();
        params.put("lang_choose", selectedLanguageCode);
        params.put("choose_from", source);
        EventReporter.getInstance().sendEvent(EventReporter.transHHomeLangChangeChooseCk, params);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the transition applies to this close: 0 gives the
        // page underneath no enter animation, and the second resource animates this page out.
        overridePendingTransition(0, 2130772010);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492917);

        if (getIntent() != null) {
            source = getIntent().getStringExtra("from");
        }

        populateLanguages();
        initViews();

        trackLanguageShown();
    }
}
