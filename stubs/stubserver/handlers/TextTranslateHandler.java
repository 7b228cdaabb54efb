/*
 * Part of the stand-in for the WUP gateway: text translation (function textTranslate, type
 * QB.AppTextTranslateReq) through the stub's word list, keeping unknown words. A source or target
 * of "auto" is taken from the request's candidate pair (candidateLangs, e.g. "zh|jp": the
 * language of the pair the text is in, and the other one). A text that is one word of the list
 * also gets its dictionary entry (QB.AppExtDictEntries, typeBits 2: a dictionary result). An
 * empty text is answered with errCode -1; a language the list has no column for with errCode 1
 * (unsupported pair).
 */
package stubserver.handlers;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

import drabevia.QB.AbstractType;
import drabevia.QB.AppDictEntry;
import drabevia.QB.AppDictGrammarBlock;
import drabevia.QB.AppExtDictEntries;
import drabevia.QB.AppTextTranslateReq;
import drabevia.QB.AppTextTranslateRsp;
import drabevia.QB.AppUserDesc;
import stubserver.GatewayHandler;

public class TextTranslateHandler extends GatewayHandler<AppTextTranslateReq> {

    @Override
    public AppTextTranslateReq newRequest() {
        return new AppTextTranslateReq();
    }

    @Override
    public JceStruct handle(AppTextTranslateReq req, AppUserDesc user) {
        AppTextTranslateRsp rsp = new AppTextTranslateRsp();
        rsp.sessionUuid = req.sessionUuid;
        rsp.sourceText = req.sourceText;
        rsp.engine = "stub";
        if (req.sourceText == null || req.sourceText.trim().isEmpty()) {
            rsp.errCode = -1;
            rsp.errMsg = "empty text";
            return rsp;
        }
        rsp.source = WordList.sourceLang(req.source, req.sourceText, req.candidateLangs);
        rsp.target = WordList.targetLang(req.target, rsp.source, req.candidateLangs);
        if (!WordList.knows(rsp.source) || !WordList.knows(rsp.target)) {
            rsp.errCode = 1;
            rsp.errMsg = "unsupported language pair";
            return rsp;
        }
        rsp.targetText = WordList.translate(req.sourceText, rsp.source, rsp.target);
        AbstractType dict = dictEntries(req.sourceText, rsp.source, rsp.target);
        if (dict != null) {
            rsp.extResults = new ArrayList<>();
            rsp.extResults.add(dict);
            rsp.typeBits = 2;
        }
        return rsp;
    }

    /** The list's entry for a one-word text as QB.AppExtDictEntries; null for other texts. */
    static AbstractType dictEntries(String text, String source, String target) {
        String[] w = WordList.lookup(text);
        if (w == null) {
            return null;
        }
        AppDictEntry entry = new AppDictEntry();
        entry.sourceText = text.trim();
        entry.source = source;
        entry.target = target;
        entry.pronunciation = source.equals("en") ? w[3] : "";
        entry.phAmE = entry.pronunciation;
        entry.phBrE = entry.pronunciation;
        entry.dictProvider = "stub";
        AppDictGrammarBlock block = new AppDictGrammarBlock();
        block.characteristic = w[2];
        block.targetText = WordList.translate(text.trim(), source, target);
        entry.grambs = new ArrayList<>();
        entry.grambs.add(block);
        ArrayList<AppDictEntry> entries = new ArrayList<>();
        entries.add(entry);
        AppExtDictEntries ext = new AppExtDictEntries(entries, w[0]);
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("UTF-8");
        ext.writeTo(os);
        AbstractType type = new AbstractType();
        type.setTypeName(ext.className());
        type.setData(os.toByteArray());
        return type;
    }
}
