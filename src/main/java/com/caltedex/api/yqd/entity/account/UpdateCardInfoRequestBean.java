/*
 * Request data for updating bank card details: bank, branch and sub-bank names, the card number
 * and the holder's full name, all strings.
 */
package com.caltedex.api.yqd.entity.account;

public class UpdateCardInfoRequestBean {
    private String bankName;
    private String branchBankname;
    /**
     * bankName, branchBankname and subBankName are three separate strings; this class does not
     * relate them.
     */
    private String subBankName;
    private String bankCard;
    /**
     * Spelled userFullName here, while InvestorInfoResponseBean uses usrFullName.
     */
    private String userFullName;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchBankname() {
        return branchBankname;
    }

    public void setBranchBankname(String branchBankname) {
        this.branchBankname = branchBankname;
    }

    public String getSubBankName() {
        return subBankName;
    }

    public void setSubBankName(String subBankName) {
        this.subBankName = subBankName;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }
}
