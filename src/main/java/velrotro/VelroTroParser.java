/*
 * Turns a cloud layout JSON string into a VelroTroModel by reading the top-level fields, then each
 * layout element, recursing into the subviews of relativeLayout elements. Each element with an
 * image URL triggers a download saved through BitmapUtil under the name operationId_viewId in a
 * cloudBubble folder under the app cache path. The download is skipped when that name plus .png
 * already exists. Parsing is lenient: missing keys get defaults and errors are logged rather than
 * thrown, so callers may get a partly filled model. Access goes through a lazily created
 * synchronized singleton.
 */
package velrotro;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qb.qtranslator.qutil.BitmapUtil;
import com.qb.qtranslator.qutil.FileUtil;

import logging.Logger;
import request.WebPicCallback;
import request.WebPicRequest;
import translate2.MainLogicStatusManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端Layout解析，生成一个CloudLayoutModel
 * 使用方式：
 * 		VelroTroParser.getInstance().parseLayoutJson(info);
 */
// 使用单例模式写的
public class VelroTroParser {
    private static VelroTroParser instance;

    private VelroTroParser() {
    }
    private VelroTroModel parseLayout(String layoutJson) {
        VelroTroModel base = new VelroTroModel();
        base.rawJson = layoutJson;
        try {
            JSONObject result = new JSONObject(layoutJson);
            base.operationName = result.has("operationName") ? result.getString("operationName"):"";
            base.minSupportVersion = result.has("appSupportMinVersion") ? result.getString("appSupportMinVersion"):"";
            base.operationId = result.has("operationID") ? result.getString("operationID"):"";
            base.pageUrl = result.has("pageUrl") ? result.getString("pageUrl"):"";
            base.pageTitle = result.has("pageTitle") ? result.getString("pageTitle"):"";
            base.shareTitle = result.has("shareTitle") ? result.getString("shareTitle"):"";
            // 如果分享标题没有给，使用pageTitle
            if (base.shareTitle.isEmpty()) {
                base.shareTitle = base.pageTitle;
            }
            base.shareContent = result.has("shareContent") ? result.getString("shareContent"):"";
            base.urlAbility = result.has("urlAbility") ? result.getString("urlAbility"):"";

            // getJSONArray throws when layout is missing or not an array, so such input returns a
            // model with only the top-level fields read so far.
            JSONArray layout = result.getJSONArray("layout");
            for (int i = 0; i < layout.length(); i ++) {
                LayoutElement element = new LayoutElement();
                // The element is added before it is filled, so an element whose parse fails stays
                // in the list with whatever fields were read.
                base.layout.add(element);
                readLayoutToData(element, layout.getJSONObject(i), base.operationId);
            }
        } catch (JSONException e) {
            Logger.log("analysisJson has exception : " + e.toString(), "VelroTroMgr.java", "analysisJson",361);
        }
        return base;
    }

    /**
     * Lazy creation under the class lock yields one instance even when the first calls run at the
     * same time.
     */
    public static synchronized VelroTroParser getInstance() {
        if (instance == null) {
            instance = new VelroTroParser();
        }
        return instance;
    }

