package com.meltelor.hanniusupplier.utils.eventBus;

/**
 * EventBus message. Receivers compare {@code mesage} with fixed strings such as "商品刷新";
 * {@code code} carries an optional number (0 when unset).
 */
public class MessageEvent {

    /**
     * Receivers match this text exactly, so the sender and every receiver must use the same
     * string.
     */
    private String mesage;
    private int code;

    public MessageEvent() {
    }

    public String getMesage() {
        return mesage;
    }

    public void setMesage(String mesage) {
        this.mesage = mesage;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
