/*
 * Holds one store activity in three parts: act with its title and image, goods with one GoodsBean
 * per offered line, and give with one GiveBean per gift line. The parts are independent, so
 * nothing here links a gift to a goods line. Every value except goods_id is text.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * One store activity (act/detail): act, its goods and its gifts.
 */
public class StoreDetails2Bean {

    /**
     * act stays null when never set, so reading its title needs a null check first.
     */
    private ActBean act;
    /**
     * goods and give may each be null when unset.
     */
    private List<GoodsBean> goods;
    private List<GiveBean> give;

    public ActBean getAct() {
        return act;
    }

    public void setAct(ActBean act) {
        this.act = act;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public List<GiveBean> getGive() {
        return give;
    }

    public void setGive(List<GiveBean> give) {
        this.give = give;
    }

    public static class ActBean {

        private String title;
        private String img;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * One goods line. goods_id is an int while gg_id is text, so the two ids are compared
     * differently, one with == and the other with equals.
     */
    public static class GoodsBean {

        /**
         * A missing goods_id reads 0 and cannot be told apart from a real 0.
         */
        private int goods_id;
        private String gg_id;
        private String goods_name;
        private String gg_name;
        private String feng;
        /**
         * price, unit, number and goods_number are text as received; any sum must parse price and
         * number first, so "2" and "5.00" become 10.0 only after conversion.
         */
        private String price;
        private String unit;
        private String number;
        private String goods_number;

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getGg_id() {
            return gg_id;
        }

        public void setGg_id(String gg_id) {
            this.gg_id = gg_id;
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

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }
    }

    /**
     * One gift line; unlike GoodsBean it has an image but no price, id or goods_number.
     */
    public static class GiveBean {

        private String goods_name;
        private String gg_name;
        private String img;
        private String unit;
        private String number;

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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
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
