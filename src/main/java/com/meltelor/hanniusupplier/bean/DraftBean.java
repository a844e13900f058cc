/*
 * Holds a list of ListBean entries, each with an int id and the Strings feng, name, price and
 * unit; the class only stores and returns them.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Goods drafts (goods/draft).
 */
public class DraftBean {

    /**
     * Null, not empty, until set; getList returns the held list itself.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * id reads 0 when never set, so 0 can't tell a real entry from a missing value.
         */
        private int id;
        private String feng;
        private String name;
        /**
         * price is text, so parse it before comparing values; as Strings "10" sorts before "9".
         */
        private String price;
        private String unit;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFeng() {
            return feng;
        }

        public void setFeng(String feng) {
            this.feng = feng;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
