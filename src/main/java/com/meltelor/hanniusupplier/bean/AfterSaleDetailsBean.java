/*
 * Holds one after-sale record as plain data: a single GoodsListBean for the goods, refund and
 * status fields, a list of image Strings and a list of ActionBean entries, each with create_time,
 * type_desc and reason. There is no logic. Each getter returns the held field itself and each
 * setter replaces it, so a list passed in or read out is shared with this object rather than
 * copied. Object and list fields stay null and int fields stay 0 until set, so callers must check
 * before use.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * One after-sale request (refund/detail) with its timeline in action.
 */
public class AfterSaleDetailsBean {

    /**
     * One object, not a list.
     */
    private GoodsListBean goods_list;
    private String refund_type;
    private String refund_reason;
    /**
     * refund_money is text, so any sum or comparison must parse it first; as Strings "100.00"
     * compares lower than "20.00".
     */
    private String refund_money;
    /**
     * An unset type reads 0, the same as an explicit 0, so 0 can't show that the value was absent.
     */
    private int type;
    /**
     * bufa and bufa_unit are two separate Strings; setting one leaves the other unchanged.
     */
    private String bufa;
    private String bufa_unit;
    private String content;
    /**
     * imgs is null, not empty, until set, so iterate it only after a null check.
     */
    private List<String> imgs;
    /**
     * Entries stay in the order the list was set; nothing here sorts them by create_time.
     */
    private List<ActionBean> action;
    /**
     * need_pay is text like refund_money and needs the same parsing before arithmetic.
     */
    private String need_pay;
    /**
     * status and store_status are independent int codes; both read 0 until set.
     */
    private int status;
    private int store_status;

    public GoodsListBean getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(GoodsListBean goods_list) {
        this.goods_list = goods_list;
    }

    public String getRefund_type() {
        return refund_type;
    }

    public void setRefund_type(String refund_type) {
        this.refund_type = refund_type;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason;
    }

    public String getRefund_money() {
        return refund_money;
    }

    public void setRefund_money(String refund_money) {
        this.refund_money = refund_money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBufa() {
        return bufa;
    }

    public void setBufa(String bufa) {
        this.bufa = bufa;
    }

    public String getBufa_unit() {
        return bufa_unit;
    }

    public void setBufa_unit(String bufa_unit) {
        this.bufa_unit = bufa_unit;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public List<ActionBean> getAction() {
        return action;
    }

    public void setAction(List<ActionBean> action) {
        this.action = action;
    }

    public String getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(String need_pay) {
        this.need_pay = need_pay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStore_status() {
        return store_status;
    }

    public void setStore_status(int store_status) {
        this.store_status = store_status;
    }

    /**
     * pf_price and number are both Strings, so their product needs parsing first: "2.5" and "4"
     * give 2.5 × 4 = 10.0.
     */
    public static class GoodsListBean {

        private String goods_img;
        private String goods_name;
        private String gg_name;
        private String pf_price;
        private String unit;
        private String number;

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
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

        public String getPf_price() {
            return pf_price;
        }

        public void setPf_price(String pf_price) {
            this.pf_price = pf_price;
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

    /**
     * create_time is a String, so entries compare by text unless parsed; reason stays null when
     * never set.
     */
    public static class ActionBean {

        private String create_time;
        private String type_desc;
        private String reason;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getType_desc() {
            return type_desc;
        }

        public void setType_desc(String type_desc) {
            this.type_desc = type_desc;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
