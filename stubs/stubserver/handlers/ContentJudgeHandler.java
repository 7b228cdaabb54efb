/*
 * Part of the stand-in for the WUP gateway: "contentJudge", the check of text and images before
 * they are shown or shared. Each item gets a JSON verdict: abnormal when its text (an image's
 * text as tesseract reads it) holds a word of the stub's short list of banned words.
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

public final class ContentJudgeHandler extends GatewayHandler<AppContentJudgeReq> {

    private static final String[] BANNED = {"gamble", "gambling", "drugs", "violence", "赌博", "毒品", "暴力"};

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
            String text = item.text == null ? "" : item.text;
            if ("image".equals(item.type) && item.data != null && item.data.length > 0) {
                StringBuilder read = new StringBuilder();
                for (ImageOcr.Block block : ImageOcr.read(item.data, false)) {
                    read.append(block.text).append(' ');
                }
                text = read.toString();
            }
            String banned = bannedWord(text);
            JSONObject verdict = new JSONObject();
            verdict.put("isAbnormal", banned != null);
            if (banned != null) {
                verdict.put("reason", item.type + ": " + banned);
            }
            rsp.dataList.add(verdict.toString());
        }
        return rsp;
    }

    private static String bannedWord(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : BANNED) {
            if (lower.contains(word)) {
                return word;
            }
        }
        return null;
    }
}
