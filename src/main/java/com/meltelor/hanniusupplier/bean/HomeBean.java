/*
 * Collects eight int values, a staff_mobile string and one nested message detail with id, name,
 * content and status strings. Every accessor reads or writes a single field, and nothing is
 * computed from the counts. Because MsgDetailBean is an inner class, a detail object can only
 * exist alongside a HomeBean instance.
 */
package com.meltelor.hanniusupplier.bean;

public class HomeBean {

    /**
     * Every int here reads 0 when unset, so a 0 cannot be told apart from a value that was never
     * filled in.
     */
    private int new_order_count;
    private int order_count;
    /**
     * This is null until setMsg_detail runs. msg is a separate int field, and nothing links its
     * value to whether msg_detail is present.
     */
    private MsgDetailBean msg_detail;
    private int msg;
    private int ls_count;
    private String staff_mobile;
    private int ps_count;
    private int zhaohuo;
    private int refund;
    private int stock;
    public MsgDetailBean getMsg_detail() {
        return msg_detail;
    }

    public void setMsg_detail(MsgDetailBean msg_detail) {
        this.msg_detail = msg_detail;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public String getStaff_mobile() {
        return staff_mobile;
    }

    public void setStaff_mobile(String staff_mobile) {
        this.staff_mobile = staff_mobile;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public int getNew_order_count() {
        return new_order_count;
    }

    public void setNew_order_count(int new_order_count) {
        this.new_order_count = new_order_count;
    }



    public int getLs_count() {
        return ls_count;
    }

    public void setLs_count(int ls_count) {
        this.ls_count = ls_count;
    }

    public int getPs_count() {
        return ps_count;
    }

    public void setPs_count(int ps_count) {
        this.ps_count = ps_count;
    }

    public int getRefund() {
        return refund;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public int getZhaohuo() {
        return zhaohuo;
    }

    public void setZhaohuo(int zhaohuo) {
        this.zhaohuo = zhaohuo;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    /**
     * This is an inner class rather than a static one, so instances need an enclosing HomeBean.
     * Its fields are public as well as having getters and setters, so code can change them
     * directly without going through the setters.
     */
    public class MsgDetailBean {

        public String id;
        public String name;
        public String content;
        public String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
