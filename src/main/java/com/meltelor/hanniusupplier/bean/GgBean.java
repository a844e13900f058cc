/*
 * Carries two independent lists, guige of GuigeBean with id and name and list of ListBean with id
 * and start_time. Either may be null while the other is set, and all ids are Strings.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Specs of one goods (goods/getgg: guige) or the seckill time slots (miao/gettime: list).
 */
public class GgBean {

    /**
     * Setting guige does not touch list, and the other way round.
     */
    private List<GuigeBean> guige;
    private List<ListBean> list;

    public List<GuigeBean> getGuige() {
        return guige;
    }

    public void setGuige(List<GuigeBean> guige) {
        this.guige = guige;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class GuigeBean {

        /**
         * id is a String, so compare it with equals rather than ==.
         */
        private String id;
        private String name;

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
    }

    public static class ListBean {

        private String id;
        /**
         * start_time is a String; order by it only after parsing, or when its text sorts the same
         * way as the times.
         */
        private String start_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }
    }
}
