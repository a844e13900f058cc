/*
 * Holds seckill entries as a list of ListBean rows. Each row carries ids, a status with its text,
 * a start time and start id, goods naming, prices, stock figures, order totals and a reason, plus
 * an optional list of OrderListBean entries. The detail answer is one ListBean on its own, so list
 * and detail screens can share row-handling code. Every accessor stores or returns its field
 * unchanged, with no checks or conversion.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Seckill list (miao/index); ListBean is also the answer of miao/detail, with order_list.
 */
public class MiaoShaBean {

    /**
     * Null until setList runs; getList returns the same list object that was set.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static, so a detail answer can build a row without any MiaoShaBean around it.
     */
    public static class ListBean {

        private int id;
        private int goods_id;
        /**
         * 0 to 4.
         */
        private int status;
        /**
         * Because status is an int, an unset value reads 0, which lies inside the 0 to 4 range, so
         * a missing status cannot be told apart from status 0. status_intro is separate text that
         * nothing here keeps in step with it.
         */
        private String status_intro;
        private String feng;
        /**
         * Start time and start id are both text and are set independently of each other.
         */
        private String start_time;
        private String start_id;
        private String goods_name;
        /**
         * Prices are text, so a discount or comparison needs both parsed first.
         */
        private String store_price;
        private String price;
        private String gg_name;
        private String gg_id;
        /**
         * stock and total_stock are separate text values that are set independently.
         */
        private String stock;
        private String total_stock;
        /**
         * Order count and order money are text totals that nothing here derives from order_list;
         * they hold whatever was set.
         */
        private String order_count;
        private String order_money;
        private String reason;
        /**
         * Null whenever setOrder_list was not called, so row code shared with the list screen has
         * to check it first.
         */
        private List<OrderListBean> order_list;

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

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getStart_id() {
            return start_id;
        }

        public void setStart_id(String start_id) {
            this.start_id = start_id;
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

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getTotal_stock() {
            return total_stock;
        }

        public void setTotal_stock(String total_stock) {
            this.total_stock = total_stock;
        }

        public String getOrder_count() {
            return order_count;
        }

        public void setOrder_count(String order_count) {
            this.order_count = order_count;
        }

        public String getOrder_money() {
            return order_money;
        }

        public void setOrder_money(String order_money) {
            this.order_money = order_money;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public List<OrderListBean> getOrder_list() {
            return order_list;
        }

        public void setOrder_list(List<OrderListBean> order_list) {
            this.order_list = order_list;
        }

        /**
         * Static nested row for one order under a seckill entry; it needs no outer ListBean
         * instance. status and pack_status are ints that read 0 when unset, and account, goods
         * count, number and time are text.
         */
        public static class OrderListBean {

            private int id;
            private int status;
            private int pack_status;
            private String account;
            private String goods_count;
            private String number;
            private String time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getPack_status() {
                return pack_status;
            }

            public void setPack_status(int pack_status) {
                this.pack_status = pack_status;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getGoods_count() {
                return goods_count;
            }

            public void setGoods_count(String goods_count) {
                this.goods_count = goods_count;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
