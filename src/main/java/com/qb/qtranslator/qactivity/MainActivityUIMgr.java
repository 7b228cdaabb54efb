/*
 * Singleton that connects the main activity, held weakly, to the main page fragment returned by
 * TabFragmentRegistry. It routes translation results into the page's message list, running the
 * update directly on the main thread or posting it to the page's UI handler otherwise. It also
 * removes and clears session entities together with their database rows and cache folders, and it
 * updates the speech and volume views. setActivity must run first: until then, or once the
 * activity is collected, the accessors return null, -1 or 0 and most actions do nothing. Entities
 * are identified by their source extra string, and positions are found by scanning the session
 * list.
 */
package com.qb.qtranslator.qactivity;

import audio.RecordAudio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.qutil.IdUtils;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qview.BottomTalkView;
import com.qb.qtranslator.qview.SonicUIView;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;

import analytics.BeaconUtil;

import tabs.TabFragmentRegistry;

import status.ClickType;
import errors.ExceptionType;

import db.DaoFactory;

import app.editor.EditTextDialog;

import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import app.message.TaskMessageSender;

import app.config.DictResult;
import app.config.ErrorInfo;
import app.config.TranslateEntity;

import stack.ActivityStack;

import tts.TtsReciteManager;

import translate.TextTranslateRequest;
import translate.TranslateCallback;

import translate2.CounterHolder;
import translate2.MainLogicStatusManager;

/**
 * One instance is shared by every caller in the process and is reached through getInstance.
 */
public class MainActivityUIMgr
{
    /**
     * Created lazily on the first getInstance call and never replaced afterwards.
     */
    private static MainActivityUIMgr     _instance = null;

    /**
     * Weak, so the static singleton does not keep the activity alive. It is null before
     * setActivity and empties once the activity is collected, which is why every accessor tests
     * both the reference and its referent.
     */
    private WeakReference<MainActivity> activityRef;

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private MainActivityUIMgr()
    {
    }

    /**
     * Synchronized so that two threads calling this at the same time cannot each see null and
     * build two instances.
     */
    public synchronized static MainActivityUIMgr getInstance()
    {
        if(null == _instance)
            _instance = new MainActivityUIMgr();

        return _instance;
    }

    /**
     * Opens the edit dialog prefilled with the given text and, on confirm, retranslates the edited
     * input so the result replaces the existing bubble keyed by extra. It needs setActivity to
     * have been called, because the dialog is built on activityRef.get().
     */
    public void showEditEntityDialog(final String extra, final int srcLang, final int dstLang, final String text)
    {
        final EditTextDialog dialog = new EditTextDialog(this.activityRef.get(), 2131886351);
        dialog.show();
        dialog.fillText(text, dstLang);
        dialog.setPositiveClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 网络是否可用
                if (!NetworkUtil2.isConnected())
                {
                    ToastUtils.getInstance().showToastRes(2131821059);
                    return;
                }
                // 获取dialog中的输入框，如果为空则return
                final String input = dialog.getInputText();
                // The input is rejected in three stages: when empty as typed, when empty after
                // removing tabs and line breaks, and when empty after also removing spaces. For
                // example, "  \n" passes the first check, becomes "  " at the second and "" at the
                // third, so the toast is shown there.
                if (input.isEmpty())
                {
                    ToastUtils.getInstance().showToastRes(
                            2131820894);
                    return;
                }
                String newInput = input.replaceAll("\t|\n|\r", "");
                if (newInput.isEmpty())
                {
                    ToastUtils.getInstance().showToastRes(
                            2131820894);
                    return;
                }
                newInput = newInput.replaceAll(" ", "");
                if (newInput.isEmpty())
                {
                    ToastUtils.getInstance().showToastRes(
                            2131820894);
                    return;
                }

                // The untrimmed input is what gets translated, under a fresh random id. Passing
                // true here differs from requestModifyEntity, which calls requestByWup with false.
                TextTranslateRequest.translate(input, IdUtils.randomUuid(), "", srcLang, dstLang, true, new TranslateCallback()
                {
                    @Override
                    public void onSuccess(TranslateEntity __entity)
                    {
                        // The request id is random, so the original extra, the language pair and
                        // the typed text are copied onto the result to tie it back to the bubble
                        // being edited.
                        __entity.setSourceExtra(extra); // 设置extra
                        __entity.setSourceLang(srcLang);
                        __entity.setTargetLang(dstLang);
                        __entity.setSourceText(input);

                        // With no UI handler the activity is gone, so the result is discarded.
                        if (getUiHandler() == null)
                        {
                            return;
                        }

                        // On the main thread nothing is done with the result; from any other
                        // thread the replacement is posted to the UI handler so that the page is
                        // touched on its own thread.
                        if (MainLogicStatusManager.getInstance().isMainThread()) {
                            // do not something
                        } else {
                            getUiHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    TabFragmentRegistry.getInstance().getMainPage().replaceEntity(__entity, extra);
                                }
                            });
                        }


                    }

