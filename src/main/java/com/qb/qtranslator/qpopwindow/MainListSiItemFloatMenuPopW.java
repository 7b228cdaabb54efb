/*
 * Shows a two-button popup for an entity in the main list, identified by its list position and an
 * entity id given through bindEntity. The first button, titled edit, opens the share dialog for si
 * and cl entities. The second, titled favorite, removes those entities from the list. Both report
 * a bubble-item event whose type code comes from the entity's cache key. Each dismissal, from a
 * button or an outside touch, sends the bound position and entity id through EditorMessageSender.
 * Handlers read the entity from MainActivityUIMgr at click time, so bindEntity must run before the
 * popup is shown.
 */
package com.qb.qtranslator.qpopwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import stack.ActivityStack;
import app.config.DictResult;
import app.config.TranslateEntity;
import app.message.EditorMessageSender;
import app.state.ShareData;
import app.state.ShareStats;
import app.stats.EventReporter;
import db.DaoFactory;

import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qview.qmainui.TImgBTextView;
import com.tencent.wemeet.sdk.base.R;

public class MainListSiItemFloatMenuPopW extends PopupWindow {

    private View anchorView = null;
    private TImgBTextView firstButton = null;
    private TImgBTextView secondButton = null;

    /**
     * -1 means no entity is bound; while it holds, both click handlers return at once without
     * closing the popup.
     */
    private int position = -1;
    /**
     * Sent on dismissal and used by onOpenClicked to reload some cl entities from the database.
     */
    private String entityId = "";

    /**
     * Anchor view found in the content layout by initViews when the popup is built.
     */
    public View getAnchorView() {
        return anchorView;
    }

    /**
     * initViews runs right after setContentView and before the window settings, since it needs the
     * content view to find the buttons.
     */
    public MainListSiItemFloatMenuPopW(Activity context) {
        // 加载布局文件
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.main_list_si_float_menu_pop_window, null);

