/*
 * Models one product in a product list reply and flattens it into a DataItemDetail for list
 * display. Numeric fields are copied with their own types, text fields as strings, and the tagIcon
 * list is turned into a single JSON string by JsonUtil so it fits a string slot. The getters and
 * setters only read and write fields; toDataItemDetail is the one place that converts.
 */
package com.caltedex.api.yqd.entity.product;

import com.android.lib.data.DataItemDetail;
import com.android.lib.misc.JsonUtil;

import java.util.List;

public class ProductListResponseBean {
    private String productTitle;
    //产品分类
    private String type;
    private String productName;
    private String productCode;
    private String productId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * floatProfitRate and profitRate are separate doubles; toDataItemDetail copies both and never
     * combines them.
     */
    private double floatProfitRate;
    private double profitRate;
    private double minAmount;
    private int progress;
    /**
     * period holds the count and periodUnit a separate text label; nothing here checks that the
     * two agree.
     */
    private int period;
    private String periodUnit;
    /**
     * totalAmount is text, while minAmount, investmentTop, increaseAmount and currentAmount are
     * doubles, so only totalAmount reaches the detail as a string.
     */
    private String totalAmount;
    /**
     * Kept as a list here but stored in the detail as one JSON string, so readers of the detail
     * must parse it back.
     */
    private List<TagIconBean> tagIcon;
    /**
     * Under JavaBean naming the pair isNativeChannel/setNativeChannel exposes a property named
     * nativeChannel, while toDataItemDetail stores it under the key isNativeChannel.
     */
    private boolean isNativeChannel;
    private String channelTips;

    public String getRepayType() {
        return repayType;
    }

    public void setRepayType(String repayType) {
        this.repayType = repayType;
    }

    private String repayType;
    private double investmentTop;//最高投资金额
    private double increaseAmount;//累增金额
    private double currentAmount;//当前累计投资金额

    /**
     * Creates a new DataItemDetail per call and fills every field under a key equal to its name; a
     * number never set shows up as 0 or 0.0 and an unset flag as false, since primitives cannot be
     * null.
     */
    public DataItemDetail toDataItemDetail() {
        DataItemDetail detail = new DataItemDetail();
        detail.setStringValue("productTitle", productTitle);
        detail.setStringValue("productName", productName);
        detail.setStringValue("productCode", productCode);
        detail.setStringValue("productId", productId);
        detail.setDoubleValue("profitRate", profitRate);
        detail.setDoubleValue("floatProfitRate", floatProfitRate);
        detail.setDoubleValue("minAmount", minAmount);
        detail.setIntValue("progress", progress);
        detail.setIntValue("period", period);
        detail.setStringValue("periodUnit", periodUnit);
        detail.setStringValue("totalAmount", totalAmount);
        detail.setStringValue("type", type);
        // Serializes the whole tagIcon list at call time, so later edits to the list do not reach
        // a detail already built.
        detail.setStringValue("tagIcon", JsonUtil.toJsonString(tagIcon));
        detail.setBooleanValue("isNativeChannel", isNativeChannel);
        detail.setStringValue("channelTips", channelTips);
        detail.setStringValue("repayType", repayType);
        detail.setStringValue("totalAmount", totalAmount);
        // The three amount limits are copied as raw doubles with no rounding, so any formatting
        // happens in the code that reads the detail.
        detail.setDoubleValue("investmentTop", investmentTop);
        detail.setDoubleValue("increaseAmount", increaseAmount);
        detail.setDoubleValue("currentAmount", currentAmount);
        return detail;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public double getFloatProfitRate() {
        return floatProfitRate;
    }

    public void setFloatProfitRate(double floatProfitRate) {
        this.floatProfitRate = floatProfitRate;
    }

    public double getProfitRate() {
        return profitRate;
    }

    public void setProfitRate(double profitRate) {
        this.profitRate = profitRate;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<TagIconBean> getTagIcon() {
        return tagIcon;
    }

    public void setTagIcon(List<TagIconBean> tagIcon) {
        this.tagIcon = tagIcon;
    }

    public boolean isNativeChannel() {
        return isNativeChannel;
    }

    public void setNativeChannel(boolean nativeChannel) {
        isNativeChannel = nativeChannel;
    }

    public String getChannelTips() {
        return channelTips;
    }

    public void setChannelTips(String channelTips) {
        this.channelTips = channelTips;
    }

    public double getInvestmentTop() {
        return investmentTop;
    }

    public void setInvestmentTop(double investmentTop) {
        this.investmentTop = investmentTop;
    }

    public double getIncreaseAmount() {
        return increaseAmount;
    }

    public void setIncreaseAmount(double increaseAmount) {
        this.increaseAmount = increaseAmount;
    }

    public double getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(double currentAmount) {
        this.currentAmount = currentAmount;
    }
}
