/*
 * Holds one delivery address: receiver, phone, region text, street address, ID card number,
 * postcode and area id. Its fields are only read through getters.
 */
package com.sysalio.shopping.modle.bean;

/**
 * 收货地址. defaultAddress 1 = the default address.
 */
public class MyCenterAdress {
    private int aid;
    private String receiveName;
    private String phoneNumber;
    private String region;
    private String address;
    private String idcard;
    private String zipcode;
    private String areaId;
    /**
     * This is a plain int, so an absent value reads as 0, which is not the default marker 1.
     */
    private int defaultAddress;

    public int getAid() {
        return aid;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getAreaId() {
        return areaId;
    }

    public int getDefaultAddress() {
        return defaultAddress;
    }
}
