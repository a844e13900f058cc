package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * Units and colours (goods/unit, goods/color: list) and the length limits (goods/maximum: name,
 * gg_intro, gg_name).
 */
public class UnitBean {

    /**
     * goods/maximum: longest goods title.
     */
    private int name;
    /**
     * goods/maximum: longest spec description.
     */
    private int gg_intro;
    /**
     * goods/maximum: longest spec name.
     */
    private int gg_name;
    /**
     * Null for a goods/maximum answer. The three limits stay 0 for goods/unit and goods/color
     * answers, as int fields default to 0.
     */
    private List<ListBean> list;

    /**
     * A limit of 0 also results when the key is absent, so check for 0 before capping input
     * length.
     */
    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getGg_intro() {
        return gg_intro;
    }

    public void setGg_intro(int gg_intro) {
        this.gg_intro = gg_intro;
    }

    public int getGg_name() {
        return gg_name;
    }

    public void setGg_name(int gg_name) {
        this.gg_name = gg_name;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * id is text here, not an int.
         */
        private String id;
        /**
         * A unit name, or a colour such as "#FF0000".
         */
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
}
