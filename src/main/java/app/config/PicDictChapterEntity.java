/*
 * Chapter entity on TranslateEntity; setChapterId also copies the id into sourceExtra, so
 * getSourceExtra and getEntityId return the chapter id. Title and subtitle have no setter here.
 */
package app.config;

import drabevia.QB.AppPicDictChapter;

public class PicDictChapterEntity extends TranslateEntity
{
    private String chapterId;
    private AppPicDictChapter chapter;

    public void setChapter(AppPicDictChapter chapter) {
        this.chapter = chapter;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
        this.setSourceExtra(chapterId);
    }

    public String getTitle()
    {
        return title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    private String title;
    private String subtitle;
}
