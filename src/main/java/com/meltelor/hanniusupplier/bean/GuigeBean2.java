/*
 * Pairs a gg_id with a gg_stock as plain ints that both read 0 until set. Unlike the string fields
 * of GoodsGg2Bean, these values can be compared and summed directly.
 */
package com.meltelor.hanniusupplier.bean;

public class GuigeBean2 {
    private int gg_id;

    private int gg_stock;

    public int getGg_stock() {
        return gg_stock;
    }

    public void setGg_stock(int gg_stock) {
        this.gg_stock = gg_stock;
    }
    public int getGg_id() {
        return gg_id;
    }

    public void setGg_id(int gg_id) {
        this.gg_id = gg_id;
    }
}
