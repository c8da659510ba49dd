/*
 * Holds what the order confirmation shows before the order is placed: the default address, the
 * coupon count, the product lines and the price parts. Those parts are the goods total, delivery,
 * tax, the hdyh amount and the order total. Nothing here computes the total from the parts; each
 * value is returned as stored.
 */
package com.sysalio.shopping.modle.bean;

import java.util.List;

/**
 * 确认订单信息: the order as it would be placed, with the default address and the prices.
 */
public class OrderInfo {
    /**
     * May be null, so callers must check it before reading its fields.
     */
    private MyCenterAdress defaultAddress;
    /**
     * The boxed fields (this one, goodsTotalPrice and weight) can be null. The plain double prices
     * read as 0 when absent.
     */
    private Integer couponsCount;
    private double ordersTotalPrice;
    private double hdyhPrice;
    private Double goodsTotalPrice;
    private double distributionPrice;
    private double ratePrice;
    private Double weight;
    private String deliveryTitle;
    private String distributionInfo;
    private List<OrderProduct> products;

    public MyCenterAdress getDefaultAddress() {
        return defaultAddress;
    }

    public Integer getCouponsCount() {
        return couponsCount;
    }

    public double getOrdersTotalPrice() {
        return ordersTotalPrice;
    }

    public double getHdyhPrice() {
        return hdyhPrice;
    }

    public Double getGoodsTotalPrice() {
        return goodsTotalPrice;
    }

    public double getDistributionPrice() {
        return distributionPrice;
    }

    public double getRatePrice() {
        return ratePrice;
    }

    public Double getWeight() {
        return weight;
    }

    public String getDeliveryTitle() {
        return deliveryTitle;
    }

    public String getDistributionInfo() {
        return distributionInfo;
    }

    public List<OrderProduct> getProducts() {
        return products;
    }

    /**
     * A product line of an order. rate is text shown as it is.
     */
    public static class OrderProduct {
        /**
         * This is also the product-line type that OrderStatueInfo uses for its product list.
         */
        private String pid;
        private String name;
        private String icon;
        private int quantity;
        /**
         * Boxed, so a missing price is null and unboxing it throws.
         */
        private Double price;
        private String rate;

        public String getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getQuantity() {
            return quantity;
        }

        public Double getPrice() {
            return price;
        }

        public String getRate() {
            return rate;
        }
    }
}
