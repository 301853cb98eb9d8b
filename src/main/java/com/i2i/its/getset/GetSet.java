/*
 * Holds one record of plain string and int fields with a getter and setter for each accessible
 * field, with no checks or derived values. The fields cover companies, locations, inspections,
 * categories, questions, scores, users, signatures, feedback answers and feedback images. The
 * constructors each fill a different subset of fields and leave the rest at their defaults.
 * Several ids exist as both an int and a String field that are stored separately, so setting one
 * never changes the other.
 */
package com.i2i.its.getset;

public class GetSet {
    String fbi_cobino;
    /**
     * The off_ names are kept apart from companyname, locationname and inspectionname, so the two
     * sets can hold different values for the same record.
     */
    String off_str_companyname,off_str_locationname,off_str_inspectionname,off_str_inspectiondesc;
    /**
     * Reached through the FBI accessors, except fbi_id, which is the int declared below.
     */
    String t_id, fbi_imagename, fbi_status, fbi_specid, fbi_noa, fbi_image;
    /**
     * Reached through the FBS accessors as Strings, separate from the int ids of the same names
     * declared below.
     */
    String fbs_companyid, fbs_locationid, fbs_inspectionid, fbs_categoryid, fbs_feedbackid, fbs_questionid, fbs_answer,
            fbs_answerid, fbs_comments;
    /**
     * Int ids start at 0 until set, so an unset id reads the same as an id of 0.
     */
    int defaultid, categoryid, companyid, locationid, inspectionid, questionid, scoreid, fbi_id;
    /**
     * These user ids are separate from str_userid, which holds a user id as a String.
     */
    int int_userid,int_roleid,int_groupid;
    String str_fname,str_lname,str_mailid;
    /**
     * str_companyid and str_locationid mirror companyid and locationid as text, but nothing here
     * keeps each pair in step.
     */
    String companyname, locationname, inspectionname, categoryname, question, score, scoredesc, str_companyid,
            str_locationid, str_xmldata, str_date;
    /**
     * The sign and name fields for the two parties are independent Strings, stored exactly as
     * passed in.
     */
    String str_clientsign, str_clientname, str_auditorsign, str_auditorname, str_inspectionid, str_frombarcode,
            str_userid;
    /**
     * This is a separate id from every named id above, and it is read and written only through
     * getintID and setintID.
     */
    int intID;
    String str_deviceid,str_guid;
    public String getOffInspectionDesc(){
        return off_str_inspectiondesc;
    }

    public void setOffInspecionDesc(String off_str_inspectiondesc){
        this.off_str_inspectiondesc=off_str_inspectiondesc;
    }

    public String getOffInspectionName(){
        return off_str_inspectionname;
    }

    public void setOffInspecionName(String off_str_inspectionname){
        this.off_str_inspectionname=off_str_inspectionname;
    }

    public String getOffLocationName(){
        return off_str_locationname;
    }

    public void setOffLocationName(String off_str_locationname){
        this.off_str_locationname=off_str_locationname;
    }




    public String getOffCompanyName(){
        return off_str_companyname;
    }

    public void setOffCompanyName(String off_str_companyname){
        this.off_str_companyname=off_str_companyname;
    }

    public  String getStrDeviceID(){
        return str_deviceid;
    }

    public void setStrDeviceID(String str_deviceid){
        this.str_deviceid=str_deviceid;
    }

    public  String getStrGUID(){
        return str_guid;
    }

    public void setStrGUID(String str_guid){
        this.str_guid=str_guid;
    }


    public int getIntUserID(){
        return int_userid;
    }

    public void setIntUserID(int int_userid){
        this.int_userid=int_userid;
    }

    public  int getIntRoleID(){
        return int_roleid;
    }

    public void setIntRoleID(int int_roleid){
        this.int_roleid=int_roleid;
    }

    public  int getIntGroupID(){
        return int_groupid;
    }

    public void setIntGroupID(int int_groupid){
        this.int_groupid=int_groupid;
    }

    public String getStrFName(){
        return str_fname;
    }

    public void setStrFName(String str_fname){
        this.str_fname=str_fname;
    }

    public String getStrLName(){
        return str_lname;
    }

    public void setStrLName(String str_lname){
        this.str_lname=str_lname;
    }

    public String getStrmailid(){
        return str_mailid;
    }

