/*
 * Part of the stand-in for the WUP gateway: a picture-dictionary image (function getPicDictImage,
 * type QB.AppGetPicDictImageReq). The picture is a PNG of one solid colour taken from the image id;
 * a "thumbnail" is 64 px square, any other type 256 px. An empty id is refused with errCode 1.
 */
package stubserver.handlers;

import com.qq.taf.jce.JceStruct;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import drabevia.QB.AppGetPicDictImageReq;
import drabevia.QB.AppGetPicDictImageRsp;
import drabevia.QB.AppUserDesc;
import stubserver.GatewayHandler;

public class GetPicDictImageHandler extends GatewayHandler<AppGetPicDictImageReq> {

    @Override
    public AppGetPicDictImageReq newRequest() {
        return new AppGetPicDictImageReq();
    }

    @Override
    public JceStruct handle(AppGetPicDictImageReq req, AppUserDesc user) throws Exception {
        if (req.imageId == null || req.imageId.isEmpty()) {
            return new AppGetPicDictImageRsp("", 1, "no image id", req.type, null);
        }
        int size = "thumbnail".equals(req.type) ? 64 : 256;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(Color.HSBtoRGB((req.imageId.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new AppGetPicDictImageRsp(req.imageId, 0, "", req.type, png.toByteArray());
    }
}
