/*
 * Holds a list of bound bank cards. Each item carries the card number, bank and branch names,
 * union bank, province, city and city number, phone, bind time and four integer codes. Each item
 * also keeps a boolean selection flag that sits apart from the card data and starts false, so
 * cards in the list can be marked one at a time without touching their other fields. Nothing is
 * checked or derived, and every accessor reads or writes one field.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

public class BankBean {


    /**
     * This is null until setBindCardList is called. The setter keeps the caller's list reference,
     * so later changes to that list show through getBindCardList.
     */
    private List<BindCardListBean> bindCardList;

    public List<BindCardListBean> getBindCardList() {
        return bindCardList;
    }

    public void setBindCardList(List<BindCardListBean> bindCardList) {
        this.bindCardList = bindCardList;
    }

    /**
     * Because the class is static nested, items can be created without a BankBean instance.
     */
    public static class BindCardListBean {
        /**
         * The explicit false matches the boolean default. The accessor pair is isCheck and
         * setCheck, which are the bean-style names for a property called check.
         */
        private boolean isCheck = false;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        /**
         * The int fields bankCardPro, cardType, bindState and bindMethod read as 0 until they are
         * set, so a real 0 cannot be told apart from a value that was never filled in.
         */
        private int bankCardPro;
        private String bankCardNo;
        private String city;
        private String unionBank;
        private int cardType;
        private String bankName;
        private String bankCityNo;
        private int bindState;
        private String province;
        private String bindTime;
        private String phone;
        private int bindMethod;
        private String branchBankName;
        private boolean isSafeCard;

        public int getBankCardPro() {
            return bankCardPro;
        }

        public void setBankCardPro(int bankCardPro) {
            this.bankCardPro = bankCardPro;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public void setBankCardNo(String bankCardNo) {
            this.bankCardNo = bankCardNo;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getUnionBank() {
            return unionBank;
        }

        public void setUnionBank(String unionBank) {
            this.unionBank = unionBank;
        }

        public int getCardType() {
            return cardType;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCityNo() {
            return bankCityNo;
        }

        public void setBankCityNo(String bankCityNo) {
            this.bankCityNo = bankCityNo;
        }

        public int getBindState() {
            return bindState;
        }

        public void setBindState(int bindState) {
            this.bindState = bindState;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getBindTime() {
            return bindTime;
        }

        public void setBindTime(String bindTime) {
            this.bindTime = bindTime;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getBindMethod() {
            return bindMethod;
        }

        public void setBindMethod(int bindMethod) {
            this.bindMethod = bindMethod;
        }

        public String getBranchBankName() {
            return branchBankName;
        }

        public void setBranchBankName(String branchBankName) {
            this.branchBankName = branchBankName;
        }

        /**
         * Because the field itself is named isSafeCard, the accessors come out as isIsSafeCard and
         * setIsSafeCard rather than isSafeCard.
         */
        public boolean isIsSafeCard() {
            return isSafeCard;
        }

        public void setIsSafeCard(boolean isSafeCard) {
            this.isSafeCard = isSafeCard;
        }
    }
}
