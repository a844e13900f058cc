/*
 * Holds a list of ListBean entries, each with an int id, text fields name, brand, model and guige,
 * an int need_level, and num, price_min, price_max and time kept as Strings. The class has no
 * logic and only stores and returns what it is given.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Sourcing requests (index/findlist).
 */
public class FindGoodsBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * id reads 0 when never set, so 0 can't mark a real entry apart from a missing one.
         */
        private int id;
        private String name;
        private String brand;
        private String model;
        private String guige;
        /**
         * 1 to 5.
         */
        private int need_level;
        /**
         * num is text, so parse it before any arithmetic.
         */
        private String num;
        /**
         * price_min and price_max are separate Strings; nothing here checks that one is below the
         * other, and a numeric check must parse both, since as text "100" compares lower than
         * "20".
         */
        private String price_min;
        private String price_max;
        private String time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getModel() {
            return model;
        }

        public String getGuige() {
            return guige;
        }

        public void setGuige(String guige) {
            this.guige = guige;
        }

        /**
         * An unset need_level reads 0, outside the 1 to 5 stated on the field, so code that maps
         * levels to display must give 0 its own case.
         */
        public int getNeed_level() {
            return need_level;
        }

        public void setNeed_level(int need_level) {
            this.need_level = need_level;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPrice_min() {
            return price_min;
        }

        public void setPrice_min(String price_min) {
            this.price_min = price_min;
        }

        public String getPrice_max() {
            return price_max;
        }

        public void setPrice_max(String price_max) {
            this.price_max = price_max;
        }

        /**
         * time is a plain String with no format enforced here.
         */
        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
