/*
 * Holds the list of store activities. Each ListBean carries an id, title, image and time text,
 * plus the check flag that is set while rows are being picked.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Store activities (act/index).
 */
public class StoreBean {

    /**
     * Null when never set; check it before showing the list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * id is an int, so it reads 0 when missing.
         */
        private int id;
        private String title;
        private String img;
        private String time;
        /**
         * Local: ticked for deletion; Kotlin reads it as isCheck.
         */
        private boolean check;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * A boolean starts false, so freshly loaded rows stay unticked until setCheck(true) is
         * called on them.
         */
        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
