/*
 * One class serves both the notice list and a single notice. The list form fills list with
 * ListBean rows, while the detail form fills the top-level name, content and time. Any field an
 * answer does not set stays null.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Notices (index/msg: list) and one notice (index/msgdetail: name, content, time).
 */
public class MessageBean {

    private String name;
    private String content;
    private String time;
    /**
     * Null until setList runs; getList returns the same list object that was set.
     */
    private List<ListBean> list;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested row type. Its int id reads 0 when unset, and name, content and time are text.
     */
    public static class ListBean {

        private int id;
        private String name;
        private String content;
        private String time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
