/*
 * Supplies the rows of the main translation message list. getItemViewType sorts each
 * TranslateEntity into one of twelve row types by its class, cache key and source language. For
 * every type except the weak-network ones, getView first checks whether to draw a bubble cell;
 * otherwise it inflates or reuses a LinearLayout row with a ViewHolder and binds the entity to the
 * row's primary view. It then wires the row's action image: weak-network rows get a retry button
 * handled by onGanTanClicked, and the last sentence row may get a play button that opens the
 * speak-word screen. A delayed retry task finds its button again through the position tag that
 * getView sets.
 */
package com.qb.qtranslator.qcontrol;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import analytics.BeaconUtil;

import audio.AudioTransfer;
import audio.SpeechCallback;

import velrotro.VelroTroModel;
import velrotro.VelroTroParser;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.bubble.BubbleCellLeftLayout;
import com.qb.qtranslator.business.bubble.BubbleCellRightLayout;
import com.qb.qtranslator.business.recitewords.speak.SpeakWordActivity;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.component.db.realm.CloudActivityModel;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qcloudConfig.qcloudLayout.CloudGalleryLayoutView;
import com.qb.qtranslator.qcloudConfig.qcloudLayout.MainListItemCloudView;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qview.qmainui.ListItemDictionary;
import com.qb.qtranslator.qview.qmainui.ListItemSentenceCreatedPoster;
import com.qb.qtranslator.qview.qmainui.ListItemView;
import com.qb.qtranslator.qview.qmainui.ListItemWeakNet;
import com.qb.qtranslator.qview.qsi.MainListSIItemView;

import app.config.DictResult;
import app.config.ErrorInfo;
import app.config.RequestData;
import app.config.TranslateEntity;

import feature.FeatureFlags;

import app.ui.GalleryPagerAdapter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

import translate2.MainLogicStatusManager;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PageItemClickListener;
import me.crosswall.lib.coverflow.core.PagerContainer;

import app.message.EditorMessageSender;

import app.stats.ReportKeys;

import stack.ActivityStack;

import translate.TextTranslateRequest;
import translate.TranslateCallback;

import drabevia.QB.AppDictEntry;

/**
 * 翻译结果信息列表适配器
 */
public class MsgViewAdapter extends BaseAdapter {
    /**
     * Weak reference to the caller's list. getCount, getItem, getItemViewType and getView
     * dereference it directly, so the list must stay reachable elsewhere while the adapter is in
     * use. Only hasFollowingSentence checks for a cleared reference, and returns false in that
     * case.
     */
    private WeakReference<List<TranslateEntity>> itemsRef;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Target for the drawable that imageLoadListener delivers; the listener sets it only when this
     * field is non-null.
     */
    private ImageView actionImage;

    private int pendingMode = 1;
    /**
     * View bound for the final list position by the most recent getView call. Binding any other
     * position resets it to null, so it is non-null only when the last bound row was the last
     * item.
     */
    private View lastView = null;

    /**
     * Both callbacks return false, so Glide still applies its own default handling of the result
     * or the error; onResourceReady additionally copies the drawable into actionImage.
     */
    private RequestListener<String, GlideDrawable> imageLoadListener;

