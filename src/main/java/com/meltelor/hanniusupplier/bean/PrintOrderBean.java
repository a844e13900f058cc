/*
 * Carries what label printing of one order needs, in three lists: goods_list for bought lines,
 * goods_give for give lines and list for the packages. Each ListBean is one package with its
 * order, area, store, receiver and time fields. Every value except ListBean.id is text, so times
 * and counts are printed as they come, and nothing here formats or checks them.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Packages of one order for label printing (order/packnum).
 */
public class PrintOrderBean {

    /**
     * Each of the three lists stays null when never set, so each needs its own check.
     */
    private List<GoodsListBean> goods_list;
    private List<GoodsGiveBean> goods_give;
    /**
     * Independent of the two goods lists; nothing here ties a package to particular goods.
     */
    private List<ListBean> list;

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    public List<GoodsGiveBean> getGoods_give() {
        return goods_give;
    }

    public void setGoods_give(List<GoodsGiveBean> goods_give) {
        this.goods_give = goods_give;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Same fields as PrintDtailsOrderBean.ListBean, declared again here as its own type.
     */
    public static class GoodsListBean {

        private String goods_number;
        private String goods_name;
        private String gg_name;
        private String number;
        private String unit;

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGg_name() {
            return gg_name;
        }

        public void setGg_name(String gg_name) {
            this.gg_name = gg_name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * Has no goods_number, which GoodsListBean has, so give lines carry no goods_number to print.
     */
    public static class GoodsGiveBean {

        private String goods_name;
        private String gg_name;
        private String number;
        private String unit;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGg_name() {
            return gg_name;
        }

        public void setGg_name(String gg_name) {
            this.gg_name = gg_name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * One package of the order. id is the only int field, so it reads 0 when missing, while every
     * text field reads null.
     */
    public static class ListBean {

        private int id;
        /**
         * order_num and order_number are separate fields, each set on its own; neither is derived
         * from the other.
         */
        private String order_num;
        /**
         * pack_num and area_num are text, so a value such as "02" keeps its leading zero when
         * printed.
         */
        private String pack_num;
        private String area_num;
        private String area;
        private String order_number;
        /**
         * order_time, pay_time and express_time are stored as received; no parsing or time zone
         * handling happens here.
         */
        private String order_time;
        private String store_name;
        private String receiver_name;
        private String pay_time;
        private String express_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getPack_num() {
            return pack_num;
        }

        public void setPack_num(String pack_num) {
            this.pack_num = pack_num;
        }

        public String getArea_num() {
            return area_num;
        }

        public void setArea_num(String area_num) {
            this.area_num = area_num;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public void setReceiver_name(String receiver_name) {
            this.receiver_name = receiver_name;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getExpress_time() {
            return express_time;
        }

        public void setExpress_time(String express_time) {
            this.express_time = express_time;
        }
    }
}
