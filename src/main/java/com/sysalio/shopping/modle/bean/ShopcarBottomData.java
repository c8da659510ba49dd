/*
 * Adds a product total and a tax total to the view type and position kept by ShopcarData.
 */
package com.sysalio.shopping.modle.bean;

public class ShopcarBottomData extends ShopcarData {
    private double productTotal;
    private double taxTotal;

    /**
     * The totals come in as boxed Doubles but are stored as primitives, so passing null throws
     * NullPointerException on unboxing. The arguments run viweType then topPosition.
     */
    public ShopcarBottomData(Double productTotal, Double taxTotal, int viweType, int topPosition) {
        super(viweType, topPosition);
        this.productTotal = productTotal;
        this.taxTotal = taxTotal;
    }

    public double getProductTotal() {
        return productTotal;
    }

    public double getTaxTotal() {
        return taxTotal;
    }

    public void setProductTotal(double productTotal) {
        this.productTotal = productTotal;
    }

    public void setTaxTotal(double taxTotal) {
        this.taxTotal = taxTotal;
    }
}
