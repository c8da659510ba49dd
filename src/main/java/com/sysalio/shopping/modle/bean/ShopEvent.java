package com.sysalio.shopping.modle.bean;

/**
 * 购物车事件: what happened in the cart list, for a group (position) or for one item of a group
 * (indexArray = [group index, item index]).
 */
public class ShopEvent {

    public enum SELECT {
        ALL_SELECT, NO_SELECT, SUB_SELECT, SUB_CANCEL, EDITOR, COMPLETE, SHOP_SUBTRACT, SHOP_ADD, SHOP_DELETE
    }

    private int position;
    private int[] indexArray;
    private SELECT select;

    public ShopEvent(int[] indexArray, SELECT select) {
        this.indexArray = indexArray;
        this.select = select;
    }

    public ShopEvent(int position, SELECT select) {
        this.position = position;
        this.select = select;
    }

    public int getPosition() {
        return position;
    }

    public int[] getIndexArray() {
        return indexArray;
    }

    public SELECT getSelect() {
        return select;
    }
}
