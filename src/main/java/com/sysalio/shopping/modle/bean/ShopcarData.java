/*
 * Base of the cart data classes. It holds a view type and a topPosition, both set by the
 * constructor and changeable through setters.
 */
package com.sysalio.shopping.modle.bean;

public class ShopcarData {
    private int viweType;
    private int topPosition;


    /**
     * Takes viweType first. Subclasses that take the two ints in another order must swap them when
     * they call super.
     */
    public ShopcarData(int viweType, int topPosition) {
        this.viweType = viweType;
        this.topPosition = topPosition;
    }

    public int getTopPosition() {
        return topPosition;
    }

    public int getViweType() {
        return viweType;
    }

    public void setTopPosition(int topPosition) {
        this.topPosition = topPosition;
    }

    public void setViweType(int viweType) {
        this.viweType = viweType;
    }
}
