/*
 * Keeps app-wide translation session state in one lazily created instance: the action, click and
 * error types, the left and right language types, the current uuid, pending request entities and
 * the uuids of cancelled sessions. setActionType notifies weakly held listeners whenever the
 * action type changes. Cancelling a session records the current uuid as cancelled before returning
 * the action and click types to none. The error setters consult that cancelled list, so an error
 * for a session already cancelled is not shown again.
 */
package translate2;

import android.os.Looper;

import app.config.TranslateEntity;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import status.ActionType;
import status.ClickType;
import errors.ExceptionType;

import listener.ActionTypeListener;

public class MainLogicStatusManager {
    /**
     * Created on the first getInstance call; the constructor is private, so every caller shares
     * this object.
     */
    private static MainLogicStatusManager instance = null;

    private ActionType actionType;

    private ExceptionType exceptionType;

    private ClickType clickType;

    private int leftLangType;
    private int rightLangType;
    private boolean swapLanguages;


    private long lastTimestamp = 0;
    private boolean useActionPosition = false;
    /**
     * Set by setSuspended and read by both isSuspended and isSecondaryPage.
     */
    private boolean suspended = false;

    private Thread workerThread = null;

    /**
     * Defaults are language types 0 and 1, the swap flag true, and every status at its none or
     * normal value.
     */
    private MainLogicStatusManager() {
        actionType = ActionType.ACTION_TYPE_NONE;
        exceptionType = ExceptionType.EXCEPTION_TYPE_NORMAL;
        clickType = ClickType.CLICK_TYPE_NONE;
        leftLangType = 0;
        rightLangType = 1;
        swapLanguages = true;
    }

