/*
 * Holds the withdrawal page data. The balance and phone are text, and type lists the ways to
 * withdraw, each TypeBean carrying its code, bank_no, display name, image and a local chosen flag.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Withdrawal page (store/withdrawaltype): balance, contact phone and the ways to withdraw.
 */
public class WithdrawBean {

    /**
     * money is text, so a balance such as "12.50" must be parsed before it is compared with an
     * amount.
     */
    private String money;
    private String con_mobile;
    /**
     * Null when never set, so check it before building the rows.
     */
    private List<TypeBean> type;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCon_mobile() {
        return con_mobile;
    }

    public void setCon_mobile(String con_mobile) {
        this.con_mobile = con_mobile;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    public static class TypeBean {

        private String code;
        private String bank_no;
        /**
         * For WithdrawAdapter's row.
         */
        private String name;
        /**
         * For WithdrawAdapter's row.
         */
        private String img;
        /**
         * Local: the chosen row; Kotlin reads it as isCheck.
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * A boolean defaults to false, so no way is chosen right after loading. Nothing here
         * enforces a single choice, so setting one row leaves the others' flags as they were.
         */
        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
