/*
 * Holds, as a JCE struct, a chapter id string at tag 0, a list of category id strings at tag 1, a
 * nested AppPicDictCategory value at tag 2 and an item id string at tag 3. readFrom decodes the
 * list and the nested value through two static templates built once when the class loads. writeTo
 * leaves out any field that is null. equals and both display methods go through the four fields in
 * tag order, and the getters and setters hand back and store references unchanged.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppExtPicDictCategories extends JceStruct implements Cloneable
{
    static AppPicDictCategory cache_bestMatchCategory;
    static ArrayList<String> cache_picDictCategoryIds;
    public AppPicDictCategory bestMatchCategory;
    public String bestMatchItemId;
    public String picDictChapterId;
    public ArrayList<String> picDictCategoryIds;

    // Template values that tell the reader which types to decode.
    static
    {
        cache_picDictCategoryIds = new ArrayList<>();
        cache_picDictCategoryIds.add("");
        cache_bestMatchCategory = new AppPicDictCategory();
    }

    /**
     * The list and nested value start null, so a default instance writes only tags 0 and 3.
     */
    public AppExtPicDictCategories()
    {
        this.picDictChapterId = "";
        this.picDictCategoryIds = null;
        this.bestMatchCategory = null;
        this.bestMatchItemId = "";
    }

    /**
     * Arguments are stored by reference; null is allowed and just drops that tag on write.
     */
    public AppExtPicDictCategories(String picDictChapterId, ArrayList<String> picDictCategoryIds, AppPicDictCategory bestMatchCategory, String bestMatchItemId)
    {
        this.picDictChapterId = picDictChapterId;
        this.picDictCategoryIds = picDictCategoryIds;
        this.bestMatchCategory = bestMatchCategory;
        this.bestMatchItemId = bestMatchItemId;
    }

    public String className()
    {
        return "QB.AppExtPicDictCategories";
    }

    /**
     * Returns the superclass copy, or null if CloneNotSupportedException is thrown.
     */
    public Object clone()
    {
        try
        {
            Object copy = super.clone();
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
        }
        return null;
    }

    public void display(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.picDictChapterId, "picDictChapterId");
        displayer.display(this.picDictCategoryIds, "picDictCategoryIds");
        displayer.display(this.bestMatchCategory, "bestMatchCategory");
        displayer.display(this.bestMatchItemId, "bestMatchItemId");
    }

    public void displaySimple(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.picDictChapterId, true);
        displayer.displaySimple(this.picDictCategoryIds, true);
        displayer.displaySimple(this.bestMatchCategory, true);
        // Only the final field passes false; move it if a field is appended.
        displayer.displaySimple(this.bestMatchItemId, false);
    }

    public boolean equals(Object o)
    {
        // Because the class is final, instanceof stands in for an exact type check; null yields
        // false.
        if (!(o instanceof AppExtPicDictCategories))
            return false;
        AppExtPicDictCategories categories = (AppExtPicDictCategories)o;
        return (JceUtil.equals(this.picDictChapterId, categories.picDictChapterId)) && (JceUtil.equals(this.picDictCategoryIds, categories.picDictCategoryIds)) && (JceUtil.equals(this.bestMatchCategory, categories.bestMatchCategory)) && (JceUtil.equals(this.bestMatchItemId, categories.bestMatchItemId));
    }

    public String fullClassName()
    {
        return "drabevia.QB.AppExtPicDictCategories";
    }

    public AppPicDictCategory getBestMatchCategory()
    {
        return this.bestMatchCategory;
    }

    public String getBestMatchItemId()
    {
        return this.bestMatchItemId;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this object.
     */
    public ArrayList<String> getPicDictCategoryIds()
    {
        return this.picDictCategoryIds;
    }

    public String getPicDictChapterId()
    {
        return this.picDictChapterId;
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Covers the unchecked conversion of the decoded list.
     */
    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream stream)
    {
        this.picDictChapterId = stream.readString(0, false);
        // The static templates are shared by every instance and are passed here as type markers
        // for tags 1 and 2.
        this.picDictCategoryIds = stream.read(cache_picDictCategoryIds, 1, false);
        this.bestMatchCategory = stream.read(cache_bestMatchCategory, 2, false);
        this.bestMatchItemId = stream.readString(3, false);
    }

    public void setBestMatchCategory(AppPicDictCategory bestMatchCategory)
    {
        this.bestMatchCategory = bestMatchCategory;
    }

    public void setBestMatchItemId(String bestMatchItemId)
    {
        this.bestMatchItemId = bestMatchItemId;
    }

    public void setPicDictCategoryIds(ArrayList<String> picDictCategoryIds)
    {
        this.picDictCategoryIds = picDictCategoryIds;
    }

    public void setPicDictChapterId(String picDictChapterId)
    {
        this.picDictChapterId = picDictChapterId;
    }

    public void writeTo(JceOutputStream stream)
    {
        // Each field is checked for null alone, so an empty list or empty string is still written.
        if (this.picDictChapterId != null)
            stream.write(this.picDictChapterId, 0);
        if (this.picDictCategoryIds != null)
            stream.write(this.picDictCategoryIds, 1);
        if (this.bestMatchCategory != null)
            stream.write(this.bestMatchCategory, 2);
        if (this.bestMatchItemId != null)
            stream.write(this.bestMatchItemId, 3);
    }
}