        this.setContentView((ViewGroup) contentView);
        this.initViews();
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 点击外面的控件也可以使得PopUpWindow dismiss
        this.setOutsideTouchable(true);
        // 更新popWindow
        this.update();
        // 设置一个透明的背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

    }

    /**
     * Looks the entity up again by position and maps its cache key to a type code: dict key or any
     * DictResult 2, sentence or empty key 1, si 3, cl 0, poster 4, weak-net text 6, weak-net audio
     * 5, anything else -1. The DictResult test comes first, so a DictResult whose key is
     * siEntityType still reports 2. For a cl entity with action 7 the call is
     * reportBubbleItem(sourceExtra, 0, 7, 0). Nothing is reported if no entity sits at the
     * position.
     */
    private void reportEntityAction(int action) {
        TranslateEntity entity = MainActivityUIMgr.getInstance().getEntity(position);
        if (null != entity) {
            int type = -1;
            entity.getCacheKey();
            if(entity.getCacheKey().equals("dictEntityType") || entity instanceof DictResult ){	//DictEntity 或 DictResult
                type = 2;
            }
            else if(entity.getCacheKey().equals("sentenceEntityType") || entity.getCacheKey().isEmpty() ){
                type = 1;
            }
            else if(entity.getCacheKey().equals("siEntityType")){
                type = 3;
            }
            else if(entity.getCacheKey().equals("clEntityType")){
                type = 0;
            }
            else if (entity.getCacheKey().equals("sentenceCreatedPosterEntityType")) {
                type = 4;
            }
            else if (entity.getCacheKey().equals("weakNetTextEntityType")) {
                type = 6;
            }
            else if (entity.getCacheKey().equals("weakNetAudioEntityType")) {
                type = 5;
            }
            EventReporter.reportBubbleItem( entity.getSourceExtra(), type, action, 0);
        }
    }

    private void initViews() {
        anchorView = this.getContentView().findViewById(R.id.mainListSiItemAnchor);

        firstButton = (TImgBTextView) getContentView().findViewById(R.id.fButton);
        firstButton.setBtnIcon(R.drawable.buttom_editor);
        firstButton.setTitleText(R.string.edit);

        secondButton = (TImgBTextView) this.getContentView().findViewById(R.id.sButton);
        secondButton.setBtnIcon(R.drawable.buttom_favorite);
        secondButton.setTitleText(R.string.favorite);//删除

        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOpenClicked();
            }
        });

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClicked();
            }
        });

        // Runs for every dismissal, so the bound position and entity id are sent whether or not a
        // button was pressed.
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                EditorMessageSender.getInstance().sendEntityArg(position, entityId) ;

            }
        });

    }

    /**
     * Removes only si and cl entities, including the clEntityTypeTest key. Other types are just
     * reported before the popup closes.
     */
    private void onDeleteClicked() {
        if (-1 == position) {
            return;
        }
        TranslateEntity entity = MainActivityUIMgr.getInstance().getEntity(position);
        if (entity == null) {
            return;
        }
        String type = entity.getCacheKey();
        // Reported before removal because reportEntityAction fetches the entity by position again,
        // so this reports the entity being deleted.
        reportEntityAction(4);
        if (type.equals("siEntityType")) {
            MainActivityUIMgr.getInstance().removeEntity(position);

        } else if (type.equals("clEntityType") || type.equals("clEntityTypeTest")) {
            MainActivityUIMgr.getInstance().removeEntity(position);
        }

        super.dismiss();
    }

    /**
     * Sets page info for every type and shows the share dialog for si and cl entities. For any
     * other type it only reports action 7 and closes.
     */
    private void onOpenClicked() {
        if (-1 == position) {
            return;
        }
        TranslateEntity entity = MainActivityUIMgr.getInstance().getEntity(position);
        if (entity == null) {
            return;
        }
        String type = entity.getCacheKey();
        ShareStats.setPageInfo(0, "");
        // si entities share their source text as the title and their target text as the url, with
        // TYPE_TWO.
        if (type.equals("siEntityType")) {

            String originText = entity.getSourceText2();
            String translatedText = entity.getTargetText2();

            ShareData shareData = new ShareData();
            shareData.extra = entity ;
            shareData.title = originText ;
            shareData.url = translatedText ;
            shareData.type = ShareStats.TYPE_TWO ;

            LogicFunctionUtil.showShareDialog(
                    ActivityStack.getInstance().getActivity(ActivityStack.MAIN_PAGE), shareData);

        } else if (type.equals("clEntityType") || type.equals("clEntityTypeTest")) {

            // For this one fixed source-extra value, the list entity is replaced by the database
            // entity whose uuid is the bound entityId, and the share uses that entity.
            if(entity.getSourceExtra().equals("b337ad30-500f-4d62-838e-e3b1f0bd5766")){
                entity = DaoFactory.getTranslationMgr().findEntityByUuid(entityId);

            }

            String translatedText = entity.getTargetText2();

            ShareData shareData = new ShareData();
            shareData.extra = entity ;
            // cl shares carry an empty title and the target text as the url, with TYPE_THREE.
            shareData.title = "" ;
            shareData.url = translatedText ;
            shareData.type = ShareStats.TYPE_THREE ;

            LogicFunctionUtil.showShareDialog(
                    ActivityStack.getInstance().getActivity(ActivityStack.MAIN_PAGE), shareData);
        }
        reportEntityAction(7);
        super.dismiss();
    }

    /**
     * Stores the position and id and resets the first button's visibility, since one popup may be
     * rebound to different entities. An empty or null id shows the button; an id beginning with
     * dubbing, such as dubbing1, hides it with GONE, which also drops its space from the wrapped
     * popup; any other id shows it.
     */
    public void bindEntity(int position, String entityId) {
        this.position = position;
        this.entityId = entityId;

        if (TextUtils.isEmpty(entityId)) {
            firstButton.setVisibility(View.VISIBLE);

        } else {
            if (entityId.startsWith("dubbing")) {
                firstButton.setVisibility(View.GONE);
            } else {
                firstButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
