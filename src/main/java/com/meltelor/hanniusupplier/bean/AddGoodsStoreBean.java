package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Goods offered for a store activity (act/goods). ListBean is also filled by hand for picked goods
 * and gifts.
 */
public class AddGoodsStoreBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One goods of act/goods. The Local fields hold the picker's state and are set by the screens.
     */
    public static class ListBean {

        /**
         * An int here, while the spec id is a String (gg_id).
         */
        private int id;
        private String name;
        private String feng;
        private String price;
        private String unit;
        private String number;
        /**
         * The specs to choose from; the chosen one's name and id go into text and gg_id.
         */
        private List<GuigeBean> guige;
        /**
         * Local: ticked in the picker.
         */
        private boolean ischeck;
        /**
         * Local: the quantity typed in.
         */
        private String mynumber = "";
        /**
         * Local: the chosen spec name.
         */
        private String text = "";
        /**
         * Local: the chosen spec id.
         */
        private String gg_id;
        /**
         * Local: copied from number when picked.
         */
        private String goods_number;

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

        public List<GuigeBean> getGuige() {
            return guige;
        }

        public void setGuige(List<GuigeBean> guige) {
            this.guige = guige;
        }

        public boolean isIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }

        public String getMynumber() {
            return mynumber;
        }

        /**
         * Called on every edit of et_number by AddGoodsStoreBeanAdapter.
         */
        public void setMynumber(String mynumber) {
            this.mynumber = mynumber;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getGg_id() {
            return gg_id;
        }

        public void setGg_id(String gg_id) {
            this.gg_id = gg_id;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        /**
         * A spec of the goods. Its id is a String, matching gg_id.
         */
        public static class GuigeBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
