/*
 * Carries the data of one question as public fields with getter and setter pairs, so code may read
 * or change a field either directly or through its accessor with the same effect. isSection
 * returns false, which separates these entries from CategoryModel entries in a list of Item
 * objects. No value is checked or converted: each one is stored and returned exactly as passed.
 */
package com.i2i.its.models;

import java.util.HashMap;

/**
 * Model class for Question.
 */

public class QuestionModel implements Item {
    /**
     * With the empty constructor intCategoryId and intAssignTaskId start at 0 and every reference
     * field starts as null until it is set.
     */
    public int intCategoryId;
    public String strQuestionId;
    public String strQuestion;
    public String strScoreId;
    public String strCobiNo;
    public String strCuidframework;
    public String strFeedbackDate;
    public String strDueDate;
    public String strAssignTask;
    public int intAssignTaskId;
    public String strNotes;
    public String strAns;
    public String bitmapImage;

    /**
     * The constructor and setter keep the caller's own map rather than a copy, so later changes
     * the caller makes to that map show up here too.
     */
    public HashMap<String, String> arrStrButtonLabel;

    public QuestionModel() {
    }

    /**
     * Argument order differs from field order: the score id comes before notes and answer, and the
     * image string comes before the due date. strCobiNo, strCuidframework and strFeedbackDate are
     * not set here and stay null until their setters run.
     */
    public QuestionModel(int intCategoryid, String strQuestionid, String strQuestion, String strscoreId,
                         String strnotes, String strans, String bitmap, String strduedate,
                         String strassigntask, int intAssignTaskid,
                         HashMap<String, String> arrStrButtonLabel) {

        this.intCategoryId = intCategoryid;
        this.strQuestionId = strQuestionid;
        this.strQuestion = strQuestion;
        this.strScoreId = strscoreId;
        this.strNotes = strnotes;
        this.strAns = strans;
        this.bitmapImage = bitmap;
        this.strDueDate = strduedate;
        this.strAssignTask = strassigntask;
        this.intAssignTaskId = intAssignTaskid;
        this.arrStrButtonLabel = arrStrButtonLabel;
    }

    public HashMap<String, String> getArrStrButtonLabel() {
        return arrStrButtonLabel;
    }

    public void setArrStrButtonLabel(HashMap<String, String> arrStrButtonLabel) {
        this.arrStrButtonLabel = arrStrButtonLabel;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    public void setStrQuestionId(String strQuestionId) {
        this.strQuestionId = strQuestionId;
    }

    public String getStrQuestionId() {
        return strQuestionId;
    }

    public void setStrQuestion(String strQuestion) {
        this.strQuestion = strQuestion;
    }

    public String getStrQuestion() {
        return strQuestion;
    }

    public void setStrScoreId(String strScoreId) {
        this.strScoreId = strScoreId;
    }

    public String getStrScoreId() {
        return strScoreId;
    }

    public void setStrCuidframework(String strCuidframework) {
        this.strCuidframework = strCuidframework;
    }

    public String getStrCuidframework() {
        return strCuidframework;
    }

    public String getStrFeedbackDate() {
        return strFeedbackDate;
    }

    public void setStrFeedbackDate(String strFeedbackDate) {
        this.strFeedbackDate = strFeedbackDate;
    }

    public void setStrNotes(String strNotes) {
        this.strNotes = strNotes;
    }

    public String getStrNotes() {
        return strNotes;
    }

    public void setStrAns(String strAns) {
        this.strAns = strAns;
    }

    public String getStrAns() {
        return strAns;
    }

    public String getStrDueDate() {
        return strDueDate;
    }

    public void setStrDueDate(String strDueDate) {
        this.strDueDate = strDueDate;
    }

    public String getStrAssignTask() {
        return strAssignTask;
    }

    public void setStrAssignTask(String strAssignTask) {
        this.strAssignTask = strAssignTask;
    }

    public String getBitmapImage() {
        return bitmapImage;
    }

    public void setBitmapImage(String bitmapImage) {
        this.bitmapImage = bitmapImage;
    }

    /**
     * These accessors drop the Str prefix but read and write strCobiNo.
     */
    public void setCobiNo(String strCobiNo) {
        this.strCobiNo = strCobiNo;
    }

    public String getCobiNo() {
        return strCobiNo;
    }

    public int getIntCategoryId() {
        return intCategoryId;
    }

    public void setIntCategoryId(int intCategoryId) {
        this.intCategoryId = intCategoryId;
    }

    public int getIntAssignTaskId() {
        return intAssignTaskId;
    }

    public void setIntAssignTaskId(int intAssignTaskId) {
        this.intAssignTaskId = intAssignTaskId;
    }

    /**
     * Despite the Str prefix, this pair reads and writes intAssignTaskId, the same int field that
     * getIntAssignTaskId and setIntAssignTaskId use.
     */
    public int getStrAssignTaskId() {
        return intAssignTaskId;
    }

    public void setStrAssignTaskId(int strAssignTaskId) {
        this.intAssignTaskId = strAssignTaskId;
    }
}
