/*
 * Wraps a history summary: a total money amount as a double, a total count as an int, and a list
 * of records. Each record keeps a number, account, pay and fz times, status text, an order type
 * code with its description, and an integer fz_status. The record shape matches BusinessBean's
 * daily records with order_type added, but the two are separate classes, so neither can be passed
 * where the other is expected.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

public class HistoryDataBean {

    private HistoryBean history;

    public HistoryBean getHistory() {
        return history;
    }

    public void setHistory(HistoryBean history) {
        this.history = history;
    }

    public static class HistoryBean {

        /**
         * history_money is a double, so adding amounts such as 0.1 and 0.2 gives
         * 0.30000000000000004 and may need rounding before it is shown.
         */
        private double history_money;
        /**
         * history_count is an int, and nothing here ties it to list.size(), so the total and the
         * number of records held may differ.
         */
        private int history_count;
        /**
         * This is null until setList is called, and the list reference is stored as given rather
         * than copied.
         */
        private List<ListBean> list;

        public int getHistory_count() {
            return history_count;
        }

        public void setHistory_count(int history_count) {
            this.history_count = history_count;
        }

        public double getHistory_money() {
            return history_money;
        }

        public void setHistory_money(double history_money) {
            this.history_money = history_money;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String number;
            private String account;
            private int fz_status;
            private String pay_time;
            private String fz_time;
            private String status_intro;
            /**
             * order_type holds the numeric code and order_type_intro holds its text. Nothing keeps
             * the two consistent, so a change to one should update the other.
             */
            private int order_type;
            private String order_type_intro;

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

            public int getOrder_type() {
                return order_type;
            }

            public void setOrder_type(int order_type) {
                this.order_type = order_type;
            }

            public String getStatus_intro() {
                return status_intro;
            }

            public void setStatus_intro(String status_intro) {
                this.status_intro = status_intro;
            }

            public String getOrder_type_intro() {
                return order_type_intro;
            }

            public void setOrder_type_intro(String order_type_intro) {
                this.order_type_intro = order_type_intro;
            }
        }
    }
}
