/*
 * Mutable holder for one category. The ID and name are Strings with getters and setters; parentId
 * is an int that stays 0 until setParentId runs.
 */
package com.braretec.iptv4all.utils.xtreamcodes;

/**
 * One category of the Xtream Codes get_*_categories answers.
 */
public class XCCategoryWrapper {

    /**
     * The ID is a String, so code matching it against other holders' category IDs has to use
     * equals.
     */
    private String categoryID;
    private String categoryName;
    private int parentId;

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
