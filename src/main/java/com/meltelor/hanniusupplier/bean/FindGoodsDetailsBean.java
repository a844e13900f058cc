/*
 * Holds one record as flat fields: text fields name, brand, model, guige, number and num, a price
 * range in price_min and price_max, an int need_level, the texts else_inro and intro, and an img
 * list of Strings. There is no logic; each getter returns the field as set.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

/**
 * One sourcing request (index/finddetail).
 */
public class FindGoodsDetailsBean {

    private String name;
    private String brand;
    private String model;
    private String guige;
    /**
     * number and num are two separate fields; setting one leaves the other unchanged.
     */
    private String number;
    private String num;
    /**
     * Both bounds are Strings, so a numeric comparison must parse them; as text "100" compares
     * lower than "20".
     */
    private String price_min;
    private String price_max;
    /**
     * 1 to 5.
     */
    private int need_level;
    /**
     * else_inro and intro are independent texts, each with its own getter and setter.
     */
    private String else_inro;
    private String intro;
    /**
     * img stays null until set, and getImg returns the held list itself, so a caller that changes
     * it changes this object.
     */
    private List<String> img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice_min() {
        return price_min;
    }

    public void setPrice_min(String price_min) {
        this.price_min = price_min;
    }

    public String getPrice_max() {
        return price_max;
    }

    public void setPrice_max(String price_max) {
        this.price_max = price_max;
    }

    /**
     * Reads 0 until set, which lies outside the 1 to 5 stated on the field.
     */
    public int getNeed_level() {
        return need_level;
    }

    public void setNeed_level(int need_level) {
        this.need_level = need_level;
    }

    public String getElse_inro() {
        return else_inro;
    }

    public void setElse_inro(String else_inro) {
        this.else_inro = else_inro;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
