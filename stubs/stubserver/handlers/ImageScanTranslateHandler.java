/*
 * Part of the stand-in for the WUP gateway: "imageScanTranslate" (and QB.AppImageScanTranslateReq
 * over the WebSocket). Reads the photo's text and translates each paragraph (or line) with the
 * stub's word list, giving back each block's box, rows and font size.
 */
package stubserver.handlers;

import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.List;

import drabevia.QB.AppImageScanTranslateRecord;
import drabevia.QB.AppImageScanTranslateReq;
import drabevia.QB.AppImageScanTranslateRsp;
import drabevia.QB.AppRect;
import drabevia.QB.AppUserDesc;
import stubserver.GatewayHandler;

public final class ImageScanTranslateHandler extends GatewayHandler<AppImageScanTranslateReq> {

    @Override
    public AppImageScanTranslateReq newRequest() {
        return new AppImageScanTranslateReq();
    }

    @Override
    public JceStruct handle(AppImageScanTranslateReq req, AppUserDesc user) throws Exception {
        AppImageScanTranslateRsp rsp = new AppImageScanTranslateRsp();
        rsp.sessionUuid = req.sessionUuid;
        if (req.image == null || req.image.data == null || req.image.data.length == 0) {
            rsp.errCode = -1;
            rsp.errMsg = "no image";
            return rsp;
        }
        List<ImageOcr.Block> blocks = ImageOcr.read(req.image.data, "paragraph".equals(req.mode));
        StringBuilder all = new StringBuilder();
        for (ImageOcr.Block block : blocks) {
            all.append(block.text).append(' ');
        }
        rsp.source = WordList.sourceLang(req.source, all.toString());
        rsp.target = WordList.targetLang(req.target, rsp.source);
        rsp.engine = "tesseract";
        rsp.records = new ArrayList<>();
        for (ImageOcr.Block block : blocks) {
            AppImageScanTranslateRecord record = new AppImageScanTranslateRecord();
            record.sourceText = block.text.toString();
            record.targetText = WordList.translate(record.sourceText, rsp.source, rsp.target);
            record.rect = new AppRect(block.left, block.top, block.right, block.bottom);
            record.rowCount = block.rows.size();
            record.fontSize = (block.bottom - block.top) / record.rowCount;
            record.textAlignment = "left";
            record.firstLineHeadIndent = block.left;
            rsp.records.add(record);
        }
        return rsp;
    }
}
