/*
 * Holds the goods lines a detail print lays out, one ListBean per line with its goods_number,
 * names, number and unit, all kept as text.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Goods lines of one order for the detail print (order/ordergoodslist).
 */
public class PrintDtailsOrderBean {

    /**
     * Null when never set, so check it before building the print.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Same five fields as PrintOrderBean.GoodsListBean but a separate type, so one cannot be
     * passed where the other is expected.
     */
    public static class ListBean {

        private String goods_number;
        private String goods_name;
        private String gg_name;
        /**
         * number is text, so quantities must be parsed before they are summed.
         */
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
}
