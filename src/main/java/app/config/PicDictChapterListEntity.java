/*
 * Carries a list of chapter summaries on a TranslateEntity; setChapters stores the given list
 * reference.
 */
package app.config;

import java.util.ArrayList;

import drabevia.QB.AppPicDictChapterAbstract;

public class PicDictChapterListEntity extends TranslateEntity
{
    private ArrayList<AppPicDictChapterAbstract> chapters;

    public void setChapters(ArrayList<AppPicDictChapterAbstract> chapters)
    {
        this.chapters = chapters;
    }
}
