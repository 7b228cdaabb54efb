/*
 * Before each test, the legacy wup domain is pointed at the stub gateway, and both tests then run
 * client paths against it. fetch sends a picture dictionary category request and blocks on a latch
 * until either callback fires. The fetched category is handed to PictureListActivity, whose title,
 * row count and tap target are checked. The second test loads a thumbnail through ImageLoader
 * using the same latch pattern.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.ErrorInfo;
import domain.DomainUtil;
import drabevia.QB.AppPicDictCategory;
import picmodel.ImageLoader;
import request.PicDictCategoryCallback;
import request.PicDictCategoryRequest;
import stubserver.WupGateway;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PictureDictionaryTest {

    @Before
    public void pointAtGateway() throws Exception {
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
    }

    /**
     * fetch returns null when onError fires or when no answer arrives within 10 seconds.
     */
    private static AppPicDictCategory fetch(String id) throws Exception {
        // The callbacks may run on another thread, so the result crosses over through an
        // AtomicReference, and the latch marks when it is there.
        AtomicReference<AppPicDictCategory> got = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        PicDictCategoryRequest.send(id, new PicDictCategoryCallback() {
            @Override
            public void onSuccess(AppPicDictCategory category) {
                got.set(category);
                done.countDown();
            }

            @Override
            public void onError(ErrorInfo info) {
                done.countDown();
            }
        });
        done.await(10, TimeUnit.SECONDS);
        return got.get();
    }

    @Test
    public void categoryListsItsPicturesAndOpensTheTappedWord() throws Exception {
        AppPicDictCategory category = fetch("fruit");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureListActivity.class);
        intent.putExtra("MatchPicDictCategory", category);
        PictureListActivity list = Robolectric.buildActivity(PictureListActivity.class, intent).setup().get();

        assertEquals("水果", ((TextView) list.findViewById(R.id.textTitle)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The expected title and the five rows are the values for the fruit category.
        assertEquals(5, rows.getAdapter().getItemCount());

        // Calling the click handler directly with position 0, rather than tapping a row view,
        // sends the first item's id, fruit-apple, as MatchItemId.
        list.onItemClick(0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(PictureDragActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("fruit-apple", started.getStringExtra("MatchItemId"));
    }

    @Test
    public void pictureComesFromTheGatewayInTheSizeAsked() throws Exception {
        AtomicReference<Bitmap> image = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The request asks for fruit-apple.png at the thumbnail size, with null as the third
        // argument. The callback receives the target and the bitmap.
        ImageLoader.load("fruit-apple.png", "thumbnail", null, (target, bitmap) -> {
            image.set(bitmap);
            done.countDown();
        });
        done.await(10, TimeUnit.SECONDS);
        assertNotNull(image.get());
        // The thumbnail arrives 64 px wide.
        assertEquals(64, image.get().getWidth());
    }
}
