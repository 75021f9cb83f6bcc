/*
 * Holds one entry of a return calendar reply and converts it into a DataItemDetail, renaming its
 * snake_case fields to camelCase keys such as product_title to productTitle. Rate and period each
 * appear twice, as a value and as a ready-made string, and both forms are copied.
 */
package com.caltedex.api.yqd.entity.product;

import com.android.lib.data.DataItemDetail;

public class ReturnCalendarBean {
    private String product_title;
    private String product_no;
    private String investor_name;
    private String stop_date;
    private double confirm_amount;
    /**
     * rate and rate_str are set independently; nothing here derives one from the other.
     */
    private double rate;
    private String rate_str;
    private String product_period;
    private String period_type;
    private String product_period_str;
    /**
     * day is an int, so an entry without it reads as 0.
     */
    private int day;

    /**
     * dynamicRate is already camelCase, so its key matches the field name, unlike the others.
     */
    private String dynamicRate;//动态利率

    /**
     * Builds a new detail per call; a new field needs its camelCase key chosen here, since keys
     * are written by hand rather than taken from field names. Example: stop_date is stored under
     * stopDate, so readers must look up stopDate.
     */
    public DataItemDetail toDataItemDetail() {
        DataItemDetail details = new DataItemDetail();
        details.setStringValue("productTitle", product_title);
        details.setStringValue("productNo", product_no);
        details.setStringValue("investorName", investor_name);
        details.setStringValue("stopDate", stop_date);
        details.setStringValue("rateStr", rate_str);
        // confirm_amount and rate go in as doubles, while rate_str, product_period and
        // product_period_str stay strings, so readers need the matching typed accessor for each
        // key.
        details.setDoubleValue("confirmAmount", confirm_amount);
        details.setDoubleValue("rate", rate);
        details.setIntValue("day", day);
        details.setStringValue("productPeriod", product_period);
        details.setStringValue("periodType", period_type);
        details.setStringValue("productPeriodStr", product_period_str);
        details.setStringValue("dynamicRate", dynamicRate);
        return details;
    }

    public String getProduct_title() {
        return product_title;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public String getProduct_no() {
        return product_no;
    }

    public void setProduct_no(String product_no) {
        this.product_no = product_no;
    }

    public String getInvestor_name() {
        return investor_name;
    }

    public void setInvestor_name(String investor_name) {
        this.investor_name = investor_name;
    }

    public double getConfirm_amount() {
        return confirm_amount;
    }

    public void setConfirm_amount(double confirm_amount) {
        this.confirm_amount = confirm_amount;
    }

    public String getStop_date() {
        return stop_date;
    }

    public void setStop_date(String stop_date) {
        this.stop_date = stop_date;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getRate_str() {
        return rate_str;
    }

    public void setRate_str(String rate_str) {
        this.rate_str = rate_str;
    }

    public String getProduct_period() {
        return product_period;
    }

    public void setProduct_period(String product_period) {
        this.product_period = product_period;
    }

    public String getPeriod_type() {
        return period_type;
    }

    public void setPeriod_type(String period_type) {
        this.period_type = period_type;
    }

    public String getProduct_period_str() {
        return product_period_str;
    }

    public void setProduct_period_str(String product_period_str) {
        this.product_period_str = product_period_str;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getDynamicRate() {
        return dynamicRate;
    }

    public void setDynamicRate(String dynamicRate) {
        this.dynamicRate = dynamicRate;
    }
}
