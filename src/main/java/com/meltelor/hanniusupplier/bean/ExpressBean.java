/*
 * Holds a list of timeline entries, each with create_time and type_desc as Strings; entries stay
 * in the order the list was set and nothing sorts them.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Delivery timeline (order/express).
 */
public class ExpressBean {

    /**
     * Null, not empty, until set, so check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String create_time;
        private String type_desc;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getType_desc() {
            return type_desc;
        }

        public void setType_desc(String type_desc) {
            this.type_desc = type_desc;
        }
    }
}
