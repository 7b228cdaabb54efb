package velrotro;

import java.util.List;

/**
 * One element of a cloud layout as VelroTroParser reads it from the layout JSON; a relative
 * layout holds its children in subviews.
 */
public class LayoutElement {
    public String viewStyle = "";
    public int viewId;
    public String width = "";
    public String height = "";
    public String clTopMargin = "";
    public String clLeftMargin = "";
    public String clRightMargin = "";
    public String clBottomMargin = "";
    public String clCenterParentType = "";
    public String clAlignParentType = "";
    public String clRelativeAlignType = "";
    public int clRelativeAlignId;
    public int clRelativeAboveId;
    public int clRelativeBelowId;
    public int clRelativeLeftOfId;
    public int clRelativeRightOfId;
    public String imageUrl = "";
    public String backgroundColor = "";
    public String fontColor = "";
    public int fontSize = -1;
    public String fontStyle = VelroTroModel.NORMAL;
    public String text = "";
    public String clTextLineSpace = "";
    public String clTextLineNum = "";
    public List<LayoutElement> subviews;
}
