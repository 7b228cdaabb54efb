package drabevia.QB;

import static org.junit.Assert.assertEquals;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import org.junit.Test;

public class JceCodecTest {

    private static byte[] encode(com.qq.taf.jce.JceStruct struct) {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding("UTF-8");
        struct.writeTo(out);
        return out.toByteArray();
    }

    private static <T extends com.qq.taf.jce.JceStruct> T decode(byte[] bytes, T into) {
        JceInputStream in = new JceInputStream(bytes);
        in.setServerEncoding("UTF-8");
        into.readFrom(in);
        return into;
    }

    @Test
    public void requestWrappedInAPackageRoundTrips() {
        AppTextTranslateReq req = new AppTextTranslateReq();
        req.sessionUuid = "s-1";
        req.sourceText = "你好, world";
        req.source = "zh";
        req.target = "en";
        req.crossLang = 300;
        WSPackageReq pkg = new WSPackageReq();
        pkg.appUserDesc = new AppUserDesc();
        pkg.appUserDesc.guid = "guid-42";
        pkg.data = new AbstractType("QB.AppTextTranslateReq", encode(req));
        pkg.packageId = "p-7";

        WSPackageReq read = decode(encode(pkg), new WSPackageReq());
        assertEquals("p-7", read.packageId);
        assertEquals("guid-42", read.appUserDesc.guid);
        assertEquals("QB.AppTextTranslateReq", read.data.typeName);
        AppTextTranslateReq inner = decode(read.data.data, new AppTextTranslateReq());
        assertEquals("你好, world", inner.sourceText);
        assertEquals("zh", inner.source);
        assertEquals(300, inner.crossLang);
    }
}
