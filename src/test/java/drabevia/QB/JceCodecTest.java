/*
 * Encodes JCE structs to bytes and reads them back, to check two ways requests travel. In the
 * first, a translate request is encoded, wrapped in a WSPackageReq as an AbstractType holding a
 * type name and bytes, and the package is then encoded again. In the second, a WUP packet built
 * with jce.JceDecoder carries a servant name, a function name, a request id and structs stored
 * under names. A packet cut short must be refused with IllegalArgumentException.
 */
package drabevia.QB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import org.junit.Test;

public class JceCodecTest {

    /**
     * The output and input helpers both set UTF-8 as the server encoding, so the Chinese text in
     * the requests comes back unchanged.
     */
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
        // The inner request is encoded before it is wrapped, so the package holds only its bytes
        // and type name; reading it back needs the second decode below into the type that typeName
        // names.
        pkg.data = new AbstractType("QB.AppTextTranslateReq", encode(req));
        pkg.packageId = "p-7";

        WSPackageReq read = decode(encode(pkg), new WSPackageReq());
        assertEquals("p-7", read.packageId);
        assertEquals("guid-42", read.appUserDesc.guid);
        assertEquals("QB.AppTextTranslateReq", read.data.typeName);
        // The decode helper fills the instance it is given and returns that same instance, so a
        // fresh AppTextTranslateReq receives the inner bytes.
        AppTextTranslateReq inner = decode(read.data.data, new AppTextTranslateReq());
        assertEquals("你好, world", inner.sourceText);
        assertEquals("zh", inner.source);
        assertEquals(300, inner.crossLang);
    }

    /** The WUP packet as RequestData.buildRequest fills it, read back as the gateway reads it. */
    @Test
    public void wupPacketCarriesNamedStructs() {
        jce.JceDecoder out = new jce.JceDecoder();
        out.setEncoding("UTF-8");
        out.setRequestId(1);
        out.prepare();
        out.setServantName("drabevia");
        out.setFuncName("textTranslate");
        AppTextTranslateReq req = new AppTextTranslateReq();
        req.sourceText = "good night";
        out.put("req", req);

        jce.JceDecoder in = new jce.JceDecoder();
        in.setEncoding("UTF-8");
        in.decode(out.encode());
        assertEquals("textTranslate", in.getFuncName());
        assertEquals("drabevia", in.getServantName());
        assertEquals(1, in.getRequestId());
        assertEquals("good night", in.get("req", new AppTextTranslateReq()).sourceText);
        // Asking for a name that was never put returns null instead of throwing, even when a
        // struct instance to fill is supplied.
        assertNull(in.get("rsp", new AppTextTranslateRsp()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void truncatedWupPacketIsRefused() {
        jce.JceDecoder out = new jce.JceDecoder();
        out.put("req", new AppTextTranslateReq());
        byte[] b = out.encode();
        // The last three bytes of a valid packet are cut off, and decode must reject the result
        // with the IllegalArgumentException the annotation expects.
        new jce.JceDecoder().decode(java.util.Arrays.copyOf(b, b.length - 3));
    }
}
