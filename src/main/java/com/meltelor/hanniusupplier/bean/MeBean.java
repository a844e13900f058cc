/*
 * Wraps one MemInfoBean that holds the store's image, name, money and payment-password flag, all
 * stored and returned unchanged.
 */
package com.meltelor.hanniusupplier.bean;

/**
 * Store summary for the "me" tab (store/index).
 */
public class MeBean {

    /**
     * Null until setMem_info runs, so a chained call such as getMem_info().getName() throws
     * NullPointerException on an unset summary.
     */
    private MemInfoBean mem_info;

    public MemInfoBean getMem_info() {
        return mem_info;
    }

    public void setMem_info(MemInfoBean mem_info) {
        this.mem_info = mem_info;
    }

    public static class MemInfoBean {

        private String img;
        private String name;
        /**
         * Money is kept as text. An unset pay_pass below reads 0, which counts as no payment
         * password.
         */
        private String money;
        /**
         * Non-zero when a payment password is set.
         */
        private int pay_pass;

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

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getPay_pass() {
            return pay_pass;
        }

        public void setPay_pass(int pay_pass) {
            this.pay_pass = pay_pass;
        }
    }
}
