/*
 * Part of the stand-in for the WUP gateway: spelling correction (function correctSpell, type
 * QB.AppCorrectSpellReq). data is JSON {"keyword": ..., "suggestions": [{"word", "translate"}]}
 * with the list's words within two edits of the keyword, nearest first.
 */
package stubserver.handlers;

import com.qq.taf.jce.JceStruct;

import org.json.JSONArray;
import org.json.JSONObject;

import drabevia.QB.AppCorrectSpellReq;
import drabevia.QB.AppCorrectSpellRsp;
import drabevia.QB.AppUserDesc;
import stubserver.GatewayHandler;

public class CorrectSpellHandler extends GatewayHandler<AppCorrectSpellReq> {

    @Override
    public AppCorrectSpellReq newRequest() {
        return new AppCorrectSpellReq();
    }

    @Override
    public JceStruct handle(AppCorrectSpellReq req, AppUserDesc user) throws Exception {
        String keyword = req.keyword == null ? "" : req.keyword;
        JSONArray suggestions = new JSONArray();
        if (!keyword.trim().isEmpty()) {
            for (String[] w : WordList.near(keyword)) {
                suggestions.put(new JSONObject().put("word", w[0]).put("translate", w[1]));
            }
        }
        JSONObject data = new JSONObject().put("keyword", keyword).put("suggestions", suggestions);
        return new AppCorrectSpellRsp(data.toString(), 0, "");
    }
}
