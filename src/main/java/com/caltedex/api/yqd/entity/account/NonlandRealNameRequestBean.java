/*
 * Request data for a real-name submission. It holds personal details, document numbers and dates,
 * and front and reverse pictures of two documents. Every field is a String with a getter and
 * setter pair. Nothing here checks formats or which fields are filled, so any of them may be null.
 */
package com.caltedex.api.yqd.entity.account;

public class NonlandRealNameRequestBean {
    /**
     * areaType is a free string; this class defines no allowed values.
     */
    private String areaType;
    private String name;
    private String sex;
    /**
     * birthday and indate are plain strings, so this class fixes no date format.
     */
    private String birthday;
    /**
     * idNum and idNo are two separate fields; this class keeps nothing in step between them.
     */
    private String idNum;
    private String issueNum;
    private String indate;
    /**
     * The four picture fields are bare strings; this class does not say what form the pictures
     * take.
     */
    private String passPicFront;
    private String passPicReverse;
    private String certificatePicFront;
    private String certificatePicReverse;
    /**
     * certificateIdType is a free string with no allowed values listed here.
     */
    private String certificateIdType;
    private String idNo;

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getIssueNum() {
        return issueNum;
    }

    public void setIssueNum(String issueNum) {
        this.issueNum = issueNum;
    }

    public String getIndate() {
        return indate;
    }

    public void setIndate(String indate) {
        this.indate = indate;
    }

    public String getPassPicFront() {
        return passPicFront;
    }

    public void setPassPicFront(String passPicFront) {
        this.passPicFront = passPicFront;
    }

    public String getPassPicReverse() {
        return passPicReverse;
    }

    public void setPassPicReverse(String passPicReverse) {
        this.passPicReverse = passPicReverse;
    }

    public String getCertificatePicFront() {
        return certificatePicFront;
    }

    public void setCertificatePicFront(String certificatePicFront) {
        this.certificatePicFront = certificatePicFront;
    }

    public String getCertificatePicReverse() {
        return certificatePicReverse;
    }

    public void setCertificatePicReverse(String certificatePicReverse) {
        this.certificatePicReverse = certificatePicReverse;
    }

    public String getCertificateIdType() {
        return certificateIdType;
    }

    public void setCertificateIdType(String certificateIdType) {
        this.certificateIdType = certificateIdType;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }
}
