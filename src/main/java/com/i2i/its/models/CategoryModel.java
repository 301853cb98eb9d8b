/*
 * Holds a category title and its integer id as one entry in a list of Item objects; isSection
 * returns true here, while QuestionModel returns false, so list code can tell the two kinds apart.
 */
package com.i2i.its.models;

/**
 * Model class for Category.
 */

public class CategoryModel implements Item {

    public String strCategoryTitle;
    public int intCategoryId;

    public CategoryModel() {
    }

    /**
     * Arguments go title first, then id.
     */
    public CategoryModel(String title,int intCategoryid) {

        strCategoryTitle = title;
        intCategoryId = intCategoryid;
    }


    @Override
    public boolean isSection() {

        return true;
    }

    public int getIntCategoryId() {
        return intCategoryId;
    }

    public void setIntCategoryId(int intCategoryId) {
        this.intCategoryId = intCategoryId;
    }

    public void setStrCategoryTitle(String strCategoryTitle) {
        this.strCategoryTitle = strCategoryTitle;
    }

    public String getStrCategoryTitle() {
        return strCategoryTitle;
    }
}
