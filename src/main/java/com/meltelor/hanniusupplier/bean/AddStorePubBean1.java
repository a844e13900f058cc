package com.meltelor.hanniusupplier.bean;

/**
 * One gift row of a store activity, sent as the give JSON of act/change.
 */
public class AddStorePubBean1 {

    /**
     * The gift is described by names, image, unit and quantity, with no ids.
     */
    private String gg_name;
    private String goods_name;
    private String img;
    private String unit;
    /**
     * The gift quantity, kept as text like every field here.
     */
    private String number;

    public String getGg_name() {
        return gg_name;
    }

    public void setGg_name(String gg_name) {
        this.gg_name = gg_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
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
