/*
 * Holds one product's display and sales data: prices, rate value, shelf and stock state, purchase
 * limit, delivery, origin and text details. Several int and double fields are coded values
 * explained on the fields themselves, so readers must compare against those codes (for example
 * stock -1 versus 0) rather than treat any nonzero value as available.
 */
package com.sysalio.shopping.modle.bean;

/**
 * 商品实体类. Field names are the JSON keys of the product object in the replies.
 */
public class Product {
    private String pid;
    private String name;
    private String icon;
    /**
     * The prices are plain doubles, so a missing value reads as 0.0, not null. Passing an
     * originalPrice of 0 to NumberUtil.roundOne throws ArithmeticException.
     */
    private double price;
    /**
     * 0 means no flash sale.
     */
    private double flashSalePrice;
    private double originalPrice;
    /**
     * A number here, unlike the text rate of order product lines.
     */
    private double rateValue;
    /**
     * 0 = on the shelf.
     */
    private int shelve;
    /**
     * -1 = unlimited, 0 = sold out.
     */
    private int stock;
    /**
     * 0 = no purchase limit.
     */
    private int salesRestriction;
    private String procurementLocation;
    private String deliveryType;
    /**
     * A nested object that may be null, so getProductOrigin().getIcon() needs a null check first.
     */
    private ProductOrigin productOrigin;
    private String deliveryInformation;
    private String details;
    private String brand;
    private String promptInfo;
    /**
     * This is text, not a count, so it must be parsed before any arithmetic.
     */
    private String salesNumber;
    private String url;

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public double getPrice() {
        return price;
    }

    public double getFlashSalePrice() {
        return flashSalePrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getRateValue() {
        return rateValue;
    }

    public int getShelve() {
        return shelve;
    }

    public int getStock() {
        return stock;
    }

    public int getSalesRestriction() {
        return salesRestriction;
    }

    public String getProcurementLocation() {
        return procurementLocation;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public ProductOrigin getProductOrigin() {
        return productOrigin;
    }

    public String getDeliveryInformation() {
        return deliveryInformation;
    }

    public String getDetails() {
        return details;
    }

    public String getBrand() {
        return brand;
    }

    public String getPromptInfo() {
        return promptInfo;
    }

    public String getSalesNumber() {
        return salesNumber;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 商品产地 (its flag icon).
     */
    public static class ProductOrigin {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }
}
