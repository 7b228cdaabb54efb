package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qview.qfavui.FavListItemDictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.TranslateEntity;
import db.FreshDatabase;

@RunWith(RobolectricTestRunner.class)
public class FavouritesListTest {

    private static TranslateEntity entity(String src, String tgt) {
        TranslateEntity e = new TranslateEntity();
        e.setSourceText(src);
        e.setSourceLang(1);
        e.setTargetText(tgt);
        e.setTargetLang(0);
        return e;
    }

    @Test
    public void listModeSelectsAllAndDeletesFromTheStore() throws Exception {
        FreshDatabase.open();
        TranslateEntity kept = entity("good morning", "早上好");
        RealmUtil.addEntityToFavAndNoCloud(RealmUtil.getCurrentFavRealm(), kept);
        RealmUtil.addEntityToFavAndNoCloud(RealmUtil.getCurrentFavRealm(),
                LogicFunctionUtil.createWordEntity("apple", "{\"ab\":[{\"ps\":\"n.\",\"ex\":[\"苹果\"]}]}"));
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fav_card", Context.MODE_PRIVATE).edit().putBoolean("CardMode", false).commit();

        FavoriteActivity page = Robolectric.buildActivity(FavoriteActivity.class,
                new Intent(app, FavoriteActivity.class)).setup().get();
        ListView list = page.findViewById(R.id.list_view);
        for (int i = 0; i < 250 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount());
        list.layout(0, 0, 1080, 1920);
        FavListItemDictionary word = list.findViewById(R.id.fav_item_dict);
        assertEquals("apple", ((TextView) word.findViewById(R.id.fav_item_title)).getText().toString());

        page.findViewById(R.id.select_all_container).performClick();
        page.findViewById(R.id.image_delete).performClick();
        assertFalse(RealmUtil.isExistInFav(RealmUtil.getCurrentFavRealm(), kept));
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
    }
}
