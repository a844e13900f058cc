/*
 * Holds a yj count as a String and a list of ListBean entries, each with an int id, text fields
 * name, feng, price, unit, number and stock, and the int codes status and is_remind. There is no
 * logic; getters return the held references and setters replace them.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Goods list (goods/index: yj and list) and brands (goods/brand: list of id and name).
 */
public class GoodsBean {

    /**
     * Count of goods below their stock warning.
     */
    private String yj;
    /**
     * Null, not empty, until set, so check before iterating.
     */
    private List<ListBean> list;

    /**
     * yj is a String, so parse it before testing it against zero, as Integer.parseInt("3") > 0.
     */
    public String getYj() {
        return yj;
    }

    public void setYj(String yj) {
        this.yj = yj;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int id;
        private String name;
        private String feng;
        /**
         * price and number are text, so parse both before working out a total.
         */
        private String price;
        private String unit;
        private String number;
        /**
         * 1 on sale, 2 off sale, 3 under review, 4 rejected.
         */
        private int status;
        /**
         * 1 when below the warning level.
         */
        private int is_remind;
        /**
         * stock is a String here though EditStockBean.GuigeBean keeps an int; Integer.parseInt
         * converts it and throws NumberFormatException on null or non-digit text.
         */
        private String stock;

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

        public String getFeng() {
            return feng;
        }

        public void setFeng(String feng) {
            this.feng = feng;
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

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        /**
         * An unset status reads 0, which is none of the four codes listed on the field, so a
         * switch over it needs a default branch.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * An int here, so test is_remind == 1; EditStockBean.GuigeBean keeps the same kind of flag
         * as the String "1".
         */
        public int getIs_remind() {
            return is_remind;
        }

        public void setIs_remind(int is_remind) {
            this.is_remind = is_remind;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }
    }
}
