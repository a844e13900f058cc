/*
 * Holds the coupon list. Each ListBean gives a coupon's id, store name, money amounts and end time
 * as text, the count left, total_num and a status.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Coupons (coupon/index).
 */
public class YhqBean {

    /**
     * Null when never set; check it before looping.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int id;
        private String store_name;
        /**
         * total_money and reduce_money are text, so compare them only after parsing; as text, "9"
         * sorts after "10" even though 9 is less.
         */
        private String total_money;
        private String reduce_money;
        private String end_time;
        /**
         * Coupons left; 0 shows the used-up look.
         */
        private int number;
        /**
         * total_num is text while number is an int, so relating the two needs total_num parsed
         * first.
         */
        private String total_num;
        /**
         * 1 live, otherwise expired.
         */
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getReduce_money() {
            return reduce_money;
        }

        public void setReduce_money(String reduce_money) {
            this.reduce_money = reduce_money;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        /**
         * An int, so a missing number reads 0 and shows the used-up look even when no count was
         * received.
         */
        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getTotal_num() {
            return total_num;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }

        /**
         * A missing status reads 0, which is not 1, so such a coupon counts as expired.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
