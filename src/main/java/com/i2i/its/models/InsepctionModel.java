/*
 * Plain holder for one row of the inspection list: an id, a name, a description and start and end
 * dates kept as strings. The fields are public, and the getter and setter pairs do no checks or
 * conversion.
 */
package com.i2i.its.models;

/**
 * Model class for an inspection row of the inspection list.
 */
public class InsepctionModel {

    public int intInspectionId;
    public String strInspectionName;
    public String strInspectionDesc;
    /**
     * Dates stay as text; nothing here parses or validates them.
     */
    public String strStartDate;
    public String strEndDate;

    public int getIntInspectionId() {
        return intInspectionId;
    }

    public void setIntInspectionId(int intInspectionId) {
        this.intInspectionId = intInspectionId;
    }

    public String getStrInspectionName() {
        return strInspectionName;
    }

    public void setStrInspectionName(String strInspectionName) {
        this.strInspectionName = strInspectionName;
    }

    public String getStrInspectionDesc() {
        return strInspectionDesc;
    }

    public void setStrInspectionDesc(String strInspectionDesc) {
        this.strInspectionDesc = strInspectionDesc;
    }

    public String getStrStartDate() {
        return strStartDate;
    }

    public void setStrStartDate(String strStartDate) {
        this.strStartDate = strStartDate;
    }

    public String getStrEndDate() {
        return strEndDate;
    }

    public void setStrEndDate(String strEndDate) {
        this.strEndDate = strEndDate;
    }
}
