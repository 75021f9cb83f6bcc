/*
 * Profile payload for one user with twenty-one fields, seventeen strings and four booleans, each
 * read and written directly by one accessor pair. Strings stay null and booleans false when never
 * set, so an unset flag reads the same as a false one. The class holds no other logic.
 */
package com.caltedex.api.yqd.entity.usercenter;

public class UserInfoBean {
    private String mobile;
    private String name;
    private String identityNumber;
    private String email;
    /**
     * identityStatus is a boolean here, while CheckPhoneBean has a String field of the same name,
     * so values copied between the two beans need converting; identityStatusStr below is a
     * separate String with no link to this field in code.
     */
    private boolean identityStatus;
    private boolean bankcardStatus;
    private boolean bindStatus;
    /**
     * The spelling payPasswrodStatus is shared by the field and both of its accessors, so a rename
     * must change all three together.
     */
    private boolean payPasswrodStatus;
    private String customerType;
    /**
     * status is a free string, unrelated in code to the boolean status flags above.
     */
    private String status;
    private String address;
    private String userSign;
    private String userName;
    private String fullName;
    private String hidName;
    private String userType;
    private String gender;
    private String employeeNo;
    private String underlineOrder;
    private String showRefferCode;
    private String identityStatusStr;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Boolean readers use mixed prefixes: identityStatus, bankcardStatus and payPasswrodStatus are
     * read through get-methods, bindStatus through isBindStatus, so callers must use each exact
     * method name.
     */
    public boolean getIdentityStatus() {
        return identityStatus;
    }

    public void setIdentityStatus(boolean identityStatus) {
        this.identityStatus = identityStatus;
    }

    public boolean getBankcardStatus() {
        return bankcardStatus;
    }

    public void setBankcardStatus(boolean bankcardStatus) {
        this.bankcardStatus = bankcardStatus;
    }

    public boolean isBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(boolean bindStatus) {
        this.bindStatus = bindStatus;
    }

    public boolean getPayPasswrodStatus() {
        return payPasswrodStatus;
    }

    public void setPayPasswrodStatus(boolean payPasswrodStatus) {
        this.payPasswrodStatus = payPasswrodStatus;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getHidName() {
        return hidName;
    }

    public void setHidName(String hidName) {
        this.hidName = hidName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }

    public String getUnderlineOrder() {
        return underlineOrder;
    }

    public void setUnderlineOrder(String underlineOrder) {
        this.underlineOrder = underlineOrder;
    }

    public String getShowRefferCode() {
        return showRefferCode;
    }

    public void setShowRefferCode(String showRefferCode) {
        this.showRefferCode = showRefferCode;
    }

    public String getIdentityStatusStr() {
        return identityStatusStr;
    }

    /**
     * Setting identityStatusStr never updates the boolean identityStatus, nor the other way round.
     */
    public void setIdentityStatusStr(String identityStatusStr) {
        this.identityStatusStr = identityStatusStr;
    }
}
