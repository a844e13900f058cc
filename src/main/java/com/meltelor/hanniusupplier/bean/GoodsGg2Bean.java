/*
 * Holds one gg entry of a goods item as nine string fields plus a list of else_unit_price entries.
 * The element type of that list is declared in GoodsDetailsBean.GuigeBean, so this class depends
 * on that nested type. Each accessor reads or writes one field with no conversion or validation.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

public class GoodsGg2Bean {
    private String gg_dw;
    /**
     * This is null until set. The setter keeps the given list, so edits made through either
     * reference are shared.
     */
    private List<GoodsDetailsBean.GuigeBean.ElseUnitPriceBean> else_unit_price;
    private String gg_min;
    private String gg_id;
    /**
     * This is the only field with an initializer: gg_img starts as an empty string, while every
     * other unset field reads back as null. Calling setGg_img(null) still stores null.
     */
    private String gg_img = "";
    private String gg_name;
    private String gg_intro;
    /**
     * Price, stock, minimum and stock reminder are strings, so comparing stock against the
     * reminder or a quantity needs parsing first. A plain string comparison would put "10" before
     * "9".
     */
    private String gg_price;
    private String gg_stock;
    private String gg_stock_remind;

    public String getGg_dw() {
        return gg_dw;
    }

    public void setGg_dw(String gg_dw) {
        this.gg_dw = gg_dw;
    }

    public List<GoodsDetailsBean.GuigeBean.ElseUnitPriceBean> getElse_unit_price() {
        return else_unit_price;
    }

    public void setElse_unit_price(List<GoodsDetailsBean.GuigeBean.ElseUnitPriceBean> else_unit_price) {
        this.else_unit_price = else_unit_price;
    }

    public String getGg_min() {
        return gg_min;
    }

    public void setGg_min(String gg_min) {
        this.gg_min = gg_min;
    }

    public String getGg_id() {
        return gg_id;
    }

    public void setGg_id(String gg_id) {
        this.gg_id = gg_id;
    }

    public String getGg_img() {
        return gg_img;
    }

    public void setGg_img(String gg_img) {
        this.gg_img = gg_img;
    }

    public String getGg_name() {
        return gg_name;
    }

    public void setGg_name(String gg_name) {
        this.gg_name = gg_name;
    }

    public String getGg_intro() {
        return gg_intro;
    }

    public void setGg_intro(String gg_intro) {
        this.gg_intro = gg_intro;
    }

    public String getGg_price() {
        return gg_price;
    }

    public void setGg_price(String gg_price) {
        this.gg_price = gg_price;
    }

    public String getGg_stock() {
        return gg_stock;
    }

    public void setGg_stock(String gg_stock) {
        this.gg_stock = gg_stock;
    }

    public String getGg_stock_remind() {
        return gg_stock_remind;
    }

    public void setGg_stock_remind(String gg_stock_remind) {
        this.gg_stock_remind = gg_stock_remind;
    }
}
