/*
 * Holds the list of pickup staff, each ListBean giving a name, mobile and address as text with no
 * format check.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Pickup staff (index/staff).
 */
public class PickupBean {

    /**
     * Null, not empty, when never set; check it before showing the rows.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String name;
        private String mobile;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