    public static synchronized MainLogicStatusManager getInstance() {
        if (instance == null) {
            instance = new MainLogicStatusManager();
        }
        return instance;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * A later call replaces the thread recorded by an earlier one.
     */
    public void setWorkerThread() {
        this.workerThread = Thread.currentThread();
    }

    /**
     * True on the thread that set itself as the worker (the UI thread, from the splash screen),
     * or anywhere before one is set.
     */
    public boolean isReady() {
        return workerThread == null || Thread.currentThread() == workerThread;
    }

    /** True while the simultaneous interpretation page holds the session. */
    public boolean isSecondaryPage() {
        return suspended;
    }

    /** Back to idle: no action, no click, no error. */
    public void resetStatus() {
        clickType = ClickType.CLICK_TYPE_NONE;
        exceptionType = ExceptionType.EXCEPTION_TYPE_NORMAL;
        // Goes through setActionType, so listeners hear the change unless the action was already
        // none.
        setActionType(ActionType.ACTION_TYPE_NONE);
    }

    public void setUseActionPosition(boolean useActionPosition) {
        this.useActionPosition = useActionPosition;
    }

    /**
     * Ignored while recording from a short click, which leaves the flag and the languages as they
     * were. Otherwise it re-reads both stored language types, keeps their order when the flag is
     * true and exchanges them when it is false, then reports the resulting pair as an event.
     */
    public void updateLanguageButtons(boolean swapLanguages) {
        ActionType type = MainLogicStatusManager.getInstance().getActionType();
        ClickType ctype = MainLogicStatusManager.getInstance().getClickType();
        if (ActionType.ACTION_TYPE_RECORD_SPEAKING == type && ClickType.CLICK_TYPE_SHORT_CLICK_RECORD == ctype) {
            Logger.log("current is record speaking ,and is short click record, so return", "MainLogicStatusMgr.java", "setUseActionPosition", 110);
            return;
        }

        this.swapLanguages = swapLanguages;
        // These locals shadow the fields, which are written only in the branch below.
        int leftLangType = SharedPrefsUtil.getInstance().getInt("left language btn type");
        int rightLangType = SharedPrefsUtil.getInstance().getInt("right language btn type");

        if (this.swapLanguages) {
            this.leftLangType = leftLangType;
            this.rightLangType = rightLangType;
        } else {
            this.leftLangType = rightLangType;
            this.rightLangType = leftLangType;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put(EventReporter.paramSrcLangType, String.valueOf(this.leftLangType));
        map.put(EventReporter.paramTargetLangType, String.valueOf(this.rightLangType));
        EventReporter.getInstance().sendEvent(EventReporter.translatorType, map);
    }

    /**
     * Held weakly, so registering does not keep a listener alive; cleared references stay in the
     * list and are skipped. A listener added twice is notified twice.
     */
    private List<WeakReference<ActionTypeListener>> listeners = new LinkedList<WeakReference<ActionTypeListener>>();

    public void addListener(ActionTypeListener actionListener) {
        if (actionListener == null) {
            return;
        }
        WeakReference<ActionTypeListener> listenerWeakRef = new WeakReference<ActionTypeListener>(actionListener);
        listeners.add(listenerWeakRef);
    }

    /**
     * Null is ignored; entries are kept in arrival order for findRequest.
     */
    public void addRequest(TranslateEntity requestEntity) {
        TranslateEntity _requestEntity = requestEntity;
        if (_requestEntity == null) {
            return;
        }
        requests.add(_requestEntity);
    }

    /**
     * With no uuid set (empty), nothing is recorded; a repeated call adds the same uuid again.
     */
    public void recordCancelledUuid() {
        if (uuid.isEmpty()) {
            return;
        }
        cancelCurrentUuids.add(uuid);
        Logger.log("addCancle, the uuid is " + uuid, "MainLogicStatusMgr.java", "addCancle", 185);
    }

    /**
     * Recording the uuid first means listeners reacting to the action change already see the
     * session as cancelled; the click type is cleared only after they run.
     */
    public void cancelCurrentTranslateSession() {
        Logger.log("cancelCurrentTranslateSession.............", "MainLogicStatusMgr.java", "cancelCurrentTranslateSession", 154);
        getInstance().recordCancelledUuid();
        getInstance().setActionType(ActionType.ACTION_TYPE_NONE);
        getInstance().setClickType(ClickType.CLICK_TYPE_NONE);
    }

    public ActionType getActionType() {
        return actionType;
    }

    /**
     * Linear search comparing each entry's getSourceExtra with uuid, returning the first match.
     */
    public TranslateEntity findRequest(String uuid) {
        if (uuid == null || uuid.isEmpty()) {
            return null;
        }

        for (int i = 0; i < requests.size(); i++) {

            if (requests.get(i).getSourceExtra().equals(uuid)) {
                return requests.get(i);
            }
        }

        return null;
    }

    public ClickType getClickType() {
        return clickType;
    }

    public String getUuid() {
        return uuid;
    }

    public ExceptionType getExceptionType() {
        return exceptionType;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public int getLeftLangType() {
        return leftLangType;
    }

    public int getRightLangType() {
        return rightLangType;
    }

    public boolean isUseActionPosition() {
        return useActionPosition;
    }

    /**
     * Builds the path under the application cache directory and creates the folder, when it is
     * absent, on every call.
     */
    public String getCacheDirPath() {
        String cachePath = MyApplication.getInstance().getCacheDir().getAbsolutePath() + "/qqTranslation";
        if (!FileUtil.isPathExist(cachePath)) {
            FileUtil.createFolder(cachePath);
        }
        return cachePath;
    }

    public boolean isSwapLanguages() {
        return swapLanguages;
    }
	

    /**
     * equals is called on the stored entries, so a null argument gives false.
     */
    public boolean isCanceled(String uuid) {
        int size = cancelCurrentUuids.size();
        for (int i = 0; i < size; i++) {
            if (cancelCurrentUuids.get(i).equals(uuid)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Compares against the Android main looper's thread; unlike isReady, it ignores any worker
     * thread that was set.
     */
    public boolean isMainThread() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            return true;
        }
        return false;
    }

    /**
     * The try wraps the whole loop, so an exception from one listener is printed and the remaining
     * listeners are skipped for this change.
     */
    public void notifyListeners() {
        try {
            WeakReference<ActionTypeListener> actionListener = null;
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                actionListener = (WeakReference<ActionTypeListener>) iterator.next();
                if (actionListener == null || actionListener.get() == null) {
                    continue;
                }
                ActionTypeListener listener = actionListener.get();
                listener.onActionTypeChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaving none clears the click type, so a click type set while idle is lost once an action
     * starts; set it after the action type. Listeners are notified only after the new value is
     * stored.
     */
    public void setActionType(ActionType actionType) {
        if (actionType == this.actionType) {
            return;
        }
        Logger.log("setActionType , current action is " + this.actionType + "; will to action is " + actionType, "MainLogicStatusMgr.java", "setActionType", 268);
        if (ActionType.ACTION_TYPE_NONE == this.actionType) {
            clickType = ClickType.CLICK_TYPE_NONE;
        }
        this.actionType = actionType;
        notifyListeners();
    }

    /**
     * No listener is notified here, unlike in setActionType.
     */
    public void setClickType(ClickType clickType) {
        this.clickType = clickType;
        Logger.log("set click type is " + this.clickType, "MainLogicStatusMgr.java", "setClickType", 290);
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Sets both types directly, without the swap flag, stored preferences or an event.
     */
    public void setLanguageTypes(int left, int right) {
        leftLangType = left;
        rightLangType = right;
    }

    private List<TranslateEntity> requests = new LinkedList<TranslateEntity>();
    /**
     * Empty until setUuid is called.
     */
    private String uuid = "";
    /**
     * May hold duplicates, since recordCancelledUuid appends without checking.
     */
    private List<String> cancelCurrentUuids = new LinkedList<String>();

    /**
     * Removes only the first equal entry, so a uuid recorded twice still reads as cancelled
     * afterwards.
     */
    public void removeCanceled(String uuid) {
        int size = cancelCurrentUuids.size();
        for (int i = 0; i < size; i++) {
            if (cancelCurrentUuids.get(i).equals(uuid)) {
                cancelCurrentUuids.remove(i);
                return;
            }
        }
    }

    /**
     * Always stores the type, and shows it only when the current uuid is not cancelled. The
     * session is then cancelled, which records that uuid, so a second call in the same session
     * stores the type without showing it again.
     */
    public void setExceptionType(ExceptionType exceptionType) {
        this.exceptionType = exceptionType;
        if (!isCanceled(uuid)) {
            Logger.log("setExceptionType the exceptionType is : " + exceptionType, "MainLogicStatusMgr.java", "setExceptionType", 233);
            LogicFunctionUtil.showExceptionInfo();
        }
        cancelCurrentTranslateSession();
    }

    /**
     * Acts only when the given uuid is not cancelled. The cancellation records the current uuid
     * field rather than this argument, so later calls with this uuid are skipped only when the two
     * are equal.
     */
    public void setExceptionTypeForUuid(ExceptionType exceptionType, String uuid) {
        Logger.log("setExceptionType, exceptionType is " + exceptionType + "; uuid is " + uuid, "MainLogicStatusMgr.java", "setExceptionType", 243);
        if (!isCanceled(uuid)) {
            this.exceptionType = exceptionType;
            LogicFunctionUtil.showExceptionInfo();
            cancelCurrentTranslateSession();
        } else {
            Logger.log("uuid: " + uuid + ", has already canceled", "MainLogicStatusMgr.java", "setExceptionType", 255);
        }
    }

}
