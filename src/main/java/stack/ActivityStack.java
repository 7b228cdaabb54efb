package stack;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's open screens under fixed keys, in the order they were added, with the listener each
 * screen registered. Several names below stand for the same screen and share its key.
 */
public class ActivityStack {

    public static final String
            MAIN = "MainActivity",
            MAIN_KEY = MAIN,
            MAIN_PAGE = MAIN,
            MAIN_ACTIVITY = MAIN,
            MAIN_ACTIVITY_KEY = MAIN,
            KEY_MAIN = MAIN,
            PAGE_HOME = MAIN,
            DEFAULT_KEY = MAIN,
            MAIN_GROUP = MAIN,
            LISTEN_PAGE = MAIN,
            SET_LANG_RETURN = MAIN,
            ACTIVITY_KEY = MAIN,
            PAGE_SPLASH = "SplashActivity",
            ACTIVITY_NAME_LAUNCH = PAGE_SPLASH,
            SI_ACTIVITY = "SimulateneousInterpretationActivity",
            ACTIVITY_NAME_SI = SI_ACTIVITY,
            TARGET_ACTIVITY = SI_ACTIVITY,
            SECONDARY_PAGE = SI_ACTIVITY,
            SI_PLAYBACK = "SIHistoryItemPlaybackActivity",
            PLAYBACK_PAGE = SI_PLAYBACK,
            STATE_PLAYBACK = SI_PLAYBACK,
            DICT_DETAILS = "AppDictionaryDetailsActivity",
            ACTIVITY_TAG = DICT_DETAILS,
            PAGE_DETAIL = DICT_DETAILS,
            SEARCH = "SearchActivity",
            searchActivityKey = SEARCH,
            SET_LANG = "SetLangActivity",
            PAGE_SETTING = "SetActivity",
            PAGE_SET_RECITE_RATE = "SetReciteRateActivity",
            ABOUT_ACTIVITY_KEY = "AboutActivity",
            FAVORITE_PAGE = "FavoriteActivity",
            CLOSED_STATE = "closed",
            TRANSITION_BACK = "back",
            PHOTO_PAGE = "PhotoActivity",
            OCR_RESULT = "OcrResultActivity",
            PIC_DICT_GROUP = "PictureListActivity",
            EDIT_TEXT = "EditTextActivity",
            FULL_SCREEN_TEXT = "FullScreenTextActivity",
            VIDEO_DUB_KEY = "VideoDubActivity",
            DUB_KEY = VIDEO_DUB_KEY,
            WEB_VIEW_ACTIVITY = "WebViewActivity",
            USER_GUIDE_CARTOON_ACTIVITY = "UserGuideCartoonActivity",
            guideKey = "UserGuideActivity";

    private static final ActivityStack instance = new ActivityStack();

    private final LinkedHashMap<String, Activity> activities = new LinkedHashMap<>();
    private final Map<String, Object> listeners = new LinkedHashMap<>();
    /** The last state or transition marked, e.g. TRANSITION_BACK after a page closed. */
    private String state = "";

    public static ActivityStack getInstance() {
        return instance;
    }

    /** Adds the screen under key; a screen already there under that key is replaced. */
    public synchronized void addActivity(String key, Activity activity) {
        activities.remove(key);
        activities.put(key, activity);
    }

    public void add(String key, Activity activity) {
        addActivity(key, activity);
    }

    public void put(String key, Activity activity) {
        addActivity(key, activity);
    }

    public void register(String key, Activity activity) {
        addActivity(key, activity);
    }

    public synchronized void addListener(String key, Object listener) {
        listeners.put(key, listener);
    }

    public void attach(String key, Object listener) {
        addListener(key, listener);
    }

    public synchronized void removeListener(String key) {
        listeners.remove(key);
    }

    public synchronized Object getListener(String key) {
        return listeners.get(key);
    }

    /** Forgets the screen under key and its listener; the screen itself is not finished. */
    public synchronized void removeActivity(String key) {
        activities.remove(key);
        listeners.remove(key);
    }

    public void remove(String key) {
        removeActivity(key);
    }

    public void unregister(String key) {
        removeActivity(key);
    }

    /** Called as a page starts to close. */
    public void setPendingExit(String key) {
        removeActivity(key);
    }

    public void beginExit(String key) {
        removeActivity(key);
    }

    public synchronized void markState(String state) {
        this.state = state;
    }

    public void endExit(String state) {
        markState(state);
    }

    public void applyTransition(String transition) {
        markState(transition);
    }

    public synchronized String getState() {
        return state;
    }

    public synchronized Activity getActivity(String key) {
        return activities.get(key);
    }

    public Activity findActivity(String key) {
        return getActivity(key);
    }

    /** True while a screen is held under key. */
    public synchronized boolean contains(String key) {
        return activities.get(key) != null;
    }

    public boolean hasActivity(String key) {
        return contains(key);
    }

    public boolean isInStack(String key) {
        return contains(key);
    }

    public boolean isOpen(String key) {
        return contains(key);
    }

    public boolean isShowing(String key) {
        return contains(key);
    }

    public boolean isActive(String key) {
        return contains(key);
    }

    /** Finishes the screen under key and forgets it. */
    public void finish(String key) {
        Activity activity;
        synchronized (this) {
            activity = activities.remove(key);
            listeners.remove(key);
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishGroup(String key) {
        finish(key);
    }

    /** Brings the screen under key back to the front, if it is still open. */
    public void showActivity(String key) {
        Activity activity = getActivity(key);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    public void show(String key) {
        showActivity(key);
    }

    public void bringToFront(String key) {
        showActivity(key);
    }

    public void activate(String key) {
        showActivity(key);
    }

    public void resumeGroup(String key) {
        showActivity(key);
    }

    /** Marks the page under key as the one in use. */
    public void enterPage(String key) {
        markState(key);
    }

    /** Finishes and forgets the screen added last. */
    public void popTop() {
        String top = null;
        synchronized (this) {
            for (String key : activities.keySet()) {
                top = key;
            }
        }
        if (top != null) {
            finish(top);
        }
    }

    /** Finishes every screen held and forgets them all. */
    public void finishAll() {
        List<Activity> all;
        synchronized (this) {
            all = new ArrayList<>(activities.values());
            activities.clear();
            listeners.clear();
        }
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void clearStack() {
        finishAll();
    }
}
