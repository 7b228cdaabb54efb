/*
 * Part of the stand-in for the WUP gateway: "imageTranslate" (and QB.AppImageTranslateReq over
 * the WebSocket), the word-pick request. Reads the text of each image, one line a text, and
 * translates the lines with the stub's word list; a dictionary word also gets its dictionary entry.
 */
package stubserver.handlers;

import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

import drabevia.QB.AbstractType;
import drabevia.QB.AppBatchTextTranslateRsp;
import drabevia.QB.AppImageData;
import drabevia.QB.AppImageRecognizeRsp;
import drabevia.QB.AppImageTranslateReq;
import drabevia.QB.AppImageTranslateRsp;
import drabevia.QB.AppUserDesc;
import stubserver.GatewayHandler;

public final class ImageTranslateHandler extends GatewayHandler<AppImageTranslateReq> {

    @Override
    public AppImageTranslateReq newRequest() {
        return new AppImageTranslateReq();
    }

    @Override
    public JceStruct handle(AppImageTranslateReq req, AppUserDesc user) throws Exception {
        AppImageRecognizeRsp imageRsp = new AppImageRecognizeRsp();
        AppBatchTextTranslateRsp translateRsp = new AppBatchTextTranslateRsp();
        imageRsp.texts = new ArrayList<>();
        translateRsp.sourceTexts = new ArrayList<>();
        translateRsp.targetTexts = new ArrayList<>();
        if (req.imageReq != null) {
            imageRsp.sessionUuid = req.imageReq.sessionUuid;
            if (req.imageReq.images != null) {
                for (AppImageData image : req.imageReq.images) {
                    if (image != null && image.data != null && image.data.length > 0) {
                        for (ImageOcr.Block line : ImageOcr.read(image.data, false)) {
                            imageRsp.texts.add(line.text.toString());
                        }
                    }
                }
            }
        }
        String source = req.translateReq == null ? "auto" : req.translateReq.source;
        String target = req.translateReq == null ? "zh" : req.translateReq.target;
        translateRsp.sessionUuid = req.translateReq == null ? null : req.translateReq.sessionUuid;
        translateRsp.source = WordList.sourceLang(source, String.join(" ", imageRsp.texts));
        translateRsp.target = WordList.targetLang(target, translateRsp.source);
        translateRsp.engine = "tesseract";
        translateRsp.typeBitsList = new ArrayList<>();
        translateRsp.extResultsList = new ArrayList<>();
        for (String text : imageRsp.texts) {
            translateRsp.sourceTexts.add(text);
            translateRsp.targetTexts.add(WordList.translate(text, translateRsp.source, translateRsp.target));
            // a dictionary word comes as an extended result (2), any other text as a plain translation (1)
            AbstractType dict = TextTranslateHandler.dictEntries(text, translateRsp.source, translateRsp.target);
            ArrayList<AbstractType> ext = new ArrayList<>();
            if (dict != null) {
                ext.add(dict);
            }
            translateRsp.typeBitsList.add(dict != null ? 2 : 1);
            translateRsp.extResultsList.add(ext);
        }
        AppImageTranslateRsp rsp = new AppImageTranslateRsp();
        rsp.sessionUuid = req.sessionUuid;
        rsp.imageRsp = imageRsp;
        rsp.translateRsp = translateRsp;
        return rsp;
    }
}