    // 解析 layout 中的单个元素，包括其 subviews
    private boolean readLayoutToData(LayoutElement base, JSONObject layout, String operationId) {
        // Returns false on null input or on any exception; both calls in this class ignore the
        // result.
        if (base == null || layout == null) {
            return false;
        }
        try {
            base.viewStyle = layout.has("viewStyle") ? layout.getString("viewStyle") : "";
            // Absent ids read as 0. viewId also names the cached image file, so elements of one
            // operation that share an id share one image file.
            base.viewId = layout.has("viewID") ? layout.getInt("viewID") : 0;
            base.width = layout.has("width") ? layout.getString("width") : "";
            base.height = layout.has("height") ? layout.getString("height") : "";
            base.clTopMargin = layout.has("cl_top_margin") ? layout.getString("cl_top_margin") : "";
            base.clLeftMargin = layout.has("cl_left_margin") ? layout.getString("cl_left_margin") : "";
            base.clRightMargin = layout.has("cl_right_margin") ? layout.getString("cl_right_margin") : "";
            base.clBottomMargin = layout.has("cl_bottom_margin") ? layout.getString("cl_bottom_margin") : "";
            base.clCenterParentType = layout.has("cl_center_parent_type") ? layout.getString("cl_center_parent_type") : "";
            base.clAlignParentType = layout.has("cl_align_parent_type") ? layout.getString("cl_align_parent_type") : "";
            base.clRelativeAlignType = layout.has("cl_relative_align_type") ? layout.getString("cl_relative_align_type") : "";
            base.clRelativeAlignId = layout.has("cl_relative_align_id") ? layout.getInt("cl_relative_align_id") : 0;
            base.clRelativeAboveId = layout.has("cl_relative_above_id") ? layout.getInt("cl_relative_above_id") : 0;
            base.clRelativeBelowId = layout.has("cl_relative_below_id") ? layout.getInt("cl_relative_below_id") : 0;
            base.clRelativeLeftOfId = layout.has("cl_relative_left_of_id") ? layout.getInt("cl_relative_left_of_id") : 0;
            base.clRelativeRightOfId = layout.has("cl_relative_right_of_id") ? layout.getInt("cl_relative_right_of_id") : 0;
            base.imageUrl = layout.has("imageUrl") ? layout.getString("imageUrl") : "";
            // The download is requested mid-parse, so it goes ahead even if a later field of this
            // element throws.
            if (!TextUtils.isEmpty(base.imageUrl)) {
                downloadImage(base.imageUrl, operationId, base.viewId);
            }
            base.backgroundColor = layout.has("backgroundColor") ? layout.getString("backgroundColor") : "";
            base.fontColor = layout.has("fontColor") ? layout.getString("fontColor") : "";
            // A fontSize of -1 means the key was absent; fontStyle defaults to normal.
            base.fontSize = layout.has("fontSize") ? layout.getInt("fontSize") : -1;
            base.fontStyle = layout.has("fontStyle") ? layout.getString("fontStyle") : VelroTroModel.NORMAL;
            base.text = layout.has("text") ? layout.getString("text") : "";
            base.clTextLineSpace = layout.has("cl_text_line_space") ? layout.getString("cl_text_line_space") : "";
            base.clTextLineNum = layout.has("cl_text_line_num") ? layout.getString("cl_text_line_num") : "";

            // relativeLayout 的 subviews 递归解析
            if (layout.has("subviews") &&  base.viewStyle.equals(VelroTroModel.RELATIVE_LAYOUT)) {
                JSONArray subviews = layout.getJSONArray("subviews");
                base.subviews = new ArrayList<LayoutElement>();
                for (int i = 0; i < subviews.length(); i ++) {
                    LayoutElement element = new LayoutElement();
                    readLayoutToData(element, subviews.getJSONObject(i), operationId);
                    base.subviews.add(element);
                }
            }
            return true;
        } catch (Exception e) {
            Logger.log("readLayoutToData has exception is " + e.toString(), "VelroTroMgr.java", "readLayoutToData",455);
            return false;
        }
    }

    private void downloadImage(final String imageUrl, String operationId, int viewId) {
        // Example: operationId op1 and viewId 3 give a check for …/cloudBubble/op1_3.png.
        // getCacheDir also creates the parent cache folder if it is missing.
        final String cachePath = getInstance().getCacheDir()+"/"+operationId+"_"+ viewId+".png";
        boolean e = FileUtil.isPathExist(cachePath);
        if (e) {
            return;
        }
        Logger.log("requestBitmap", "VelroTroMgr.java", "requestBitmap",470);
        final String name = operationId + "_" + viewId;
        WebPicRequest.load(imageUrl, new WebPicCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                Logger.log("onGetWebPicResponseMsg", "VelroTroMgr.java", "onGetWebPicResponseMsg",476);
                if (bitmap == null) {
                    Logger.log("onGetWebPicResponseMsg bitmap is null", "VelroTroMgr.java", "onGetWebPicResponseMsg",479);
                    return;
                }
                // The cloudBubble folder is only created here, just before a save. A save error is
                // logged and the image is skipped.
                String path = VelroTroParser.this.getCacheDir();
                boolean b = FileUtil.isPathExist(path);
                if(!b){
                    FileUtil.createFolder(path);
                }
                try {
                    BitmapUtil.saveBitmap(path, name, bitmap, false);
                } catch (Exception e) {
                    Logger.log(e.toString(), "VelroTroMgr.java", "onGetWebPicResponseMsg",491);
                }
            }
            @Override
            public void onFailure() {
                // A failure is only logged. A later parse of the same element tries again because
                // no cached file exists.
                Logger.log("onGetWebPicFailure", "VelroTroMgr.java", "onGetWebPicFailure",498);
            }
        });
    }

    public String getCacheDir() {
        // Creates the base cache folder when it is missing, but returns the cloudBubble path
        // beneath it without creating that folder.
        String dir = MainLogicStatusManager.getInstance().getCacheDirPath();
        boolean result = FileUtil.isPathExist(dir);
        if (!result) {
            FileUtil.createFolder(dir);
        }
        return dir + "/cloudBubble";
    }

    public VelroTroModel parseLayoutJson(String info) {
        // Null or empty input returns null; any other string yields a model, possibly only partly
        // filled.
        if (info == null || info.isEmpty()) {
            return null;
        }
        return parseLayout(info);
    }

}
