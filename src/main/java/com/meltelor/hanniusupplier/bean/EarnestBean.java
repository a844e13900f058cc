package com.meltelor.hanniusupplier.bean;

/**
 * Answer of store/earnesttopay: order_id (a link for alipay), url (mini-program path for WeChat).
 */
public class EarnestBean {

    /**
     * Treat as text; for alipay it holds a link, so never parse it as a number.
     */
    private String order_id;
    private String url;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
