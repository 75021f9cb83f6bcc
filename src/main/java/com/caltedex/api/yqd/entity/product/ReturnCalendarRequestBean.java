/*
 * Request data for a repayment calendar query: a user id, a repayment date and a channel type, all
 * strings.
 */
package com.caltedex.api.yqd.entity.product;

public class ReturnCalendarRequestBean {
    /**
     * Named user_id, unlike userId in BaseRequestEntity; renaming the field also changes
     * getUser_id and setUser_id.
     */
    private String user_id;
    private String repaymentDate;
    private String channelType;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRepaymentDate() {
        return repaymentDate;
    }

    public void setRepaymentDate(String repaymentDate) {
        this.repaymentDate = repaymentDate;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }
}
