/*
 * Pairs one GoodsBean with feng, name and number with a guige list of GuigeBean rows, each holding
 * an int id, a name, an int stock and an is_remind String. The class has no logic; getters return
 * the held objects, so edits through them change this instance.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Stock of each spec of one goods (goods/stockdetail).
 */
public class EditStockBean {

    private GoodsBean goods;
    /**
     * Rows stay in the order the list was set; null until set.
     */
    private List<GuigeBean> guige;

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public List<GuigeBean> getGuige() {
        return guige;
    }

    public void setGuige(List<GuigeBean> guige) {
        this.guige = guige;
    }

    public static class GoodsBean {

        /**
         * feng, name and number are all Strings here, number included, so numeric use needs
         * parsing.
         */
        private String feng;
        private String name;
        private String number;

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

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    public static class GuigeBean {

        private int id;
        private String name;
        /**
         * stock is an int here while other beans keep stock as a String, so values pass between
         * them only through parsing or String.valueOf.
         */
        private int stock;
        /**
         * "1" when below the warning level.
         */
        private String is_remind;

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

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        /**
         * Being a String, test it with "1".equals(getIs_remind()), which also copes with null;
         * GoodsBean.ListBean holds its is_remind as an int.
         */
        public String getIs_remind() {
            return is_remind;
        }

        public void setIs_remind(String is_remind) {
            this.is_remind = is_remind;
        }
    }
}
