/*
 * One type holds three different answers, so after any one of them only that answer's fields are
 * set. The rest stay null, or 0 for end_time.
 */
package com.meltelor.hanniusupplier.bean;

/**
 * Login answer (common/login), upload answer (upload/upload: url) and licence (store/license).
 */
public class UserBean {

    /**
     * token is text as received; nothing here checks it.
     */
    private String token;
    /**
     * Seconds.
     */
    private long end_time;
    private String name;
    private String img;
    private String supplier_id;
    private String url;
    private String license;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * A long holds second counts past the int limit of 2147483647. Turning it into milliseconds
     * means multiplying by 1000, so 60 gives 60000.
     */
    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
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

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }
}
