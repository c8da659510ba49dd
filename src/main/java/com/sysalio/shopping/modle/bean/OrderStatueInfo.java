/*
 * Holds the order detail: the order header with its price parts, the delivery address, and the
 * product lines. The lines reuse OrderInfo.OrderProduct, so both classes share one product-line
 * shape.
 */
package com.sysalio.shopping.modle.bean;

import java.util.List;

/**
 * 订单详情: the order with its prices, the delivery address and the products.
 */
public class OrderStatueInfo {
    private Orders orders;
    private MyCenterAdress address;
    /**
     * The same type as in OrderInfo, so pid, quantity, price and the text rate read the same way
     * here.
     */
    private List<OrderInfo.OrderProduct> products;

    public Orders getOrders() {
        return orders;
    }

    public MyCenterAdress getAddress() {
        return address;
    }

    public List<OrderInfo.OrderProduct> getProducts() {
        return products;
    }

    /**
     * The order and its price parts.
     */
    public static class Orders {
        private String oid;
        private String state;
        private String createTime;
        /**
         * Every price and weight field in Orders is a boxed Double, so each may be null when
         * absent. Check each one before unboxing it or doing arithmetic with it.
         */
        private Double totalPrice;
        private Double productWeight;
        private Double productDistributionPrice;
        private Double productPrice;
        private Double productRatePrice;
        private Double hdyh;
        private Double couponPrice;

        public String getOid() {
            return oid;
        }

        public String getState() {
            return state;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Double getTotalPrice() {
            return totalPrice;
        }

        public Double getProductWeight() {
            return productWeight;
        }

        public Double getProductDistributionPrice() {
            return productDistributionPrice;
        }

        public Double getProductPrice() {
            return productPrice;
        }

        public Double getProductRatePrice() {
            return productRatePrice;
        }

        public Double getHdyh() {
            return hdyh;
        }

        public Double getCouponPrice() {
            return couponPrice;
        }
    }
}
