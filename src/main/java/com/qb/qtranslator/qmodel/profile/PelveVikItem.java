package com.qb.qtranslator.qmodel.profile;

/**
 * One learning library as its JSON "content" describes it (read with Gson): title, description,
 * text and background colours, the class name its content is cached under, and its category.
 */
public class PelveVikItem {
    private String title;
    private String desc;
    private String color;
    private String bgcolor;
    private String className;
    private CategoryBean category;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public String getColor() {
        return color;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getClassName() {
        return className;
    }

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public static class CategoryBean {
        private String name;
        private int type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }
    }
}
