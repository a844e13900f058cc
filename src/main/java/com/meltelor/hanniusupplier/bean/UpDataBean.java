/*
 * Holds an update notice: description text, a link, a version string and two int switches for
 * forced and enabled update, each read and written directly with no checks.
 */
package com.meltelor.hanniusupplier.bean;

public class UpDataBean {

    private String content;
    /**
     * forceUpdate and openUpdate are ints, not booleans; an unset value reads 0.
     */
    private int forceUpdate;
    private String link;
    private int openUpdate;
    /**
     * version is text, so comparing versions needs parsing; null until set.
     */
    private String version;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getOpenUpdate() {
        return openUpdate;
    }

    public void setOpenUpdate(int openUpdate) {
        this.openUpdate = openUpdate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
