package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Wallet page (store/wallet: wallet, account, wallet_record) and unfreeze-order list
 * (store/orderlist: list). Amounts are text.
 */
public class AccountBean {

    /**
     * Set from the store/wallet reply, like account and wallet_record; list comes from
     * store/orderlist.
     */
    private WalletBean wallet;
    private AccountBeanX account;
    private List<WalletRecordBean> wallet_record;
    private List<ListBean> list;

    public WalletBean getWallet() {
        return wallet;
    }

    public void setWallet(WalletBean wallet) {
        this.wallet = wallet;
    }

    public AccountBeanX getAccount() {
        return account;
    }

    public void setAccount(AccountBeanX account) {
        this.account = account;
    }

    public List<WalletRecordBean> getWallet_record() {
        return wallet_record;
    }

    public void setWallet_record(List<WalletRecordBean> wallet_record) {
        this.wallet_record = wallet_record;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Balances of the wallet page: money, all_money, frozen_order and frozen_money, all kept as
     * the server's text.
     */
    public static class WalletBean {

        private String money;
        private String all_money;
        private String frozen_order;
        private String frozen_money;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getAll_money() {
            return all_money;
        }

        public void setAll_money(String all_money) {
            this.all_money = all_money;
        }

        public String getFrozen_order() {
            return frozen_order;
        }

        public void setFrozen_order(String frozen_order) {
            this.frozen_order = frozen_order;
        }

        public String getFrozen_money() {
            return frozen_money;
        }

        public void setFrozen_money(String frozen_money) {
            this.frozen_money = frozen_money;
        }
    }

    /**
     * Totals paid out (chu) and taken in (ru).
     */
    public static class AccountBeanX {

        private String chu;
        private String ru;

        public String getChu() {
            return chu;
        }

        public void setChu(String chu) {
            this.chu = chu;
        }

        public String getRu() {
            return ru;
        }

        public void setRu(String ru) {
            this.ru = ru;
        }
    }

    /**
     * One wallet change; money_change is text, and whether money was added or taken is in
     * money_type.
     */
    public static class WalletRecordBean {

        private String money_change;
        private String money_reason;
        private String money_time;
        /**
         * "+" or "-".
         */
        private String money_type;
        /**
         * 0 for a plain wallet entry, otherwise the order it belongs to.
         */
        private int order_id;
        private String order_number;
        private String pay_time;

        public String getMoney_change() {
            return money_change;
        }

        public void setMoney_change(String money_change) {
            this.money_change = money_change;
        }

        public String getMoney_reason() {
            return money_reason;
        }

        public void setMoney_reason(String money_reason) {
            this.money_reason = money_reason;
        }

        public String getMoney_time() {
            return money_time;
        }

        public void setMoney_time(String money_time) {
            this.money_time = money_time;
        }

        public String getMoney_type() {
            return money_type;
        }

        public void setMoney_type(String money_type) {
            this.money_type = money_type;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }
    }

    /**
     * One row of store/orderlist: order number, time, status text and account.
     */
    public static class ListBean {

        private String number;
        private String time;
        private String status_intro;
        private String account;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStatus_intro() {
            return status_intro;
        }

        public void setStatus_intro(String status_intro) {
            this.status_intro = status_intro;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }
}
