/*
 * Holds whether invoices are offered, plus two lists of options: one of invoice qualities and one
 * of invoice types. Each option carries a display name, a code and an is_choose flag. The two
 * option classes have the same fields but are separate types, so a list of one cannot be passed
 * where the other is expected.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Invoice settings (store/invoice). Each list holds two choices.
 */
public class InvoiceBean {

    /**
     * 1 when invoices are offered.
     */
    private int invoice;
    /**
     * Both lists stay null until their setters run. An unset invoice reads 0 and so counts as not
     * offered.
     */
    private List<InvoiceQualityBean> invoice_quality;
    private List<InvoiceTypeBean> invoice_type;

    public int getInvoice() {
        return invoice;
    }

    public void setInvoice(int invoice) {
        this.invoice = invoice;
    }

    public List<InvoiceQualityBean> getInvoice_quality() {
        return invoice_quality;
    }

    public void setInvoice_quality(List<InvoiceQualityBean> invoice_quality) {
        this.invoice_quality = invoice_quality;
    }

    public List<InvoiceTypeBean> getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(List<InvoiceTypeBean> invoice_type) {
        this.invoice_type = invoice_type;
    }

    public static class InvoiceQualityBean {

        private String name;
        /**
         * Stored as given with no range check, and reads 0 until set.
         */
        private int is_choose;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_choose() {
            return is_choose;
        }

        public void setIs_choose(int is_choose) {
            this.is_choose = is_choose;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    public static class InvoiceTypeBean {

        private String name;
        /**
         * Same flag as in InvoiceQualityBean, with the same default of 0.
         */
        private int is_choose;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_choose() {
            return is_choose;
        }

        public void setIs_choose(int is_choose) {
            this.is_choose = is_choose;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
