/*
 * Holds one choice in a pick list. The constructor fills all four fields at once, and the setters
 * let each one change later.
 */
package com.meltelor.hanniusupplier.bean;

/**
 * One choice of SelectData.getType: the name is shown; description and others come back to the
 * SelectCallBack.
 */
public class ProvinceBean {

    private int id;
    private String name;
    private String description;
    private String others;

    /**
     * There is no no-argument constructor, so every instance is built with an id, name,
     * description and others; null text values are stored as given.
     */
    public ProvinceBean(int id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }
}
