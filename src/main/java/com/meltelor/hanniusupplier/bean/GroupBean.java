/*
 * Holds a group-buy list as a list of ListBean rows, and each row is a plain record of ids,
 * status, names, prices and stock with one getter and one setter per field. The outer class only
 * wraps the list. A detail answer uses a single ListBean on its own, so code that shows one row
 * can serve both the list and the detail screen. No method checks or converts a value.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Group-buy list (pin/index); ListBean is also the answer of pin/detail.
 */
public class GroupBean {

    /**
     * Null until setList is called, not an empty list. getList hands back the same list object
     * that was set, so changes made through either reference are seen by both.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static, so a row can be built on its own without a GroupBean, as a detail answer needs.
     */
    public static class ListBean {

        private int id;
        private int goods_id;
        /**
         * 1 to 4.
         */
        private int status;
        /**
         * Text that goes with the status above; nothing here keeps the two in step. An unset
         * status reads as 0, which is outside the 1 to 4 range.
         */
        private String status_intro;
        private String feng;
        private String goods_name;
        /**
         * Prices and stock are kept as text, so any sum or comparison needs them parsed first.
         */
        private String store_price;
        private String price;
        private String stock;
        private String pin_num;
        private String gg_name;
        private String gg_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatus_intro() {
            return status_intro;
        }

        public void setStatus_intro(String status_intro) {
            this.status_intro = status_intro;
        }

        public String getFeng() {
            return feng;
        }

        public void setFeng(String feng) {
            this.feng = feng;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getStore_price() {
            return store_price;
        }

        public void setStore_price(String store_price) {
            this.store_price = store_price;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getPin_num() {
            return pin_num;
        }

        public void setPin_num(String pin_num) {
            this.pin_num = pin_num;
        }

        public String getGg_name() {
            return gg_name;
        }

        public void setGg_name(String gg_name) {
            this.gg_name = gg_name;
        }

        public String getGg_id() {
            return gg_id;
        }

        public void setGg_id(String gg_id) {
            this.gg_id = gg_id;
        }
    }
}