    /**
     * Keeps only a weak reference to items, and builds the LayoutInflater once from context for
     * all later row inflation.
     */
    public MsgViewAdapter(Context context, List<TranslateEntity> items) {
        this.itemsRef = new WeakReference<List<TranslateEntity>>(items);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.imageLoadListener = new RequestListener<String, GlideDrawable>() {

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (actionImage != null) {
                    actionImage.setImageDrawable(resource);
                }
                return false;
            }
        };
    }

    /**
     * Stored as the tag of each inflated row. primaryView receives the entity data. actionView is
     * the optional image button (retry, play or close); it stays null for types 4, 5, 6 and 7,
     * which inflate no button.
     */
    public static class ViewHolder {
        public View primaryView = null;
        public View actionView = null;
    }

    /**
     * Null entities are ignored; otherwise the speak-word screen is opened first and the repeat
     * click is reported after it.
     */
    private void repeatWord(TranslateEntity te) {
        if (te == null) {
            return;
        }
        openSpeakWordActivity(te);
        BeaconUtil.report2("e#main#repeat#click", null);
    }

    /**
     * Configures the pager of a type-5 row. It rebuilds the dot indicator from the bubble
     * activities in the local database, sizes the pager from the screen's short side, sets a
     * GalleryPagerAdapter, swaps the page listener and applies the cover-flow transform. getView
     * calls it on every bind, including for recycled rows, so each step first clears what an
     * earlier bind left behind.
     */
    private void setupBubbleGallery(View parentView, final PagerContainer galleryRecyclerView, int position) {
        Logger.log("galleryRecyclerViewImpl, position is : " + position, "MsgViewAdapter.java", "galleryRecyclerViewImpl", 762);
        galleryRecyclerView.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        // 读取缓存的bubbleIDs
        String cachedIdsJson = SharedPrefsUtil.getInstance().getString2("KEY_BUSINESS_BUBBLE_SERVICE_GIVE_IDS");
        String[] cachedLayoutJsonList  = cachedIdsJson.split(",");

        if (cachedLayoutJsonList != null) {
            final ViewPager adSlider = galleryRecyclerView.getViewPager();
            if (adSlider == null) {
                return;
            }
            // 绘制底部dot指示器
            final LinearLayout dotMain = parentView.findViewById(R.id.main_list_gallery_dot_container);
            // A recycled row still carries the dots from its previous bind, so they are removed
            // before new ones are added.
            dotMain.removeAllViewsInLayout();
            // 从本地数据库取出
            ArrayList<CloudActivityModel> activityModelArrayList = RealmUtil.getBubbleDataFromDB();
            // Dots are drawn only for two or more activities. With zero or one the container stays
            // empty, and onPageSelected then finds no children to update.
            if (activityModelArrayList != null && activityModelArrayList.size() > 1) {
                for (int i=0; i<activityModelArrayList.size(); i++) {
                    View dotView = new View(context);
                    dotView.setBackgroundResource(R.drawable.shape_main_gallery_dot_normal);
                    // Each dot is 4x4 dp, and every dot after the first gets a 10 dp left margin.
                    // For three activities the indicator is 4+10+4+10+4 = 32 dp wide.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtils.dp2px(4), UiUtils.dp2px(4));
                    if (i != 0) {
                        layoutParams.leftMargin = UiUtils.dp2px(10);
                    }
                    dotView.setLayoutParams(layoutParams);
                    dotMain.addView(dotView, i);
                }
            }

            // Card width is 63% of the screen's short side, and height is 53% of that width. A
            // 1080 px short side gives (int)680.4 = 680 px wide and (int)360.4 = 360 px high; the
            // container gets the same height as the pager.
            int giveDisplayWidth = (int) (UiUtils.getScreenShortSide() * 0.63f);
            int giveDisplayHeight = (int) (giveDisplayWidth * 0.53f);

            galleryRecyclerView.getLayoutParams().height = giveDisplayHeight;

            adSlider.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);

            ViewGroup.LayoutParams layoutParams1 = adSlider.getLayoutParams();

            layoutParams1.width = giveDisplayWidth;
            layoutParams1.height = giveDisplayHeight;

            GalleryPagerAdapter adapter = new GalleryPagerAdapter(context, position, activityModelArrayList);
            adSlider.setAdapter(adapter);

            // Clipping is turned off and up to 15 pages on each side are kept alive, so
            // neighbouring cards stay drawn beside the centred one.
            adSlider.setClipChildren(false);
            adSlider.setOffscreenPageLimit(15);

            // Item clicks are only logged here.
            galleryRecyclerView.setPageItemClickListener(new PageItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Logger.log("position is : " + position, "MsgViewAdapter.java", "onItemClick", 816);
                }
            });
            // 处理页面切换，上报滑动方向与前后活动
            Object oldPageListener = adSlider.getTag(R.id.main_list_gallery_dot_container);
            if (oldPageListener instanceof ViewPager.OnPageChangeListener) {
                adSlider.removeOnPageChangeListener((ViewPager.OnPageChangeListener) oldPageListener);
            }
            ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

                // Index of the last selected page, starting at 0 for each new listener. It gives
                // both the swipe direction and the start card.
                int previousPage = 0;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // 切换dot指示器
                    int childCount = dotMain.getChildCount();
                    // The dot whose index equals the new page gets the selected shape and all
                    // others the normal one; with no dots the loop does nothing.
                    for (int i=0; i<childCount; i++) {
                        View childView = dotMain.getChildAt(i);
                        if (childView != null) {
                            if (i != position) {
                                childView.setBackgroundResource(R.drawable.shape_main_gallery_dot_normal);
                            } else {

                                childView.setBackgroundResource(R.drawable.shape_main_gallery_dot_selected);
                            }
                        }
                    }

                    // Direction is 1 when moving to a lower index (page 2 to page 1) and 0
                    // otherwise, including a first move from page 0 to page 1.
                    final int direction = (position < previousPage ? 1 : 0);
                    // The start and end IDs are read from pager children at these indices. When
                    // getChildAt returns null or the card view is missing, the ID stays an empty
                    // string.
                    View pageItemPrevious = adSlider.getChildAt(previousPage);
                    String startActivityId = "";
                    if (pageItemPrevious != null) {
                        CloudGalleryLayoutView pageCardPrevious = pageItemPrevious.findViewById(R.id.listitem_gallery_item_cloudview);
                        if (pageCardPrevious != null) {
                            startActivityId = pageCardPrevious.getCloudID();
                        }
                    }
                    // previousPage is updated before the end card is read, so the same index names
                    // the end page now and the start page on the next swipe.
                    previousPage = position;
                    String endActivityId = "";
                    View pageItemFinish = adSlider.getChildAt(previousPage);
                    if (pageItemFinish != null) {
                        CloudGalleryLayoutView pageCardFinish = pageItemFinish.findViewById(R.id.listitem_gallery_item_cloudview);
                        if (pageCardFinish != null) {
                            endActivityId = pageCardFinish.getCloudID();
                        }
                    }

                    // Each selection is reported as a single step, with the direction and both
                    // card IDs; the key names are sent exactly as written.
                    Map<String, String> params = new HashMap<>();
                    params.put("direction", String.valueOf(direction));
                    params.put("step", String.valueOf(1));
                    params.put("start_acticity", startActivityId);
                    params.put("final_activity", endActivityId);
                    EventReporter.getInstance().sendEvent("trans_h_home_bubble_slide_activity_ck", params);
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            };
            // Kept on the pager so that the next bind of this recycled row can remove it.
            adSlider.setTag(R.id.main_list_gallery_dot_container, pageListener);
            adSlider.addOnPageChangeListener(pageListener);

            new CoverFlow.Builder()
                    .with(adSlider)
                    .scale(0.2f)
                    .pagerMargin(10.0f)
                    .spaceSize(0f).build();
        }
    }

    /**
     * The spoken word defaults to the source text. When the source language is 0, the target side
     * is used instead: the first source text for a dictionary result, the target text for anything
     * else. Phonetics are added only for a dictionary result with exactly one entry and source
     * language 1.
     */
    private void openSpeakWordActivity(TranslateEntity te) {
        Intent intent = new Intent(context, SpeakWordActivity.class);
        String content = te.getSourceText2();
        boolean bWord = (te instanceof DictResult);
        if (te.getSourceLang() == 0) {
            content = bWord ? ((DictResult) te).getFirstSourceText() : te.getTargetText2();
        }

        String phonetics = "";
        if (bWord) {
            DictResult res = (DictResult) te;
            if (res.getEntryCount() == 1 && res.getSourceLang() == 1) {
                ArrayList<AppDictEntry> list = res.getEntries();
                if (list != null && list.get(0) != null) {
                    phonetics = list.get(0).getPronunciation();
                    // Only the part before the first comma is kept, and a non-empty result is
                    // wrapped in brackets, so "a,b" becomes "[a]". An empty pronunciation stays
                    // empty, and then no phonetics extra is put on the intent.
                    if (phonetics.indexOf(',') != -1) {
                        phonetics = phonetics.substring(0, phonetics.indexOf(','));
                    }
                    if (phonetics.length() > 0) {
                        phonetics = "[" + phonetics + "]";
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(phonetics)) {
            intent.putExtra("SpeakWordActivity_Phonetics", phonetics);
        }
        intent.putExtra("SpeakWordActivity_Word", content);
        // The origin is sent as "0", the entity's source extra serves as its UUID, and the
        // dictionary flag tells the screen whether a word or a sentence is shown.
        intent.putExtra("SpeakWordActivity_From", "0");
        intent.putExtra("SpeakWordActivity_Uuid", te.getSourceExtra());
        intent.putExtra("SpeakWordActivity_Is_Word", bWord);
        context.startActivity(intent);
    }

    /**
     * Retry handler for weak-network rows. It needs a network connection and a registered main
     * activity, and it re-sends the request chosen by the entity's cache key. It then reports the
     * retry, with input type 1 for audio and 0 otherwise, and switches the button to a loading
     * animation. After 7000 ms the icon returns to the error image, whatever the outcome of the
     * request.
     */
    private void onGanTanClicked(final int position, ImageView gantanView) {
        if (!NetworkUtil2.isNetworkConnected()) {
            ToastUtils.getInstance().showToastRes(R.string.main_net_error);
            return;
        }
        // The entity is looked up at this position through MainActivityUIMgr, not in the adapter's
        // own list.
        final TranslateEntity entity = MainActivityUIMgr.getInstance().getEntity(position);
        if (entity == null) {
            return;
        }
        if (ActivityStack.getInstance().getActivity(ActivityStack.MAIN_KEY) == null) {
            return;
        }

        String entityType = entity.getCacheKey();
        final String uuid = entity.getSourceExtra();

        // 1代表重发语音请求, 0代表文本或其他
        int inputType = 0;

        if (entityType.equals("weakNetAudioEntityType")) {
            Logger.log("onClickGanTan, send audio request", "MsgViewAdapter.java", "onClickGanTan", 620);
            // In both branches the uuid's canceled mark is cleared before the request is re-sent.
            MainLogicStatusManager.getInstance().removeCanceled(uuid);
            AudioTransfer.getInstance().startTransfer(true, uuid, entity.getSourceLang(), SpeechCallback.getInstance());
            inputType = 1;
        } else if (entityType.equals("weakNetTextEntityType")) {
            Logger.log("onClickGanTan, send text request, the uuid is " + uuid, "MsgViewAdapter.java", "onClickGanTan", 628);
            MainLogicStatusManager.getInstance().removeCanceled(uuid);
            // Success puts the new result at the top of the list. Errors are not handled here,
            // because the delayed task below restores the error icon in every case.
            TextTranslateRequest.translate(entity.getSourceText2(), uuid, "", -1, -1, true, new TranslateCallback() {
                @Override
                public void onSuccess(TranslateEntity te) {
                    MainActivityUIMgr.getInstance().showEntityAtTop(te);
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                }
            });
            inputType = 0;
        }

        Map<String, String> map = new HashMap<>();
        map.put(ReportKeys.inputType, String.valueOf(inputType));
        map.put(ReportKeys.uuid, uuid);
        EventReporter.getInstance().sendEvent(ReportKeys.translateBubbleFail, map);

        // 显示加载动画，超时后恢复为错误图标
        if (gantanView != null) {
            gantanView.setImageResource(R.drawable.anim_gantanhaoloading);
            // The cast relies on the loading resource inflating to an AnimationDrawable.
            AnimationDrawable ad=(AnimationDrawable)gantanView.getDrawable();
            ad.start();
            final int time = 7000;
            final int mInputType = inputType;
            // The task does not reuse the clicked view, because by the time it runs that row may
            // have been rebound to another position. It searches the current list view for the tag
            // "mainListItemBtnTagEx" plus position, which getView sets on weak-network buttons. If
            // no view carries the tag, only a log line is written.
            EditorMessageSender.getInstance().postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    String tag = "mainListItemBtnTagEx" + position;

                    Logger.log("click gantanhao ,and show stop loading, the pos is " + position, "MsgViewAdapter.java", "run", 669);

                    if (MainActivityUIMgr.getInstance().getListView() != null) {
                        ImageView gantanView = (ImageView)MainActivityUIMgr.getInstance().getListView().findViewWithTag(tag);
                        if (gantanView != null) {
                            Logger.log("stop loading", "MsgViewAdapter.java", "run", 678);
                            Drawable mDrawable = gantanView.getDrawable();
                            // 停止加载动画
                            if (mDrawable != null && (mDrawable instanceof AnimationDrawable)) {
                                AnimationDrawable localAmp = (AnimationDrawable)mDrawable;
                                if (localAmp != null) {
                                    localAmp.stop();
                                }
                            }
                            // 设置加载图片类型
                            gantanView.setImageResource(R.mipmap.tip_entity_error);
                            Map<String, String> params = new HashMap<>();
                            params.put(ReportKeys.inputType, String.valueOf(mInputType));
                            // The switch event is sent with time -1, the saved input type and the
                            // uuid.
                            params.put(ReportKeys.time, String.valueOf(-1));
                            params.put(ReportKeys.uuid, uuid);
                            EventReporter.getInstance().sendEvent(ReportKeys.translateBubbleFailSwitch, params);
                        } else {
                            Logger.log("not find gantanView, fail to stop loading", "MsgViewAdapter.java", "run", 696);
                        }
                    }
                }
            }, time);
        }
    }
    private void onOperationClicked(int position) {
    }


    @Override
    public int getCount() {
        return itemsRef.get().size();
    }

    @Override
    public Object getItem(int position) {
        return itemsRef.get().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not survive inserts or removals.
        return position;
    }

    /**
     * Mapping: a dictionary result gives 2 for source language 0, else 3; "siEntityType" gives 4;
     * a cloud entity gives 11 when its parsed layout has operation id "999", else 5. A poster
     * gives 6 or 7, weak-network text gives 8, and weak-network audio gives 9 or 10. An empty key
     * or "sentenceEntityType" gives 0 or 1. A weak-network audio entity with source language 1
     * therefore yields 10.
     */
    @Override
    public int getItemViewType(int position) {
        TranslateEntity entity = itemsRef.get().get(position);
        if (entity instanceof DictResult) {
            if (entity.getSourceLang() == 0) {
                return 2;
            }

            return 3;
        } else if (entity.getCacheKey().equals("siEntityType")) {
            return 4;
        } else if (entity.getCacheKey().equals("clEntityType")) {
            // For cloud entities the source text holds the layout JSON passed to the parser.
            String cloudID = entity.getSourceText2();
            VelroTroModel velroTroModel = VelroTroParser.getInstance().parseLayoutJson(cloudID);
            if (velroTroModel != null && "999".equals(velroTroModel.operationId)) {
                return 11;
            }
            return 5;
        } else if (entity.getCacheKey().equals("sentenceCreatedPosterEntityType")) {
            if (entity.getSourceLang() == 0){
                return 6;
            }
            return 7;
        } else if (entity.getCacheKey().equals("weakNetTextEntityType")) {
            return 8;
        } else if (entity.getCacheKey().equals("weakNetAudioEntityType")) {
            if (entity.getSourceLang() == 0) {
                return 9;
            }

            return 10;
        } else if (entity.getCacheKey().isEmpty() || entity.getCacheKey().equals("sentenceEntityType")) {
            if (entity.getSourceLang() == 0) {
                return 0;
            }

            return 1;
        }

        // -1 is the value Android's Adapter uses for views that the ListView recycler must ignore.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View bindedView = convertView;

        TranslateEntity entity = itemsRef.get().get(position);
        // Computed before binding: a row counts as the last sentence when no dictionary or
        // sentence entity follows it.
        boolean bLastSentence = !(hasFollowingSentence(position));
        int positionType = getItemViewType(position);

        // The three weak-network types always skip the bubble path, even when their entity has a
        // response in language 2.
        if (positionType != 10 && positionType != 9 && positionType != 8) {
            // An entity with a response where either side is language 2 is drawn as a bubble cell:
            // the left cell for source language 0, the right cell otherwise. A convertView of the
            // matching bubble class is reused, and anything else is replaced by a new cell.
            if (entity.getRsp() != null && (entity.getSourceLang() == 2 || entity.getTargetLang() == 2)) {
                if (entity.getSourceLang() == 0) {
                    BubbleCellLeftLayout convertLeftFuriganaView = null;
                    if (!(convertView instanceof BubbleCellLeftLayout)) {
                        convertLeftFuriganaView = new BubbleCellLeftLayout(context);
                        Logger.log("furiganaView====left bubble===", "MsgViewAdapter.java", "getView", 228);
                    } else {
                        convertLeftFuriganaView = (BubbleCellLeftLayout) convertView;
                        Logger.log("furiganaView====reuse left bubble===", "MsgViewAdapter.java", "getView", 231);
                    }
                    convertLeftFuriganaView.setBubbleData(entity, position);
                    // The bubble's operation area is hidden, though a click listener is still
                    // attached to it.
                    convertLeftFuriganaView.setOperationVisibility(View.INVISIBLE);
                    convertLeftFuriganaView.setOperationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onOperationClicked(position);
                        }
                    });
                    return convertLeftFuriganaView;
                }
                else {
                    BubbleCellRightLayout convertRightFuriganaView = null;
                    if (!(convertView instanceof BubbleCellRightLayout)) {
                        convertRightFuriganaView = new BubbleCellRightLayout(context);
                        Logger.log("furiganaView====right bubble===", "MsgViewAdapter.java", "getView", 246);
                    } else {
                        convertRightFuriganaView = (BubbleCellRightLayout) convertView;
                        Logger.log("furiganaView====reuse right bubble===", "MsgViewAdapter.java", "getView", 249);
                    }
                    convertRightFuriganaView.setBubbleData(entity, position);
                    convertRightFuriganaView.setOperationVisibility(View.INVISIBLE);
                    convertRightFuriganaView.setOperationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onOperationClicked(position);
                        }
                    });
                    return convertRightFuriganaView;
                }
            }
        }

        ViewHolder holder = null;
        // A LinearLayout convertView is treated as an earlier inflated row and reused through its
        // ViewHolder tag. ListView's recycler hands back views from the same item view type. A
        // null or any other view leads to a fresh inflation.
        if (convertView != null && convertView instanceof LinearLayout) {
            holder = (ViewHolder) convertView.getTag();
            // On a recycled weak-network row, a loading animation left from an earlier retry is
            // stopped and the error icon restored. The button tag is then re-keyed to this
            // position, so a pending retry task for this position finds this view.
            if (holder != null && (8 == positionType || 9 == positionType || 10 == positionType)) {
                View actionView = holder.actionView;
                if (actionView != null && actionView instanceof ImageView) {
                    Drawable mDrawable = ((ImageView) actionView).getDrawable();
                    // 停止加载动画
                    if (mDrawable != null && (mDrawable instanceof AnimationDrawable)) {
                        ((AnimationDrawable) mDrawable).stop();
                        // 设置加载图片类型
                        ((ImageView) holder.actionView).setImageResource(R.mipmap.tip_entity_error);
                    }
                    String tag = "mainListItemBtnTagEx" + position;
                    holder.actionView.setTag(tag);
                }
            }
        } else {
            holder = new ViewHolder();
            // Type 2 is handled by its own if. The chain that follows begins at type 3, so none of
            // its branches match type 2.
            if (2 == positionType) {
                // 中文查词
                bindedView = inflater.inflate(R.layout.main_list_item_chinese_dic_layout, null);
                holder.primaryView = bindedView.findViewById(R.id.main_list_chinese_item_view);
                holder.actionView = bindedView.findViewById(R.id.main_list_chinese_item_homeIV);
            }
            if (3 == positionType) {
                // 查词
                bindedView = inflater.inflate(R.layout.main_list_item_dic_layout, null);
                holder.primaryView = bindedView.findViewById(R.id.main_list_dic_item_view);
                holder.actionView = bindedView.findViewById(R.id.main_list_dic_item_homeIV);
            } else if (positionType == 0) {
                // 中文句子
                bindedView = inflater.inflate(R.layout.main_list_item_cn_layout, null);
                holder.primaryView = bindedView.findViewById(R.id.main_list_cn_item_view);
                holder.actionView = bindedView.findViewById(R.id.main_list_cn_item_homeIV);

                ((ListItemView) holder.primaryView).setIsLeft(true);
            } else if (1 == positionType) {
                // 外语句子
                bindedView = inflater.inflate(R.layout.main_list_item_jp_layout, null);
                holder.primaryView = bindedView.findViewById(R.id.main_list_jp_item_view);
                holder.actionView = bindedView.findViewById(R.id.main_list_jp_item_homeIV);

                ((ListItemView) holder.primaryView).setIsLeft(false);
            } else if (4 == positionType) {
                bindedView = inflater.inflate(R.layout.main_list_item_si_layout, null);
                holder.primaryView = bindedView.findViewById(R.id.main_list_item_si_view);
            } else if (11 == positionType){
                bindedView = inflater.inflate(R.layout.main_list_item_cloud_print_layout, null);
                holder.primaryView = bindedView.findViewById(R.id.main_list_print_base_view);
                holder.actionView = bindedView.findViewById(R.id.main_list_item_print_close);
                // The close button of the type-11 print row is kept invisible, here and again
                // after binding.
                holder.actionView.setVisibility(View.INVISIBLE);
            } else if (5 == positionType) {
                // 气泡活动轮播
                bindedView = inflater.inflate(R.layout.main_list_item_staff_gallery_layout, null);
                holder.primaryView = (PagerContainer) bindedView.findViewById(R.id.main_list_gallery_root);
            } else if (6 == positionType) {
                // 句子海报
                bindedView = inflater.inflate(R.layout.main_list_item_sentence_poster_layout, null);
                holder.primaryView = bindedView.findViewById(R.id.main_list_item_sentence_poster_view);
            } else if (7 == positionType) {
                // 外语海报
                bindedView = inflater.inflate(R.layout.main_list_item_sentence_poster_jp_layout, null);
                holder.primaryView = bindedView.findViewById(R.id.main_list_item_sentence_poster_jp_view);
            } else if (8 == positionType || 9 == positionType) {
                bindedView = inflater.inflate(R.layout.main_list_item_weak_net_text_layout, null);
                holder.primaryView = bindedView.findViewById(R.id.main_list_item_weak_net_view);
                holder.actionView = bindedView.findViewById(R.id.main_list_item_weak_net_image);
                // Weak-network buttons receive the position tag that onGanTanClicked's delayed
                // task searches for.
                String tag = "mainListItemBtnTagEx" + position;
                holder.actionView.setTag(tag);
            } else if (10 == positionType) {
                bindedView = inflater.inflate(R.layout.main_list_item_weak_net_audio_layout, null);
                holder.primaryView = bindedView.findViewById(R.id.main_list_item_weak_net_Audio_view);
                holder.actionView = bindedView.findViewById(R.id.main_list_item_weak_net_Audio_image);
                String tag = "mainListItemBtnTagEx" + position;
                holder.actionView.setTag(tag);
            }

            // The holder is attached so that a later recycling of this row can skip inflation and
            // view lookups.
            if (bindedView != null) {
                bindedView.setTag(holder);
            }
        }

        if (2 == positionType || 3 == positionType) {
            ((ListItemDictionary) holder.primaryView).setData((DictResult) entity, position);
        } else if (positionType == 0) {
            ((ListItemView) holder.primaryView).setData(entity, position);
        } else if (1 == positionType) {
            // For type 1, the source text of the entity itself is rewritten, not just the text on
            // screen: newlines become spaces ("a\nb" becomes "a b") and a null becomes an empty
            // string.
            entity.setSourceText(entity.getSourceText2() != null ? entity.getSourceText2().replace("\n", " ") : "");
            ((ListItemView) holder.primaryView).setData(entity, position);
        } else if (4 == positionType) {
            ((MainListSIItemView) holder.primaryView).setData(entity, position);
        } else if (11 == positionType) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.primaryView.getLayoutParams();
            // The print card is 75% of the screen's short side wide, so a 1080 px side gives 810
            // px; its height wraps the content.
            layoutParams.width = (int) (UiUtils.getScreenShortSide() * 0.75f);
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

            ((MainListItemCloudView) holder.primaryView).setData(entity, position, false);
            holder.actionView.setVisibility(View.INVISIBLE);
        } else if (5 == positionType) {
            // The gallery is set up again on every bind of a type-5 row.
            setupBubbleGallery(bindedView, (PagerContainer) holder.primaryView, position);
        } else if (6 == positionType || 7 == positionType) {
            ((ListItemSentenceCreatedPoster)holder.primaryView).setData(entity, position);
        } else if (8 == positionType || 9 == positionType || 10 == positionType) {
            ((ListItemWeakNet)holder.primaryView).setData(entity, position);
        }

        if (holder.actionView != null) {
            // Weak-network rows always show the retry button, and the clicked view is passed on so
            // its animation can start at once.
            if (8 == positionType || 9 == positionType || 10 == positionType) {
                holder.actionView.setVisibility(View.VISIBLE);
                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        onGanTanClicked(position, (ImageView)view);
                    }
                });
            } else if(11 == positionType){
                // 类型11不处理操作按钮
            }else {
                // Only the last sentence row gets further set-up of its action button; every other
                // row hides both the button and the optional extra view.
                if (bLastSentence) {
                    // The entity is read again through MainActivityUIMgr at the same position, and
                    // that copy decides the button state.
                    TranslateEntity lastEntity = MainActivityUIMgr.getInstance().getEntity(position);
                    if (lastEntity != null) {
                        // When either side is language 1, both branches set the play icon, hide
                        // the extra view and hide the button. Its click listener reports the
                        // bubble item with input type 2 for a dictionary result or 1 otherwise,
                        // then opens the speak-word screen.
                        if (lastEntity.getTargetLang() == 1 || lastEntity.getSourceLang() == 1) {
                            final TranslateEntity latestEntity = lastEntity;
                            View localQueryCropRootView = bindedView.findViewById(R.id.main_list_item_other_view);
                            if ((entity instanceof DictResult) && FeatureFlags.getInstance().isSpeakWordEnabled()) {
                                if (localQueryCropRootView != null) {
                                    localQueryCropRootView.setVisibility(View.GONE);
                                }
                                holder.actionView.setVisibility(View.GONE);
                                ((ImageView)holder.actionView).setImageResource(R.mipmap.search_play_button);
                                holder.actionView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int inputType = latestEntity instanceof DictResult ? 2 : 1;
                                        app.stats.EventReporter.reportBubbleItem(latestEntity.getSourceExtra(), inputType, 8, 1);
                                        repeatWord(latestEntity);
                                    }
                                });
                            } else {
                                if (localQueryCropRootView != null) {
                                    localQueryCropRootView.setVisibility(View.GONE);
                                }
                                holder.actionView.setVisibility(View.GONE);
                                ((ImageView)holder.actionView).setImageResource(R.mipmap.search_play_button);
                                holder.actionView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int inputType = latestEntity instanceof DictResult ? 2 : 1;
                                        app.stats.EventReporter.reportBubbleItem(latestEntity.getSourceExtra(), inputType, 8, 1);
                                        repeatWord(latestEntity);
                                    }
                                });
                            }
                        } else {
                            holder.actionView.setVisibility(View.GONE);
                        }
                    }

                    // A null entity or any side failing RequestData.isValidMode hides the button.
                    // When both sides are valid and the row is a sentence row (type 0 or 1), a
                    // poster-button-shown event is tracked.
                    if (lastEntity != null && RequestData.isValidMode(lastEntity.getTargetLang()) && RequestData.isValidMode(lastEntity.getSourceLang())) {
                        if (1 == positionType || positionType == 0) {
                            EventReporter.getInstance().trackSimpleEvent(EventReporter.posterBtnShowInMainUi);
                        }
                    } else {
                        // 无效语言，隐藏按钮
                        holder.actionView.setVisibility(View.GONE);
                    }
                } else {
                    View localQueryCropRootView = bindedView.findViewById(R.id.main_list_item_other_view);
                    if (localQueryCropRootView != null) {
                        localQueryCropRootView.setVisibility(View.GONE);
                    }
                    holder.actionView.setVisibility(View.GONE);
                }
            }
        }

        // Recorded only when the bound position is the final index; see lastView.
        if (position == itemsRef.get().size() - 1) {
            lastView = bindedView;
        } else {
            lastView = null;
        }

        return bindedView;
    }

    @Override
    public int getViewTypeCount() {
        // Twelve types, 0 to 11, matching every non-negative value that getItemViewType returns.
        return 12;
    }

    /**
     * Scans forward from posIndex+1 and returns true at the first non-null dictionary result, or
     * at an item with an empty or "sentenceEntityType" cache key. Gallery, poster, cloud and
     * weak-network items are skipped. It returns false for a cleared list or when posIndex is the
     * last index or beyond. For [sentence, gallery], position 0 gives false, so row 0 counts as
     * the last sentence.
     */
    public boolean hasFollowingSentence(int posIndex) {
        Reference<List<TranslateEntity>> ref = itemsRef;
        if (ref == null || ref.get() == null) {
            return false;
        }

        int size = itemsRef.get().size();
        if (posIndex >= size - 1) {
            return false;
        }

        for (int i=posIndex+1; i<size; i++) {
            TranslateEntity te = itemsRef.get().get(i);
            if (te != null) {
                if (te instanceof DictResult) {
                    return true;
                }

                if (te.getCacheKey().isEmpty() || te.getCacheKey().equals("sentenceEntityType")) {
                    return true;
                }
            }
        }

        return false;
    }
}
