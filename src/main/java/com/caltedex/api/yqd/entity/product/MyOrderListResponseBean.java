/*
 * Holds one row of an order list reply and turns it into a DataItemDetail for display code,
 * copying each of its seven fields under a key spelled like the field.
 */
package com.caltedex.api.yqd.entity.product;

import com.android.lib.data.DataItemDetail;

public class MyOrderListResponseBean {
    private String productId;
    private String productTitle;
    private int reservationNumber;
    private double rate;
    private int productPeriod;
    private String productNo;
    /**
     * dynamicRate is text while rate is a double; both are copied side by side and neither is
     * derived from the other.
     */
    private String dynamicRate;//动态利率

    /**
     * Builds a fresh DataItemDetail on each call, so later edits to the returned object do not
     * reach the bean. Numbers keep their types: rate goes in as a double, reservationNumber and
     * productPeriod as ints, so a bean that never got them yields 0.0 and 0.
     */
    public DataItemDetail toDataItemDetail() {
        DataItemDetail details = new DataItemDetail();
        details.setStringValue("productId", productId);
        details.setStringValue("productTitle", productTitle);
        details.setStringValue("productNo", productNo);
        details.setDoubleValue("rate", rate);
        details.setIntValue("reservationNumber", reservationNumber);
        details.setIntValue("productPeriod", productPeriod);
        details.setStringValue("dynamicRate", dynamicRate);
        return details;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public int getReservationNumber() {
        return reservationNumber;
    }

    public void setReservationNumber(int reservationNumber) {
        this.reservationNumber = reservationNumber;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getProductPeriod() {
        return productPeriod;
    }

    public void setProductPeriod(int productPeriod) {
        this.productPeriod = productPeriod;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getDynamicRate() {
        return dynamicRate;
    }

    public void setDynamicRate(String dynamicRate) {
        this.dynamicRate = dynamicRate;
    }
}
