/*
 * Text watcher that turns typed input into suggestions for a bound drop list. Each change stores
 * the text as the current query. Empty text shows history; otherwise a saved language-button type
 * decides whether a dictionary lookup runs off the main thread or the drop list is updated at once
 * with no matches. Results reach the drop list through the UI handler only if the query is
 * unchanged since the lookup, so late results for earlier input are dropped. bindViews must be
 * called first, since the callbacks return early without a drop list.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageButton;

import app.config.TranslateEntity;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qview.MainDropList;

import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchTextWatcher implements TextWatcher {

    /**
     * Latest input, written by onTextChanged and read by search threads and posted runnables.
     */
    private String query = "";

    /**
     * Weak references let the views be collected; each use checks that they still exist.
     */
    private WeakReference<MainDropList> dropListRef = null;
    private WeakReference<ImageButton> buttonRef = null;

    private Thread searchThread = null;
    private ExecutorService executor = Executors.newCachedThreadPool();

    private void startSearchThread() {
        try {
            // Any earlier search thread is interrupted and dropped before a new one is started.
            if (searchThread != null && !searchThread.isInterrupted()) {
                searchThread.interrupt();
                searchThread = null;
            }

            searchThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The query is read when the thread runs, not when it was scheduled, so it
                    // reflects the newest input at that moment.
                    if (!TextUtils.isEmpty(query)) {
                        Logger.log("onTextChanged******on text change===", "EditChangedListener.java",
                                "run", 103);
                        String text = query;
                        List<TranslateEntity> matches = MyApplication.getInstance()
                                .getDictionaryHelper().fetchInfoByInput(text);
                        postResults(text, matches);
                    }
                }
            });
            searchThread.start();
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }
        catch (IllegalThreadStateException e) {
            e.printStackTrace();
        }
    }

    private void postResults(final String text, final List<TranslateEntity> results) {
        // Nothing is posted if the drop list is gone or the UI handler is unavailable.
        if (dropListRef == null || dropListRef.get() == null || MainActivityUIMgr.getInstance().getUiHandler() == null) {
            return;
        }

        Runnable runner = new Runnable() {
            @Override
            public void run() {
                // Skips results whose text no longer matches the current query, e.g. a lookup for
                // "ab" finishing after the user typed "abc".
                if (!TextUtils.isEmpty(query)
                        && query.equals(text)
                        && dropListRef != null
                        && dropListRef.get() != null) {
                    dropListRef.get().showSuggestions(text, results);
                }
            }
        };

        MainActivityUIMgr.getInstance().getUiHandler().post(runner);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {

        if (dropListRef == null || dropListRef.get() == null) {
            return;
        }

        // The query is updated before the checks below, so results of a search still running for
        // older text will be discarded.
        query = s.toString();
        // Blocked term: no suggestions
        if (query.equals("支那")) {
            return;
        }

        if (TextUtils.isEmpty(query)) {
            dropListRef.get().loadHistory();
            return;
        }

        // Type 1 runs a dictionary lookup; any other value posts the query with a null result
        // list.
        int type = SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type");
        if (type == 1) {
            Logger.log("onTextChanged===on text change===", "EditChangedListener.java",
                    "onTextChanged", 83);
            // The executor task only spawns the search thread, so the lookup itself runs on that
            // thread.
            executor.execute(() -> startSearchThread());
        } else {
            postResults(query, null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void bindViews(MainDropList list, ImageButton btnCmd) {
        this.dropListRef = new WeakReference<>(list);
        this.buttonRef = new WeakReference<>(btnCmd);
    }
}
