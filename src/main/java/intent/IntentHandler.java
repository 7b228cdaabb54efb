/*
 * Handles ACTION_SEND intents from other apps. handleIntent checks the action and MIME type, then
 * sends plain text to translation and any image type to the photo screen. Shared text is
 * translated after a network check and usage reporting. On success the result is shown at the top
 * of the main UI, and dictionary results also open a details activity with the entry in its
 * extras. Shared images open PhotoActivity with the stream Uri as a string. The image path casts
 * the Context to Activity, so it must be one.
 */
package intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.AppDictionaryDetailsActivity;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qactivity.PhotoActivity;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.IdUtils;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.ToastUtils;

import translate.TextTranslateRequest;
import translate.TranslateCallback;

import app.config.DictResult;
import app.config.ErrorInfo;
import app.config.RequestData;
import app.config.TranslateEntity;

import app.stats.ServerReporter;

public class IntentHandler {

    public static IntentHandler instance;

    private IntentHandler() {
    }

    public synchronized static IntentHandler getInstance() {
        if (instance == null) {
            instance = new IntentHandler();
        }
        return instance;
    }

    private void handleSharedText(Context context, Intent intent) {

        final String text = intent.getStringExtra(Intent.EXTRA_TEXT);

        // Null or empty text ends quietly, with no toast and no reporting.
        if (text == null || text.isEmpty()) {
            return;
        }

        // When offline, a toast is shown and nothing is reported or translated.
        if (!NetworkUtil2.isNetworkAvailable()) {
            ToastUtils.getInstance().showToastRes(R.string.network_unavailable_promt);
            return;
        }

        EventReporter.getInstance().trackSimpleEvent(EventReporter.textShareFromOtherApps);
        ServerReporter.postLaunchInfo(ServerReporter.sceneApp);


        TextTranslateRequest.translate(text, IdUtils.randomUuid(), "", -1, -1, true, new TranslateCallback() {
            @Override
            public void onSuccess(TranslateEntity entity) {
                // The captured shared text is set on the entity before display, so the main UI and
                // the details page both get the source text.
                entity.setSourceText(text);
                MainActivityUIMgr.getInstance().showEntityAtTop(entity);
                // The instanceof check guards the DictResult cast inside openDictionaryDetails;
                // other result types are only shown at the top.
                if (entity instanceof DictResult && context != null)
                    openDictionaryDetails(entity, context);
            }

            @Override
            public void onError(ErrorInfo error) {
            }

        });




    }

    private void handleSharedImage(Context context, Intent intent) {
        // A finishing activity is skipped so nothing is started from it; a Context that is not an
        // Activity throws ClassCastException here.
        if (intent == null || context == null || ((Activity) context).isFinishing())
            return;

        Parcelable parcelable = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (parcelable != null) {
            // The stream extra is cast to Uri, so any other Parcelable type throws.
            Uri originUri = (Uri) parcelable;
            openPhotoPreview(originUri, context);
        }

    }

    private void openDictionaryDetails(TranslateEntity msgEntity, Context context) {
        if (msgEntity == null || context == null)
            return;

        Intent intent = new Intent(context, AppDictionaryDetailsActivity.class);
        // The detail page URL is built from the dictionary entry's detail key, which is why this
        // needs a DictResult.
        String url = RequestData.getDictDetailUrl(((DictResult) msgEntity).getDetailKey());
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putSerializable("msgEntity", msgEntity);
        bundle.putString("srcText", msgEntity.getSourceText2());
        bundle.putString("title", context.getString(R.string.search_page_title));
        bundle.putBoolean("showSearchBar", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void openPhotoPreview(Uri uri, Context context) {
        if (uri == null || context == null || ((Activity) context).isFinishing())
            return;
        Intent intent =new Intent(context,PhotoActivity.class);
        // The Uri goes across as a string under "pic", and "from" marks the cross-app source for
        // the photo screen.
        intent.putExtra("pic",uri.toString());
        intent.putExtra("from","from_cross_app");
        context.startActivity(intent);
    }


    /**
     * handle the shared content others apps shared
     */
    public boolean handleIntent(Context context, Intent intent) {
        if (intent == null)
            return false;

        String action = intent.getAction();
        String type = intent.getType();

        // A null action or type, or any action other than SEND, returns false.
        if (action != null && type != null
                && Intent.ACTION_SEND.equals(action)) {
            // Only an exact text/plain match is translated; for example text/html falls through
            // and returns false.
            if ("text/plain".equals(type)) {
                handleSharedText(context, intent);
                // True is returned once the intent is routed, even if the handler then stops early
                // for empty text or no network.
                return true;
            } else if (type.startsWith("image/")) {
                handleSharedImage(context, intent);
                return true;
            }
        }

        return false;
    }

}
