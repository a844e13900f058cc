package com.meltelor.hanniusupplier.bean;

/**
 * One goods row of a store activity, sent as the goods JSON of act/change.
 */
public class AddStorePubBean2 {

    /**
     * Ids and quantity are all Strings, unlike AddGoodsStoreBean.ListBean.id, which is an int.
     */
    private String gg_id;
    private String goods_id;
    private String number;

    public String getGg_id() {
        return gg_id;
    }

    public void setGg_id(String gg_id) {
        this.gg_id = gg_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
