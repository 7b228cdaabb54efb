/*
 * A page of learning videos as Gson reads it: a top-level int and a list of ListBean items, each
 * of which may carry a nested Media. Gson fills fields by their exact names, and a key missing
 * from the JSON leaves its field at the Java default (null for strings and lists, 0 for ints).
 */
package com.qb.qtranslator.qmodel.video;

import java.util.List;

/**
 * One page of the learning-video list as the video back end sends it (parsed with Gson).
 */
public class LearnVideoModel {
    private int topStrategyValue;
    /**
     * Null when the page has no "list" key, so callers must check before iterating.
     */
    private List<ListBean> list;

    public int getTopStrategyValue() {
        return topStrategyValue;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One video of the page, as read from the JSON with no changes.
     */
    public static class ListBean {
        private String vid;
        private String url;
        private String title;
        /**
         * The snake_case names match the JSON keys one for one, because Gson maps field names
         * directly; renaming these fields would leave them unfilled.
         */
        private String first_category;
        private String cover;
        private int duration;
        private int status;
        private int liked;
        private int like_count;
        private String lastTime;
        /**
         * Null when the item has no "media" object.
         */
        private Media media;

        public String getVid() {
            return vid;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getFirst_category() {
            return first_category;
        }

        public String getCover() {
            return cover;
        }

        public int getDuration() {
            return duration;
        }

        public int getStatus() {
            return status;
        }

        public int getLiked() {
            return liked;
        }

        public int getLike_count() {
            return like_count;
        }

        public String getLastTime() {
            return lastTime;
        }

        public Media getMedia() {
            return media;
        }
    }

    /**
     * The name and avatar of a video's media. Unlike ListBean, it has setters, so it can also be
     * built or changed in code.
     */
    public static class Media {
        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
