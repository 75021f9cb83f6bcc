/*
 * Carries an event-bus refresh event that names a receiving class, a sending class and an optional
 * data payload; the fields are public and also have getters and setters.
 */
package com.caltedex.yqdi.pages.common;

import com.android.lib.data.DataItemDetail;

//刷新页面事件(用于eventbus通信)
public class EventRefresh {
    public Class<?> receiveClass;                //接收事件的类
    public Class<?> sendFromClass;               //发送事件的类
    /**
     * This is an optional payload for the receiver, and it can stay null.
     */
    public DataItemDetail dataParam;

    public Class<?> getReceiveClass() {
        return receiveClass;
    }

    public void setReceiveClass(Class<?> receiveClass) {
        this.receiveClass = receiveClass;
    }

    public Class<?> getSendFromClass() {
        return sendFromClass;
    }

    public void setSendFromClass(Class<?> sendFromClass) {
        this.sendFromClass = sendFromClass;
    }

    public DataItemDetail getDataParam() {
        return dataParam;
    }

    public void setDataParam(DataItemDetail dataParam) {
        this.dataParam = dataParam;
    }
}
