/*
 * Holds one parsed page of orders. The top level carries the list plus staff_mobile and
 * refund_num; each ListBean is one order with its packing state and two nested lists,
 * GoodsListBean for bought lines and GiveListBean for give lines. The types only store values
 * through getter and setter pairs and compute or check nothing. Counts, prices and times therefore
 * stay text that readers must parse themselves.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Orders of one status tab (order/index).
 */
public class OrderListBean {

    /**
     * Stays null, not empty, when never set, so callers must check it before looping over the
     * orders.
     */
    private List<ListBean> list;
    private String staff_mobile;
    /**
     * Kept as text, so a count such as "3" has to be parsed before it can be compared or added.
     */
    private String refund_num;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getStaff_mobile() {
        return staff_mobile;
    }

    public void setStaff_mobile(String staff_mobile) {
        this.staff_mobile = staff_mobile;
    }

    public String getRefund_num() {
        return refund_num;
    }

    public void setRefund_num(String refund_num) {
        this.refund_num = refund_num;
    }

    /**
     * One order holding its goods and give lines; nothing in a line points back to its order.
     */
    public static class ListBean {

        private int id;
        /**
         * Milliseconds as text; read with toLong().
         */
        private String pay_time;
        private String pack_count;
        /**
         * 0 not packed yet.
         */
        private int pack_status;
        private List<GoodsListBean> goods_list;
        private List<GiveListBean> give_list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getPack_count() {
            return pack_count;
        }

        public void setPack_count(String pack_count) {
            this.pack_count = pack_count;
        }

        /**
         * An int defaults to 0, so an order whose pack_status was never set reads the same as one
         * not packed yet.
         */
        public int getPack_status() {
            return pack_status;
        }

        public void setPack_status(int pack_status) {
            this.pack_status = pack_status;
        }

        /**
         * Either list may be null when unset, and one can be filled while the other is not.
         */
        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        /**
         * Its elements are the top-level GiveListBean, not a type nested in ListBean as
         * GoodsListBean is.
         */
        public List<GiveListBean> getGive_list() {
            return give_list;
        }

        public void setGive_list(List<GiveListBean> give_list) {
            this.give_list = give_list;
        }

        public static class GoodsListBean {

            private String goods_img;
            private String goods_name;
            private String gg_name;
            /**
             * number and price are both text, so any arithmetic needs parsing first; "2" times
             * "3.50" gives 7.0 only after both are converted.
             */
            private String number;
            private String price;
            /**
             * "1" returned, "2" refunded.
             */
            private String refund;
            private String unit;

            public String getGoods_img() {
                return goods_img;
            }

            public void setGoods_img(String goods_img) {
                this.goods_img = goods_img;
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

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            /**
             * Compare the text with equals: "1" and "2" are the two marked states, and null or any
             * other value matches neither.
             */
            public String getRefund() {
                return refund;
            }

            public void setRefund(String refund) {
                this.refund = refund;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }
        }
    }

    /**
     * Declared beside ListBean rather than inside it, but used here only by ListBean.give_list; it
     * has the goods fields without price, refund or unit.
     */
    public static class GiveListBean {

        private String goods_img;
        private String goods_name;
        private String gg_name;
        private String number;

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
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
    }
}
