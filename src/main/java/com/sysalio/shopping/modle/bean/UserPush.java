package com.sysalio.shopping.modle.bean;

/**
 * 推送消息. No field of it is read yet.
 */
public class UserPush {
}
