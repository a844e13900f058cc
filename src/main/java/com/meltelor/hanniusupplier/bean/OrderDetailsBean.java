/*
 * Holds one order together with its customers' comments. The nested OrderBean carries the receiver
 * and region, two item lists (goods_list and give_list), price and coupon figures, account,
 * number, beizhu, pack status and order type. CommentBean carries images, a level, the commenter's
 * image and name, and a time. Every accessor stores or returns its field unchanged; each list or
 * text is null until set, and each int reads 0.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * One order (order/comment): order, and the customers' comment list.
 */
public class OrderDetailsBean {

    /**
     * Inside this file, OrderBean names the nested OrderDetailsBean.OrderBean, not the
     * package-level OrderBean class, because a member class shadows a top-level class with the
     * same simple name. Code elsewhere has to write OrderDetailsBean.OrderBean to reach this one.
     */
    private OrderBean order;
    /**
     * Null until setComment runs; the list object that was set is the one returned.
     */
    private List<CommentBean> comment;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    /**
     * Static nested, so it is built without an OrderDetailsBean instance. Its fields hold the
     * address, items, money and status for one order.
     */
    public static class OrderBean {

        /**
         * The receiver and the three region parts are separate text fields, and nothing here joins
         * them into one address.
         */
        private String receiver_name;
        private String province;
        private String city;
        private String town;
        /**
         * The two item lists use different row types. GoodsListBean rows carry an id, refund
         * state, price, tag and unit, while GiveListBean rows carry only image, name, gg_name and
         * number.
         */
        private List<GoodsListBean> goods_list;
        private List<GiveListBean> give_list;
        /**
         * Money figures are text, so a total after the coupon needs both parsed first.
         */
        private String goods_pf_price;
        /**
         * Pairs with coupon_id below, an int that reads 0 when unset and so matches the no-coupon
         * case. This text is set separately, and nothing here ties it to the id.
         */
        private String coupon_money;
        /**
         * 0 when no coupon was used.
         */
        private int coupon_id;
        private String account;
        private String number;
        private String beizhu;
        /**
         * pack_status is an int with no range given here. The order_type below reads 0 when unset,
         * which is none of its four listed kinds, so a switch over it falls to its default branch.
         */
        private int pack_status;
        /**
         * 1 normal, 2 seckill, 3 group buy, 4 after-sale.
         */
        private int order_type;

        public String getReceiver_name() {
            return receiver_name;
        }

        public void setReceiver_name(String receiver_name) {
            this.receiver_name = receiver_name;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        public List<GiveListBean> getGive_list() {
            return give_list;
        }

        public void setGive_list(List<GiveListBean> give_list) {
            this.give_list = give_list;
        }

        public String getGoods_pf_price() {
            return goods_pf_price;
        }

        public void setGoods_pf_price(String goods_pf_price) {
            this.goods_pf_price = goods_pf_price;
        }

        public String getCoupon_money() {
            return coupon_money;
        }

        public void setCoupon_money(String coupon_money) {
            this.coupon_money = coupon_money;
        }

        public int getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(int coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getBeizhu() {
            return beizhu;
        }

        public void setBeizhu(String beizhu) {
            this.beizhu = beizhu;
        }

        public int getPack_status() {
            return pack_status;
        }

        public void setPack_status(int pack_status) {
            this.pack_status = pack_status;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        /**
         * Static row for one bought item. Its id is an int, and refund below reads 0 when unset,
         * which is the none case; the other fields are text.
         */
        public static class GoodsListBean {

            private int id;
            /**
             * 0 none, 1 returned, 2 refunded.
             */
            private int refund;
            private String goods_img;
            private String goods_name;
            private String gg_name;
            /**
             * Number and price are text, so a line total needs both parsed first.
             */
            private String number;
            private String price;
            private String tag_name;
            private String unit;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getRefund() {
                return refund;
            }

            public void setRefund(int refund) {
                this.refund = refund;
            }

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

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }
        }

        /**
         * Row for an item in give_list. Unlike GoodsListBean it has no id, price or refund field,
         * so code that reads refund or price works only on GoodsListBean rows.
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

    /**
     * Static nested comment row; img is a list of image strings that stays null until set.
     */
    public static class CommentBean {

        private List<String> img;
        /**
         * Whole number as text; read with toInt().
         */
        private String level;
        /**
         * The level above is text: toInt on a value like "4" gives 4, while text that is not a
         * whole number makes toInt throw NumberFormatException.
         */
        private String mem_img;
        private String mem_name;
        /**
         * The time is kept as the text that was set, and nothing here parses it.
         */
        private String time;

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getMem_img() {
            return mem_img;
        }

        public void setMem_img(String mem_img) {
            this.mem_img = mem_img;
        }

        public String getMem_name() {
            return mem_name;
        }

        public void setMem_name(String mem_name) {
            this.mem_name = mem_name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
