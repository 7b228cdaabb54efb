/*
 * Plain holder for an activity or promotion entry: an associated activity type and id, display
 * text, image references, an action link, and a set of share fields. It has no constructor logic,
 * no validation and no persistence of its own. Callers fill it through setters and read it back
 * through getters.
 */
package com.qb.qtranslator.component.db.realm;

public class CloudActivityModel {

    /**
     * No field has an initializer, so every getter returns null until the matching setter has run.
     */
    private String associatedActivityType;

    private String actionUrl;
    private String associatedActivityId;
    private String bubbleId;
    private String shareDesc;
    private String shareImage;
    private String shareTitle;
    private String shareUrl;
    private String subTitle;
    private String tag;
    private String title;
    private String h5Title;
    private String cover;
    private String icon;

    /**
     * Getters hand back the stored reference unchanged, with no default or trimming, so callers
     * must handle null for any field that was never set.
     */
    public String getActionUrl() {
        return actionUrl;
    }

    public String getAssociatedActivityId() {
        return associatedActivityId;
    }

    public String getAssociatedActivityType() {
        return associatedActivityType;
    }

    public String getBubbleId() {
        return bubbleId;
    }

    public String getCover() {
        return cover;
    }

    public String getH5Title() {
        return h5Title;
    }

    public String getIcon() {
        return icon;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters store the argument as given, including null or empty strings. Setting one field
     * never touches another, so the share fields, for example, can be filled only in part.
     */
    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setAssociatedActivityId(String associatedActivityId) {
        this.associatedActivityId = associatedActivityId;
    }

    public void setAssociatedActivityType(String associatedActivityType) {
        this.associatedActivityType = associatedActivityType;
    }

    public void setBubbleId(String bubbleId) {
        this.bubbleId = bubbleId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setH5Title(String h5Title) {
        this.h5Title = h5Title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
