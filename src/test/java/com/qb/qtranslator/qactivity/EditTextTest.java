/*
 * Exercises the path from an OCR result document into EditTextActivity and back. openDocument
 * saves a domain configuration naming WupGateway's domain for wup, serialises one
 * AppImageScanTranslateRecord into the ocrDocumentResult extra and opens OcrResultActivity with
 * it. Each test clicks the document's edit button and builds EditTextActivity from the intent the
 * document started, so the editor gets exactly what the document sent. One test retranslates
 * corrected text and checks the document's text view; the other opens the share dialog and checks
 * the intent its button starts.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.BaseDataUtil;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import domain.DomainUtil;
import drabevia.QB.AppImageScanTranslateRecord;
import stubserver.WupGateway;

/** The recognised text is corrected in the editor and translated again; the document shows the new pair. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class EditTextTest {

    private static OcrResultActivity openDocument() throws Exception {
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        Application app = RuntimeEnvironment.getApplication();
        // The record holds a deliberately misspelt source and half-translated target, so the later
        // check can tell the old pair from the new one.
        AppImageScanTranslateRecord record = new AppImageScanTranslateRecord();
        record.sourceText = "Good mornin";
        record.targetText = "好 mornin";
        ArrayList<AppImageScanTranslateRecord> records = new ArrayList<>();
        records.add(record);
        // The record list travels in serialized form from BaseDataUtil, so the activity must read
        // it back in the same format.
        return Robolectric.buildActivity(OcrResultActivity.class,
                new Intent(app, OcrResultActivity.class).putExtra("ocrDocumentResult", BaseDataUtil.serialize(records))
                        .putExtra("srcType", 1).putExtra("targetType", 0)).setup().get();
    }

    @Test
    public void editedTextIsTranslatedIntoTheDocument() throws Exception {
        OcrResultActivity document = openDocument();
        document.findViewById(R.id.edit).performClick();
        // If the edit click started nothing, getNextStartedActivity gives null and building the
        // editor fails here.
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class,
                shadowOf(document).getNextStartedActivity()).setup().get();

        ((EditText) editor.findViewById(R.id.edit_text)).setText("Good morning\n\nHello teacher");
        editor.findViewById(R.id.image_event_detail_button_tran).performClick();
        // Polls up to 500 rounds of a 20 ms sleep plus 20 ms of looper time, about 10 seconds of
        // real time, until the editor finishes itself after translating.
        for (int i = 0; i < 500 && !editor.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("the editor closes with the result", editor.isFinishing());
        // Two paragraphs separated by a blank line come back as two translated lines joined by one
        // newline.
        assertEquals("好早上\n你好老师", ((TextView) editor.findViewById(R.id.tran_text)).getText().toString());
        // Idling again lets the document handle the editor's result before its text view is read.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((TextView) document.findViewById(R.id.two_lang_map_content_tv)).getText().toString();
        // The shown text must hold the new sentence and its translation and no line ending in the
        // old "mornin", so the old record was replaced rather than kept; the message is the text
        // itself, so a failure prints what was shown.
        assertTrue(shown, shown.contains("Hello teacher") && shown.contains("你好老师") && !shown.contains("mornin\n"));
    }

    /** The share sheet's QQ button hands the text to QQ. */
    @Test
    public void theShareSheetsQqButtonSharesToQq() throws Exception {
        OcrResultActivity document = openDocument();
        document.findViewById(R.id.edit).performClick();
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class,
                shadowOf(document).getNextStartedActivity()).setup().get();
        // The share click opens a dialog, and getLatestDialog returns the most recent one, so
        // nothing else may show a dialog in between.
        editor.findViewById(R.id.edit_text_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_qq).performClick();
        Intent sent = shadowOf(editor).getNextStartedActivity();
        // The intent must name its target component explicitly, otherwise getComponent is null and
        // this line throws.
        assertEquals("com.tencent.mobileqq", sent.getComponent().getPackageName());
        // The shared text starts with the unedited source and a blank line because the editor was
        // opened with no changes.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Good mornin\n\n"));
    }
}
