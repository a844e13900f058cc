/*
 * Pairs a day summary with a month summary. Each holds a count, a money amount and a get amount,
 * all stored as doubles. The two nested classes mirror each other field for field with today_ and
 * month_ prefixes, and neither computes anything from the other.
 */
package com.meltelor.hanniusupplier.bean;

public class BusinessDataBean {


    /**
     * Both summaries are null until set, so getToday().getToday_money() throws
     * NullPointerException on a bean that was never filled.
     */
    private TodayBean today;
    private MonthBean month;

    public TodayBean getToday() {
        return today;
    }

    public void setToday(TodayBean today) {
        this.today = today;
    }

    public MonthBean getMonth() {
        return month;
    }

    public void setMonth(MonthBean month) {
        this.month = month;
    }

    public static class TodayBean {

        /**
         * Counts are doubles too, so a count of 3 reads back as 3.0. All three values are 0.0
         * until set.
         */
        private double today_count;
        private double today_money;
        private double today_get;

        public double getToday_count() {
            return today_count;
        }

        public void setToday_count(double today_count) {
            this.today_count = today_count;
        }

        public double getToday_money() {
            return today_money;
        }

        public void setToday_money(double today_money) {
            this.today_money = today_money;
        }

        public double getToday_get() {
            return today_get;
        }

        public void setToday_get(double today_get) {
            this.today_get = today_get;
        }
    }

    public static class MonthBean {

        private double month_count;
        private double month_money;
        private double month_get;

        public double getMonth_count() {
            return month_count;
        }

        public void setMonth_count(double month_count) {
            this.month_count = month_count;
        }

        public double getMonth_money() {
            return month_money;
        }

        public void setMonth_money(double month_money) {
            this.month_money = month_money;
        }

        public double getMonth_get() {
            return month_get;
        }

        public void setMonth_get(double month_get) {
            this.month_get = month_get;
        }
    }
}
