package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * After-sale list rows (refund/index).
 */
public class AfterSaleBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One refund of refund/index. status and store_status are numbers, each with a text form to
     * show (status_intro, store_status_intro).
     */
    public static class ListBean {

        /**
         * The refund id; AfterSaleDetailsActivity reads it with getIntExtra.
         */
        private int id;
        private String refund_type;
        private String refund_number;
        /**
         * An amount, kept as the server's text.
         */
        private String need_pay;
        /**
         * One object, not a list.
         */
        private GoodsListBean goods_list;
        /**
         * An int, so it is never null and is compared by value.
         */
        private int status;
        private String status_intro;
        /**
         * The store's side of the refund, separate from status.
         */
        private int store_status;
        private String store_status_intro;
        private int type;
        private String bufa;
        private String bufa_unit;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRefund_type() {
            return refund_type;
        }

        public void setRefund_type(String refund_type) {
            this.refund_type = refund_type;
        }

        public String getRefund_number() {
            return refund_number;
        }

        public void setRefund_number(String refund_number) {
            this.refund_number = refund_number;
        }

        public String getNeed_pay() {
            return need_pay;
        }

        public void setNeed_pay(String need_pay) {
            this.need_pay = need_pay;
        }

        public GoodsListBean getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(GoodsListBean goods_list) {
            this.goods_list = goods_list;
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

        public int getStore_status() {
            return store_status;
        }

        public void setStore_status(int store_status) {
            this.store_status = store_status;
        }

        public String getStore_status_intro() {
            return store_status_intro;
        }

        public void setStore_status_intro(String store_status_intro) {
            this.store_status_intro = store_status_intro;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBufa() {
            return bufa;
        }

        public void setBufa(String bufa) {
            this.bufa = bufa;
        }

        public String getBufa_unit() {
            return bufa_unit;
        }

        public void setBufa_unit(String bufa_unit) {
            this.bufa_unit = bufa_unit;
        }

        /**
         * The refunded goods: image, name, spec name, pf_price, unit and number, all as text.
         */
        public static class GoodsListBean {

            private String goods_img;
            private String goods_name;
            private String gg_name;
            private String pf_price;
            private String unit;
            /**
             * Kept as text like the other fields here.
             */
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

            public String getPf_price() {
                return pf_price;
            }

            public void setPf_price(String pf_price) {
                this.pf_price = pf_price;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }
        }
    }
}
