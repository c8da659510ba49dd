/*
 * Groups one order's header, its product lines and the ids of those products as three separately
 * held values. Only the header's state can be changed in place, through setState.
 */
package com.sysalio.shopping.modle.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: one order with its products and the ids of those products.
 */
public class MyCenterOrder {
    private MyCenterOrders orders;
    private List<MyCenterOrderProduct> products;
    /**
     * Typed as ArrayList, unlike products, so callers get the concrete type. Nothing here ties its
     * order or length to the products list.
     */
    private ArrayList<String> pids;

    public MyCenterOrders getOrders() {
        return orders;
    }

    public List<MyCenterOrderProduct> getProducts() {
        return products;
    }

    public ArrayList<String> getPids() {
        return pids;
    }

    /**
     * The order itself. state is one of NON_PAYMENT, PAID, NON_RECEIVING, NON_EVALUATE, EVALUATED,
     * CANCELED, REFUNDING, REFUNDED.
     */
    public static class MyCenterOrders {
        private String oid;
        private String state;
        private String createTime;
        private String payTime;
        /**
         * A boxed Double, so it is null when the total is absent; unboxing it to double then
         * throws.
         */
        private Double totalPrice;
        private String logisticsSn;
        private String logisticsType;

        public String getOid() {
            return oid;
        }

        public String getState() {
            return state;
        }

        /**
         * This is the only setter in the file; every other value stays as it was first filled.
         */
        public void setState(String state) {
            this.state = state;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public Double getTotalPrice() {
            return totalPrice;
        }

        public String getLogisticsSn() {
            return logisticsSn;
        }

        public String getLogisticsType() {
            return logisticsType;
        }
    }

    /**
     * A product of the order.
     */
    public static class MyCenterOrderProduct {
        private String pid;
        private String name;
        private String icon;

        public String getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
