/*
 * Holds one record row from a reply, with its status, amounts, rate and period, and converts it
 * into a DataItemDetail for display code. Only id is numeric; every other value, amounts and rate
 * included, is kept and passed on as a String.
 */
package com.caltedex.api.yqd.entity.product;

import com.android.lib.data.DataItemDetail;

public class ProductRecordResponseBean {
    /**
     * id is an int, so an unset id reads as 0 in both the getter and the detail.
     */
    private int id;
    private String declinedComment;
    private String productTitle;
    private String productNo;
    /**
     * statusName and status are two independent strings; nothing here maps one to the other.
     */
    private String statusName;
    private String status;
    private String contractId;
    /**
     * confirmAmount and orderAmount are separate text values; no arithmetic is done on either.
     */
    private String confirmAmount;
    /**
     * riskEvaluation and riskLevel are both plain strings copied unchanged.
     */
    private String riskEvaluation;
    private String riskLevel;
    private String orderAmount;
    /**
     * Unlike MyOrderListResponseBean, where rate is a double, rate here is text: after
     * setRate("5.2") the detail's rate key holds the string "5.2", so code reading it must use the
     * string accessor.
     */
    private String rate;
    private String productPeriod;
    /**
     * dateTime is stored as text with no parsing, so its format is whatever the setter received.
     */
    private String dateTime;
    private String productId;
    private String dynamicRate;//动态利率

    /**
     * Builds a new DataItemDetail each call with all sixteen fields under keys matching their
     * names; strings never set are passed as null, and what the detail does with that is up to
     * DataItemDetail.
     */
    public DataItemDetail toDataItemDetail() {
        DataItemDetail details = new DataItemDetail();
        details.setIntValue("id", id);
        details.setStringValue("declinedComment", declinedComment);
        details.setStringValue("productTitle", productTitle);
        details.setStringValue("productNo", productNo);
        details.setStringValue("statusName", statusName);
        details.setStringValue("status", status);
        details.setStringValue("contractId", contractId);
        details.setStringValue("confirmAmount", confirmAmount);
        details.setStringValue("riskEvaluation", riskEvaluation);
        details.setStringValue("riskLevel", riskLevel);
        details.setStringValue("orderAmount", orderAmount);
        details.setStringValue("rate", rate);
        details.setStringValue("productPeriod", productPeriod);
        details.setStringValue("dateTime", dateTime);
        details.setStringValue("productId", productId);
        details.setStringValue("dynamicRate", dynamicRate);
        return details;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeclinedComment() {
        return declinedComment;
    }

    public void setDeclinedComment(String declinedComment) {
        this.declinedComment = declinedComment;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getConfirmAmount() {
        return confirmAmount;
    }

    public void setConfirmAmount(String confirmAmount) {
        this.confirmAmount = confirmAmount;
    }

    public String getRiskEvaluation() {
        return riskEvaluation;
    }

    public void setRiskEvaluation(String riskEvaluation) {
        this.riskEvaluation = riskEvaluation;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getProductPeriod() {
        return productPeriod;
    }

    public void setProductPeriod(String productPeriod) {
        this.productPeriod = productPeriod;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDynamicRate() {
        return dynamicRate;
    }

    public void setDynamicRate(String dynamicRate) {
        this.dynamicRate = dynamicRate;
    }
}