    public void setStrmailid(String str_mailid){
        this.str_mailid=str_mailid;
    }


    /**
     * Leaves every String field null and every int field 0.
     */
    public GetSet() {

    }
    /**
     * Fills only the company name and id. For example, ("A", 5) gives getCompanyName "A" and
     * getCompanyID 5, and every location field stays unset.
     */
    public GetSet(String name,int id){
        this.companyname=name;
        this.companyid=id;
    }

    /**
     * Fills a location together with the company that owns it. For example, ("L", 7, 5) gives
     * location 7 named "L" under company id 5, and the company name stays null.
     */
    public GetSet(String name, int id, int companyid){
        this.locationname=name;
        this.locationid=id;
        this.companyid=companyid;
    }

    /**
     * Fills only the company name, and companyid stays 0.
     */
    public GetSet(String companyname){
        this.companyname = companyname;
    }

    /**
     * These company accessors use the same fields as the (name, id) constructor, so a setter here
     * overwrites what that constructor stored.
     */
    public String getCompanyName() {
        return companyname;
    }

    public void setCompanyName(String CompanyName) {
        this.companyname = CompanyName;
    }

    public int getCompanyID() {
        return companyid;
    }

    public void setCompanyID(int CompanyID) {
        this.companyid = CompanyID;
    }

    public String getLocationName() {
        return locationname;
    }

    public void setLocationName(String LocationName) {
        this.locationname = LocationName;
    }

    /**
     * The location id is an int. getStrLocationID returns the separate text field, which this
     * setter does not update.
     */
    public int getLocationID() {
        return locationid;
    }

    public void setLocationID(int LocationID) {
        this.locationid = LocationID;
    }

    public String getInspectionName() {
        return inspectionname;
    }

    public void setInspectionName(String InspectionName) {
        this.inspectionname = InspectionName;
    }

    public int getInspectionID() {
        return inspectionid;
    }

    public void setInspectionID(int InspectionID) {
        this.inspectionid = InspectionID;
    }

    public String getCategoryName() {
        return categoryname;
    }

    public void setCategoryName(String CategoryName) {
        this.categoryname = CategoryName;
    }

    public int getCategoryID() {
        return categoryid;
    }

    public void setCategoryID(int CategoryID) {
        this.categoryid = CategoryID;
    }

    public String getQuestionName() {
        return question;
    }

    public void setQuestionName(String Question) {
        this.question = Question;
    }

    public int getQuestionID() {
        return questionid;
    }

    public void setQuestionID(int QuestionID) {
        this.questionid = QuestionID;
    }

    /**
     * The score's text lives in the field score, and scoredesc holds a second, independent text.
     * The two are set separately.
     */
    public String getScoreName() {
        return score;
    }

    public void setScoreName(String Score) {
        this.score = Score;
    }

    public int getScoreID() {
        return scoreid;
    }

    public void setScoreID(int ScoreID) {
        this.scoreid = ScoreID;
    }

    public String getScoreDesc() {
        return scoredesc;
    }

    public void setScoreDesc(String ScoreDesc) {
        this.scoredesc = ScoreDesc;
    }

    /**
     * This is a plain int with no link to any other id here. It reads 0 until set.
     */
    public int getDefaultID() {
        return defaultid;
    }

    public void setDefaultID(int DefaultID) {
        this.defaultid = DefaultID;
    }

    public String getStrCompanyID() {
        return str_companyid;
    }

    public void setStrCompanyID(String str_CompanyID) {
        this.str_companyid = str_CompanyID;
    }

    public String getStrLocationID() {
        return str_locationid;
    }

    public void setStrLocationID(String str_LocationID) {
        this.str_locationid = str_LocationID;
    }

    /**
     * The XML text is kept as a single String and is not parsed or checked here.
     */
    public String getStrXMLData() {
        return str_xmldata;
    }

    public void setStrXMLData(String str_XMLData) {
        this.str_xmldata = str_XMLData;
    }

    /**
     * The date is a free-form String, stored without parsing or any format check.
     */
    public String getStrDate() {
        return str_date;
    }

    public void setStrDate(String str_Date) {
        this.str_date = str_Date;
    }

    public String getStrClientSign() {
        return str_clientsign;
    }

    public void setStrClientSign(String str_ClientSign) {
        this.str_clientsign = str_ClientSign;
    }