                    @Override
                    public void onError(ErrorInfo error)
                    {
                        // Network failures over HTTP or WebSocket are reported with the fixed fail
                        // type -999, while every other error reports its numeric errorCode. Both
                        // send input type "0".
                        if (ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_NET_ERROR == error.errorType
                                || ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_WEBSOCKET_NET_ERROR == error.errorType)
                        {
                            HashMap<String, String> m = new HashMap<String, String>();
                            m.put(EventReporter.paramFailType, "-999");
                            m.put(EventReporter.paramInputType, "0");
                            EventReporter.getInstance().sendEvent(EventReporter.translationFail, m);
                        }
                        else
                        {
                            HashMap<String, String> m = new HashMap<String, String>();
                            m.put(EventReporter.paramFailType, String.valueOf(error.errorCode));
                            m.put(EventReporter.paramInputType, "0");
                            EventReporter.getInstance().sendEvent(EventReporter.translationFail, m);
                        }
                    }
                });

                // Reporting and dismissing happen right after the request starts, so the dialog
                // closes whether or not the translation later succeeds.
                BeaconUtil.report2("e#edit_page#confirm_edit#click", null);
                dialog.dismiss();

            }
        });
        // Cancelling only closes the dialog; nothing is sent.
        dialog.setNegativeClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    /** 更新音量 */
    public void updateVolumeLevel(int level)
    {
        /** 通过消息机制发送音量数据 */
        if (ActivityStack.getInstance().isShowing(ActivityStack.LISTEN_PAGE))
        {
            // While the listen page is on top, the level goes through the message sender instead
            // of a view of this activity.
            TaskMessageSender.getInstance().sendProgress(level);
        }
        // 否则直接获取控件对象，并直接调用接口更新音量
        else
        {
            // getSonicView returns null in action-position mode or without an activity, and the
            // level is then dropped.
            SonicUIView sonicView = getSonicView();
            if (sonicView != null)
            {
                sonicView.onVolumeChanged(level);
            }
        }
    }

    /**
     * Appends the entity to the main page as a new message, with animation if requested. It runs
     * inline on the main thread and is posted to the UI handler otherwise.
     */
    public void showTranslatedEntity(final TranslateEntity entity, final boolean animate)
    {
        // Without a UI handler (no activity set, or the activity is collected) the entity is not
        // shown at all.
        if (getUiHandler() == null)
        {
            return;
        }

        // 未初始化时设为2
        if(CounterHolder.value==0)
        {
            // Only a zero counter is changed; any other value is left as it is.
            CounterHolder.value=2;
        }
        if (MainLogicStatusManager.getInstance().isMainThread()) {
            TabFragmentRegistry.getInstance().getMainPage().addTranslateMessage(entity,animate,false);
        } else {
            getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    TabFragmentRegistry.getInstance().getMainPage().addTranslateMessage(entity,animate,false);
                }
            });
        }
    }

    /**
     * Same threading and null handling as showTranslatedEntity, but it passes no animation and
     * sets the third argument to true where showTranslatedEntity passes false.
     */
    public void showEntityAtTop(final TranslateEntity entity)
    {

        if (getUiHandler() == null)
        {
            return;
        }

        if (MainLogicStatusManager.getInstance().isMainThread()) {
            TabFragmentRegistry.getInstance().getMainPage().addTranslateMessage(entity,false,true);
        } else {
            getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    TabFragmentRegistry.getInstance().getMainPage().addTranslateMessage(entity,false,true);
                }
            });
        }
    }

    /**
     * 清除图片缓存目录
     */
    public void clearPictureCache()
    {
        // Both picture folders sit under the app cache directory and are emptied by FileUtil.
        FileUtil.clearFolder(FileUtil.getCacheDirPath() + "/dictPictureThumbnail");
        FileUtil.clearFolder(FileUtil.getCacheDirPath() + "/dictPictureOrigin");
    }

    /** 清除Tts缓存 */
    public void clearTtsCache()
    {
        // Three separate TTS folders under the cache directory are emptied; a new TTS cache folder
        // needs to be added here to be cleared.
        FileUtil.clearFolder(FileUtil.getCacheDirPath() + "/" + "tts");
        FileUtil.clearFolder(FileUtil.getCacheDirPath() + "/" + "ocd_tts");
        FileUtil.clearFolder(FileUtil.getCacheDirPath() + "/" + "opd_tts");
    }


    /** 清除历史记录 */
    public void clearHistory()
    {
        // The database and caches are cleared only when the in-memory list exists and holds at
        // least one entity, so an empty or missing list leaves stored history untouched.
        if (null == getEntityList())
            return;

        int count = getEntityList().size();
        if (count <= 0)
            return;

        // Entities, media records and records are all cleared here. clearEntityList skips media
        // records.
        DaoFactory.getTranslationMgr().clearEntities();
        DaoFactory.getTranslationMgr().clearMediaRecords();
        DaoFactory.getTranslationMgr().clearRecords();

        // The list comes from the page's getSessionList, so the adapter is notified after clearing
        // it to redraw.
        getEntityList().clear();
        BaseAdapter adapter = TabFragmentRegistry.getInstance().getMainPage().getMsgAdapter();

        if(adapter!=null)
        adapter.notifyDataSetChanged();

        clearTtsCache();

        // 图片缓存清理
        clearPictureCache();

        // Recordings in both the primary and the secondary recording directory are removed with
        // the history.
        FileUtil.clearFolder(RecordAudio.getSiRecordDir());
        FileUtil.clearFolder(RecordAudio.getSiRecordDirPrimary());
    }

    /** 删除指定项 */
    public void removeEntity(int pos)
    {
        // A missing list or a position outside 0..size-1 makes this a no-op. For example, with 3
        // entities, pos 3 or -1 removes nothing.
        if (null == getEntityList())
            return;

        int size = getEntityList().size();
        if ((pos >= 0) && (pos < size))
        {
            // The extra is read before the list removal because it is the key for the database
            // delete, the TTS call and the data cleanup that follow.
            String extra = getEntity(pos).getSourceExtra();

            // Stored data is deleted first; then the in-memory entry is removed and the adapter
            // refreshed.
            DaoFactory.getTranslationMgr().deleteEntity(extra);

            getEntityList().remove(pos);
            BaseAdapter adapter = TabFragmentRegistry.getInstance().getMainPage().getMsgAdapter();

            if(adapter!=null)
                adapter.notifyDataSetChanged();

            TtsReciteManager.getInstance().preloadRecite(extra);

            LogicFunctionUtil.deleteSiData(extra);
        }
    }

    /** 清空数据 */
    public void clearEntityList()
    {
        // Clears the database entities, the records and the recordings, but unlike clearHistory
        // leaves media records and the TTS and picture caches in place. An empty or missing list
        // makes it a no-op.
        if (null == getEntityList())
            return;

        int count = getEntityList().size();
        if (count <= 0)
            return;

        DaoFactory.getTranslationMgr().clearEntities();
        DaoFactory.getTranslationMgr().clearRecords();

        getEntityList().clear();
        BaseAdapter adapter = TabFragmentRegistry.getInstance().getMainPage().getMsgAdapter();

        if(adapter!=null)
            adapter.notifyDataSetChanged();
        FileUtil.clearFolder(RecordAudio.getSiRecordDir());
        FileUtil.clearFolder(RecordAudio.getSiRecordDirPrimary());
    }

    /**
     * Returns the first entity whose source extra matches, or null when indexOfEntity gives -1.
     */
    public TranslateEntity findEntity(String extra)
    {
        int index = indexOfEntity(extra);
        if (index < 0)
            return null;

        return getEntity(index);
    }

    /**
     * Returns null rather than throwing for a missing list, a negative position or a position at
     * or past the end. For example, size 2 with pos 2 gives null.
     */
    public TranslateEntity getEntity(int pos)
    {
        if (null == getEntityList())
            return null;
        else if (pos < 0)
            return null;

        int size = getEntityList().size();
        if ((size <= 0) || (pos >= size))
            return null;

        return getEntityList().get(pos);
    }

    /**
     * Null until setActivity has been called and again after the activity is collected; otherwise
     * it returns the main page's session list.
     */
    public List<TranslateEntity> getEntityList()
    {
        if (null == activityRef)
        {
            return null;
        }

        if (null == activityRef.get())
        {
            return null;
        }

        return TabFragmentRegistry.getInstance().getMainPage().getSessionList();
    }

    /**
     * Zero stands for both an empty list and no list at all.
     */
    public int getEntityCount()
    {
        if (null != getEntityList())
            return getEntityList().size();
        else return 0;
    }

    /**
     * Gated on the activity like the other accessors, then taken from the main page.
     */
    public PullToRefreshListView getListView()
    {
        if (null == activityRef)
        {
            return null;
        }

        if (null == activityRef.get())
        {
            return null;
        }
        return TabFragmentRegistry.getInstance().getMainPage().getListView();
    }

    public MainActivity getActivity()
    {
        if (null == activityRef)
        {
            return null;
        }

        if (null == activityRef.get())
        {
            return null;
        }
        return activityRef.get();
    }

    // Same as indexOfEntity.
    public int getBubbleId(String extra)
    {
        return indexOfEntity(extra);
    }

    /**
     * Linear scan from the start, so with duplicate extras the first match wins. A null or empty
     * extra, or a missing list, gives -1.
     */
    public int indexOfEntity(String extra)
    {
        if (null == extra || extra.isEmpty())
            return -1;

        if (null == getEntityList())
            return -1;

        for (int i = 0; i < getEntityList().size(); ++i)
        {
            if (getEntityList().get(i).getSourceExtra().equals(extra))
                return i;
        }

        return -1;
    }

    /**
     * Despite the name, the value returned is the activity's getEnv result, or null without an
     * activity.
     */
    public String getActivityTitle()
    {
        if (null == activityRef)
        {
            return null;
        }

        if (null == activityRef.get())
        {
            return null;
        }
        return activityRef.get().getEnv();
    }

    /**
     * Locates the recite button of the row at pos by its view tag and returns null when the list,
     * the list view, the entity or a tagged view is missing.
     */
    public ReciteButton findReciteButton(int pos)
    {
        if (null == getEntityList())
            return null;
        else if (null == getListView())
            return null;

        TranslateEntity e = getEntity(pos);
        if (null == e)
            return null;

        // The tag is the fixed prefix plus the position, so pos 4 looks for
        // "mainListItemTagReciteBtnEx4".
        String tagName = "mainListItemTagReciteBtnEx" + pos;
        View v = getListView().findViewWithTag(tagName);
        if (null == v)
            return null;

        // Whatever view carries that tag is assumed to be a ReciteButton.
        return (ReciteButton) v;
    }

    public SonicUIView getSonicView()
    {

        // In action-position mode no sonic view is returned, so the volume, recognized-text and
        // long-press updates all become no-ops.
        if (true == MainLogicStatusManager.getInstance().isUseActionPosition())
            return null;

        MainActivity activity = getActivity();
        if (null == activity)
            return null;

        // Looked up on the activity each time it is called.
        return (SonicUIView) activity.findViewById(
                R.id.sonic_ui);
    }

    public Handler getWorkHandler()
    {
        if (null == activityRef)
        {
            return null;
        }

        if (null == activityRef.get())
        {
            return null;
        }
        // Handler owned by the main page, returned only while the activity is alive.
        return TabFragmentRegistry.getInstance().getMainPage().getHandler();
    }

    public Handler getUiHandler()
    {
        if (null == activityRef)
        {
            return null;
        }

        if (null == activityRef.get())
        {
            return null;
        }
        // The show and replace methods test this for null to decide whether to drop a result, and
        // use it to reach the page from other threads.
        return TabFragmentRegistry.getInstance().getMainPage().getUiHandler();
    }


    /**
     * 将bottomTalkView恢复为默认状态
     */
    public void resetBottomTalkView()
    {
        // Without an activity there is no view to reset.
        if(getActivity() == null)
        {
            return;
        }
        // The bottom talk view is looked up on the activity each time and only has its labels
        // reset.
        BottomTalkView bottomTalkView = (BottomTalkView) activityRef.get().findViewById(R.id.view_bottom_talk);
        if (bottomTalkView == null)
        {
            return;
        }
        if (bottomTalkView != null)
        {
            bottomTalkView.resetLabels();
        }
    }


    public void showSpeechRecognizeText(String text)
    {

        if(getActivity() == null)
        {
            return;
        }

        // Text is shown only while the sonic view exists and is visible. Empty text is ignored, so
        // the previous text stays on screen.
        SonicUIView sonicUIView = getSonicView();
        if(sonicUIView != null && sonicUIView.getVisibility() == View.VISIBLE)
        {
            if (text.isEmpty())
            {
                return;
            }else
            {
                // Recognized text is always drawn in black here.
                sonicUIView.setSpeechRecognizeText(text, Color.BLACK, true);
            }
        }
    }

    // 更新长按说话界面的文字
    public void updateLongPressTitle(Boolean isRecording)
    {
        // Without a sonic view, for example in action-position mode, the title is left unchanged.
        SonicUIView sonicUIView = getSonicView();
        if(sonicUIView == null)
        {
            return;
        }

        ClickType clickType = MainLogicStatusManager.getInstance().getClickType();
        // The title is changed only for the long-press recording click type; other click types
        // leave it alone.
        if(ClickType.CLICK_TYPE_LONG_PRESS_RECORD == clickType)
        {
            sonicUIView.setLongPressTitleText(isRecording);
        }
    }


    /**
     * Retranslates text through requestByWup and hands the result to the main page's
     * updateWordInfo for the bubble keyed by extra. Failures are only logged.
     */
    public void requestModifyEntity(final String extra, final int srcLang, final int dstLang,final String text)
    {
        Logger.log("requestModifyCurrentEntity srcText is " + text, "MainActivityUIMgr.java",
                "requestModifyCurrentEntity", 243);

        TextTranslateRequest.requestByWup(text, IdUtils.randomUuid(),
                "", srcLang, dstLang, false, new TranslateCallback()
                {
                    @Override
                    public void onSuccess(TranslateEntity entity)
                    {
                        Logger.log("requestModifyCurrentEntity srcText is " + text + " onTextTranslatorResponseMsg",
                                "MainActivityUIMgr.java", "onTextTranslatorResponseMsg", 253);

                        // The request uses a random id, so extra, the language pair and the text
                        // are copied onto the result before the page is updated.
                        entity.setSourceExtra(extra); // 设置extra
                        entity.setSourceLang(srcLang);
                        entity.setTargetLang(dstLang);
                        entity.setSourceText(text);

                        if (getUiHandler() == null)
                        {
                            return;
                        }

                        // As in showEditEntityDialog, the update is posted to the UI handler only
                        // when the callback runs off the main thread.
                        if (MainLogicStatusManager.getInstance()
                                .isMainThread())
                        {
                            // do not something
                        }
                        else
                        {
                            getUiHandler().post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    TabFragmentRegistry.getInstance().getMainPage().updateWordInfo(entity, extra);
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(ErrorInfo error)
                    {
                        Logger.log("requestModifyCurrentEntity srcText is " + text  + " onTextTranslatorFailure",
                                "MainActivityUIMgr.java", "onTextTranslatorFailure", 276);

                    }
                });
    }

    public void setActivity(MainActivity a)
    {
        // Each call replaces the reference. Passing null makes every activity-gated accessor
        // return null.
        this.activityRef = new WeakReference<MainActivity>(a);
    }


    /** 打开全屏文字 */
    public boolean openFullScreenText(Activity act, String extra)
    {
        // Returns false and starts nothing when act is null or no entity has the given extra.
        if (null == act)
            return false;

        TranslateEntity e = findEntity(extra);
        if (null == e)
            return false;

        String text;
        // Dictionary results show their short text; any other entity shows getTargetText2.
        if (e instanceof DictResult)
        {
            text = ((DictResult) e).getShortText();
        }
        else
        {
            text = e.getTargetText2();
        }
        int langType;
        if (e instanceof DictResult)
        {
            langType = e.getTargetLang();
        }
        else
        {
            langType = e.getTargetLang();
        }

        Intent intent = new Intent();

        intent.setClass(act, FullScreenTextActivity.class);
        Bundle bd = new Bundle();
        // The receiving activity gets the extra under "uuid", together with the chosen text and
        // the target language.
        bd.putString("uuid", extra);
        bd.putString("text", text);
        bd.putInt("langType", langType);
        intent.putExtras(bd);

        act.startActivity(intent);

        return true;
    }

    public long lastActiveTime;

}
