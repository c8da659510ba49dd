package com.sysalio.shopping.modle.bean;

/**
 * 地区 (province, city or district) of the region picker.
 */
public class Locationsfather {
    private String name;
    private String areaId;

    public String getName() {
        return name;
    }

    public String getAreaId() {
        return areaId;
    }
}
