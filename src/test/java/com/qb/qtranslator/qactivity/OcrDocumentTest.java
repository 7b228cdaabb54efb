/*
 * Drives OcrResultActivity with records serialized by BaseDataUtil under the ocrDocumentResult
 * key. It checks that both languages appear in the bilingual text view, and that the edit button
 * passes the joined source and target texts to EditTextActivity. It also checks that a launch
 * without that extra finishes.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.BaseDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import drabevia.QB.AppImageScanTranslateRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OcrDocumentTest {

    /**
     * Only the two text fields are set, and every other field keeps its default.
     */
    private static AppImageScanTranslateRecord record(String source, String target) {
        AppImageScanTranslateRecord record = new AppImageScanTranslateRecord();
        record.sourceText = source;
        record.targetText = target;
        return record;
    }

    /** The document screen shows the records PhotoActivity hands it, and edit opens them in the editor. */
    @Test
    public void recordsAreShownAndOpenInTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<AppImageScanTranslateRecord> records = new ArrayList<>();
        records.add(record("Good morning", "早上 好"));
        records.add(record("Hello teacher", "你好 老师"));
        // The list goes in as BaseDataUtil.serialize output, with srcType 1 and targetType 0
        // alongside it.
        Intent intent = new Intent(app, OcrResultActivity.class)
                .putExtra("ocrDocumentResult", BaseDataUtil.serialize(records))
                .putExtra("srcType", 1).putExtra("targetType", 0);
        OcrResultActivity activity = Robolectric.buildActivity(OcrResultActivity.class, intent).setup().get();

        String shown = ((TextView) activity.findViewById(R.id.two_lang_map_content_tv)).getText().toString();
        // The shown text is the failure message, so a miss prints what was rendered. One word from
        // each record and each language proves that both records and both sides reached the view.
        assertTrue(shown, shown.contains("Good morning") && shown.contains("你好 老师"));

        activity.findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditTextActivity.class.getName(), edit.getComponent().getClassName());
        // Records are joined with a newline in list order: "Good morning" first, then "Hello
        // teacher". The targets are joined the same way.
        assertEquals("Good morning\nHello teacher", edit.getStringExtra("srcText"));
        assertEquals("早上 好\n你好 老师", edit.getStringExtra("targetText"));
    }

    @Test
    public void withoutRecordsTheScreenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // No ocrDocumentResult extra is given, so the screen receives nothing to show.
        OcrResultActivity activity = Robolectric.buildActivity(OcrResultActivity.class,
                new Intent(app, OcrResultActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