    public String getStrClientName() {
        return str_clientname;
    }

    public void setStrClientName(String str_ClientName) {
        this.str_clientname = str_ClientName;
    }

    public String getStrAuditorSign() {
        return str_auditorsign;
    }

    public void setStrAuditorSign(String str_AuditorSign) {
        this.str_auditorsign = str_AuditorSign;
    }

    public String getStrAuditorName() {
        return str_auditorname;
    }

    public void setStrAuditorName(String str_AuditorName) {
        this.str_auditorname = str_AuditorName;
    }

    public String getStrInspectionID() {
        return str_inspectionid;
    }

    public void setStrInspectionID(String str_InspectionID) {
        this.str_inspectionid = str_InspectionID;
    }

    public String getStrFromBarcode() {
        return str_frombarcode;
    }

    public void setStrFromBarcode(String str_FromBarcode) {
        this.str_frombarcode = str_FromBarcode;
    }

    public String getStrUserID() {
        return str_userid;
    }

    public void setStrUserID(String str_UserID) {
        this.str_userid = str_UserID;
    }

    public int getintID() {
        return intID;
    }

    public void setintID(int ID) {
        this.intID = ID;
    }

    /**
     * Each feedback accessor reads or writes exactly one fbs_ field, and the setter names pair
     * with the getters through the field they share.
     */
    public String getFBSfbid() {
        return fbs_feedbackid;
    }

    public void setFBSfbid(String fbs_fbid) {
        this.fbs_feedbackid = fbs_fbid;
    }

    public String getFBSquestionid() {
        return fbs_questionid;
    }

    /**
     * This setter writes fbs_questionid, the same field that getFBSquestionid returns.
     */
    public void setFBsquestionid(String fbs_questionid) {
        this.fbs_questionid = fbs_questionid;
    }

    public String getFBSanswer() {
        return fbs_answer;
    }

    public void setFBSanswer(String fbs_answer) {
        this.fbs_answer = fbs_answer;
    }

    public String getFBSanswerid() {
        return fbs_answerid;
    }

    public void setFBSanswerid(String fbs_answerid) {
        this.fbs_answerid = fbs_answerid;
    }

    public String getFBScomments() {
        return fbs_comments;
    }

    public void setFBScomments(String fbs_comments) {
        this.fbs_comments = fbs_comments;
    }

    public String getFBSinspectionid() {
        return fbs_inspectionid;
    }

    public void setFBSinspectionid(String fbs_inspectionid) {
        this.fbs_inspectionid = fbs_inspectionid;
    }

    public String getFBScategoryid() {
        return fbs_categoryid;
    }

    public void setFBScategoryid(String fbs_categoryid) {
        this.fbs_categoryid = fbs_categoryid;
    }

    public String getFBSlocationid() {
        return fbs_locationid;
    }

    public void setFBSlocationid(String fbs_locationid) {
        this.fbs_locationid = fbs_locationid;
    }


    /**
     * The image id is an int, and the other image values in this group are Strings. A new record
     * reads 0 here until the setter runs.
     */
    public int getFBIid() {
        return fbi_id;
    }
    public void setFBIid(int id) {
        this.fbi_id = id;
    }
    public String getFBIspecid() {
        return fbi_specid;
    }
    public void setFBIspecid(String specid) {
        this.fbi_specid = specid;
    }

    /**
     * The image text and its name are separate fields, so setting one leaves the other as it was.
     */
    public String getFBIimage() {
        return fbi_image;
    }
    public void setFBIimage(String image) {
        this.fbi_image = image;
    }

    public String getFBIimagename() {
        return fbi_imagename;
    }
    public void setFBIimagename(String imagename) {
        this.fbi_imagename = imagename;
    }

    public String getFBIstatus() {
        return fbi_status;
    }
    public void setFBIstatus(String status) {
        this.fbi_status = status;
    }
    public String getFBInoa() {
        return fbi_noa;
    }
    public void setFBInoa(String noa) {
        this.fbi_noa = noa;
    }
    /**
     * The stored value is returned unchanged and is never derived from the other FBI fields.
     */
    public String getFBICOBINO() {
        return fbi_cobino;
    }
    public void setFBICOBINO(String cobi_no) {
        this.fbi_cobino = cobi_no;
    }

    public static GetSet get(int position) {
        return null;
    }
}
