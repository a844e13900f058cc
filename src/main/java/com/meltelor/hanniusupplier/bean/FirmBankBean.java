/*
 * Wraps one SignedValue holding a bank code, bank name, card type, a tranceNum and a bizUserId,
 * all as strings with plain accessors and no checks.
 */
package com.meltelor.hanniusupplier.bean;

public class FirmBankBean {


    private SignedValue signedValue;

    public SignedValue getSignedValue() {
        return signedValue;
    }

    public void setSignedValue(SignedValue signedValue) {
        this.signedValue = signedValue;
    }

    /**
     * This is an inner class, not a static one, so each SignedValue is tied to an enclosing
     * FirmBankBean and is created in Java as outer.new SignedValue(). getSignedValue returns null
     * until setSignedValue runs.
     */
    public class SignedValue {


        private String bankCode;
        /**
         * The name is spelled tranceNum, and so are its accessors getTranceNum and setTranceNum,
         * so any lookup by property name must use this spelling.
         */
        private String tranceNum;
        private String cardType;
        private String bankName;
        private String bizUserId;

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getTranceNum() {
            return tranceNum;
        }

        public void setTranceNum(String tranceNum) {
            this.tranceNum = tranceNum;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBizUserId() {
            return bizUserId;
        }

        public void setBizUserId(String bizUserId) {
            this.bizUserId = bizUserId;
        }
    }
}
