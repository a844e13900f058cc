/*
 * Holds one goods record as a GoodsBean plus a guige list of GuigeBean rows. GoodsBean nests a
 * param list of ParamBean title and content pairs and an else_unit list of ElseUnitBean with name,
 * multiples and unit. Each GuigeBean row nests its own else_unit_price list of ElseUnitPriceBean
 * with min, one_price, price, unit_name, bili and gg_dw. Apart from full_num and give_num every
 * value is a String, so any arithmetic across these levels must parse first.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * One goods (goods/detail, goods/draftdetail). The nested ElseUnitBean and ElseUnitPriceBean are
 * also filled by hand when editing.
 */
public class GoodsDetailsBean {

    /**
     * goods stays null until set; guige rows hold no reference back to it, so any link between a
     * row and this header is kept by the caller.
     */
    private GoodsBean goods;
    /**
     * Rows stay in the order the list was set, and getGuige returns that list itself.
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

        private String name;
        /**
         * goods_brand_name, brand and brand_name are three independent Strings; setting one leaves
         * the others unchanged.
         */
        private String goods_brand_name;
        private String adv;
        private String keywords;
        private String brand;
        private String brand_name;
        /**
         * cat_id is text and separate from cat_name; changing one does not update the other.
         */
        private String cat_id;
        private String cat_name;
        private String tag;
        /**
         * tag_color is a plain String; nothing here checks its format.
         */
        private String tag_color;
        /**
         * full_num and give_num are the only int fields in this file and read 0 when never set, so
         * 0 can't show that a value was absent.
         */
        private int full_num;
        private int give_num;
        private String feng;
        private String video;
        /**
         * image and content are separate lists of Strings, both null until set.
         */
        private List<String> image;
        private List<String> content;
        private List<ParamBean> param;
        /**
         * This unit is a separate String from GuigeBean.unit and ElseUnitBean.unit, so changing it
         * does not update those fields.
         */
        private String unit;
        private String reason;
        /**
         * Null until set; each ElseUnitBean is independent of the else_unit_price entries inside
         * the guige rows.
         */
        private List<ElseUnitBean> else_unit;
        private String give_gg;
        /**
         * refund and refund_type are separate fields; setting one leaves the other as it was.
         */
        private String refund;
        /**
         * Comma-separated, e.g. "退货,换货".
         */
        private String refund_type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGoods_brand_name() {
            return goods_brand_name;
        }

        public void setGoods_brand_name(String goods_brand_name) {
            this.goods_brand_name = goods_brand_name;
        }

        public String getAdv() {
            return adv;
        }

        public void setAdv(String adv) {
            this.adv = adv;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag_color() {
            return tag_color;
        }

        public void setTag_color(String tag_color) {
            this.tag_color = tag_color;
        }

        public int getFull_num() {
            return full_num;
        }

        public void setFull_num(int full_num) {
            this.full_num = full_num;
        }

        public int getGive_num() {
            return give_num;
        }

        public void setGive_num(int give_num) {
            this.give_num = give_num;
        }

        public String getFeng() {
            return feng;
        }

        public void setFeng(String feng) {
            this.feng = feng;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public List<String> getImage() {
            return image;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }

        public List<ParamBean> getParam() {
            return param;
        }

        public void setParam(List<ParamBean> param) {
            this.param = param;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public List<ElseUnitBean> getElse_unit() {
            return else_unit;
        }

        public void setElse_unit(List<ElseUnitBean> else_unit) {
            this.else_unit = else_unit;
        }

        public String getGive_gg() {
            return give_gg;
        }

        public void setGive_gg(String give_gg) {
            this.give_gg = give_gg;
        }

        public String getRefund() {
            return refund;
        }

        public void setRefund(String refund) {
            this.refund = refund;
        }

        /**
         * Split the value with split(","), so "a,b" gives two entries; check for null first, as a
         * null value throws on the call.
         */
        public String getRefund_type() {
            return refund_type;
        }

        public void setRefund_type(String refund_type) {
            this.refund_type = refund_type;
        }

        /**
         * A title and content pair; the param list keeps them in the order set and does not check
         * for duplicate titles.
         */
        public static class ParamBean {

            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * All three fields are Strings, so multiples must be parsed before use, as
         * Double.parseDouble("12") gives 12.0.
         */
        public static class ElseUnitBean {

            private String name;
            private String multiples;
            /**
             * Local: the base unit it converts from.
             */
            private String unit;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMultiples() {
                return multiples;
            }

            public void setMultiples(String multiples) {
                this.multiples = multiples;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }
        }
    }

    /**
     * Every field of a row is a String, including id, min, price, stock and stock_remind, so
     * numeric checks need parsing; as text "9".compareTo("10") is positive although 9 is less than
     * 10.
     */
    public static class GuigeBean {

        private String id;
        private String img;
        private String intro;
        private String min;
        private String name;
        private String price;
        private String stock;
        private String stock_remind;
        /**
         * Local: the goods unit, set after loading.
         */
        private String unit;
        /**
         * Each row owns its own else_unit_price list; nothing ties its entries to the header's
         * else_unit list by position or name, so pairing them is up to the caller.
         */
        private List<ElseUnitPriceBean> else_unit_price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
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

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getStock_remind() {
            return stock_remind;
        }

        public void setStock_remind(String stock_remind) {
            this.stock_remind = stock_remind;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public List<ElseUnitPriceBean> getElse_unit_price() {
            return else_unit_price;
        }

        public void setElse_unit_price(List<ElseUnitPriceBean> else_unit_price) {
            this.else_unit_price = else_unit_price;
        }

        /**
         * min, one_price and price are separate Strings; nothing here keeps them consistent with
         * each other or with the row's own min and price.
         */
        public static class ElseUnitPriceBean {

            private String min;
            private String one_price;
            private String price;
            private String unit_name;
            /**
             * Local: multiple of the matching extra unit.
             */
            private String bili;
            /**
             * Local: base unit shown in the editor.
             */
            private String gg_dw;

            public String getMin() {
                return min;
            }

            public void setMin(String min) {
                this.min = min;
            }

            public String getOne_price() {
                return one_price;
            }

            public void setOne_price(String one_price) {
                this.one_price = one_price;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }

            /**
             * bili is a String like the rest and stays null until set, so parse it only after a
             * null check.
             */
            public String getBili() {
                return bili;
            }

            public void setBili(String bili) {
                this.bili = bili;
            }

            /**
             * gg_dw is independent of the row's unit field; setting one leaves the other
             * unchanged.
             */
            public String getGg_dw() {
                return gg_dw;
            }

            public void setGg_dw(String gg_dw) {
                this.gg_dw = gg_dw;
            }
        }
    }
}
