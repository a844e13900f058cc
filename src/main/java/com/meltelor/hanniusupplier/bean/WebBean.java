package com.meltelor.hanniusupplier.bean;

/**
 * Article (index/art: content, HTML) or signing page (store/sign: url).
 */
public class WebBean {

    /**
     * Each answer fills one field and the other stays null, so read the one that matches the
     * request.
     */
    private String content;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
