/*
 * Part of the stand-in for the WUP gateway: a picture-dictionary category (function
 * getPicDictCategory, type QB.AppGetPicDictCategoryReq). The category id names one of the themes
 * below; each theme is one section holding a shared picture of all its words (each word a dot and a
 * crop rectangle on that picture) followed by one picture per word. An unknown id gets errCode 1.
 */
package stubserver.handlers;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

import drabevia.QB.AbstractType;
import drabevia.QB.AppGetPicDictCategoryReq;
import drabevia.QB.AppGetPicDictCategoryRsp;
import drabevia.QB.AppPicDictCategory;
import drabevia.QB.AppPicDictItem;
import drabevia.QB.AppPicDictSection;
import drabevia.QB.AppPicDictShareItem;
import drabevia.QB.AppRect;
import drabevia.QB.AppUserDesc;
import stubserver.GatewayHandler;

public class GetPicDictCategoryHandler extends GatewayHandler<AppGetPicDictCategoryReq> {

    /** Theme id, its English and Chinese titles, then English/Chinese word pairs. */
    private static final String[][] THEMES = {
            {"fruit", "Fruit", "水果", "apple", "苹果", "banana", "香蕉", "orange", "橙子", "grape", "葡萄"},
            {"animal", "Animals", "动物", "cat", "猫", "dog", "狗", "bird", "鸟"},
    };

    @Override
    public AppGetPicDictCategoryReq newRequest() {
        return new AppGetPicDictCategoryReq();
    }

    @Override
    public JceStruct handle(AppGetPicDictCategoryReq req, AppUserDesc user) throws Exception {
        for (String[] theme : THEMES) {
            if (theme[0].equals(req.categoryId)) {
                return new AppGetPicDictCategoryRsp(category(theme), 0, "");
            }
        }
        return new AppGetPicDictCategoryRsp(null, 1, "unknown category " + req.categoryId);
    }

    private static AppPicDictCategory category(String[] theme) {
        ArrayList<AppPicDictItem> words = new ArrayList<>();
        for (int i = 3, n = 0; i + 1 < theme.length; i += 2, n++) {
            int x = 20 + 60 * n;
            words.add(new AppPicDictItem(theme[0] + "-" + theme[i], theme[i], theme[i + 1], theme[1],
                    String.valueOf(n + 1), new AppRect(x, 100, x + 20, 120), new AppRect(x - 10, 90, x + 30, 130),
                    n, theme[0] + "-" + theme[i] + ".png"));
        }
        ArrayList<AbstractType> items = new ArrayList<>();
        items.add(new AbstractType("QB.AppPicDictShareItem", encode(new AppPicDictShareItem(theme[0] + ".png", words))));
        ArrayList<AppPicDictSection> sections = new ArrayList<>();
        sections.add(new AppPicDictSection(theme[1], items));
        return new AppPicDictCategory(theme[0], theme[1], theme[2], "en", "zh", "stand-in", null, sections);
    }

    private static byte[] encode(JceStruct struct) {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding("UTF-8");
        struct.writeTo(out);
        return out.toByteArray();
    }
}
