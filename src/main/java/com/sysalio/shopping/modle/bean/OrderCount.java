package com.sysalio.shopping.modle.bean;

/**
 * Number of orders in one state (NON_PAYMENT, PAID, NON_RECEIVING, NON_EVALUATE ...).
 */
public class OrderCount {
    private String state;
    private int count;

    public String getState() {
        return state;
    }

    public int getCount() {
        return count;
    }
}
