/*
 * Read-only home category entry with an id, name and icon, and no setters or constructor of its
 * own.
 */
package com.sysalio.shopping.modle.bean;

/**
 * 首页分类实体类
 */
public class ClassesItemData {
    private String cid;
    private String name;
    private String icon;

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
