/*
 * Part of the stand-in for the WUP gateway: the content check of a poster before it is published
 * (function contentJudge, type QB.AppContentJudgeReq). Each item gets one JSON line in dataList:
 * {"isAbnormal": ..., "reason": ...}. A text item is abnormal when it holds a word of the
 * stand-in's BLOCKED list (reason "text"); an image item is abnormal when it carries no data
 * (reason "image").
 */
package stubserver.handlers;

import com.qq.taf.jce.JceStruct;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

import drabevia.QB.AppContentJudgeItem;
import drabevia.QB.AppContentJudgeReq;
import drabevia.QB.AppContentJudgeRsp;
import drabevia.QB.AppUserDesc;
import stubserver.GatewayHandler;

public class ContentJudgeHandler extends GatewayHandler<AppContentJudgeReq> {
    static final String[] BLOCKED = {"forbidden", "违禁"};

    @Override
    public AppContentJudgeReq newRequest() {
        return new AppContentJudgeReq();
    }

    @Override
    public JceStruct handle(AppContentJudgeReq req, AppUserDesc user) throws Exception {
        AppContentJudgeRsp rsp = new AppContentJudgeRsp();
        rsp.dataList = new ArrayList<>();
        if (req.itemList == null) {
            return rsp;
        }
        for (AppContentJudgeItem item : req.itemList) {
            JSONObject result = new JSONObject();
            if ("image".equals(item.type)) {
                boolean empty = item.data == null || item.data.length == 0;
                result.put("isAbnormal", empty);
                result.put("reason", empty ? "image" : "");
            } else {
                boolean blocked = hasBlockedWord(item.text);
                result.put("isAbnormal", blocked);
                result.put("reason", blocked ? "text" : "");
            }
            rsp.dataList.add(result.toString());
        }
        return rsp;
    }

    private static boolean hasBlockedWord(String text) {
        if (text == null) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : BLOCKED) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
