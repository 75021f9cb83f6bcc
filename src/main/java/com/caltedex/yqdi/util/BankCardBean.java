package com.caltedex.yqdi.util;

import com.android.lib.data.DataItemDetail;

/**
 * One bank of the bank picker, flattened by toDataItemDetail for the picker's list and its A-Z
 * sections.
 */
public class BankCardBean {
    private String bankName;
    private int bankLogo;//图标资源id, 0 表示无图标
    private String bankIcon;
    private String pinyin;
    private String firstLetter;//A-Z 或 *

    /**
     * Keys: name, logo (int), icon, pinyin, firstLetter.
     */
    public DataItemDetail toDataItemDetail() {
        DataItemDetail detail = new DataItemDetail();
        detail.setStringValue("name", bankName);
        detail.setIntValue("logo", bankLogo);
        detail.setStringValue("icon", bankIcon);
        detail.setStringValue("pinyin", pinyin);
        detail.setStringValue("firstLetter", firstLetter);
        return detail;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankLogo(int bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
