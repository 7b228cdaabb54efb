/*
 * Plain data holder for one cloud layout description: the raw JSON, operation metadata, page and
 * share texts, and the list of parsed layout elements. Instance fields start as empty strings or
 * an empty list, so fields left unparsed stay empty rather than null. The static strings are the
 * values the layout JSON may carry for alignment, centring, sizing, font style and view kind.
 */
package velrotro;

import java.util.ArrayList;
import java.util.List;

public class VelroTroModel {
    /**
     * Keeps the exact input string even when parsing it fails.
     */
    public String rawJson = "";      // 原始json数据

    public String operationName = "";
    public String minSupportVersion = "";           // 最低支持的App版本
    public String operationId = "";                 // 业务的唯一标识
    public String tag = "";

    // 一些通用的字段
    public String type = "";
    public String pageUrl = "";
    public String pageTitle = "";
    /**
     * Falls back to pageTitle when the JSON gives no share title or an empty one.
     */
    public String shareTitle = "";              //分享标题
    public String shareContent = "";            //分享内容
    public String urlAbility = "";

    /**
     * Filled in JSON order by VelroTroParser; an element whose parse fails is still kept here.
     */
    public List<LayoutElement> layout = new ArrayList<LayoutElement>();              //layout布局中的元素

    // cl_align_parent_type 的取值
    public static String ALIGN_PARENT_LEFT = "alignParentLeft";
    public static String ALIGN_PARENT_RIGHT = "alignParentRight";
    public static String ALIGN_PARENT_TOP = "alignParentTop";
    public static String ALIGN_PARENT_BOTTOM = "alignParentBottom";

    public static String VIDEO = "video";
    public static String POSTER = "poster";
    public static String REPEAT = "repeat";
    public static String NINE_SEC = "ninesec";
    // fontStyle 的取值 normal bold
    public static String NORMAL = "normal";
    public static String BOLD = "bold";

    // 图片Label
    public static String IMAGE_VIEW = "imageView";
    // 文字Label
    public static String TEXT_VIEW = "textView";
    // 圆角矩形框Label
    public static String TEXT_ROUND_FRAME_VIEW = "textRoundFrameView";
    // 线条Label
    public static String SPLIT_LINE_VIEW = "splitLineView";
    // 相对布局
    public static String RELATIVE_LAYOUT = "relativeLayout";

    // 竖直方向父控件居中，cl_center_parent_type会使用
    public static String CENTER_V = "centerV";
    // 横向父控件居中，cl_center_parent_type会使用
    public static String CENTER_H = "centerH";
    // 横向、竖直方向父控件居中对齐
    public static String CENTER = "center";
    // 适配父控件的大小
    public static String MATCH_PARENT = "match_parent";
    // 适配内容的大小
    public static String WRAP_CONTENT = "wrap_content";

    // 当前控件左侧与指定控件对齐
    public static String ALIGN_LEFT = "alignLeft";
    // 当前控件右侧与指定控件对齐
    public static String ALIGN_RIGHT = "alignRight";
    // 当前控件上侧与指定控件对齐
    public static String ALIGN_TOP = "alignTop";
    // 当前控件底侧与指定控件对齐
    public static String ALIGN_BOTTOM = "alignBottom";

}
