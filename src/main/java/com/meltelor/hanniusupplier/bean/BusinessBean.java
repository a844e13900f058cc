/*
 * Wraps a single day's summary: a count, a money amount and a date, all kept as strings, plus a
 * list of per-item records. Each record holds an order type description, number, account, pay and
 * fz times, a status text and an integer fz_status. The nesting runs BusinessBean to TodayBean to
 * ListBean, each level reached through its getter. Any level may be null until its setter runs, so
 * chained getter calls throw NullPointerException on a bean that was never filled.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

public class BusinessBean {

    private TodayBean today;

    public TodayBean getToday() {
        return today;
    }

    public void setToday(TodayBean today) {
        this.today = today;
    }

    public static class TodayBean {

        /**
         * Count and money are strings here, while BusinessDataBean holds its day totals as
         * doubles. Any arithmetic on them needs a parse first, and that parse fails on null or
         * non-numeric text.
         */
        private String today_count;
        private String today_money;
        private String date;
        /**
         * The setter stores the given list reference itself, so the caller and this bean share one
         * list.
         */
        private List<ListBean> list;

        public String getToday_count() {
            return today_count;
        }

        public void setToday_count(String today_count) {
            this.today_count = today_count;
        }

        public String getToday_money() {
            return today_money;
        }

        public void setToday_money(String today_money) {
            this.today_money = today_money;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String order_type_intro;
            private String number;
            private String account;
            /**
             * fz_status is the only int in a record and is 0 when never set. status_intro and
             * fz_time are free text kept beside it, and nothing here keeps them consistent with
             * this code.
             */
            private int fz_status;
            private String pay_time;
            private String fz_time;
            private String status_intro;

            public String getOrder_type_intro() {
                return order_type_intro;
            }

            public void setOrder_type_intro(String order_type_intro) {
                this.order_type_intro = order_type_intro;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public int getFz_status() {
                return fz_status;
            }

            public void setFz_status(int fz_status) {
                this.fz_status = fz_status;
            }

            public String getPay_time() {
                return pay_time;
            }

            public void setPay_time(String pay_time) {
                this.pay_time = pay_time;
            }

            public String getFz_time() {
                return fz_time;
            }

            public void setFz_time(String fz_time) {
                this.fz_time = fz_time;
            }

            public String getStatus_intro() {
                return status_intro;
            }

            public void setStatus_intro(String status_intro) {
                this.status_intro = status_intro;
            }
        }
    }
}
