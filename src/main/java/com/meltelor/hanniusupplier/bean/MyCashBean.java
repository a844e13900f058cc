/*
 * Groups three parts of the deposit page: StoreBean with the paid flag, EarnestBean with the
 * amount and an HTML body, and a list of PayWayBean entries. Each PayWayBean also holds a local
 * check flag that marks the chosen row. Code can set and read that flag alongside the values that
 * came with the answer.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Deposit page (store/earnestmoney): store, earnest and the pay ways.
 */
public class MyCashBean {

    /**
     * Each of the three parts is null until its setter runs.
     */
    private StoreBean store;
    private EarnestBean earnest;
    private List<PayWayBean> pay_way;

    public StoreBean getStore() {
        return store;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    public EarnestBean getEarnest() {
        return earnest;
    }

    public void setEarnest(EarnestBean earnest) {
        this.earnest = earnest;
    }

    public List<PayWayBean> getPay_way() {
        return pay_way;
    }

    public void setPay_way(List<PayWayBean> pay_way) {
        this.pay_way = pay_way;
    }

    public static class StoreBean {

        /**
         * 1 when the deposit is paid.
         */
        private int is_earnest;

        /**
         * An unset is_earnest reads 0, so it counts as not paid.
         */
        public int getIs_earnest() {
            return is_earnest;
        }

        public void setIs_earnest(int is_earnest) {
            this.is_earnest = is_earnest;
        }
    }

    public static class EarnestBean {

        /**
         * The amount is kept as text, so any comparison needs it parsed first.
         */
        private String money;
        /**
         * HTML.
         */
        private String content;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Static, so rows can be made and flagged without an outer MyCashBean.
     */
    public static class PayWayBean {

        private String code;
        private String bank_no;
        private String img;
        private String name;
        /**
         * Local: the chosen row. Kotlin reads it as isCheck or check.
         */
        private boolean check;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getBank_no() {
            return bank_no;
        }

        public void setBank_no(String bank_no) {
            this.bank_no = bank_no;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * isCheck and getCheck both read the same field, so either name gives the same answer and
         * one setCheck call changes both. check starts false, so no row is chosen until
         * setCheck(true) is called.
         */
        public boolean isCheck() {
            return check;
        }

        public boolean getCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
