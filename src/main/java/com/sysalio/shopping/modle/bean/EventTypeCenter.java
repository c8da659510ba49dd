/*
 * Wraps one EVENT value as an event object. The value is set only in the constructor and has no
 * setter.
 */
package com.sysalio.shopping.modle.bean;

/**
 * 事件类型封装类
 */
public class EventTypeCenter {

    private EVENT mMsg;

    public EventTypeCenter(EVENT mMsg) {
        this.mMsg = mMsg;
    }

    public EVENT getmMsg() {
        return mMsg;
    }

    public enum EVENT {
        USER_EVENT,
        USERSIGN_OUT_EVENT,
        USERADD_INFO,
        USERADDRESS_INFO
    }
}
