package com.sysalio.shopping.modle.bean;

/**
 * 首页中部广告, 字段与类型的含义同 HomeIndexAdverts.
 */
public class HomeMobileAdverts extends HomeIndexAdverts {
}
