package com.sysalio.shopping.modle.bean;

/**
 * 首页广告. type: 0 = content is a product id, 1 = a category id, 2 = a web url, 3 = a web url that
 * gets device and token appended.
 */
public class HomeIndexAdverts implements java.io.Serializable {
    private String icon;
    private int type;
    private String content;

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
