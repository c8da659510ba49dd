/*
 * Wraps one ShopingCarChild.Shopcar together with the view type and top position kept by
 * ShopcarData.
 */
package com.sysalio.shopping.modle.bean;

public class ShopcarItemData extends ShopcarData {
    private ShopingCarChild.Shopcar shopcar;

    /**
     * This takes topPosition before viweType, the reverse of ShopcarBottomData, and reorders them
     * for super.
     */
    public ShopcarItemData(ShopingCarChild.Shopcar shopcar, int topPosition, int viweType) {
        super(viweType, topPosition);
        this.shopcar = shopcar;
    }

    public ShopingCarChild.Shopcar getShopcar() {
        return shopcar;
    }

    public void setShopcar(ShopingCarChild.Shopcar shopcar) {
        this.shopcar = shopcar;
    }
}
