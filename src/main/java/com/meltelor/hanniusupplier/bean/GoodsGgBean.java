package com.meltelor.hanniusupplier.bean;

import java.io.Serializable;

/**
 * One goods parameter (title and content). Serializable: a list of them goes into the extra
 * "bean".
 */
public class GoodsGgBean implements Serializable {

    /**
     * Both fields are Strings, so the class stays serializable when the list is put in the extra.
     */
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
